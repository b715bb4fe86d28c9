/*
 * Gives the member 11 favourite goods and lists them in two pages. It deletes one by dragging its
 * row left and tapping the delete button that appears, and checks that tapping a row opens its
 * goods.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.User;

public class AttentionActivityTest extends StandInTest {

	@Test
	public void listsPagesDeletesBySlidingAndOpensFavourites() throws Exception {
		User u = member("13800000065");
		for (int i = 1; i <= 11; i++) {
			u.collections.add(String.valueOf(i));
		}
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_my_attentionId).performClick();
		AttentionActivity a = next(main);
		AttentionListView rows = (AttentionListView) a.findViewById(R.id.listViewID);
		await(() -> rows.getCount() == 12);
		// Tapping the footer loads the next page; the count going from 12 to 13 means one more
		// favourite arrived.
		rows.footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> rows.getCount() == 13);

		// The first visible position is subtracted so that list position 1 is found among the
		// child views even if the list has scrolled.
		View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
		int y = row.getTop() + 20;
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 200 through 150 to 50 on one row; afterwards the row must rest
		// scrolled 80 pixels.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 50 },
				{ MotionEvent.ACTION_UP, 50 } }) {
			// All events share one timestamp; the arguments are down time, event time, action, x,
			// y and meta state.
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], y, 0));
		}
		assertEquals(80, row.getScrollX());
		row.findViewById(R.id.delete).performClick();
		await(() -> rows.getCount() == 12);
		// Position 1 held goods 1, the fish-oil entry, so after the delete goods 2 takes its
		// place.
		assertTrue(Screen.text(a).contains("日本酵素原液\n￥198.00"));
		assertFalse(Screen.text(a).contains("澳洲深海鱼油软胶囊"));

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The row tapped after the delete is goods 2, so its goods page is the one opened.
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("goods_id"));
	}
}
