/*
 * Opens a topic page from the main screen's banner list and drives its WebView through Robolectric
 * shadows. Progress 100 hides the progress bar, a facelives: link opens goods 8, and a cart: link
 * is refused until a member is logged in. After login the cart link adds goods 8 to the cart and
 * returns to the main screen's cart tab, and a load error swaps in the bundled error page. The
 * page HTML is fetched again from the last loaded URL, so the links tested are the ones the page
 * really serves.
 */
package com.teldabex.facelives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class SubjectWebActivityTest extends StandInTest {

	@Test
	public void topicLinksOpenTheGoodsAndAddToTheCartAfterLogin() throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		await(() -> ((GridView) main.findViewById(R.id.main_grid)).getChildCount() > 0);
		ListView topics = (ListView) main.findViewById(R.id.listview_main_bann);
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		SubjectWebActivity topic = next(main);
		WebView web = (WebView) topic.findViewById(R.id.webviewID);
		// The chrome client is called directly with 100, because the shadow WebView never reports
		// load progress by itself.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(topic.findViewById(R.id.roundProgressBarID).isShown());
		String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The first group is the first facelives: href and the second is the first cart: href
		// after it; without DOTALL the dot stops at line breaks, so both links must sit on one
		// line of the page.
		Matcher links = Pattern.compile("href=\"(facelives:[^\"]*)\".*?href=\"(cart:[^\"]*)\"").matcher(page);
		assertTrue(links.find());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// Calling shouldOverrideUrlLoading directly plays the part of a tap on the link.
		client.shouldOverrideUrlLoading(web, links.group(1));
		assertEquals("8", shadowOf(topic).getNextStartedActivity().getStringExtra("goods_id"));
		client.shouldOverrideUrlLoading(web, links.group(2));
		// Before any member is logged in, the cart link is answered only with a login toast.
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		User u = member("13800000062");
		client.shouldOverrideUrlLoading(web, links.group(2));
		await(() -> shadowOf(topic).peekNextStartedActivity() != null);
		Intent back = shadowOf(topic).getNextStartedActivity();
		assertEquals(MainFragmentManager.class.getName(), back.getComponent().getClassName());
		// Idling the main looper lets the main screen run work posted by the cart step before its
		// cart tab is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) main.findViewById(R.id.btnCartID)).isChecked());
		assertEquals("8", u.cart.get(0).goodsId);
		assertEquals(1, u.cart.get(0).number);

		// An empty description is enough here; the error code and failing URL alone make the
		// client load the asset error page.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", shadowOf(web).getLastLoadedUrl());
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(topic.getAssets().open("error.html").readAllBytes(), StandardCharsets.UTF_8).contains("页面加载失败"));
	}
}
