/*
 * Hosts one goods-list fragment for a category or a search and drives its sort order from three
 * radio buttons. onCreate reads the category id, keyword and search flag from the intent, the
 * stored device id and the login key, then initViews wires the listeners and calls In("") to add
 * the fragment with no ordering. Each later tap on a sort button updates order, sort and
 * orderFlag, swaps the arrow icons and calls In again. In reuses the existing fragment, resets it
 * to page 1 and reloads it. The title text opens SearchActivity and the back image finishes the
 * activity.
 */
package com.teldabex.facelives.type;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.home.SearchActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

/**
 * 商品列表界面
 */
public class GoodsListFragmentManager extends FragmentActivity implements View.OnClickListener {

	// fragment的管理器
	private FragmentManager fragmentManager;

	// fragment实例
	private GoodsListFragment goodsListFragment;
	
	//三个RadioButton
	private RadioButton btnDefaultID;
	private RadioButton btnNumID;
	private RadioButton btnPriceID;
	
	//分类id
	private String gc_id;
	
	/**
	 * Shared by the price and sales buttons: true means the next tap picks the first order with an
	 * up arrow, and false picks the second with a down arrow. Because both buttons share it,
	 * tapping price once (flag becomes false) and then sales gives sales "4" with a down arrow.
	 * The default tab resets it to true.
	 */
	private boolean orderFlag = true;
	
	/**
	 * Order code handed to the fragment when In gets a non-empty key: "asc" or "desc" in search
	 * mode, otherwise "1" or "2" for price and "3" or "4" for sales.
	 */
	private String order;
	
	/**
	 * Read from the intent; selects between the search order codes and the numeric ones.
	 */
	private boolean isSearch = false;
	
	/**
	 * Assigned only in search mode; outside search it keeps this empty value, so the fragment gets
	 * "" as sort whenever the key is non-empty.
	 */
	private String sort = "";
	
	private String keyword;
	/** 用户登录凭证 */
	private String loginkey;
	
	/**MyApplication*/
	private MyShopApplication myApplication;
	
	//设备号
	private String imei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 商品列表的Fragment由In()重新创建并赋值，不恢复旧的
		super.onCreate(null);
		setContentView(R.layout.goods_fragmentmanager_view);
		fragmentManager = getSupportFragmentManager();
		
		// Falls back to "1" when no device id has been stored.
		imei = SharePreUtils.getString(GoodsListFragmentManager.this, "imei", "1");
		myApplication = (MyShopApplication) getApplicationContext();
		loginkey = myApplication.getLoginKey();
		// getStringExtra yields null when the extra is absent, and that null is passed on to the
		// fragment unchanged.
		gc_id = getIntent().getStringExtra("id");
		SysoUtils.syso("分类的id是" + gc_id);
		keyword = getIntent().getStringExtra("keyword");
		
		isSearch = getIntent().getBooleanExtra("isSearch", false);
		initViews();
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (goodsListFragment != null) {
			transaction.hide(goodsListFragment);
		}
	}

	/**
	 * Creates the list fragment on the first call and reuses it afterwards, copying the current
	 * filters into its fields each time. Key "" is the default tab and sets order and sort to
	 * null, while "2" (price) and "1" (sales) pass the current values. myApplication and isSearch
	 * are set only at creation. Only the reuse path calls loadingGoodsListData directly, always
	 * from page 1.
	 */
	public void In(String key) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);
		if (goodsListFragment == null) {
			goodsListFragment = new GoodsListFragment();
			goodsListFragment.key = key;
			goodsListFragment.gc_id = gc_id;
			goodsListFragment.myApplication = myApplication;
			goodsListFragment.loginkey = loginkey;
			goodsListFragment.isSearch = isSearch;
			goodsListFragment.imei = imei;
			goodsListFragment.keyword = keyword;
			goodsListFragment.pageno = 1;
			if (key.equals("")) {
				goodsListFragment.order = null;
				goodsListFragment.sort = null;
			}else {
				goodsListFragment.order = order;
				goodsListFragment.sort = sort;
			}
			transaction.add(R.id.content, goodsListFragment);
		} else {
			
			// hideFragments has already queued a hide of this same fragment, so this later show
			// keeps it visible.
			transaction.show(goodsListFragment);
			goodsListFragment.key = key;
			goodsListFragment.gc_id = gc_id;
			goodsListFragment.loginkey = loginkey;
			goodsListFragment.imei = imei;
			goodsListFragment.keyword = keyword;
			goodsListFragment.pageno = 1;
			if (key.equals("")) {
				goodsListFragment.order = null;
				goodsListFragment.sort = null;
			}else {
				goodsListFragment.order = order;
				goodsListFragment.sort = sort;
			}
			goodsListFragment.loadingGoodsListData();
		}
		// Lets the commit run even after the activity's state has been saved, accepting that this
		// change may not survive a restore.
		transaction.commitAllowingStateLoss();
	}

	private void initViews() {
		//顶部导航
		btnDefaultID = (RadioButton) findViewById(R.id.btnDefaultID);
		btnPriceID = (RadioButton) findViewById(R.id.btnPriceID);
		btnNumID = (RadioButton) findViewById(R.id.btnNumID);
		//标题
		TextView textGoodsTabTitleName = (TextView) findViewById(R.id.textGoodsTabTitleName);
		//返回
		ImageView imageBack = (ImageView) findViewById(R.id.imgleft_white);
		textGoodsTabTitleName.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		
		
		//RadioButton点击事件
		MyRadioButtonClickListener listener = new MyRadioButtonClickListener();
		// All three buttons share one listener, which updates the order state and icons and then
		// reloads through In.
		btnDefaultID.setOnClickListener(listener);
		btnPriceID.setOnClickListener(listener);
		btnNumID.setOnClickListener(listener);
		
		// 设置默认点击的是第一个选项卡
		In("");
	

	}

	class MyRadioButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			// Icons are fetched and sized again on every tap; the sort button that was not tapped
			// is always reset to the neutral up/down icon.
			Drawable upAndDown = getResources().getDrawable(R.drawable.up_down_list);
			Drawable uparrow = getResources().getDrawable(R.drawable.up_list);
			Drawable downarrow = getResources().getDrawable(R.drawable.down_list);
			//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
			upAndDown.setBounds(0, 0, upAndDown.getMinimumWidth(),upAndDown.getMinimumHeight());
			uparrow.setBounds(0, 0, uparrow.getMinimumWidth(),uparrow.getMinimumHeight());
			downarrow.setBounds(0, 0, downarrow.getMinimumWidth(),downarrow.getMinimumHeight());
			RadioButton btn = (RadioButton) view;
			switch (btn.getId()) {
			case R.id.btnDefaultID:
				
				// Reloads with null order and sort, clears both sort icons and resets the toggle,
				// so the next sort tap starts with the up arrow.
				In("");
				btnPriceID.setCompoundDrawables(null, null, upAndDown, null);
				btnNumID.setCompoundDrawables(null, null, upAndDown, null);
				orderFlag = true;
				break;
			case R.id.btnPriceID:
				btnNumID.setCompoundDrawables(null, null, upAndDown, null);
				// In search mode the sort field is named explicitly and the order is "asc" or
				// "desc"; otherwise only a numeric order code is set.
				if (isSearch) {
					sort = "shop_price";
					if (orderFlag) {
						orderFlag = false;
						order = "asc";
						btnPriceID.setCompoundDrawables(null, null, uparrow, null);
					}else {
						orderFlag = true;
						order = "desc";
						btnPriceID.setCompoundDrawables(null, null, downarrow, null);
					}
				}else {
					if (orderFlag) {
						orderFlag = false;
						order = "1";
						btnPriceID.setCompoundDrawables(null, null, uparrow, null);
					}else {
						orderFlag = true;
						order = "2";
						btnPriceID.setCompoundDrawables(null, null, downarrow, null);
					}
				}
				
				// Runs after order and sort are set, because In copies them into the fragment.
				In("2");
				break;
			case R.id.btnNumID:
				btnPriceID.setCompoundDrawables(null, null, upAndDown, null);
				if (isSearch) {
					sort = "sales_count";
					if (orderFlag) {
						orderFlag = false;
						order = "asc";
						btnNumID.setCompoundDrawables(null, null, uparrow, null);
					}else {
						orderFlag = true;
						order = "desc";
						btnNumID.setCompoundDrawables(null, null, downarrow, null);
					}
				}else {
					if (orderFlag) {
						orderFlag = false;
						order = "3";
						btnNumID.setCompoundDrawables(null, null, uparrow, null);
					}else {
						orderFlag = true;
						order = "4";
						btnNumID.setCompoundDrawables(null, null, downarrow, null);
					}
				}
				
				In("1");
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * The back image closes this screen and the title text opens the goods search.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.textGoodsTabTitleName:
			//商品搜索
			Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
