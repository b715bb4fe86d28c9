/*
 * Shows browsing-history entries as rows with thumbnail, short name and shop price. Data arrives
 * as a RecordBean list through setGoodsLists, may be null (the count is then 0), and is replaced
 * without notifying, so the caller triggers the refresh. Child views are found once per inflated
 * row and kept in a ViewHolder tag; thumbnails go through the shared ImageLoader with the app's
 * display options and the first-display listener.
 */
package com.teldabex.facelives.adapter;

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
import com.teldabex.facelives.bean.RecordBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;

import java.util.ArrayList;

/**
 * 浏览记录的适配器
 */
public class RecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds RecordBean entries and is null until setGoodsLists is called.
	 */
	private ArrayList<RecordBean> goodsLists;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public RecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setGoodsLists(ArrayList<RecordBean> goodsLists) {
		this.goodsLists = goodsLists;
	}

	@Override
	public int getCount() {
		// Null counts as empty so the adapter can be attached before the first load.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The lookups below run only for newly inflated rows; recycled rows take their holder
			// from the tag.
			convertView = inflater.inflate(R.layout.item_record, null);
			holder = new ViewHolder();
			holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			holder.short_name = (TextView) convertView.findViewById(R.id.short_name);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecordBean bean = goodsLists.get(position);
		holder.short_name.setText(bean.getShort_name());
		// shop_price is joined unformatted after the yuan sign, e.g. "35" shows ￥35.
		holder.shop_price.setText("￥" + bean.getShop_price());
		// Called on every bind, so a recycled ImageView has its previous thumbnail replaced by
		// this position's image.
		imageLoader.displayImage(bean.getGoods_thumb(), holder.imageGoodsPic, options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		ImageView imageGoodsPic;
		TextView short_name, shop_price;
	}
}
