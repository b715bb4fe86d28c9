package com.teldabex.facelives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainFragmentManagerTest extends StandInTest {

	@Test
	public void opensOnTheHomeTabWithTheStandInsGoodsAndSwitchesTabs() {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		// Goods arrive asynchronously, so the home grid is awaited before its text is read.
		await(() -> ((GridView) main.findViewById(R.id.main_grid)).getChildCount() > 0);
		// Screen.text separates views with "\n", so name and price appear on consecutive lines.
		assertTrue(Screen.text(main).contains("麦卢卡蜂蜜\n￥239.00"));

		main.findViewById(R.id.btnClassID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.onetype_gridview).isShown());
		assertTrue(!main.findViewById(R.id.main_grid).isShown());
		main.findViewById(R.id.btnCartID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.cartNoDataID).isShown());
		main.findViewById(R.id.btnMineID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Mine tab shows its loading view in this state.
		assertTrue(main.findViewById(R.id.ll_loading).isShown());

		// A broadcast with action "9" brings the home tab back and hides the loading view.
		main.sendBroadcast(new Intent("9"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.main_grid).isShown());
		assertTrue(!main.findViewById(R.id.ll_loading).isShown());
	}

	@Test
	public void keepsOneScreenPerTabWhenRecreatedOnRotation() {
		ActivityController<MainFragmentManager> c = Robolectric.buildActivity(MainFragmentManager.class).setup();
		c.get().findViewById(R.id.btnMineID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		c.recreate();
		MainFragmentManager main = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		// "2 shown: 1" means two tab screens are in the content area and exactly one is visible.
		// Recreation adds no duplicate.
		assertEquals("2 shown: 1", tabs(main));
		assertTrue(main.findViewById(R.id.ll_loading).isShown());
		main.findViewById(R.id.btnHomeID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2 shown: 1", tabs(main));
		assertTrue(main.findViewById(R.id.main_grid).isShown());
	}

	private static String tabs(MainFragmentManager main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Gives "<children> shown: <visible children>".
		return content.getChildCount() + " shown: " + shown;
	}
}
