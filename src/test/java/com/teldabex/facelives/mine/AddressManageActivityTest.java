/*
 * Covers the address list. Listing puts the default first, and going back returns the default
 * address to account settings. A first address added becomes the default once a consignee is
 * given. Editing uses the three-level region picker, and setting a default and deleting are
 * reflected in the list. address puts addresses straight into the server user's list; list opens
 * the screen and waits for a text; row returns a visible row; pick drives the picker popup.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Model;
import shopserver.User;

public class AddressManageActivityTest extends StandInTest {
	/**
	 * The phone and full address line of every address made by address(), as shown between the
	 * consignee and the row buttons.
	 */
	static final String ROW = "\n13800000005\n浙江省杭州市西湖区文三路1号\n";

	/** An address in 浙江省杭州市西湖区 (region ids 3, 30, 300), as an earlier add leaves it. */
	public static Model.Address address(User u, String consignee, boolean isDefault) {
		Model.Address a = new Model.Address();
		// Ids start at 100 and follow the list size, so the first address gets 100 and the second
		// 101.
		a.id = String.valueOf(100 + u.addresses.size());
		a.consignee = consignee;
		a.tel = "13800000005";
		a.province = "3";
		a.city = "30";
		a.district = "300";
		a.address = "文三路1号";
		a.isDefault = isDefault;
		u.addresses.add(a);
		return a;
	}

	private AddressManageActivity list(String shown) {
		AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
		await(() -> Screen.text(list).contains(shown));
		return list;
	}

	private static View row(Activity list, int i) {
		// getChildAt counts visible child views, so i only finds a row that is on screen.
		return ((ListView) list.findViewById(R.id.listView_Address)).getChildAt(i);
	}

	/** Picks the rows of the three region lists in the picker and confirms. */
	private static void pick(Activity a, int... rows) {
		a.findViewById(R.id.rl_address).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] ids = { R.id.listView, R.id.listView2, R.id.listView3 };
		// Rows are clicked list by list, each time waiting until the list holds that row, because
		// each list fills only after the choice above it; passing fewer rows leaves the later
		// lists untouched, and passing none just confirms.
		for (int i = 0; i < rows.length; i++) {
			ListView lv = (ListView) pop.findViewById(ids[i]);
			int row = rows[i];
			await(() -> lv.getChildCount() > row);
			lv.getChildAt(row).performClick();
		}
		pop.findViewById(R.id.address_commit).performClick();
	}

	@Test
	public void listsAndGivesTheDefaultAddressBackToAccountSettings() throws Exception {
		User u = member("13800000005");
		address(u, "张三", false);
		address(u, "李四", true);
		AcountSettingActivity settings = Robolectric.buildActivity(AcountSettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_address).performClick();
		AddressManageActivity list = next(settings);
		await(() -> Screen.text(list).contains("张三"));
		// 李四 is listed first as the default although it was added second, and only the non-default
		// row offers 设为默认.
		assertTrue(Screen.text(list).contains("已有2个地址(最多添加10个收货地址)\n李四" + ROW + "默认地址\n编辑\n删除\n张三" + ROW + "设为默认"));
		list.findViewById(R.id.imgleft_white).performClick();
		// The result is fed back by hand, with the list's own intent as the request.
		shadowOf(settings).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) settings.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void addsTheFirstAddressAsTheDefaultOnceConsigneeIsGiven() throws Exception {
		member("13800000005");
		ActivityController<AddressManageActivity> c = Robolectric.buildActivity(AddressManageActivity.class).setup();
		AddressManageActivity list = c.get();
		await(() -> Screen.text(list).contains("已有0个地址"));
		list.findViewById(R.id.imgright_white).performClick();
		AddNewAddressActivity add = next(list);
		// Rows 1, 0 and 0 pick 浙江省, 杭州市 and 西湖区, as the listed text checked below shows.
		pick(add, 1, 0, 0);
		((EditText) add.findViewById(R.id.edt_address)).setText("文三路 2号");
		((EditText) add.findViewById(R.id.edt_mobileNum)).setText("13800000005");
		add.findViewById(R.id.btn_commit).performClick();
		// The name field is still empty, so the consignee check is the one that fails.
		assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edt_name)).setText("张三");
		add.findViewById(R.id.btn_commit).performClick();
		await(add::isFinishing);
		// Pausing and resuming is what makes the list fetch again and show the new address.
		c.pause().resume();
		await(() -> Screen.text(list).contains("已有1个地址"));
		assertTrue(Screen.text(list).contains("张三\n13800000005\n浙江省杭州市西湖区文三路 2号\n默认地址"));
	}

	@Test
	public void editsWithTheRegionPicker() throws Exception {
		Model.Address a = address(member("13800000005"), "张三", true);
		AddressManageActivity list = list("张三");
		row(list, 0).findViewById(R.id.edit).performClick();
		EditAddressActivity edit = next(list);
		await(() -> Screen.text(edit).contains("浙江省 杭州市 西湖区\n文三路1号\n张三\n13800000005"));
		// With no rows given, the picker is only opened and confirmed, and the region shown stays
		// the same.
		pick(edit);
		assertTrue(Screen.text(edit).contains("收货地区\n浙江省 杭州市 西湖区\n"));
		pick(edit, 2, 1, 0);
		assertTrue(Screen.text(edit).contains("广东省 深圳市 南山区"));
		// Picking only a province and a city leaves the region text without a district.
		pick(edit, 1, 0);
		assertTrue(Screen.text(edit).contains("收货地区\n浙江省 杭州市\n文三路1号"));
		// The final pick, rows 2, 1 and 0, is what gets saved, giving region ids 4, 41 and 410.
		pick(edit, 2, 1, 0);
		((EditText) edit.findViewById(R.id.edt_mobileNum)).setText("13900000000");
		edit.findViewById(R.id.btn_commit).performClick();
		await(edit::isFinishing);
		assertEquals("4 41 410 文三路1号 张三 13900000000",
				String.join(" ", a.province, a.city, a.district, a.address, a.consignee, a.tel));
	}

	@Test
	public void setsTheDefaultAndDeletesAndTheListFollows() {
		User u = member("13800000005");
		address(u, "张三", true);
		address(u, "李四", false);
		AddressManageActivity list = list("李四");
		row(list, 1).findViewById(R.id.setdefault).performClick();
		await(() -> Screen.text(list).contains("李四" + ROW + "默认地址\n编辑\n删除\n张三" + ROW + "设为默认"));
		// The new default moves to the top of the screen, but not in the server list, where 李四
		// stays at index 1.
		assertTrue(u.addresses.get(1).isDefault && !u.addresses.get(0).isDefault);

		// After the swap, row 1 on screen is 张三, the former default, and that is the row deleted.
		row(list, 1).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> Screen.text(list).contains("已有1个地址"));
		assertFalse(Screen.text(list).contains("张三"));
		assertEquals("已删除该地址", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", u.addresses.get(0).consignee);
	}
}
