/*
 * Drives the order list screen against orders seeded straight into the shop server. Each test
 * builds a member's orders through place and the server.shop calls, then opens the list from a
 * mine-tab entry with fromMine and waits for rows to load. It then taps row buttons by their
 * visible text and checks toasts, started intents and the server's own order records. The tests
 * expect a first page of 20 rows plus a footer row that loads the next page, and expect a row
 * action or a resume to reload from the first page.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.cart.PayOrderActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.User;

public class OrderListActivityTest extends OrdersStandInTest {

	@Test
	public void listsOrdersByStateWithLoadMoreAndRowActions() throws Exception {
		User u = member("13800000008");
		// Taken through paid, ship and received, this first order becomes a completed one, and the
		// 20 orders placed after it push it past the first page.
		Model.Order received = place(u, "1").get(0);
		server.shop.paid(u, received);
		server.shop.ship(received);
		server.shop.received(u, received);
		for (int i = 0; i < 20; i++) {
			place(u, "4");
		}
		// unpaid is read before shipped is placed. Goods 3 and 9 come from one shop, so place
		// returns a single order that holds both lines.
		Model.Order unpaid = u.orders.get(0), shipped = place(u, "3", "9").get(0);
		server.shop.paid(u, shipped);
		server.shop.ship(shipped);
		ActivityController<OrderListActivity> c = fromMine(R.id.rl_allOrderID);
		OrderListActivity a = c.get();
		ListView lv = (ListView) a.findViewById(R.id.listViewID);
		// The first page holds 20 rows although 22 orders exist.
		await(() -> rows(lv) == 20);
		String text = Screen.text(a);
		// The shipped order has a refund button on each line, and its total is 239.00 + 45.00 =
		// 284.00.
		assertTrue(text, text.contains("奥克兰农场\n卖家已发货\n新西兰麦卢卡蜂蜜\n申请退款\n239.00\nX 1\n有机米粉婴儿辅食\n申请退款\n45.00\nX 1\n共2件商品\n284.00\n"));
		// The unpaid order's 35.00 of goods plus 10.00 freight gives the 45.00 that is later
		// passed to the pay screen.
		assertTrue(text.contains("柏林食坊\n等待买家付款\n德国黑麦全麦面包\n35.00\nX 1\n共1件商品\n￥45.00\n(含运费\n￥10.00)\n取消订单\n去支付"));

		tap(lv, "确认收货");
		await(() -> "您收货确认成功".equals(ShadowToast.getTextOfLatestToast()) && Screen.text(a).contains("交易完成"));
		tap(lv, "评价晒单");
		Intent evaluate = shadowOf(a).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(shipped.id, evaluate.getStringExtra("order_id"));
		// Deleting goes through a dialog, so confirm() is needed before the server drops the
		// order.
		tap(lv, "删除订单");
		confirm();
		await(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()) && !u.orders.contains(shipped));

		// The list reloads after the delete, so the pay button has to be shown again before tap
		// can find it.
		await(() -> Screen.text(a).contains("去支付"));
		tap(lv, "去支付");
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.sn, pay.getStringExtra("order_sn"));
		assertEquals(45.0, pay.getDoubleExtra("all_prices", 0), 0);
		tap(lv, "取消订单");
		confirm();
		await(() -> "成功取消订单".equals(ShadowToast.getTextOfLatestToast()) && Screen.text(a).contains("柏林食坊\n订单已取消"));
		assertEquals("1", unpaid.sta);

		// Adapter position 21 is the footer: the header is at 0 and the 20 rows sit at 1 to 20.
		View footer = lv.getAdapter().getView(21, null, lv).findViewById(R.id.xlistview_footer_content);
		assertTrue(footer.getVisibility() == View.VISIBLE);
		footer.performClick();
		// Moves the main looper's clock on by a second, so work the footer posted with a delay
		// gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 22 orders less the deleted one leaves 21, so the second page adds just one row.
		await(() -> rows(lv) == 21);
		// Position 21 is now the last row, which is the completed order placed first.
		lv.performItemClick(null, 21, 0);
		assertEquals(received.id, shadowOf(a).getNextStartedActivity().getStringExtra("order_id"));
		// A pause and resume reloads the list back to its first page of 20.
		c.pause().resume();
		await(() -> rows(lv) == 20);

		a.findViewById(R.id.waitReceiveID).performClick();
		// No order is left waiting for receipt, so this tab shows its empty view with the
		// go-shopping button.
		await(() -> a.findViewById(R.id.order_r_gone).isShown());
		a.findViewById(R.id.order_goShoppingID).performClick();
		assertEquals(MainFragmentManager.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "9".equals(i.getAction())));
	}

	/**
	 * A paid order that has not been shipped cannot be confirmed: the toast asks the buyer to wait
	 * for the seller, and the server status stays "5".
	 */
	@Test
	public void confirmingAnOrderNotShippedYetIsRefused() {
		User u = member("13800000018");
		Model.Order paid = place(u, "2").get(0);
		server.shop.paid(u, paid);
		OrderListActivity a = fromMine(R.id.ll_waitSendGoodsID).get();
		await(() -> Screen.text(a).contains("等待卖家发货"));
		tap(a.findViewById(R.id.lv_receiveID), "确认收货");
		await(() -> "请等待卖家发货".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", paid.sta);
	}

	/**
	 * 23 orders in all. Before each action the second page is loaded, and afterwards the list must
	 * be back to exactly 20 rows, its first page.
	 */
	@Test
	public void anOrderActionOnALaterPageReloadsFromTheFirstPage() throws Exception {
		User u = member("13800000028");
		place(u, "4");
		for (int i = 0; i < 20; i++) {
			place(u, "4");
		}
		Model.Order done = place(u, "3").get(0), shipped = place(u, "9").get(0);
		for (Model.Order o : List.of(done, shipped)) {
			server.shop.paid(u, o);
			server.shop.ship(o);
		}
		server.shop.received(u, done);
		OrderListActivity a = fromMine(R.id.rl_allOrderID).get();
		ListView lv = (ListView) a.findViewById(R.id.listViewID);
		await(() -> rows(lv) == 20);
		for (String action : List.of("确认收货", "删除订单", "取消订单")) {
			lv.getAdapter().getView(21, null, lv).findViewById(R.id.xlistview_footer_content).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			await(() -> rows(lv) > 20);
			// Clearing the last toast lets the wait below see this action's toast, not the one
			// from the previous pass.
			ShadowToast.reset();
			tap(lv, action);
			// Confirming receipt opens no dialog, while deleting and cancelling each need one
			// confirmed.
			if (!action.equals("确认收货")) {
				confirm();
			}
			await(() -> ShadowToast.getTextOfLatestToast() != null && rows(lv) > 0);
			assertEquals(action, 20, rows(lv));
		}
		assertEquals("1", u.orders.get(1).sta);
		assertFalse(u.orders.contains(shipped));
	}

	/**
	 * 30 orders with a pending refund: the returns tab shows 20 first, and the footer loads the
	 * remaining 10.
	 */
	@Test
	public void theReturnsTabLoadsItsLastPartPage() throws Exception {
		User u = member("13800000048");
		for (int i = 0; i < 30; i++) {
			Model.Order o = place(u, "4").get(0);
			server.shop.paid(u, o);
			Model.OrderLine l = o.lines.get(0);
			// The refund fields are set straight on the order's first line, which is what puts the
			// order under the returns tab.
			l.refundStatus = "1";
			l.refundMoney = new BigDecimal("35");
			l.refundReason = "不想要了";
			l.refundDesc = "";
		}
		OrderListActivity a = fromMine(R.id.rl_allOrderID).get();
		a.findViewById(R.id.waitChangeAndReturnID).performClick();
		ListView returns = (ListView) a.findViewById(R.id.lv_changeAndReturnID);
		await(() -> rows(returns) == 20);
		View footer = returns.getAdapter().getView(21, null, returns).findViewById(R.id.xlistview_footer_content);
		assertTrue(footer.getVisibility() == View.VISIBLE);
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> rows(returns) > 20);
		assertEquals(30, rows(returns));
	}
}
