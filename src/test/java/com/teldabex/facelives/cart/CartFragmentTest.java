package com.teldabex.facelives.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.Shop;
import shopserver.User;

public class CartFragmentTest extends StandInTest {

	/** A cart line as add_to_cart would leave it. */
	static Model.CartLine add(Shop shop, User u, String goodsId, int number) {
		Model.CartLine l = new Model.CartLine();
		l.recId = shop.nextId();
		l.goodsId = goodsId;
		l.number = number;
		u.cart.add(l);
		return l;
	}

	static void click(View view, int id) {
		view.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSelectsChangesDeletesMovesAndSettlesTheCart() throws Exception {
		User u = member("13800000001");
		Model.CartLine fish = add(server.shop, u, "1", 2);
		add(server.shop, u, "10", 1);
		add(server.shop, u, "4", 1);
		ActivityController<MainFragmentManager> mc = Robolectric.buildActivity(MainFragmentManager.class).setup();
		MainFragmentManager main = mc.get();
		View m = main.getWindow().getDecorView();
		click(m, R.id.btnCartID);
		ListView list = main.findViewById(R.id.listViewCartID);
		await(() -> list.getChildCount() > 3);
		assertTrue(Screen.text(main).contains("澳洲深海鱼油软胶囊\n￥128.00\n2\n五常有机大米5kg\n￥79.00\n1\n德国黑麦全麦面包"));
		click(list.getChildAt(1), R.id.ll_cartCheakBoxID);
		click(list.getChildAt(2), R.id.ll_cartCheakBoxID);
		// Rows 1 and 2 select fish and rice: 2 × 128.00 + 79.00 = 335.00.
		assertEquals("￥335.00", text(main, R.id.allPriceID));
		click(list.getChildAt(1), R.id.goodsNumID);
		click(list.getChildAt(1), R.id.cartPlusID);
		click(list.getChildAt(1), R.id.cartNumSaveID);
		await(() -> fish.number == 3 && text(main, R.id.allPriceID).equals("￥463.00"));
		click(m, R.id.settlementID);
		Intent settle = shadowOf(main).getNextStartedActivity();
		assertEquals(BuyStep1Activity.class.getName(), settle.getComponent().getClassName());
		// The url names the two selected lines by rec id, and the pattern accepts them in either
		// order.
		assertTrue(settle.getStringExtra("url").matches(".*step=checkout&key=" + u.key + "&num=2&good0=[23]&good1=[23]"));

		// After pause and resume the list is drawn again with nothing selected, so the total drops
		// to 0.00.
		mc.pause().resume();
		await(() -> list.getChildCount() > 3 && text(main, R.id.allPriceID).equals("￥0.00"));
		click(list.getChildAt(2), R.id.ll_cartCheakBoxID);
		assertEquals("￥79.00", text(main, R.id.allPriceID));
		click(main.findViewById(R.id.title_car), R.id.imgright);
		click(m, R.id.deleteID);
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 4);
		assertEquals(Arrays.asList(fish.goodsId, "4"), Arrays.asList(u.cart.get(0).goodsId, u.cart.get(1).goodsId));
		assertEquals("￥0.00", text(main, R.id.allPriceID));
		click(list.getChildAt(2), R.id.ll_cartCheakBoxID);
		click(m, R.id.addAttentionID);
		// Moving a line to attention removes it from the cart and adds its goods id to the
		// member's collections.
		await(() -> "移入关注成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 3);
		assertEquals(Arrays.asList("4"), u.collections);
		click(list.getChildAt(1), R.id.ll_cartCheakBoxID);
		click(m, R.id.deleteID);
		// Deleting the last line shows the empty-cart view, whose go-shopping button returns to
		// the home tab.
		await(() -> main.findViewById(R.id.cartNoDataID).isShown());
		assertTrue(u.cart.isEmpty());
		click(m, R.id.goShoppingID);
		assertTrue(((RadioButton) main.findViewById(R.id.btnHomeID)).isChecked());
	}
}
