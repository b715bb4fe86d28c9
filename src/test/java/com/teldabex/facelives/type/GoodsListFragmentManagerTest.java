/*
 * Drives the goods list opened from the class tab, either by a category in the grid or by a
 * country in the country list. The tests check price and sales sorting, paging through the footer,
 * opening a goods row, and the row's cart icon before and after a member exists. A last test
 * recreates the screen and checks that a single working list remains.
 */
package com.teldabex.facelives.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.mine.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class GoodsListFragmentManagerTest extends StandInTest {

	@Test
	public void listsACategorySortedPageByPageOpensGoodsAndAddsToTheCartAfterLogin() throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnClassID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView types = (GridView) main.findViewById(R.id.onetype_gridview);
		types.performItemClick(types.getChildAt(0), 0, 0);
		GoodsListFragmentManager list = next(main);
		ListView rows = (ListView) list.findViewById(R.id.listViewID);
		// The count includes header and footer: 10 goods on the first page, and 12 once the rest
		// are loaded.
		await(() -> rows.getCount() == 12);
		// Sorting by price brings the 76.00 goods to the top, and sorting by sales brings the
		// goods sold 640 times there.
		list.findViewById(R.id.btnPriceID).performClick();
		await(() -> Screen.text(list).contains("销量\n德国维生素E软胶囊\n￥76.00\n￥96.00\n销量：188"));
		list.findViewById(R.id.btnNumID).performClick();
		await(() -> Screen.text(list).contains("销量\n美国叶黄素软胶囊\n￥99.00\n￥129.00\n销量：640"));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> rows.getCount() == 14);
		// 14 is all 12 goods plus header and footer, and the footer hides once nothing is left to
		// load.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		// Position 1 is the first goods row, which under the sales sort is goods "16".
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals("16", shadowOf(list).getNextStartedActivity().getStringExtra("goods_id"));
		// Without a login the cart icon opens LoginActivity. Once a member exists, the same icon
		// adds goods "16" to the cart.
		rows.getChildAt(1).findViewById(R.id.imgCart).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		User u = member("13800000063");
		rows.getChildAt(1).findViewById(R.id.imgCart).performClick();
		await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("16", u.cart.get(0).goodsId);
	}

	@Test
	public void listsTheGoodsOfTheCountryThatARowNames() throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnClassID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.country_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView countries = (ListView) main.findViewById(R.id.onetype_listview);
		assertTrue(Screen.text(main).contains("国家\n中国\n日本\n德国\n"));
		// Clicking row position 1 opens the list of the Japanese goods.
		countries.performItemClick(countries.getChildAt(1), 1, 1);
		GoodsListFragmentManager list = next(main);
		await(() -> Screen.text(list).contains("日本酵素原液"));
		assertTrue(Screen.text(list).contains("日本辅酶Q10软胶囊"));
	}

	@Test
	public void keepsOneWorkingListWhenTheScreenIsRecreated() throws Exception {
		User u = member("13800000063");
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnClassID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView types = (GridView) main.findViewById(R.id.onetype_gridview);
		types.performItemClick(types.getChildAt(0), 0, 0);
		ActivityController<GoodsListFragmentManager> c = Robolectric.buildActivity(GoodsListFragmentManager.class,
				copy(shadowOf(main).getNextStartedActivity())).setup();
		// The first load has to finish before the recreate, so the recreate hits a screen that
		// already holds data.
		await(() -> ((ListView) c.get().findViewById(R.id.listViewID)).getCount() == 12);
		// the device is turned
		c.recreate();
		GoodsListFragmentManager list = c.get();
		ListView rows = (ListView) list.findViewById(R.id.listViewID);
		await(() -> rows.getCount() == 12 && rows.getChildCount() > 1);
		// After the recreate the content view must hold a single child, and one cart add must give
		// a cart of exactly one line.
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.content)).getChildCount());
		rows.getChildAt(1).findViewById(R.id.imgCart).performClick();
		await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, u.cart.size());
	}
}
