package com.teldabex.facelives.cart;

import static com.teldabex.facelives.cart.CartFragmentTest.add;
import static com.teldabex.facelives.cart.CartFragmentTest.click;
import static com.teldabex.facelives.cart.CartFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.mine.OrderListActivity;
import com.teldabex.facelives.mine.PayPasswordActivity;
import com.teldabex.facelives.mine.RechargeAcitivity;
import com.teldabex.facelives.mine.UpdatePayPasswordActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.User;

public class PayOrderActivityTest extends StandInTest {
	User u;
	Model.Order order;
	ActivityController<PayOrderActivity> c;

	/** The pay screen as BuyStep1Activity opens it for a submitted order; the pay password preference as MineFragment saves it. */
	PayOrderActivity open(String paypwd) {
		u = member("13800000001");
		u.payPassword = "123456";
		u.surplus = new BigDecimal("500");
		Model.Address a = new Model.Address();
		a.consignee = "张三";
		order = server.shop.placeOrders(u, Arrays.asList(add(server.shop, u, "1", 1)), a, "").get(0);
		SharePreUtils.saveString(RuntimeEnvironment.getApplication(), "paypwd", paypwd);
		SharePreUtils.saveString(RuntimeEnvironment.getApplication(), "surplus", "500.00");
		c = Robolectric.buildActivity(PayOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
				.putExtra("all_prices", 128.0).putExtra("order_sn", order.allSn)).setup();
		return c.get();
	}

	static View pop(Activity a, String password) {
		click(a.getWindow().getDecorView(), R.id.ll_BalancePaymentID);
		// Read from Robolectric's latest popup window, so each call gets the popup just opened by
		// the balance button.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.payPWDID)).setText(password);
		return pop;
	}

	@Test
	public void paysFromTheBalanceBehindThePayPasswordOrOpensRechargeAndTheOrders() throws Exception {
		PayOrderActivity p = open("1");
		// The price extra is shown as passed, as 128.0.
		assertEquals("128.0", text(p, R.id.totalPriceID));
		click(p.getWindow().getDecorView(), R.id.ll_prepaidPaymenID);
		Intent recharge = shadowOf(p).getNextStartedActivity();
		assertEquals(RechargeAcitivity.class.getName(), recharge.getComponent().getClassName());
		// Recharge gets the order number, the price and an orderzhifu extra; the second test shows
		// it then pays this order.
		assertEquals(order.allSn + " 128.0 orderzhifu", recharge.getStringExtra("order_sn") + " "
				+ recharge.getDoubleExtra("all_prices", 0) + " " + recharge.getStringExtra("orderzhifu"));
		click(p.getWindow().getDecorView(), R.id.rl_checkID);
		assertEquals(1, shadowOf(p).getNextStartedActivity().getIntExtra("state", 0));

		click(pop(p, "111111"), R.id.pwdCommitID);
		await(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		click(pop(p, "123456"), R.id.pwdCommitID);
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent list = shadowOf(p).getNextStartedActivity();
		// After paying, the order list opens with state 2, the order state becomes 5, 500 − 128 =
		// 372.00 is left, and the account log records 128.00 with type 0.
		assertEquals(OrderListActivity.class.getName() + " 2", list.getComponent().getClassName() + " " + list.getIntExtra("state", 0));
		assertEquals("5", order.sta);
		assertEquals(new BigDecimal("372.00"), u.surplus);
		assertEquals("128.00 0", u.accountLog.get(0).get("user_money") + " " + u.accountLog.get(0).get("type"));
	}

	@Test
	public void afterARechargeAWrongPayPasswordGivesOneFreshPopup() throws Exception {
		PayOrderActivity p = open("1");
		click(p.getWindow().getDecorView(), R.id.ll_prepaidPaymenID);
		RechargeAcitivity r = next(p);
		r.findViewById(R.id.rechargeTypeID).performClick();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.weiXinPayID);
		r.findViewById(R.id.commitID).performClick();
		await(() -> shadowOf(r).peekNextStartedActivity() != null);
		Intent charge = shadowOf(r).getNextStartedActivity();
		// payResult is static and shared by every test, so it is set only around building
		// WXPayEntryActivity and put back to cancel in finally; the last test relies on cancel.
		WXPayEntryActivity.payResult = "success";
		WXPayEntryActivity w;
		try {
			w = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
		} finally {
			WXPayEntryActivity.payResult = "cancel";
		}
		// The channel screen's answer goes to the recharge screen, which then shows the
		// pay-password popup read next.
		shadowOf(r).receiveResult(charge, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) first.getContentView().findViewById(R.id.payPWD_rechargeID)).setText("111111");
		click(first.getContentView(), R.id.pwdCommitID);
		await(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The wrong password closes the first popup and opens a distinct second one; the right
		// password typed there pays the order.
		assertTrue(second.isShowing() && second != first);
		assertFalse(first.isShowing());
		((EditText) second.getContentView().findViewById(R.id.payPWD_rechargeID)).setText("123456");
		click(second.getContentView(), R.id.pwdCommitID);
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", order.sta);
	}

	@Test
	public void withoutAPayPasswordLeadsToSettingOneThenBackToThisOrder() throws Exception {
		PayOrderActivity p = open("0");
		u.payPassword = null;
		click(pop(p, "123456"), R.id.pwdCommitID);
		assertEquals("请设置支付密码", ShadowToast.getTextOfLatestToast());
		click(pop(p, ""), R.id.forgetPayPWD);
		PayPasswordActivity sms = next(p);
		sms.findViewById(R.id.btntv_getcode).performClick();
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) sms.findViewById(R.id.edt_codeID)).setText(server.shop.smsCodes.get("13800000001"));
		sms.findViewById(R.id.btn_next).performClick();
		UpdatePayPasswordActivity set = next(sms);
		((EditText) set.findViewById(R.id.edt_password)).setText("654321");
		((EditText) set.findViewById(R.id.edt_repassword)).setText("654321");
		set.findViewById(R.id.btn_next).performClick();
		await(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent back = shadowOf(set).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP with SINGLE_TOP brings back the existing pay screen, so the test delivers the
		// intent by newIntent between pause and resume instead of building a new screen; the popup
		// then accepts the new password.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		c.pause().newIntent(back).resume();
		click(pop(p, "654321"), R.id.pwdCommitID);
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", order.sta);
	}

	@Test
	public void aChannelPaymentAnsweredUnpaidLeavesTheOrderUnpaid() throws Exception {
		PayOrderActivity p = open("1");
		click(p.getWindow().getDecorView(), R.id.ll_zhifubaoID);
		await(() -> shadowOf(p).peekNextStartedActivity() != null);
		Intent asked = shadowOf(p).peekNextStartedActivity();
		WXPayEntryActivity w = next(p);
		// The charge sent to the channel names alipay, this order and 12800, the 128.0 price times
		// 100.
		assertTrue(WXPayEntryActivity.charge.matches(".*\"channel\":\"alipay\",\"order_no\":\"" + order.allSn + "\",\"amount\":12800.*"));
		// payResult is back at cancel here, so even with RESULT_OK the screen shows 取消支付 and the
		// order keeps state 4.
		shadowOf(p).receiveResult(asked, Activity.RESULT_OK, shadowOf(w).getResultIntent());
		assertEquals("取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("4", order.sta);
	}
}
