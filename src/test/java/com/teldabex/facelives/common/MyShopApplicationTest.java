/*
 * Checks where the application keeps the login: a second MyShopApplication attached to the same
 * base context reads the key the first one set, and clearing it there clears it for the first. The
 * key therefore lives in storage reached through the context, not in the instance. The second test
 * registers a member through a post and checks that loading its user info stores the mobile as
 * loginName.
 */
package com.teldabex.facelives.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.http.RemoteDataHandlerTest;
import com.teldabex.facelives.utils.SharePreUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MyShopApplicationTest extends StandInTest {

	@Test
	public void theLoginOutlivesARestartAndALogoutEndsIt() {
		MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
		assertEquals("", app.getLoginKey());
		app.setLoginKey("k1");
		MyShopApplication restarted = new MyShopApplication();
		// attachBaseContext is protected, hence the reflection call.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		assertEquals("k1", restarted.getLoginKey());
		restarted.setLoginKey("");
		assertEquals("", app.getLoginKey());
	}

	@Test
	public void loadingUserInfoKeepsTheMembersMobileAsLoginName() throws Exception {
		String key = new JSONObject(RemoteDataHandlerTest.post(RemoteDataHandlerTest.REGISTER, "13800000004").getJson()).getString("key");
		MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
		app.loadingUserInfo(key);
		await(() -> "13800000004".equals(SharePreUtils.getString(app, "loginName", "")));
	}
}
