package com.teldabex.facelives.cart;

import static com.teldabex.facelives.cart.CartFragmentTest.add;
import static com.teldabex.facelives.cart.CartFragmentTest.click;
import static com.teldabex.facelives.cart.CartFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.mine.CertificationActivity;
import com.teldabex.facelives.mine.LoginActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.User;

public class BuyStep1ActivityTest extends StandInTest {

	/** The confirm-order screen as the cart tab's settle button opens it, with every cart line selected. */
	static ActivityController<BuyStep1Activity> checkout() {
		ActivityController<BuyStep1Activity> c = Robolectric.buildActivity(BuyStep1Activity.class, settle()).setup();
		await(() -> text(c.get(), R.id.allPriceID).length() > 0);
		return c;
	}

	/** What the cart tab's settle button starts, with every cart line selected. */
	static Intent settle() {
		// The intent is taken from the real cart tab rather than built by hand, so its url carries
		// whatever the cart fragment puts there for the selected lines.
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		View m = main.getWindow().getDecorView();
		click(m, R.id.btnCartID);
		await(() -> ((ListView) main.findViewById(R.id.listViewCartID)).getChildCount() > 2);
		click(m, R.id.allCheackCartID);
		click(m, R.id.settlementID);
		// Returned as started, without a parcel copy; checkout() builds the screen from it as is.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Hands the result of the screen it started back to the paused screen, which then resumes. */
	static void result(ActivityController<?> c, Intent asked, int code, Intent data) {
		// Pausing before and resuming after follows Android, which calls onActivityResult before
		// onResume; copy() passes the data through a Parcel, as a real hand-over would.
		c.pause();
		shadowOf(c.get()).receiveResult(asked, code, copy(data));
		c.resume();
	}

	/** What SelectAddressActivity answers for a picked address. */
	static final Intent PICKED = new Intent().putExtra("address_id", "2").putExtra("consignee", "李四")
			.putExtra("tel", "13900000002").putExtra("province", "6").putExtra("city", "77").putExtra("district", "705")
			.putExtra("address", "科技园路1号").putExtra("pro", "广东省").putExtra("cit", "深圳市").putExtra("dis", "南山区");

	/** Picks the first red packet of the shop in this row of the coupon screen; what that screen showed. */
	static String packet(ActivityController<BuyStep1Activity> c, int row) throws Exception {
		// The request is only peeked at, so it stays queued: next() consumes it to build the
		// CouponActivity, and result() needs it as the intent that was asked for.
		click(c.get().getWindow().getDecorView(), R.id.btn_couponID);
		Intent asked = shadowOf(c.get()).peekNextStartedActivity();
		CouponActivity cp = next(c.get());
		click(cp.getWindow().getDecorView(), R.id.ll_hongbaoID);
		ListView shops = cp.findViewById(R.id.listviewID);
		click(shops.getChildAt(row), R.id.ll_item_selectHongbaoID);
		GridView packets = shops.getChildAt(row).findViewById(R.id.item_gridViewID);
		await(() -> packets.getChildCount() == 1 && text(cp, R.id.lianbiPointsID).length() > 0);
		// Captured before the pick, so the text shows the packets and face money as first offered.
		String shown = Screen.text(cp);
		packets.performItemClick(packets.getChildAt(0), 0, 0);
		click(cp.getWindow().getDecorView(), R.id.imgright_white);
		// The done button sets the coupon screen's result intent, which goes back to the confirm
		// screen under code 20.
		result(c, asked, 20, shadowOf(cp).getResultIntent());
		return shown;
	}

	/** The member's default address. */
	static Model.Address home(User u) {
		// Added straight to the member's list and marked default, so the confirm screen shows it
		// without any pick.
		Model.Address home = new Model.Address();
		home.consignee = "张三";
		home.tel = "13800000001";
		home.address = "人民路1号";
		home.isDefault = true;
		u.addresses.add(home);
		return home;
	}

	/**
	 * Each packet made here needs 100 of goods before use, shown as 满100.00可用; the shop argument
	 * is stored in dianpuflag.
	 */
	static Model.Bonus packet(User u, String id, String shop, String money) {
		Model.Bonus packet = new Model.Bonus();
		packet.id = id;
		packet.dianpuflag = shop;
		packet.money = new BigDecimal(money);
		packet.minGoodsAmount = new BigDecimal("100");
		u.bonus.add(packet);
		return packet;
	}

	@Test
	public void confirmsTheOrderWithAddressCertificationCouponsAndFaceMoney() throws Exception {
		User u = member("13800000001");
		// Two of goods 1 and one of goods 10: 2 × 128.00 + 79.00 = 335.00, and with 10.00 freight
		// the total is 345.
		add(server.shop, u, "1", 2);
		add(server.shop, u, "10", 1);
		Model.Address home = home(u);
		Model.Bonus packet = packet(u, "9", "1", "20");
		u.integral = new BigDecimal("50");
		ActivityController<BuyStep1Activity> c = checkout();
		BuyStep1Activity b = c.get();
		View v = b.getWindow().getDecorView();
		assertTrue(Screen.text(b).contains("张三\n13800000001\n人民路1号\n悉尼优选\n澳洲深海鱼油软胶囊\n￥128.00\n￥168.00\n数量：2\n"
				+ "黑土农庄\n五常有机大米5kg\n￥79.00\n￥99.00\n数量：1\n运费：￥10.00\n合计：￥335.00\n海外商品需身份认证\n去认证\n"));
		assertEquals("总计：￥345.0", text(b, R.id.allPriceID));
		// Submitting before the member is certified is refused with a toast, and tapping the
		// certification row opens CertificationActivity.
		click(v, R.id.commitID);
		assertEquals("未接受身份认证，去认证", ShadowToast.getTextOfLatestToast());
		click(v, R.id.ll_authenticationID);
		assertEquals(CertificationActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		u.realName = "张三";
		c.pause().resume();
		await(() -> text(b, R.id.tv_authenticationID).equals("已认证"));

		click(v, R.id.rv2);
		result(c, shadowOf(b).getNextStartedActivity(), 10, PICKED);
		await(() -> u.checkoutAddress != home && Screen.text(b).contains("李四\n13900000002\n科技园路1号\n"));

		// The 20 packet on the first shop row gives 345 − 20 = 325; the coupon screen offered 50
		// face money, at most 335, which is the goods total without freight.
		assertTrue(packet(c, 0).contains("您还有50.00个脸币可以使用\n-￥0.00\n最多可使用335.00个\n使用红包\n"
				+ "悉尼优选\n选择红包\n不使用\n￥20.00元\n满100.00可用\n黑土农庄"));
		assertEquals("已使用20元优惠券", text(b, R.id.btn_couponID));
		assertEquals("总计：￥325.0", text(b, R.id.allPriceID));

		click(v, R.id.btn_couponID);
		Intent asked = shadowOf(b).peekNextStartedActivity();
		CouponActivity cp2 = next(b);
		// Face money of 30 replaces the packet rather than adding to it: 345 − 30 = 315, not 345 −
		// 20 − 30.
		click(cp2.getWindow().getDecorView(), R.id.ll_lianbiID);
		((EditText) cp2.findViewById(R.id.edt_nums)).setText("30");
		click(cp2.getWindow().getDecorView(), R.id.imgright_white);
		result(c, asked, 20, shadowOf(cp2).getResultIntent());
		assertEquals("已使用30个脸币", text(b, R.id.btn_couponID));
		assertEquals("总计：￥315.0", text(b, R.id.allPriceID));
		// reopened and done without editing: the face money chosen stays
		click(v, R.id.btn_couponID);
		asked = shadowOf(b).peekNextStartedActivity();
		CouponActivity cp3 = next(b);
		// The field is prefilled with the amount already chosen, written as 30.0.
		assertEquals("30.0", text(cp3, R.id.edt_nums));
		click(cp3.getWindow().getDecorView(), R.id.imgright_white);
		result(c, asked, 20, shadowOf(cp3).getResultIntent());
		assertEquals("已使用30个脸币", text(b, R.id.btn_couponID));
		assertEquals("总计：￥315.0", text(b, R.id.allPriceID));

		// Submit places one order per shop. Their amounts add to 315.00, the cart is emptied, the
		// member keeps 50 − 30 = 20 face money, and the packet stays 未使用 because face money
		// replaced it.
		click(v, R.id.commitID);
		await(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent pay = shadowOf(b).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(u.orders.get(0).allSn, pay.getStringExtra("order_sn"));
		assertEquals(315.0, pay.getDoubleExtra("all_prices", 0), 0);
		assertEquals(new BigDecimal("315.00"), u.orders.get(0).orderAmount.add(u.orders.get(1).orderAmount));
		assertEquals("李四", u.orders.get(0).consignee);
		assertTrue(u.cart.isEmpty());
		assertEquals(new BigDecimal("20"), u.integral);
		assertEquals("未使用", packet.status);
		// A second submit from the same screen places nothing new: the screen finishes with a
		// toast.
		click(v, R.id.commitID);
		await(b::isFinishing);
		assertEquals("该订单已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void takesARedPacketOfferedForTheOrderThoughItsShopSpendsLess() throws Exception {
		User u = member("13800000001");
		add(server.shop, u, "1", 1);
		add(server.shop, u, "10", 1);
		home(u);
		u.realName = "张三";
		// A packet of 15 for shop 7 with the 100 minimum, while that row's goods come to 79; it is
		// still taken: 128 + 79 + 10 − 15 = 202.
		Model.Bonus packet = packet(u, "9", "7", "15");
		ActivityController<BuyStep1Activity> c = checkout();
		packet(c, 1);
		assertEquals("总计：￥202.0", text(c.get(), R.id.allPriceID));
		click(c.get().getWindow().getDecorView(), R.id.commitID);
		await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		assertEquals(202.0, shadowOf(c.get()).getNextStartedActivity().getDoubleExtra("all_prices", 0), 0);
		assertEquals("已使用", packet.status);
		assertEquals(new BigDecimal("74.00"), u.orders.get(0).orderAmount);
	}

	@Test
	public void keepsAnAddressAndANoteWithSignsInThemWhole() throws Exception {
		User u = member("13800000001");
		add(server.shop, u, "10", 1);
		home(u);
		ActivityController<BuyStep1Activity> c = checkout();
		BuyStep1Activity b = c.get();
		View v = b.getWindow().getDecorView();
		click(v, R.id.rv2);
		result(c, shadowOf(b).getNextStartedActivity(), 10, new Intent(PICKED).putExtra("address", "科技园路1号3#楼A&B座 201"));
		await(() -> "科技园路1号3#楼A&B座 201".equals(u.checkoutAddress.address)
				&& Screen.text(b).contains("李四\n13900000002\n科技园路1号3#楼A&B座 201\n"));
		((EditText) b.findViewById(R.id.contentID)).setText("满100减10%, 周末送 & 放门口#2");
		click(v, R.id.commitID);
		await(() -> shadowOf(b).peekNextStartedActivity() != null);
		assertEquals("满100减10%, 周末送 & 放门口#2", u.orders.get(0).postscript);
		assertEquals("李四 科技园路1号3#楼A&B座 201", u.orders.get(0).consignee + " " + u.orders.get(0).addressInfo);
	}

	@Test
	public void submitsNothingBeforeTheOrderHasArrived() throws Exception {
		User u = member("13800000001");
		add(server.shop, u, "10", 1);
		home(u);
		Intent settle = settle();
		ActivityController<BuyStep1Activity> c;
		synchronized (server) {
			// the stand-in answers nothing until the address is picked and submit pressed
			c = Robolectric.buildActivity(BuyStep1Activity.class, settle).setup();
			BuyStep1Activity b = c.get();
			b.findViewById(R.id.rv2).performClick();
			result(c, shadowOf(b).getNextStartedActivity(), 10, PICKED);
			// Pressed while the checkout data is still held back; the assert inside the block
			// shows no order was made.
			b.findViewById(R.id.commitID).performClick();
			assertTrue(u.orders.isEmpty());
		}
		BuyStep1Activity b = c.get();
		// Once the monitor is released the screen loads its total, and a fresh submit places
		// exactly one order.
		await(() -> text(b, R.id.allPriceID).length() > 0);
		click(b.getWindow().getDecorView(), R.id.commitID);
		await(() -> shadowOf(b).peekNextStartedActivity() != null);
		assertEquals(PayOrderActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, u.orders.size());
	}

	@Test
	public void refusesToSubmitWithoutAddressOrLogin() throws Exception {
		User u = member("13800000001");
		add(server.shop, u, "10", 1);
		BuyStep1Activity b = checkout().get();
		View v = b.getWindow().getDecorView();
		// The member has no address, so submit stops at the consignee toast.
		click(v, R.id.commitID);
		assertEquals("收货人信息不能为空", ShadowToast.getTextOfLatestToast());
		click(v, R.id.rv2);
		// The pick is handed over directly, without the pause and resume that result() adds.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), 10, PICKED);
		((MyShopApplication) b.getApplication()).setLoginKey("");
		click(v, R.id.commitID);
		assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(u.orders.isEmpty());
	}
}
