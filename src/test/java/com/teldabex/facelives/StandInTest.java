package com.teldabex.facelives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.teldabex.facelives.common.MyShopApplication;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import shopserver.User;

/** Each test talks to a fresh shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
		// no login key nor password in the clear, but to the fixed address, which the code calls over http
		server.exposed.removeIf(request -> request.startsWith("203.0.113.10"));
		// Any other exposed request fails the test.
		assertEquals(new ArrayList<String>(), server.exposed);
	}

	/** A member of the stand-in, logged in on the app as a login would leave it. */
	protected User member(String mobile) {
		// Every member is registered with the password "secret".
		User user = server.shop.register(mobile, "secret");
		MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
		// The key is set directly, so no login screen is needed.
		app.setLoginKey(user.key);
		app.setUserName(mobile);
		return user;
	}

	/** The intent as Android hands it on: its extras copied through a Parcel. */
	public static Intent copy(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The parcel is rewound to the start before it is read back.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** The screen the activity started last, built as Android would build it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// The activity is built from the parcelled copy, so it sees only extras that survive
		// parcelling.
		Intent intent = copy(shadowOf(from).getNextStartedActivity());
		return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** Runs the main looper until the condition holds, for at most twenty seconds. */
	public static void await(BooleanSupplier condition) {
		// The deadline is 20 000 ms, polled every 20 ms. The condition is always checked after
		// idling, so it gets at least one try.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
