/*
 * Opens the second goods of the home grid in the detail screen and checks what it shows. It then
 * checks how the quantity, cart and favourite buttons reach the member's records on the shop
 * server, and that without a login key both actions send the user to sign in.
 */
package com.teldabex.facelives.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.mine.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class GoodsDetailActivityTest extends StandInTest {

	/**
	 * Waits first for the grid to fill and then for the monthly-sales text, so callers get a
	 * screen with its data loaded.
	 */
	private GoodsDetailActivity openHoney() throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.main_grid);
		await(() -> grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		GoodsDetailActivity detail = next(main);
		await(() -> Screen.text(detail).contains("月销量"));
		return detail;
	}

	@Test
	public void showsTheGoodsAndAddsTheChosenNumberToTheCartAndToFavourites() throws Exception {
		User u = member("13800000064");
		GoodsDetailActivity d = openHoney();
		assertTrue(Screen.text(d).contains("新西兰麦卢卡蜂蜜\n￥239.00\n￥299.00\n关注\n月销量：88"));
		assertEquals(1, ((ViewFlipper) d.findViewById(R.id.viewflipper)).getChildCount());
		assertEquals("<p>新西兰麦卢卡蜂蜜，正品保证，海外直邮。</p>",
				shadowOf((WebView) d.findViewById(R.id.webVIewID)).getLastLoadDataWithBaseURL().data);
		// Opening the detail screen alone records goods "3" in the member's history.
		assertEquals(List.of("3"), u.history);

		// Starting from 1, two adds and one reduce leave 2. The first add to cart puts in 2, and
		// the second adds 2 more, giving the 4 waited for below.
		d.findViewById(R.id.numAddID).performClick();
		d.findViewById(R.id.numAddID).performClick();
		d.findViewById(R.id.numReduceID).performClick();
		d.findViewById(R.id.addCartID).performClick();
		await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.addCartID).performClick();
		await(() -> u.cart.get(0).number == 4);

		// The first tap adds the goods to favourites; the second reports that they are already
		// there.
		d.findViewById(R.id.ll_attentionID).performClick();
		await(() -> Screen.text(d).contains("已关注"));
		assertEquals("该商品已经成功地加入了您的收藏夹。", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.ll_attentionID).performClick();
		await(() -> "该商品已经存在于您的收藏夹中。".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sendsToLoginWithoutAKey() throws Exception {
		GoodsDetailActivity d = openHoney();
		// No member is set up here, so each action shows the login prompt and starts
		// LoginActivity.
		for (int id : new int[] { R.id.addCartID, R.id.ll_attentionID }) {
			d.findViewById(id).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
