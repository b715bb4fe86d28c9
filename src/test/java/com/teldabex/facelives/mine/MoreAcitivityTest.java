/*
 * Exercises the "more" screen reached from the mine tab: the help pages and their web views, the
 * about screen, clearing the image disk cache behind a progress dialog, and logging out through a
 * confirmation dialog. The more() helper builds MainFragmentManager, switches to the mine tab and
 * opens MoreAcitivity. It keeps the main controller in c, so a test can pause and resume the main
 * screen afterwards.
 */
package com.teldabex.facelives.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;
import com.teldabex.facelives.common.MyShopApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import shopserver.User;

public class MoreAcitivityTest extends StandInTest {
	/**
	 * Controller of the main screen from the latest more() call; logsOutAtTheServer resumes it to
	 * check the logged-out state.
	 */
	private ActivityController<MainFragmentManager> c;

	private MoreAcitivity more() throws Exception {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy(); // a new process: HomeFragment sets the loader up for this app
		}
		// The main screen is built only after the loader has been reset, so its setup starts with
		// a fresh ImageLoader.
		c = Robolectric.buildActivity(MainFragmentManager.class).setup();
		c.get().findViewById(R.id.btnMineID).performClick();
		shadowOf(getMainLooper()).idle();
		c.get().findViewById(R.id.rl_moreID).performClick();
		return next(c.get());
	}

	@Test
	public void opensEachHelpPageAndAboutAndClearsTheImageCache() throws Exception {
		MoreAcitivity more = more();
		more.findViewById(R.id.problemID).performClick();
		ProblemActivitys help = next(more);
		String pages = "";
		WebView web = null;
		// Each id opens one help page. The page's title and the last URL loaded in its web view
		// are added as one line, so one assertion compares all six pages in order.
		for (int id : new int[] {R.id.common_probles, R.id.deal_know, R.id.Returns_know, R.id.vip_centre, R.id.shop_entrance, R.id.about_we}) {
			help.findViewById(id).performClick();
			Activity page = next(help);
			web = (WebView) page.findViewById(R.id.webview_i);
			pages += ((TextView) page.findViewById(R.id.title_write)).getText() + " " + shadowOf(web).getLastLoadedUrl() + "\n";
		}
		assertEquals("物流查询 https://m.ickd.cn/ \n交易须知 https://www.shop.example/mobile/article.php?id=67\n"
				+ "退换货须知 https://www.shop-app.example/mobile/article.php?id=79\n会员中心 https://www.shop.example/mobile/article.php?id=68\n"
				+ "商家入驻 https://www.shop-app.example/mobile/article.php?id=63\n关于我们 https://www.shop.example/mobile/article.php?id=4\n", pages);
		// Calling the web view client's shouldOverrideUrlLoading directly checks that a link
		// followed inside a page loads in that same web view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/mobile/article.php?id=5");
		assertEquals("http://www.shop.example/mobile/article.php?id=5", shadowOf(web).getLastLoadedUrl());

		more.findViewById(R.id.aboutID).performClick();
		assertTrue(Screen.text(next(more)).contains("关于\n版本号：V1.0"));

		// Puts a file in the loader's disk cache directory, so clearing the cache has something to
		// delete.
		File image = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "1.jpg");
		image.getParentFile().mkdirs();
		image.createNewFile();
		more.findViewById(R.id.cacheID).performClick();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		// The progress dialog shows as soon as the click happens and hides only when the cache has
		// been cleared, so the test waits for both the file's removal and the hidden dialog.
		await(() -> !image.exists() && !ShadowProgressDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logsOutAtTheServer() throws Exception {
		User u = member("13800000001");
		String key = u.key;
		MoreAcitivity more = more();
		more.findViewById(R.id.btn_exit).performClick();
		// Pressing the positive button confirms the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(more::isFinishing);
		assertEquals("", ((MyShopApplication) more.getApplication()).getLoginKey());
		// The key is also gone from server.shop's keys, which shows the logout reached the server
		// and did not only clear the app.
		assertFalse(server.shop.keys.containsKey(key));
		c.pause().resume();
		// After the resume, the main screen offers the login entry again.
		assertTrue(c.get().findViewById(R.id.ll_loading).isShown());
	}
}
