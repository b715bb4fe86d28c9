/*
 * Checks logging in, both from the mine tab and on the login screen itself. The first test goes
 * from MainFragmentManager into LoginActivity and checks that the register link starts
 * RegisterActivity. After a good login, it checks that the key server.shop holds for the mobile is
 * stored in MyShopApplication, that the mobile is saved in shared preferences, and that the mine
 * tab shows the masked number after a resume. The second test checks that an empty password, a
 * wrong password and an unknown mobile are each refused. Both tests enter their input through
 * type, which fills the two fields and presses commit.
 */
package com.teldabex.facelives.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.utils.SharePreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StandInTest {
	/**
	 * The application object the tests read the stored login key from.
	 */
	private final MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();

	@Test
	public void logsInFromTheMineTab() throws Exception {
		server.shop.register("13800000001", "secret");
		ActivityController<MainFragmentManager> c = Robolectric.buildActivity(MainFragmentManager.class).setup();
		MainFragmentManager main = c.get();
		main.findViewById(R.id.btnMineID).performClick();
		// Idling the main looper lets the tab switch finish, so the mine fragment's login entry
		// exists before it is clicked.
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.ll_loading).performClick();
		LoginActivity login = next(main);
		login.findViewById(R.id.mobile_register).performClick();
		// Taking the started intent only checks where the register link leads; the login screen
		// stays in front and is used next.
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		type(login, "13800000001", "secret");
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The app's stored key must equal the key server.shop keeps for this user, which ties the
		// session to the server's record.
		assertEquals(server.shop.users.get("13800000001").key, app.getLoginKey());
		assertEquals("13800000001", SharePreUtils.getString(app, "loginName", ""));
		c.pause().resume();
		// 138****0001 is the logged-in mobile with its middle four digits masked.
		await(() -> Screen.text(main).contains("138****0001\n用户等级: 注册会员"));
	}

	@Test
	public void refusesAnEmptyFieldAWrongPasswordAndAnUnknownMobile() {
		server.shop.register("13800000001", "secret");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty password is refused before any request is made, so the toast is checked at
		// once. The wrong password and the unknown mobile need the server's reply, so the test
		// waits for those toasts.
		type(login, "13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "13800000001", "wrong");
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, "13900000000", "secret");
		await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		// After all three refusals the screen is still open and the login key is still empty.
		assertFalse(login.isFinishing());
		assertEquals("", app.getLoginKey());
	}

	static void type(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.login_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_commit).performClick();
	}
}
