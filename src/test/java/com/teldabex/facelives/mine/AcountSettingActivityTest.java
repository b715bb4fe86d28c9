/*
 * Reaches account settings from the Mine tab and checks that the masked name is shown. It then
 * feeds back the results of the name, sex and address screens and checks the rows they fill. back
 * hands a child activity's result code and intent to the parent's result handling through
 * Robolectric, since started activities are not run on their own.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AcountSettingActivityTest extends StandInTest {

	@Test
	public void showsTheNameAndTakesTheNameSexAndAddressResults() throws Exception {
		member("13800000001");
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		// The Mine tab fills in the member's masked mobile as the name, and waiting for it makes
		// sure the logged-in row rl_my_afterloadID is in place.
		await(() -> Screen.text(main).contains("138****0001"));
		main.findViewById(R.id.rl_my_afterloadID).performClick();
		AcountSettingActivity set = next(main);
		assertTrue(Screen.text(set).contains("用户名\n138****0001\n性别"));

		set.findViewById(R.id.rl_nickname).performClick();
		ModifyNameActivity name = next(set);
		((EditText) name.findViewById(R.id.edt_name)).setText("小王");
		name.findViewById(R.id.imgright_white).performClick();
		back(set, name);
		set.findViewById(R.id.rl_Sex).performClick();
		ModifySexActivity sex = next(set);
		sex.findViewById(R.id.rl_woman).performClick();
		// The sex screen confirms with its left title button, while the name screen above confirms
		// with its right one.
		sex.findViewById(R.id.imgleft_white).performClick();
		back(set, sex);
		set.findViewById(R.id.rl_address).performClick();
		// The address screen is not driven at all; a result with code 100 and an address extra is
		// handed back directly, and settings shows that address under 收货地址.
		shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, 100, new Intent().putExtra("address", "上海市浦东新区世纪大道1号"));
		assertTrue(Screen.text(set).contains("用户名\n小王\n性别\n女\n收货地址\n上海市浦东新区世纪大道1号\n账户安全"));

		set.findViewById(R.id.rl_accountSafe).performClick();
		assertEquals(AcountSafeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	private static void back(Activity to, Activity from) {
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
