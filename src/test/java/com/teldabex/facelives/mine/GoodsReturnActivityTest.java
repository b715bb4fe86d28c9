/*
 * Drives a refund from start to end. A member places an order and pays for it, then opens the
 * order list from the mine tab and applies for a refund. The refund is then edited from the
 * returns tab. The fill helper sets the three form fields and presses commit, so every validation
 * toast and every submission goes through it. The assertions read the latest toast and the order
 * line kept in server.shop, which records what the screens sent.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.Shop;
import shopserver.User;

public class GoodsReturnActivityTest extends OrdersStandInTest {

	/**
	 * Sets all three fields before each commit, so each call replaces whatever an earlier call
	 * left in the form.
	 */
	private static void fill(GoodsReturnActivity g, String cause, String money, String explan) {
		((EditText) g.findViewById(R.id.cause_edt)).setText(cause);
		((EditText) g.findViewById(R.id.money_edt)).setText(money);
		((EditText) g.findViewById(R.id.explan_edt)).setText(explan);
		g.findViewById(R.id.return_commit).performClick();
	}

	@Test
	public void appliesForAReturnThatTheReturnsTabListsAndModifies() throws Exception {
		User u = member("13800000038");
		Model.Order o = place(u, "3").get(0);
		server.shop.paid(u, o);
		ActivityController<OrderListActivity> c = fromMine(R.id.rl_allOrderID);
		OrderListActivity list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.listViewID);
		// The list fills in only after its load completes, so the test waits for the one row
		// before tapping its refund button.
		await(() -> rows(lv) == 1);
		tap(lv, "申请退款");
		GoodsReturnActivity g = next(list);
		// 239.00 is the paid line's price, which the form shows as the most that can be refunded.
		assertTrue(Screen.text(g).contains("最多可退￥239.00"));
		fill(g, "", "", "");
		assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
		// 239.01 is one cent over the cap, which tests the upper bound. The next call's "." is not
		// empty, but it does not read as an amount.
		fill(g, "不想要了", "239.01", "");
		assertEquals("退款金额不能超过最多可退金额", ShadowToast.getTextOfLatestToast());
		fill(g, "不想要了", ".", "");
		assertEquals("退款金额不正确", ShadowToast.getTextOfLatestToast());
		fill(g, "不想要了", "200", "未拆封");
		await(() -> g.isFinishing() && "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		Model.OrderLine l = o.lines.get(0);
		// Joins refundStatus, the formatted money, the reason and the description into one string,
		// so one assertion checks all four stored fields: status 1, 200.00 and both texts.
		assertEquals("1 200.00 不想要了 未拆封", l.refundStatus + " " + Shop.money(l.refundMoney) + " " + l.refundReason + " " + l.refundDesc);

		// Pausing and resuming the list makes it load again, so the line now shows its refunding
		// state.
		c.pause().resume();
		await(() -> Screen.text(list).contains("新西兰麦卢卡蜂蜜\n退款中\n"));
		list.findViewById(R.id.waitChangeAndReturnID).performClick();
		ListView returns = (ListView) list.findViewById(R.id.lv_changeAndReturnID);
		await(() -> rows(returns) == 1);
		assertTrue(Screen.text(list).contains("奥克兰农场\n退款中\n新西兰麦卢卡蜂蜜\n交易金额：￥239.00\n￥200.00\n联系客服\n修改\n"));
		tap(returns, "修改");
		GoodsReturnActivity m = next(list);
		fill(m, "发错货", "100", "");
		// The edit changes the same order line l, so its refund money falls from 200.00 to 100.00
		// and the reason is replaced.
		await(() -> m.isFinishing() && "100.00".equals(Shop.money(l.refundMoney)));
		assertEquals("发错货", l.refundReason);
	}
}
