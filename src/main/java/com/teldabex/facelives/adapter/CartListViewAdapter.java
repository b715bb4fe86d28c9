/*
 * Binds each cart entry to a list row and keeps the hosting CartFragment's selection count,
 * selection map, total price and select-all box in step with what the rows show. getView fills in
 * the text, image, sale badge and origin badge, then wires click handlers that toggle selection,
 * switch one row into quantity editing, change a shared counter with minus and plus, and hand the
 * new quantity to the fragment on save. The fragment's fields and views are read and written
 * directly, so its cartFlag, cartList, allCheackCartID and allPriceID must exist before any row is
 * drawn. editNumsData separately posts a quantity change for one entry and only logs the reply.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.CartGood;
import com.teldabex.facelives.bean.CartList;
import com.teldabex.facelives.cart.CartFragment;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CartListViewAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CartList> cartLists;
	CartListener listener;
	MyShopApplication application;
	//这个集合是用于切换商品数量显示布局的判断
	public HashMap<String, Boolean> cartMinusPlusFlag = new HashMap<String, Boolean>();
	/**
	 * One counter shared by all rows. Binding a row in edit mode loads that row's quantity here,
	 * minus and plus change it, and save passes it to the fragment.
	 */
	private int cartGoodsNum = 0;
	
	private CartFragment cartFragment;
	String imei;

	public CartListViewAdapter(Context context,CartFragment cartFragment) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cartFragment=cartFragment;
		application = (MyShopApplication) context.getApplicationContext();
		// Falls back to "1" when no identifier has been stored; the value is sent as the
		// identifier parameter in editNumsData.
		imei = SharePreUtils.getString(context, "imei", "1");
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the adapter can be attached before data
		// arrives.
		return (cartLists == null) ? 0 : cartLists.size();
	}

	@Override
	public Object getItem(int position) {
		return cartLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list is replaced.
		return position;
	}

	public ArrayList<CartList> getCartLists() {
		return cartLists;
	}

	public void setCartLists(ArrayList<CartList> cartLists) {
		this.cartLists = cartLists;
	}
	
	public CartListener getListener() {
		return listener;
	}

	public void setListener(CartListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	//刷新界面选中状态
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CartList bean;
		//(1)如果缓存对象为空，创建持有者，将缓存对象返回
		if (convertView == null) {
			// Inflated without a parent; the holder stored in the tag lets recycled rows skip the
			// findViewById lookups.
			convertView = inflater.inflate(R.layout.listivew_cart_item,null);
			holder = new ViewHolder();
			holder.minusPlusLayout = (LinearLayout) convertView.findViewById(R.id.minusPlusLayout);
			holder.goodsNameID = (TextView) convertView.findViewById(R.id.goodsNameID);
			holder.goodsPriceID = (TextView) convertView.findViewById(R.id.goodsPriceID);
			holder.is_onLine = (TextView) convertView.findViewById(R.id.is_onLine);
			holder.goodsPicID = (ImageView) convertView.findViewById(R.id.goodsPicID);
			holder.countryID = (ImageView) convertView.findViewById(R.id.countryID);
			holder.cartCheakBoxID = (ImageView) convertView.findViewById(R.id.cartCheakBoxID);
			holder.cartNumID = (EditText) convertView.findViewById(R.id.cartNumID);
			holder.cartMinusID = (ImageView) convertView.findViewById(R.id.cartMinusID);
			holder.cartPlusID = (ImageView) convertView.findViewById(R.id.cartPlusID);
			holder.cartNumSaveID = (ImageView) convertView.findViewById(R.id.cartNumSaveID);
			holder.goodsNumID = (TextView) convertView.findViewById(R.id.goodsNumID);
			holder.ll_cartCheakBoxID = (LinearLayout) convertView.findViewById(R.id.ll_cartCheakBoxID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = cartLists.get(position);
		//(1)绑定购物项的文本数据
		holder.goodsNameID.setText(bean.getGoods_name() == null ? "": bean.getGoods_name());
		// Shown as "0.00" when missing, while the click handlers below fall back to "￥0.00" and
		// strip a leading currency character.
		holder.goodsPriceID.setText(bean.getGoods_price() == null ? "0.00": bean.getGoods_price());
		imageLoader.displayImage(bean.getGoods_thumb(), holder.goodsPicID,options, animateFirstListener);
		holder.cartNumID.setText(bean.getGoods_number() == null ? "1": bean.getGoods_number());
		holder.goodsNumID.setText(bean.getGoods_number() == null ? "1": bean.getGoods_number());
		// (2)下架判断
		String is_sale = (bean.getIs_sale() == null) ? "1" : bean.getIs_sale();
		if (is_sale.equals("1")) {
			holder.is_onLine.setVisibility(View.GONE);
		} else {
			holder.is_onLine.setVisibility(View.VISIBLE);
		}
		// (3)绑定购物项的环球购(海外购)数据
		String is_xian = bean.getIs_xian();
		if (is_xian.equals("0")) {
			holder.countryID.setVisibility(View.GONE);
		} else if (is_xian.equals("1")) {
			holder.countryID.setVisibility(View.VISIBLE);
			holder.countryID.setBackgroundResource(R.drawable.xian);
		} else if (is_xian.equals("2")) {
			holder.countryID.setVisibility(View.VISIBLE);
			holder.countryID.setBackgroundResource(R.drawable.wai);
		} else {
			holder.countryID.setVisibility(View.GONE);
		}
		// (4)根据选中数量同步全选框
		if (cartFragment.selectNum < cartFragment.cartList.size()) {
			// upflag is false only while this code unchecks the box, so code in CartFragment that
			// reads it can tell this change apart from a user tap.
			cartFragment.upflag = false;
			cartFragment.allCheackCartID.setChecked(false);
			cartFragment.upflag = true;
		} else if (cartFragment.selectNum == cartFragment.cartList.size()) {
			cartFragment.upflag = true;
			cartFragment.allCheackCartID.setChecked(true);
		}

		// (5)绑定当前商品前面的选中框
		CartGood cartGoodsBean = cartFragment.cartFlag.get(bean.getRec_id());
		// A rec_id with no entry in cartFlag is drawn as unselected.
		if (cartGoodsBean == null || cartGoodsBean.isFlag() == false) {
			holder.cartCheakBoxID.setBackgroundResource(R.drawable.default_choose);
		} else if (cartGoodsBean.isFlag() == true) {
			holder.cartCheakBoxID.setBackgroundResource(R.drawable.selected_choose);
		}

		// (6)价格的绑定
		DecimalFormat df = new DecimalFormat("#0.00");
		// The running total is formatted to two decimals, e.g. 37.5 becomes "￥37.50".
		String price = df.format(cartFragment.sumPrice);
		cartFragment.allPriceID.setText("￥" + price);

		// (7)绑定-/商品数量+文本编辑框
		if (cartMinusPlusFlag.get(bean.getRec_id()) != null
				&& cartMinusPlusFlag.get(bean.getRec_id()) == true) {
			holder.minusPlusLayout.setVisibility(View.VISIBLE);
			holder.goodsNumID.setVisibility(View.GONE);
			//绑定数据
			cartGoodsNum=Integer.parseInt(bean.getGoods_number() == null ? "1": bean.getGoods_number()); 
			holder.cartNumID.setText(cartGoodsNum+"");
		} else {
			holder.minusPlusLayout.setVisibility(View.GONE);
			holder.goodsNumID.setVisibility(View.VISIBLE);
		}
		//(8)nomodify为1时不可修改数量
		String nomodify=bean.getNomodify();
		// An empty value leaves the enabled state unchanged, so the row keeps whatever state the
		// recycled view had.
		if(!TextUtils.isEmpty(nomodify)){
			if(nomodify.equals("1")){
				holder.goodsNumID.setEnabled(false);
			}else{
				holder.goodsNumID.setEnabled(true);
			}
		}
		
		// 修改数量的点击事件
		holder.goodsNumID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只保留当前商品为编辑状态
				cartMinusPlusFlag.clear();
				cartMinusPlusFlag.put(bean.getRec_id(), true);
				//修改后，更新界面
				notifyDataSetChanged();
			}
		});
		//(7.1)保存购物项的数量
		holder.cartNumSaveID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row leaves edit mode before the totals are worked out.
				cartMinusPlusFlag.remove(bean.getRec_id());
				notifyDataSetChanged();
				// (1)获取当前的商品的单价
				String strPrice=(bean.getGoods_price() == null) ? "￥0.00": bean.getGoods_price();//格式￥0.00
				// substring(1) drops the first character, the currency sign: "￥12.50" gives 12.50.
				double dgoods_price = Double.parseDouble(strPrice.substring(1)); 
				// (2)修改当前商品的数量
				double dgoods_num = Double.parseDouble(bean.getGoods_number() == null ? "0": bean.getGoods_number());
				// Line total at the quantity stored before editing. Example: unit 12.50 with
				// stored quantity 3 gives 37.50, which is passed together with the edited count
				// (say 5) and the unit price.
				double oldPrice=dgoods_price*dgoods_num;
				
				// (3)修改当前商品项的单价和数量
				cartFragment.cartEditQuantity(bean.getRec_id(), cartGoodsNum, oldPrice,dgoods_price);

				notifyDataSetChanged();
			}
		});

		holder.ll_cartCheakBoxID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SysoUtils.syso("单件的选中购物车已经点击了");
				
				// (1)拿到键值对结构的购物项
				CartGood cartGoodsBean = cartFragment.cartFlag.get(bean.getRec_id());
				
				// (2)设置总价
				String strPrice=(bean.getGoods_price() == null) ? "￥0.00": bean.getGoods_price();//格式￥0.00
				double goodsPrice = Double.parseDouble(strPrice.substring(1)); 
				// A missing quantity parses as 0, so toggling such an entry leaves sumPrice
				// unchanged.
				int goodsNum = Integer.parseInt(bean.getGoods_number() == null ? "0": bean.getGoods_number());
				double goodsAllPrice=goodsPrice * goodsNum;
				String goodsID=bean.getRec_id();

				// Toggle: a selected entry is deselected and its line total subtracted; an
				// unselected or unknown one is selected and added. Example: ￥12.50 × 3 moves
				// sumPrice by 37.50 either way.
				if (cartGoodsBean != null && cartGoodsBean.isFlag() == true) {
					cartFragment.selectNum--;//选中数量减一
					//设置当前商品的状态为false
					cartFragment.cartFlag.put(bean.getRec_id(), new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID,false));
					cartFragment.sumPrice = cartFragment.sumPrice - goodsAllPrice;
				} else {
					//当前商品的选中数量
					cartFragment.selectNum++;
					//设置当前商品的状态为true
					cartFragment.cartFlag.put(bean.getRec_id(), new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID, true));
					cartFragment.sumPrice = cartFragment.sumPrice + goodsAllPrice;
				}

				// 判断当前有没有全选
				int count = 0;
				Set<String> keySet = cartFragment.cartFlag.keySet();
				Iterator<String> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String cartID = iterator.next().toString();
					CartGood bean = cartFragment.cartFlag.get(cartID);
					if (bean.isFlag()) {
						count++;
					}
				}
				// Same select-all rule as during binding, applied at once so the box updates
				// before the list redraws.
				if (cartFragment.selectNum < cartFragment.cartList.size()) {
					cartFragment.upflag = false;
					cartFragment.allCheackCartID.setChecked(false);
					cartFragment.upflag = true;
				} else if (cartFragment.selectNum == cartFragment.cartList.size()) {
					cartFragment.upflag = true;
					cartFragment.allCheackCartID.setChecked(true);
				}
				notifyDataSetChanged();
			}
		});

		// A final copy is needed so the anonymous minus and plus listeners can reach this row's
		// text field.
		final ViewHolder holder1 = holder;
		// (8)修改数量
		// (8.1)减法的点击事件
		holder.cartMinusID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cartGoodsNum--;
				// Clamps at 1: from 2 a click gives 1, and from 1 it goes to 0 and is raised back
				// to 1.
				if (cartGoodsNum <= 1) {
					cartGoodsNum = 1;
				}
				holder1.cartNumID.setText(cartGoodsNum + "");
			}
		});
		// 商品个数的加号
		holder.cartPlusID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound is applied here; the count is only shown until save passes it to
				// the fragment.
				cartGoodsNum++;
				holder1.cartNumID.setText(cartGoodsNum + "");
			}
		});
		return convertView;
	}
	/**
	 * Caches one row's views so a recycled row can be bound again without repeated lookups.
	 */
	class ViewHolder {
		TextView goodsNameID;
		TextView goodsPriceID;
		ImageView cartNumSaveID;//保存数量布局
		ImageView cartCheakBoxID, cartMinusID, cartPlusID;
		LinearLayout minusPlusLayout,ll_cartCheakBoxID;
		ImageView goodsPicID,countryID;
		TextView goodsNumID,is_onLine;//商品数量，下架
		EditText cartNumID;
	}

	public void editNumsData(int position, String id, String flag) {
		// The login key, entry id and flag go both into the query string and into the POST
		// parameters; the stored identifier appears only in the query string.
		String key=application.getLoginKey();
		String url = "http://203.0.113.10//mobile_new/flow.php?step=editnum&id="+ id + "&key=" + key + "&identifier=" + imei + "&flag=" + flag;
		// 构造post请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("id", id);
		params.put("flag", flag);
		final CartList list=cartLists.get(position);
		// The reply is only logged, and only when it has code 200 and exactly the expected text;
		// every other reply is ignored and cartLists is not changed.
		RemoteDataHandler.asyncLoginPostDataString(url, params,application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("购物车数量的增减的json是：" + json);
					if (json.equals("已更新当前商品数量")) {
						SysoUtils.syso("更新了数量");
						
					}
				}
			}
		});
	}

	/**
	 * Callback type held through setListener and getListener for passing a number to the host.
	 */
	public interface CartListener {
		public void addNumber(int num);
	}
}
