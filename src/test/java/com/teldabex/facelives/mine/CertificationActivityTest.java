/*
 * Opens certification from the Mine tab through its rl_feedbackID row. A 14-character id number is
 * refused with a format toast, while an 18-character one ending in X certifies the member and
 * closes the screen. The name and number are then stored on the server user.
 */
package com.teldabex.facelives.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.User;

public class CertificationActivityTest extends StandInTest {

	@Test
	public void certifiesTheMemberWithAValidIdNumber() throws Exception {
		User u = member("13800000001");
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		// Idling lets the Mine tab build its rows before one of them is clicked.
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.rl_feedbackID).performClick();
		CertificationActivity cert = next(main);
		((EditText) cert.findViewById(R.id.edt_nameID)).setText("张三");
		((EditText) cert.findViewById(R.id.edt_numbersID)).setText("11010119900307");
		cert.findViewById(R.id.btn_commitID).performClick();
		await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) cert.findViewById(R.id.edt_numbersID)).setText("11010119900307123X");
		cert.findViewById(R.id.btn_commitID).performClick();
		await(cert::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三 11010119900307123X", u.realName + " " + u.idNumber);
	}
}
