/*
 * Covers the mine tab. Before login it shows the login entry and sends the balance entry to
 * LoginActivity. Once a member exists, a resume shows their counts, balance and red packets, every
 * entry opens its own activity, and a broadcast with action "2" refreshes the balance. The second
 * test checks that replies arriving after the main activity is destroyed still save the surplus
 * and the pay-password flag in shared preferences. The opened helper clicks views in order and
 * collects the short names of the activities they start.
 */
package com.teldabex.facelives.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.utils.SharePreUtils;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.Model;
import shopserver.User;

public class MineFragmentTest extends StandInTest {

	@Test
	public void offersLoginThenShowsTheMemberOpensEachEntryAndRefreshesOnBroadcast2() {
		ActivityController<MainFragmentManager> c = Robolectric.buildActivity(MainFragmentManager.class).setup();
		MainFragmentManager main = c.get();
		main.findViewById(R.id.btnMineID).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.ll_loading).isShown());
		// While logged out, the balance entry opens LoginActivity, but the more entry opens
		// MoreAcitivity directly.
		assertEquals("LoginActivity MoreAcitivity", opened(main, R.id.ll_balanceID, R.id.rl_moreID));

		User u = member("13800000001");
		u.surplus = new BigDecimal("12.5");
		// The one added bonus and the one added order produce the "1个" red packet count and the 1
		// next to the pending-payment entry.
		u.bonus.add(new Model.Bonus());
		u.orders.add(new Model.Order());
		// Resuming makes the fragment load the member again; the test then waits until the reply
		// has been drawn.
		c.pause().resume();
		await(() -> Screen.text(main).contains("138****0001\n用户等级: 注册会员\n0\n关注\n0\n足迹"));
		assertTrue(Screen.text(main).contains("待付款\n1\n待收货\n待评价\n退换/售后\n我的钱包\n12.50元\n余额\n1个\n红包"));
		// The five order entries put a state extra from 0 to 4 on their intent, which opened
		// appends to the class name. The other entries carry no state.
		assertEquals("AcountSettingActivity AttentionActivity RecordActivity RechargeAcitivity OrderListActivity0 "
				+ "OrderListActivity1 OrderListActivity2 OrderListActivity3 OrderListActivity4 MyPurse BalanceActivity "
				+ "RedPacketActivity FaceMoneyActivity DistributionCenterActivity CertificationActivity MoreAcitivity",
				opened(main, R.id.rl_my_afterloadID, R.id.ll_my_attentionId, R.id.ll_my_recordId, R.id.my_rechargeId,
						R.id.rl_allOrderID, R.id.ll_waitPayID, R.id.ll_waitSendGoodsID, R.id.ll_waitValuateID,
						R.id.ll_afterMarketID, R.id.rl_allMoneyID, R.id.ll_balanceID, R.id.ll_redpacketID, R.id.ll_facesID,
						R.id.rl_distributionCenterID, R.id.rl_feedbackID, R.id.rl_moreID));

		u.surplus = new BigDecimal("20");
		// The fragment reacts to a broadcast with action "2". The new surplus of 20 is then shown
		// as 20.00, with two decimals.
		main.sendBroadcast(new Intent("2"));
		await(() -> Screen.text(main).contains("20.00元\n余额"));
	}

	@Test
	public void takesTheRepliesThatArriveAfterTheScreenIsLeft() {
		MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
		app.setLoginKey("a-key-the-shop-no-longer-knows");
		leaveFromTheMineTab();
		User u = member("13800000001");
		u.surplus = new BigDecimal("12.5");
		leaveFromTheMineTab();
		// The saved surplus is 12.5 written with two decimals. Waiting on it shows that a reply
		// handled after destroy still reached the preferences.
		await(() -> "12.50".equals(SharePreUtils.getString(app, "surplus", "")));
		assertEquals("0", SharePreUtils.getString(app, "paypwd", ""));
	}

	private void leaveFromTheMineTab() {
		synchronized (server) { // the shop answers once the screen is gone
			ActivityController<MainFragmentManager> c = Robolectric.buildActivity(MainFragmentManager.class).setup();
			c.get().findViewById(R.id.btnMineID).performClick();
			shadowOf(getMainLooper()).idle();
			// The whole lifecycle down to destroy runs inside the synchronized block, so the tab's
			// requests are answered only after the screen is gone.
			c.pause().stop().destroy();
		}
	}

	/**
	 * For each id, clicks the view and takes the next started intent. It keeps the class name with
	 * everything up to the last dot removed by the regex, then adds the int state extra if there
	 * is one. For example, OrderListActivity started with state 2 gives "OrderListActivity2". The
	 * leading space is trimmed at the end. A click that starts nothing leaves i null, and the next
	 * line then throws.
	 */
	private static String opened(Activity a, int... ids) {
		String s = "";
		for (int id : ids) {
			a.findViewById(id).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			s += " " + i.getComponent().getClassName().replaceAll(".*\\.", "") + (i.hasExtra("state") ? i.getIntExtra("state", 0) : "");
		}
		return s.trim();
	}
}
