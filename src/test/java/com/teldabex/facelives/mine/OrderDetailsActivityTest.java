/*
 * Tests the order details screen opened from the full order list. It checks the status text,
 * address, lines and totals, the buttons each order state offers, the tracking detail, and what a
 * partly paid order shows and charges. The details helper opens the list, clicks one row and
 * builds OrderDetailsActivity from the intent that click starts. It returns the controller, so a
 * test can resume the screen after an action. Orders are placed, paid and shipped through
 * server.shop before any screen loads them.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.Shop;
import shopserver.User;

public class OrderDetailsActivityTest extends OrdersStandInTest {

	/**
	 * row is used both as the number of rows to wait for and as the clicked position. The activity
	 * is built from the captured intent, so its controller can be handed back.
	 */
	private ActivityController<OrderDetailsActivity> details(int row) {
		OrderListActivity list = fromMine(R.id.rl_allOrderID).get();
		ListView lv = (ListView) list.findViewById(R.id.listViewID);
		await(() -> rows(lv) >= row);
		lv.performItemClick(null, row, 0);
		return Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	@Test
	public void showsAnOrderWithItsActionsAndServices() throws Exception {
		User u = member("13800000009");
		// unpaid holds goods 2, and shipped holds goods 3 and 9. Only shipped is then paid and
		// shipped, and row 1 opens it.
		Model.Order unpaid = place(u, "2").get(0), shipped = place(u, "3", "9").get(0);
		server.shop.paid(u, shipped);
		server.shop.ship(shipped);
		ActivityController<OrderDetailsActivity> c = details(1);
		OrderDetailsActivity d = c.get();
		await(() -> Screen.text(d).endsWith("查看物流\n确认收货\n"));
		String text = Screen.text(d);
		assertTrue(text, text.contains("卖家已发货\n卖家已发货，顺丰快递已揽件\n"));
		// The total is 239.00 plus 45.00 with 0.00 freight, which gives 284.00.
		assertTrue(text.contains("收货人：张三\n13800000000\n北京市朝阳区建国路1号\n奥克兰农场\n新西兰麦卢卡蜂蜜\n申请退款\n239.00\n299.00\nX 1\n"
				+ "有机米粉婴儿辅食\n申请退款\n45.00\n55.00\nX 1\n运费：￥0.00\n合计：￥284.00\n在线客服\n拨打电话\n订单编号：" + shipped.sn));

		((ListView) d.findViewById(R.id.listviewID)).performItemClick(null, 0, 0);
		// Clicking the first line opens goods 3.
		assertEquals("3", shadowOf(d).getNextStartedActivity().getStringExtra("goods_id"));
		tap(d.getWindow().getDecorView(), "在线客服");
		OnlineServiceActivity service = next(d);
		assertTrue(Screen.text(service).contains("在线客服"));
		assertEquals("https://cs.ecqun.com/mobile/rand?id=YOUR_ECQUN_ID",
				shadowOf((WebView) service.findViewById(R.id.webview_i)).getLastLoadedUrl());
		tap(d.getWindow().getDecorView(), "拨打电话");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("4000000000"));

		tap(d.getWindow().getDecorView(), "确认收货");
		await(() -> "您收货确认成功".equals(ShadowToast.getTextOfLatestToast()));
		c.pause().resume();
		// After receipt is confirmed and the screen resumes, the buttons change to delete and
		// evaluate.
		await(() -> Screen.text(d).endsWith("删除订单\n评价晒单\n"));
		tap(d.getWindow().getDecorView(), "评价晒单");
		Intent evaluate = shadowOf(d).getNextStartedActivity();
		// The evaluation intent carries both lines of the order and its id.
		assertEquals(2, ((java.util.List<?>) evaluate.getSerializableExtra("goodsLists")).size());
		assertEquals(shipped.id, evaluate.getStringExtra("order_id"));
		tap(d.getWindow().getDecorView(), "删除订单");
		await(() -> d.isFinishing() && "成功删除订单".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting removes the shipped order and leaves only unpaid.
		assertTrue(u.orders.size() == 1);

		OrderDetailsActivity d2 = details(1).get();
		await(() -> Screen.text(d2).endsWith("取消订单\n去支付\n"));
		tap(d2.getWindow().getDecorView(), "去支付");
		Intent pay = shadowOf(d2).getNextStartedActivity();
		assertEquals(unpaid.sn, pay.getStringExtra("order_sn"));
		// 198.0 is the unpaid order's total, passed to the payment screen as all_prices.
		assertEquals(198.0, pay.getDoubleExtra("all_prices", 0), 0);
		tap(d2.getWindow().getDecorView(), "取消订单");
		confirm();
		// Cancelling after the confirmation sets the order's sta to "1" and closes the screen.
		await(() -> d2.isFinishing() && "1".equals(unpaid.sta));
	}

	@Test
	public void showsTheTrackingOfAShippedOrder() throws Exception {
		User u = member("13800000019");
		Model.Order o = place(u, "3", "9").get(0);
		server.shop.paid(u, o);
		server.shop.ship(o);
		// One hour after now, so this entry is the newest one.
		String time = Shop.time(Shop.now() + 3600);
		o.tracking.add(0, new Model.Log("time", Shop.time(o.shippingTime), "context", "快件已发出"));
		// Both entries are inserted at index 0, so this later one ends up first and the list reads
		// newest to oldest.
		o.tracking.add(0, new Model.Log("time", time, "context", "快件已到达北京，派件员13912345678"));
		OrderDetailsActivity d = details(1).get();
		await(() -> Screen.text(d).contains("快件已到达北京"));
		tap(d.getWindow().getDecorView(), "查看物流");
		DeliverDetailsActivity t = next(d);
		ListView lv = (ListView) t.findViewById(R.id.listViewID);
		await(() -> lv.getAdapter().getCount() == 5);
		assertEquals("返回\n查看物流\n2件商品\n运输中\n承运来源：shunfeng\n运单编号：" + o.invoiceNo + "\n官方电话：95338\n快件已到达北京，派件员13912345678\n"
				+ time + "\n快件已发出\n" + Shop.time(o.shippingTime) + "\n卖家已发货，顺丰快递已揽件\n" + Shop.time(o.shippingTime) + "\n", Screen.text(t));
		t.findViewById(R.id.deliverTelID).performClick();
		assertEquals("是否拨电话95338", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clicking the row with the courier's text offers to call the number taken from that text.
		lv.performItemClick(null, 1, 0);
		assertEquals("是否拨电话13912345678", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aPartlyPaidOrderShowsAndPaysWhatIsLeft() throws Exception {
		User u = member("13800000029");
		Model.Order o = place(u, "4").get(0);
		place(u, "2");
		// With 10 already paid, the order's remaining 45.00 is what the list shows, what the
		// details total shows and what is passed as all_prices.
		o.moneyPaid = new BigDecimal("10");
		OrderListActivity list = fromMine(R.id.rl_allOrderID).get();
		await(() -> Screen.text(list).contains("全麦面包"));
		assertTrue(Screen.text(list).contains("共1件商品\n￥45.00\n(含运费"));
		OrderDetailsActivity d = details(2).get();
		await(() -> Screen.text(d).endsWith("取消订单\n去支付\n"));
		tap(d.getWindow().getDecorView(), "去支付");
		assertEquals(45.0, shadowOf(d).getNextStartedActivity().getDoubleExtra("all_prices", 0), 0);
		assertTrue(Screen.text(d).contains("合计：￥45.00"));
	}
}
