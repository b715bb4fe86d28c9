/*
 * Walks the account safety screens that open from account settings. The login password is changed
 * with a mismatch check first, then used for a fresh login. A pay password is set through an SMS
 * code, with a length check, after which the safety screen shows it as set and the tips screen's
 * call button opens a dialog. safe registers the member into u, opens settings with a masked
 * nickname extra and returns the safety activity it starts.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class AcountSafeActivityTest extends StandInTest {
	/**
	 * Filled by safe(), so it holds the member only once safe() has run in the test.
	 */
	private User u;

	private AcountSafeActivity safe() throws Exception {
		u = member("13800000001");
		AcountSettingActivity set = Robolectric.buildActivity(AcountSettingActivity.class,
				new Intent().putExtra("nickname", "138****0001")).setup().get();
		set.findViewById(R.id.rl_accountSafe).performClick();
		return next(set);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void changesTheLoginPasswordThenLogsInAgain() throws Exception {
		AcountSafeActivity safe = safe();
		safe.findViewById(R.id.rl_passwordPower).performClick();
		UpdatePasswordActivity update = next(safe);
		type(update, R.id.edt_password, "newpass1");
		type(update, R.id.edt_repassword, "newpass2");
		update.findViewById(R.id.btn_next).performClick();
		assertEquals("你输入的密码不一致，请重新确认输入的密码", ShadowToast.getTextOfLatestToast());
		type(update, R.id.edt_repassword, "newpass1");
		update.findViewById(R.id.btn_next).performClick();
		await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful change leads to the login screen, where only the new password is tried.
		LoginActivity login = next(update);
		LoginActivityTest.type(login, "13800000001", "newpass1");
		// The login screen finishes itself on success, so isFinishing is the signal the test waits
		// for.
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsThePayPasswordBySmsCodeAndShowsTheTips() throws Exception {
		AcountSafeActivity safe = safe();
		assertTrue(Screen.text(safe).contains("支付密码\n未设置"));
		safe.findViewById(R.id.rl_passwordPay).performClick();
		PayPasswordActivity sms = next(safe);
		assertTrue(Screen.text(sms).contains("138****0001"));
		sms.findViewById(R.id.btntv_getcode).performClick();
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server's smsCodes map for this mobile, where the send step has
		// just stored it.
		type(sms, R.id.edt_codeID, server.shop.smsCodes.get("13800000001"));
		sms.findViewById(R.id.btn_next).performClick();
		UpdatePayPasswordActivity pay = next(sms);
		// Seven matching digits pass the equality check, so the failure comes from the six-digit
		// rule.
		type(pay, R.id.edt_password, "1234567");
		type(pay, R.id.edt_repassword, "1234567");
		pay.findViewById(R.id.btn_next).performClick();
		await(() -> "支付密码必须是6位数字".equals(ShadowToast.getTextOfLatestToast()));
		type(pay, R.id.edt_password, "123456");
		type(pay, R.id.edt_repassword, "123456");
		pay.findViewById(R.id.btn_next).performClick();
		await(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", u.payPassword);
		// The activity started after the pay screen is a safety screen whose text now reads the
		// pay password as set.
		assertTrue(Screen.text(next(pay)).contains("支付密码\n已设置"));

		safe.findViewById(R.id.safeTips).performClick();
		SafeTipsActivity tips = next(safe);
		tips.findViewById(R.id.call).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
