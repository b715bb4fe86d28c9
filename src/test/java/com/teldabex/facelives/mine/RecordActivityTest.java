/*
 * Checks the browsing-history screen opened from the mine tab. Twelve goods ids seeded into the
 * member's history show as rows, and clicking a row opens its goods. Pull-to-refresh and load-more
 * change the row count, and the clear button leaves only the empty view.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.User;

public class RecordActivityTest extends StandInTest {

	@Test
	public void listsOpensAndClearsTheHistory() throws Exception {
		User u = member("13800000066");
		u.history.addAll(List.of("3", "1", "2", "4", "5", "6", "7", "8", "9", "10", "11", "12"));
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_my_recordId).performClick();
		RecordActivity rec = next(main);
		await(() -> Screen.text(rec).contains("浏览记录\n清空\n麦卢卡蜂蜜\n￥239.00\n深海鱼油\n￥128.00"));
		ListView rows = (ListView) rec.findViewById(R.id.listViewID);
		// Position 2 is the second row after the header, which is goods "1", seeded second.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals("1", shadowOf(rec).getNextStartedActivity().getStringExtra("goods_id"));
		// The count includes header and footer, so the first page shows 10 of the 12 goods.
		assertEquals(12, rows.getCount());

		// A down, move and up drag of 390 pixels pulls the header to refresh. Afterwards the
		// header hides and the first page of 10 is shown again.
		rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> !rows.findViewById(R.id.xlistview_header_content).isShown() && rows.getCount() == 12);
		rows.getAdapter().getView(11, null, rows).findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> rows.getCount() > 12);
		// Loading more shows all 12 goods plus the header and footer, giving 14.
		assertEquals(14, rows.getCount());

		rec.findViewById(R.id.imgright_white).performClick();
		await(() -> rec.findViewById(R.id.nullContent).isShown());
		// Only the header and footer are left after clearing.
		assertEquals(2, rows.getCount());
	}
}
