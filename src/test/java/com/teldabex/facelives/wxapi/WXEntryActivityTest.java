/*
 * Covers WeChat sign-in. WXAPIFactory's sendReq starts WXEntryActivity with an ERR_OK extra and a
 * fresh code, which the app turns into a member and key before it opens the main screen. A cancel
 * or denial code instead shows a toast and closes the screen without creating a user.
 */
package com.teldabex.facelives.wxapi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.mine.LoginActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class WXEntryActivityTest extends StandInTest {

	@Test
	public void signsInWithWeChatAsANewMemberAndOpensTheMainScreen() throws Exception {
		ActivityController<MainFragmentManager> c = Robolectric.buildActivity(MainFragmentManager.class).setup();
		MainFragmentManager main = c.get();
		main.findViewById(R.id.btnMineID).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.ll_loading).performClick();
		LoginActivity login = next(main);
		login.findViewById(R.id.weixinLogin).performClick();
		WXEntryActivity wx = next(login);
		// Sign-in waits on a server reply, so the wait holds until the WeChat screen has started
		// its next activity.
		await(() -> shadowOf(wx).peekNextStartedActivity() != null);
		assertEquals(MainFragmentManager.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());

		// No member was set up before this sign-in, so the first user the server holds is taken as
		// the one it created.
		User u = server.shop.users.values().iterator().next();
		MyShopApplication app = (MyShopApplication) main.getApplication();
		assertEquals(u.key, app.getLoginKey());
		// The stored login name is the new member's mobile.
		await(() -> u.mobile.equals(SharePreUtils.getString(app, "loginName", "")));
		// Resuming the main screen makes the mine tab switch to its signed-in layout.
		c.pause().resume();
		await(() -> main.findViewById(R.id.rl_my_afterloadID).isShown());
	}

	@Test
	public void aCancelledOrDeniedSignInClosesTheWeChatScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each error code is paired with the toast expected at the same index.
		int[] answers = { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED };
		String[] toasts = { "取消授权", "授权被拒绝" };
		for (int i = 0; i < answers.length; i++) {
			login.findViewById(R.id.weixinLogin).performClick();
			// WeChat answers the user's cancel or refusal with this error code instead of a code
			Intent answer = shadowOf(login).getNextStartedActivity().putExtra("wxapi_errCode", answers[i]);
			// handleIntent answers only when the code extra is there. The intent from sendReq has
			// one, so the overwritten error code reaches the handler when the screen is created.
			WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, copy(answer)).setup().get();
			// The toast comes from creating the screen itself, so no wait is needed.
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(wx.isFinishing());
			assertNull(shadowOf(wx).getNextStartedActivity());
		}
		// Neither answer created a user on the server.
		assertTrue(server.shop.users.isEmpty());
	}
}
