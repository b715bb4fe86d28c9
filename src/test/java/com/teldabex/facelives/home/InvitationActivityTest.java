/*
 * Drives the invite screens from the main screen and checks the invite link each one shows, copies
 * and shares, then registers a new user through that link and checks that the server records the
 * inviter. open builds the main activity, clicks one entry and returns the activity that click
 * started. shared reads the text of the last share chooser an activity started.
 */
package com.teldabex.facelives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class InvitationActivityTest extends StandInTest {

	/**
	 * The generic return type lets each test assign the started activity straight to its own type;
	 * a wrong type fails with a ClassCastException at that assignment.
	 */
	private <T extends Activity> T open(int entry) throws Exception {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(entry).performClick();
		return next(main);
	}

	/**
	 * Pops the next started intent, so two calls in a row read two separate shares; the intent
	 * must be a chooser, and the text comes from the EXTRA_TEXT of the intent it wraps.
	 */
	private static String shared(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void showsTheInviteLinkAsQrCodeCopiesAndSharesIt() throws Exception {
		User a = member("13800000001");
		// The distribution entry is the one that leads to InvitationActivity here, while the
		// second test reaches DistributionActivity through the invitation entry.
		InvitationActivity inv = open(R.id.distribution);
		TextView edi = (TextView) inv.findViewById(R.id.edi);
		// The link comes from a network load, so the test waits for the text to appear rather than
		// reading it right after the click.
		await(() -> edi.length() > 0);
		String link = edi.getText().toString();
		assertEquals("https://www.shop.example/mobile_new/user.php?act=register&share=1&u=" + a.id, link);
		// The QR code is checked only by its bitmap width of 200 pixels, not by what it encodes.
		assertEquals(200, ((BitmapDrawable) ((ImageView) inv.findViewById(R.id.sweepIV)).getDrawable()).getBitmap().getWidth());
		inv.findViewById(R.id.copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals(link, ((ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		inv.findViewById(R.id.imgright_white).performClick();
		// The shared text holds the link twice, joined by a single space.
		assertEquals(link + " " + link, shared(inv));

		// Posting act_register with a new mobile to the link itself, which carries u set to a's
		// id, is what ties the new user to a as inviter.
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("act=act_register&mobile=13800000002&password=secret".getBytes());
		c.getInputStream().readAllBytes();
		assertSame(a, server.shop.users.get("13800000002").inviter);
	}

	@Test
	public void sharesTheInviteLinkWithFriends() throws Exception {
		User a = member("13800000001");
		DistributionActivity d = open(R.id.invitation);
		// Waits until the activity's url field has been filled before either share button is
		// tapped.
		await(() -> d.url != null);
		String link = "https://www.shop.example/mobile_new/user.php?act=register&share=1&u=" + a.id;
		// The invite button and the title-bar share button must each produce the same chooser
		// text.
		d.findViewById(R.id.invite_friend).performClick();
		assertEquals(link + " " + link, shared(d));
		d.findViewById(R.id.imgright_white).performClick();
		assertEquals(link + " " + link, shared(d));
	}
}
