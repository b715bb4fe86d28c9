/*
 * Shows goods as list rows with thumbnail, name, shop price, struck-through market price and sales
 * count, and reports taps on a row's cart icon to a CartListener by position. The list comes from
 * setGoodsLists and may be null, in which case nothing is shown. The listener is optional; taps
 * are ignored until setListener is called. Child views are found once per inflated row and kept in
 * a ViewHolder tag.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.GoodsList;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;

import java.util.ArrayList;

/**
 * 商品列表的适配器
 */
public class GoodsListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<GoodsList> goodsLists;
	/**
	 * Callback for the cart icon; stays null until setListener is called.
	 */
	private CartListener listener;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Receives the index into goodsLists of the row whose cart icon was tapped.
	 */
	public interface CartListener {
		void addCart(int position);
	}

	public GoodsListViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setGoodsLists(ArrayList<GoodsList> goodsLists) {
		this.goodsLists = goodsLists;
	}

	public void setListener(CartListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Treating null as empty lets the adapter be attached before the first load.
		return goodsLists == null ? 0 : goodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listivew_goods, null);
			holder = new ViewHolder();
			holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			holder.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			holder.textMarketPrice = (TextView) convertView.findViewById(R.id.textMarketPrice);
			holder.textSales = (TextView) convertView.findViewById(R.id.saleAmount_monthID);
			holder.imgCart = (ImageView) convertView.findViewById(R.id.imgCart);
			// 市场价加删除线
			holder.textMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsList bean = goodsLists.get(position);
		holder.textGoodsName.setText(bean.getGoods_name());
		// Prices are strings shown after the yuan sign without formatting, e.g. shop_price "59.00"
		// shows ￥59.00.
		holder.textGoodsPrice.setText("￥" + bean.getShop_price());
		holder.textMarketPrice.setText("￥" + bean.getMarket_price());
		holder.textSales.setText("销量：" + bean.getSales_count());
		imageLoader.displayImage(bean.getGoods_thumb(), holder.imageGoodsPic, options, animateFirstListener);
		// A new listener is set on every bind so the captured position matches the row's current
		// data; a listener set only at inflation would keep reporting the position the row was
		// first built for.
		holder.imgCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Covers taps that happen before setListener has been called.
				if (listener != null) {
					listener.addCart(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageGoodsPic, imgCart;
		TextView textGoodsName, textGoodsPrice, textMarketPrice, textSales;
	}
}
