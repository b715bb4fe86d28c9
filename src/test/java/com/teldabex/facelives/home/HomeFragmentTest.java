package com.teldabex.facelives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.mine.LoginActivity;
import com.teldabex.facelives.type.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeFragmentTest extends StandInTest {

	private static void assertOpens(Activity from, Class<?> screen, String extra, String value) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// With extra null only the started screen is checked, because null is then compared with
		// null.
		assertEquals(value, extra == null ? null : intent.getStringExtra(extra));
	}

	@Test
	public void opensAdsTopicsGoodsSearchAndShortcutsAfterLogin() {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.main_grid);
		await(() -> grid.getChildCount() > 0);
		assertTrue(Screen.text(main).contains("母婴专场\n折扣：8.5折"));
		((ViewPager) main.findViewById(R.id.pager)).getChildAt(1).performClick();
		assertOpens(main, SubjectWebActivity.class, "url", "http://www.shop.example/mobile/topic.php?id=2");
		ListView topics = (ListView) main.findViewById(R.id.listview_main_bann);
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		assertOpens(main, SubjectWebActivity.class, "url", "http://www.shop.example/mobile/topic.php?id=1");
		main.findViewById(R.id.jixibean).performClick();
		assertOpens(main, GoodsDetailActivity.class, "goods_id", "3");
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertOpens(main, GoodsDetailActivity.class, "goods_id", "5");
		main.findViewById(R.id.imgright).performClick();
		assertOpens(main, SearchActivity.class, null, null);

		main.findViewById(R.id.concern).performClick();
		assertOpens(main, LoginActivity.class, null, null);
		// member() logs in on the running app, so the same screen now opens ConcernActivity
		// without a restart.
		member("13800000061");
		main.findViewById(R.id.concern).performClick();
		assertOpens(main, ConcernActivity.class, null, null);
	}

	@Test
	public void showsTheNoNetworkNotice() {
		Context app = RuntimeEnvironment.getApplication();
		// The default network is marked inactive before the activity is built, so the screen sees
		// no network when it starts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		assertTrue(main.findViewById(R.id.intent_state).isShown());
		assertFalse(main.findViewById(R.id.home_scrillview).isShown());
	}
}
