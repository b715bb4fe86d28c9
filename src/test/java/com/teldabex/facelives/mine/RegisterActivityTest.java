/*
 * Walks through registration. Asking for a code with no phone number is refused, and a wrong code
 * is rejected. The code the shop server recorded for the number finishes the screen, stores that
 * user's login key in the application and sends a broadcast with action "2".
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends StandInTest {

	@Test
	public void registersWithTheSmsCode() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		activity.findViewById(R.id.btn_getCodeID).performClick();
		// The toast is read without idling the looper, so this check happens on the click itself,
		// with no request answered.
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edt_phoneNoID)).setText("13800000001");
		activity.findViewById(R.id.btn_getCodeID).performClick();
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.edt_verificationCodeID)).setText("x");
		((EditText) activity.findViewById(R.id.edt_passwordID)).setText("secret");
		activity.findViewById(R.id.btn_commitID).performClick();
		// Also checked at once, before any server reply could be posted to the main looper.
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edt_verificationCodeID)).setText(server.shop.smsCodes.get("13800000001"));
		activity.findViewById(R.id.btn_commitID).performClick();
		await(activity::isFinishing);
		MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
		assertEquals(server.shop.users.get("13800000001").key, app.getLoginKey());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "2".equals(i.getAction())));
	}
}
