/*
 * Tests the wallet screens reached from the mine tab: the purse summary, the balance and
 * face-money histories with paging, red packets by state, face-money transfers and withdrawals,
 * recharging through the payment entry activity, and binding bank cards with an SMS code. Each
 * test first creates a member through holder. It then sets fields of that User, such as surplus,
 * integral, bonus, cards and logs, before opening any screen, so the screens find that data when
 * they load. The purse helper opens the wallet, open follows an entry to the next activity and
 * waits for its text, and pay goes through the pay-password popup.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.User;

public class MyPurseTest extends StandInTest {
	/**
	 * The member made by holder. Tests set its fields directly and read them back afterwards to
	 * check what the server stored.
	 */
	private User u;

	/** A member with pay password 123456 and this face money. */
	private void holder(String integral) {
		u = member("13800000001");
		u.payPassword = "123456";
		u.integral = new BigDecimal(integral);
	}

	/** The purse, opened from the mine tab once that has loaded (and saved the "paypwd" preference). */
	private MyPurse purse() throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		// The "paypwd" preference is written only once the mine tab's reply has been handled, so
		// waiting for it shows the tab has loaded.
		await(() -> SharePreUtils.getString(main, "paypwd", null) != null);
		main.findViewById(R.id.rl_allMoneyID).performClick();
		MyPurse purse = next(main);
		// The purse counts as loaded once an amount ending in 元 has been drawn.
		await(() -> Screen.text(purse).contains("元"));
		return purse;
	}

	/**
	 * T is inferred from the variable the result is assigned to, so a different activity type
	 * fails at the caller with a ClassCastException.
	 */
	private <T extends Activity> T open(Activity from, int entry, String shown) throws Exception {
		from.findViewById(entry).performClick();
		T a = next(from);
		await(() -> Screen.text(a).contains(shown));
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the toast rather than reading it at once, because these messages follow a server
	 * reply.
	 */
	private static void toast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static View popup() {
		// The popup is taken from the application's latest popup window, so it must be read right
		// after the click that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Enters the pay password in the popup the button opens. */
	private static void pay(Activity a, int button, String password) {
		a.findViewById(button).performClick();
		View pop = popup();
		((EditText) pop.findViewById(R.id.payPWDID)).setText(password);
		pop.findViewById(R.id.pwdCommitID).performClick();
	}

	private static void loadMore(Activity a, int list) {
		// Clicking the list's footer asks for the next page. Idling the looper for 500 ms lets the
		// posted load run.
		a.findViewById(list).findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void bonus(String status, int money) {
		Model.Bonus b = new Model.Bonus();
		b.status = status;
		b.money = new BigDecimal(money);
		// The minimum goods amount is ten times the packet's value, so a 10 packet reads
		// "满100.00可用".
		b.minGoodsAmount = new BigDecimal(money * 10);
		u.bonus.add(b);
	}

	private void card() {
		Model.Card c = new Model.Card();
		// Each card takes its id from server.shop.nextId, so no two cards share an id.
		c.id = server.shop.nextId();
		c.bank = "工商银行";
		c.no = "6222000000000001234";
		u.cards.add(c);
	}

	@Test
	public void purseShowsBalanceRedPacketsAndFaceMoney() throws Exception {
		holder("120");
		u.surplus = new BigDecimal("88.5");
		bonus("未使用", 10);
		bonus("未使用", 20);
		// Two packets are unused and one is used. The purse counts only the unused ones, so it
		// shows "2个".
		bonus("已使用", 5);
		MyPurse purse = purse();
		// The surplus of 88.5 and face money of 120 are both shown with two decimals.
		assertTrue(Screen.text(purse).contains("88.50元\n余额\n2个\n红包\n120.00个\n脸币"));
		purse.findViewById(R.id.purse_call).performClick();
		assertEquals("拨打客服电话：4000000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void balanceDetailsLoadPageByPage() throws Exception {
		holder("0");
		u.surplus = new BigDecimal("50");
		// Logs are added from 12 down to 1, so the list starts with the latest date, 2024-01-22.
		// Even i is type "1" and is shown with a plus sign; odd i is shown with a minus sign.
		for (int i = 12; i > 0; i--) {
			u.accountLog.add(new Model.Log("change_desc", "明细" + i, "change_time", "2024-01-" + (10 + i), "type", i % 2 == 0 ? "1" : "0", "user_money", i + ".00"));
		}
		BalanceActivity b = open(purse(), R.id.my_purse_balance, "明细12");
		assertTrue(Screen.text(b).contains("50.00元\n充值\n明细12\n2024-01-22\n+\n12.00\n明细11\n2024-01-21\n-\n11.00"));
		ListView list = b.findViewById(R.id.balance_detail_list);
		loadMore(b, R.id.balance_detail_list);
		// The adapter wraps the list's header and footer views, so 14 means all 12 logs plus those
		// two. The 12 after the refresh below means a first page of 10 logs.
		await(() -> list.getAdapter().getCount() == 14);
		list.setSelection(12);
		await(() -> Screen.text(b).contains("明细1\n2024-01-11\n-\n1.00"));
		// Once every log has been loaded, the footer is hidden.
		assertFalse(list.findViewById(R.id.xlistview_footer_content).isShown());
		list.setSelection(0);
		await(() -> list.getFirstVisiblePosition() == 0);
		// A drag from y 10 to y 400 at the top of the list pulls the header down to refresh, which
		// loads the first page again.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> !list.findViewById(R.id.xlistview_header_content).isShown() && list.getAdapter().getCount() == 12);
	}

	@Test
	public void redPacketsByStateWithLoadMore() throws Exception {
		holder("0");
		for (int i = 0; i < 48; i++) {
			bonus("未使用", 10);
		}
		bonus("已使用", 5);
		bonus("已过期", 6);
		bonus("已使用", 7);
		// The unused tab comes first and shows a 10 packet that needs 100 worth of goods.
		RedPacketActivity r = open(purse(), R.id.my_purse_red_envelope, "￥10.00\n满100.00可用\n未使用");
		r.findViewById(R.id.used).performClick();
		// The used tab must not show the unused 10 packets.
		await(() -> Screen.text(r).contains("￥5.00\n满50.00可用\n已使用"));
		assertFalse(Screen.text(r).contains("￥10.00"));
		loadMore(r, R.id.usedListViewID);
		// The used 7 packet appears only after load more. The expired tab below must show the 6
		// packet and not the 7.
		await(() -> Screen.text(r).contains("￥5.00\n满50.00可用\n已使用\n￥7.00\n满70.00可用\n已使用"));
		r.findViewById(R.id.dated).performClick();
		await(() -> Screen.text(r).contains("￥6.00\n满60.00可用\n已过期"));
		assertFalse(Screen.text(r).contains("￥7.00"));
	}

	@Test
	public void faceMoneyDetailsAndTransferToAFriend() throws Exception {
		// The friend is registered first, so the transfer target exists.
		User friend = server.shop.register("13900000002", "x");
		holder("300");
		u.weidaozhan = new BigDecimal("8");
		// The two logs are type 2 and type 1. The face-money list first shows only type 1, so "佣金"
		// is absent.
		u.lianbiLog.add(new Model.Log("type", "2", "change_time", "2024-01-02", "change_desc", "佣金", "pay_points", "8.00", "is_add", "1"));
		u.lianbiLog.add(new Model.Log("type", "1", "change_time", "2024-01-01", "change_desc", "签到奖励", "pay_points", "300.00", "is_add", "1"));
		MyPurse purse = purse();
		purse.findViewById(R.id.my_purse_face_money).performClick();
		// Builds FaceMoneyActivity from the purse's intent under its own controller, so the test
		// can pause and resume it after the transfer.
		ActivityController<FaceMoneyActivity> c = Robolectric.buildActivity(FaceMoneyActivity.class, shadowOf(purse).getNextStartedActivity()).setup();
		FaceMoneyActivity f = c.get();
		// weidaozhan 8 is shown as 8.00, next to the 300.00 held.
		await(() -> Screen.text(f).contains("300.00\n未到账\n8.00") && Screen.text(f).contains("签到奖励\n2024-01-01\n+\n300.00"));
		assertFalse(Screen.text(f).contains("佣金"));
		FaceMoneyPresentActivity p = open(f, R.id.presentBtn, "300.00");
		type(p, R.id.telID, "13900000002");
		type(p, R.id.moneyID, "50");
		pay(p, R.id.commitID, "123456");
		await(p::isFinishing);
		assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		f.findViewById(R.id.pay_btnID).performClick();
		// 300 minus 50 leaves 250.00. After pay_btnID, the list shows the transfer record and no
		// longer shows the sign-in reward.
		await(() -> Screen.text(f).contains("250.00\n未到账\n8.00") && Screen.text(f).contains("赠送给13900000002\n"));
		assertFalse(Screen.text(f).contains("签到奖励"));
		assertEquals(new BigDecimal("50"), friend.integral);
		// The friend receives 50 in integral and a log entry naming the sender's mobile.
		assertEquals("13800000001赠送", friend.lianbiLog.get(0).get("change_desc"));
	}

	@Test
	public void transferRefusesMoreThanHeldNothingWrongPasswordAndUnknownMobile() throws Exception {
		server.shop.register("13900000002", "x");
		holder("100");
		FaceMoneyActivity f = open(purse(), R.id.my_purse_face_money, "100.00");
		FaceMoneyPresentActivity p = open(f, R.id.presentBtn, "100.00");
		type(p, R.id.telID, "13900000002");
		type(p, R.id.moneyID, "500");
		// An amount above what is held is refused before any popup opens, so this step uses a
		// plain click without pay, and the toast is checked at once.
		p.findViewById(R.id.commitID).performClick();
		assertEquals("赠送脸币不能大于自己脸币的数量", ShadowToast.getTextOfLatestToast());
		type(p, R.id.moneyID, "0");
		pay(p, R.id.commitID, "123456");
		toast("请输入正确的数量");
		type(p, R.id.moneyID, "50");
		pay(p, R.id.commitID, "654321");
		toast("支付密码错误");
		type(p, R.id.telID, "13900000009");
		pay(p, R.id.commitID, "123456");
		toast("该手机号不是本站会员");
		// Lowering integral to 20 after the screen showed 100 gets past the screen's own check of
		// 50 against 100. The server then refuses, and integral stays at 20.
		u.integral = new BigDecimal("20");
		type(p, R.id.telID, "13900000002");
		pay(p, R.id.commitID, "123456");
		toast("脸币不足");
		assertEquals(new BigDecimal("20"), u.integral);
	}

	@Test
	public void rechargeIsCaughtWhenEmptyLeavesTheBalanceWhenUnpaidAndChargesWholeCents() throws Exception {
		holder("0");
		u.surplus = BigDecimal.TEN;
		RechargeAcitivity r = open(purse(), R.id.purse_recharge, "充值");
		r.findViewById(R.id.rechargeTypeID).performClick();
		popup().findViewById(R.id.weiXinPayID).performClick();
		// With no amount entered, commit starts no activity.
		r.findViewById(R.id.commitID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(r).getNextStartedActivity());
		type(r, R.id.moneyID, "100");
		r.findViewById(R.id.commitID).performClick();
		await(() -> shadowOf(r).peekNextStartedActivity() != null);
		Intent charge = shadowOf(r).getNextStartedActivity();
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
		// The amount is sent in cents: 100 becomes 10000.
		assertTrue(WXPayEntryActivity.charge.contains("\"paid\":false,\"channel\":\"wx\",\"amount\":10000"));
		// Passing the payment activity's result back to the recharge screen brings up the cancel
		// dialog. The commit button keeps its listener, and the balance stays at 10.
		shadowOf(r).receiveResult(charge, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("取消充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(r.findViewById(R.id.commitID).hasOnClickListeners());
		assertEquals(BigDecimal.TEN, u.surplus);
		type(r, R.id.moneyID, "19.99");
		r.findViewById(R.id.commitID).performClick();
		await(() -> shadowOf(r).peekNextStartedActivity() != null);
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(r).getNextStartedActivity()).setup();
		// 19.99 becomes exactly 1999 cents.
		assertTrue(WXPayEntryActivity.charge.contains("\"channel\":\"wx\",\"amount\":1999,"));
	}

	@Test
	public void withdrawsToABoundCardThatThenShowsInTheHistory() throws Exception {
		holder("500");
		FaceMoneyActivity f = open(purse(), R.id.my_purse_face_money, "500.00");
		f.findViewById(R.id.withdrawBtn).performClick();
		WithdrawActivity w = next(f);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With no card bound, the screen asks for one. Its negative button then starts the binding
		// screen with isWithdrawActivityIN set to true.
		assertEquals("请先绑定银行卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(w).getNextStartedActivity().getBooleanExtra("isWithdrawActivityIN", false));
		card();
		w = open(f, R.id.withdrawBtn, "500.00元");
		assertFalse(w.findViewById(R.id.ll_text).isShown());
		w.findViewById(R.id.img_bankSelectID).performClick();
		ListView cards = popup().findViewById(R.id.listviewID);
		await(() -> cards.getAdapter().getCount() == 1);
		cards.performItemClick(null, 0, 0);
		// Choosing the only card fills bank1ID with the bank name and the last four digits of
		// 6222000000000001234.
		assertEquals("工商银行储蓄卡 尾号1234", text(w, R.id.bank1ID));
		type(w, R.id.numsID, "150");
		pay(w, R.id.commitID, "123456");
		// 150 is below the 200 minimum, so it is refused on the device, with no reply to wait for.
		assertEquals("提现脸币必须大于200", ShadowToast.getTextOfLatestToast());
		type(w, R.id.numsID, "300");
		pay(w, R.id.commitID, "123456");
		await(w::isFinishing);
		assertEquals("您的提现申请已成功提交，请等待管理员的审核！", ShadowToast.getTextOfLatestToast());
		assertEquals("300.00", u.withdrawals.get(0).get("amount"));
		// After withdrawing 300 of the 500, 200.00 remains, and the bound card is offered again.
		WithdrawActivity again = open(f, R.id.withdrawBtn, "200.00元");
		assertEquals("工商银行储蓄卡 尾号1234", text(again, R.id.text_bank2ID));
		again.findViewById(R.id.rl_bank2ID).performClick();
		assertEquals("工商银行储蓄卡 尾号1234", text(again, R.id.bank1ID));
	}

	@Test
	public void withdrawDepositShowsTheFaceMoneyAndGoesBack() {
		WithdrawDepositActivity d = Robolectric.buildActivity(WithdrawDepositActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WithdrawDepositActivity.class).putExtra("pay_points", "300.00")).setup().get();
		assertTrue(Screen.text(d).contains("脸币提现\n限额说明\n"));
		assertEquals("300.00元", text(d, R.id.lianbiNums));
		d.findViewById(R.id.imgleft_white).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void redEnvelopesSayWhenThereAreNone() {
		holder("0");
		// No bonus was added, so the screen says there are no red packets.
		RedEnvelopeqActivity r = Robolectric.buildActivity(RedEnvelopeqActivity.class).setup().get();
		await(() -> Screen.text(r).contains("暂无红包"));
	}

	@Test
	public void bindsACardWithTheSmsCodeAndUnbindsIt() throws Exception {
		holder("0");
		BankCardActivity b = open(purse(), R.id.purse_bank_card__manage, "绑定");
		type(b, R.id.nameID, "张三ab");
		type(b, R.id.bankNameID, "工商银行abc");
		type(b, R.id.numID, "622200000000000123456");
		// The fields filter what is typed: the letters are dropped from the name and the bank, and
		// the card number is cut to 19 digits.
		assertEquals("张三 工商银行 6222000000000001234", text(b, R.id.nameID) + " " + text(b, R.id.bankNameID) + " " + text(b, R.id.numID));
		// The second pass binds the same card again, so the server answers that it is already
		// bound.
		for (int i = 0; i < 2; i++) {
			type(b, R.id.nameID, "张三");
			type(b, R.id.bankNameID, "工商银行");
			type(b, R.id.numID, "6222000000000001234");
			type(b, R.id.mobieNumID, "13800000001");
			b.findViewById(R.id.getSmsCodeID).performClick();
			toast("验证码已发送");
			type(b, R.id.inputCodeID, "1");
			b.findViewById(R.id.commitID).performClick();
			assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
			// The code read from server.shop.smsCodes is the one just sent to this mobile.
			type(b, R.id.inputCodeID, server.shop.smsCodes.get("13800000001"));
			b.findViewById(R.id.commitID).performClick();
			toast(i == 0 ? "绑定银行卡成功" : "该银行卡已绑定");
		}
		// A letter in the card number is refused, and the user still has exactly one card.
		type(b, R.id.numID, "622200000000000123a");
		b.findViewById(R.id.commitID).performClick();
		toast("银行卡号格式不对");
		assertEquals(1, u.cards.size());
		b.findViewById(R.id.releaseBankID).performClick();
		await(() -> Screen.text(b).contains("工商银行\n**** 1234\n解绑"));
		ListView list = b.findViewById(R.id.listviewID);
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		// Deleting the only card leaves none, so the screen shows the prompt to bind a card. The
		// unbind toast came before that prompt.
		await(() -> ShadowToast.showedToast("请先绑定银行卡"));
		assertTrue(ShadowToast.showedToast("解绑成功"));
		assertTrue(u.cards.isEmpty());
	}
}
