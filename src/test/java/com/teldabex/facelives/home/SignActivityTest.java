/*
 * Checks the daily sign-in. The screen shows the server's day count, a first tap adds one day and
 * a second tap the same day is refused. A reopened screen shows only the already-signed button,
 * and tapping it is refused with a toast.
 */
package com.teldabex.facelives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class SignActivityTest extends StandInTest {

	@Test
	public void signsOnceADayAndIsRefusedASecondTime() throws Exception {
		User a = member("13800000001");
		// Setting signDays on the server user before the screen opens is what makes the shown
		// count 4.
		a.signDays = 4;
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.sign).performClick();
		SignActivity sign = next(main);
		TextView days = (TextView) sign.findViewById(R.id.signNums);
		await(() -> days.length() > 0);
		assertEquals("已累计签到  4 天", days.getText().toString());
		sign.findViewById(R.id.control_sign).performClick();
		// The two taps go out back to back and their replies arrive asynchronously, so both toasts
		// are awaited together rather than in a fixed order.
		sign.findViewById(R.id.control_sign).performClick();
		await(() -> ShadowToast.showedToast("签到成功") && ShadowToast.showedToast("今天已经签到，不能再签到了"));
		assertEquals("已累计签到  5 天", days.getText().toString());
		// After a successful sign-in the sign button is replaced by control_sign_gong.
		assertTrue(sign.findViewById(R.id.control_sign_gong).isShown() && !sign.findViewById(R.id.control_sign).isShown());
		assertEquals(5, a.signDays);

		main.findViewById(R.id.sign).performClick();
		SignActivity again = next(main);
		// The reopened screen gets the signed state from the server, so it too ends up showing
		// control_sign_gong.
		await(() -> again.findViewById(R.id.control_sign_gong).isShown());
		again.findViewById(R.id.control_sign_gong).performClick();
		assertEquals("对不起，不能签到了", ShadowToast.getTextOfLatestToast());
	}
}
