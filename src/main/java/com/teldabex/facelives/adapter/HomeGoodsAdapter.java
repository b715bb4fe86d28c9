/*
 * Feeds a list widget with goods rows. The caller hands over a list through setgoodsbeenLists,
 * then the widget calls getCount and getView. getView inflates or reuses a row, fills in the name
 * and two prices, and starts an asynchronous thumbnail load through the shared image loader. Rows
 * hide the fencheng price and its icon when that value is the text "0.0".
 */
package com.teldabex.facelives.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.teldabex.facelives.bean.Home_GoodsBeen;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;

import java.util.ArrayList;

public class HomeGoodsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<Home_GoodsBeen> goodsbeenLists;


	public HomeGoodsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so nothing is drawn before data is set; getItem and
		// getView have no such guard.
		return goodsbeenLists == null ? 0 : goodsbeenLists.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsbeenLists.get(position);
	}

	public ArrayList<Home_GoodsBeen> getgoodsbeenLists() {
		return goodsbeenLists;
	}

	public void setgoodsbeenLists(ArrayList<Home_GoodsBeen> goodsbeenLists) {
		// Keeps the caller's list reference as given, so later edits to that list are seen by
		// getCount and getView.
		this.goodsbeenLists = goodsbeenLists;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goodsbeen_item,null);
			holder = new ViewHolder();
			holder.quanxuan = (ImageView) convertView.findViewById(R.id.quanxuan);
			holder.goods_price_fencheng = (TextView) convertView.findViewById(R.id.goods_price_fencheng);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			holder.short_name = (TextView) convertView.findViewById(R.id.short_name);
			holder.thumb = (ImageView) convertView.findViewById(R.id.thumb_been);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Home_GoodsBeen bean = goodsbeenLists.get(position);
		// Matches the exact text "0.0", so "0" or "0.00" stays visible. Both branches set
		// visibility because a recycled row keeps its previous row's state.
		if (bean.getGoods_price_fencheng().equals("0.0")) {
			holder.quanxuan.setVisibility(View.GONE);
			holder.goods_price_fencheng.setVisibility(View.GONE);
		} else {
			holder.quanxuan.setVisibility(View.VISIBLE);
			holder.goods_price_fencheng.setVisibility(View.VISIBLE);
		}
		holder.goods_price_fencheng.setText(bean.getGoods_price_fencheng());
		holder.shop_price.setText(bean.getShop_price());
		holder.short_name.setText(bean.getShort_name());
		// Loads the thumbnail asynchronously into the reused ImageView with the shared display
		// options and first-display listener.
		imageLoader.displayImage(bean.getThumb(), holder.thumb, options,animateFirstListener);
		return convertView;
	}

	
	class ViewHolder {
		TextView id, short_name, shop_price,goods_price_fencheng;
		ImageView thumb,quanxuan;
	}

}
