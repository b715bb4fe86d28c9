/*
 * Opens search from the main screen's title icon and checks that an empty keyword is caught. It
 * then pages through the results for one keyword and checks that a keyword with no hits shows the
 * prompt view. search types a keyword, taps the search button and returns the goods list activity
 * that the tap started.
 */
package com.teldabex.facelives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.bean.GoodsList;
import com.teldabex.facelives.type.GoodsListFragmentManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends StandInTest {

	private GoodsListFragmentManager search(SearchActivity activity, String keyword) throws Exception {
		((EditText) activity.findViewById(R.id.editSearch)).setText(keyword);
		activity.findViewById(R.id.textSearchButton).performClick();
		return next(activity);
	}

	@Test
	public void searchesPageByPageAndCatchesAnEmptyKeyword() throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.imgright).performClick();
		SearchActivity activity = next(main);
		// With the field empty the tap must only toast; a null next started activity shows that no
		// list was opened.
		activity.findViewById(R.id.textSearchButton).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		GoodsListFragmentManager list = search(activity, "胶囊");
		ListView rows = (ListView) list.findViewById(R.id.listViewID);
		// Twelve rows is the first page; the count going to 13 after the footer tap means the
		// second page added exactly one goods row.
		await(() -> rows.getCount() == 12);
		assertTrue(Screen.text(list).contains("澳洲深海鱼油软胶囊\n￥128.00\n￥168.00\n销量：356"));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The looper is advanced 500 ms so that delayed main-thread work queued by the footer
		// click gets to run before the count is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> rows.getCount() == 13);
		// Position 11 holds the row that the second page brought.
		assertEquals("澳洲卵磷脂软胶囊", ((GoodsList) rows.getItemAtPosition(11)).getGoods_name());

		// A keyword with no results must make the prompt view visible instead of rows.
		GoodsListFragmentManager none = search(activity, "手机");
		await(() -> none.findViewById(R.id.prompt).isShown());
	}
}
