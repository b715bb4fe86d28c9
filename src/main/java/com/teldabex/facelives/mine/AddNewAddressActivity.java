/*
 * Reuses the address editor it extends for adding a new address, changing only the title bar text.
 */
package com.teldabex.facelives.mine;

import android.os.Bundle;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;

/**
 * 新增收货地址：编辑地址界面，不带地址id
 */
public class AddNewAddressActivity extends EditAddressActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate has to run first, because the title bar looked up next is only
		// found once a layout is set.
		super.onCreate(savedInstanceState);
		((TitleBarViewWhite) findViewById(R.id.title_editAddress)).initTitalBar(R.drawable.arrow_left, "新增地址", -1);
	}
}
