/*
 * Takes one order of goods 3 and 9 through paid, shipped and received on the server, then opens
 * the awaiting-review list from the Mine tab. Both goods are rated and commented, and the test
 * checks the scores and comments stored on the order and the success dialog. It also checks the
 * broadcast that was sent and that the order leaves the tab. The order and navigation helpers are
 * inherited from OrdersStandInTest.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.Model;
import shopserver.User;

public class EvaluateActivityTest extends OrdersStandInTest {

	@Test
	public void ratesAndCommentsEachGoodsThenTheOrderLeavesTheTab() throws Exception {
		User u = member("13800000028");
		Model.Order o = place(u, "3", "9").get(0);
		server.shop.paid(u, o);
		server.shop.ship(o);
		server.shop.received(u, o);
		ActivityController<OrderListActivity> c = fromMine(R.id.ll_waitValuateID);
		OrderListActivity list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.lv_evaluateID);
		await(() -> rows(lv) == 1);
		tap(lv, "评价晒单");
		EvaluateActivity e = next(list);
		ListView goods = (ListView) e.findViewById(R.id.listViewID);
		View first = goods.getChildAt(0);
		// Only the first goods gets four stars; the second keeps a score of 5, as the stored
		// values show.
		first.findViewById(R.id.star4).performClick();
		((EditText) first.findViewById(R.id.textID)).setText("很好");
		((EditText) goods.getChildAt(1).findViewById(R.id.textID)).setText("宝宝爱吃");
		e.findViewById(R.id.imgright_white).performClick();
		// The submit reply is asynchronous, so both the server's commented flag and the dialog are
		// awaited together.
		await(() -> o.commented && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("4很好5宝宝爱吃", o.lines.get(0).commentScore + o.lines.get(0).comment + o.lines.get(1).commentScore + o.lines.get(1).comment);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评价成功", shadowOf(dialog).getMessage());
		// Dismissing the dialog with its negative button leads back to the main screen once the
		// looper has idled.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainFragmentManager.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "9".equals(i.getAction())));
		// Pausing and resuming makes the list fetch again, after which order_r_gone shows that the
		// tab is empty.
		c.pause().resume();
		await(() -> list.findViewById(R.id.order_r_gone).isShown());
	}
}
