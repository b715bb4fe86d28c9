/*
 * Checks that the address list shows the member's addresses, the default marked, and that picking
 * one ends the screen with result 10 and the extras BuyStep1Activity reads: id, consignee, phone,
 * region codes and names, and the street.
 */
package com.teldabex.facelives.cart;

import static com.teldabex.facelives.mine.AddressManageActivityTest.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.User;

public class SelectAddressActivityTest extends StandInTest {

	@Test
	public void picksAnAddressForTheOrderAsBuyStep1ReadsIt() {
		User u = member("13800000005");
		address(u, "张三", true);
		address(u, "李四", false).district = "301";
		// as BuyStep1Activity starts it, for result 10
		SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)).setup().get();
		ListView lv = (ListView) select.findViewById(R.id.listView_Address);
		await(() -> lv.getChildCount() == 2);
		assertTrue(Screen.text(select).contains("张三\n13800000005\n[默认]\n浙江省杭州市西湖区文三路1号\n李四\n13800000005\n浙江省杭州市滨江区"));
		// Row 1 is 李四, given district 301, so the result carries 301 and 滨江区 rather than the
		// default's 西湖区.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(10, shadowOf(select).getResultCode());
		Intent r = shadowOf(select).getResultIntent();
		String got = "";
		// Joining the ten extras in order lets one assert cover them all; a missing extra shows up
		// as null.
		for (String name : "address_id consignee tel province city district address pro cit dis".split(" ")) {
			got += r.getStringExtra(name) + " ";
		}
		assertEquals("101 李四 13800000005 3 30 301 文三路1号 浙江省 杭州市 滨江区 ", got);
	}
}
