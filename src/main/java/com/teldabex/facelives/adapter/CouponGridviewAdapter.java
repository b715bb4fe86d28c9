/*
 * Grid adapter for the coupons available in one shop. The list is fixed when the adapter is built,
 * and each cell is one text made from the coupon's amount and its minimum order.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.BounsHongBaoBean;

import java.util.List;

/**
 * 一个店铺下可用的红包
 */
public class CouponGridviewAdapter extends BaseAdapter {
	private Context context;
	private List<BounsHongBaoBean> lists;

	public CouponGridviewAdapter(Context context, List<BounsHongBaoBean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item_text;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao, null);
			item_text = (TextView) convertView.findViewById(R.id.item_text);
			// The TextView is the tag, because it is the only view a cell binds.
			convertView.setTag(item_text);
		} else {
			item_text = (TextView) convertView.getTag();
		}
		BounsHongBaoBean bean = lists.get(position);
		// Two lines: the amount with a yuan sign, then the minimum goods amount, e.g. money 10 and
		// minimum 99 show 10 on the first line and 99 on the second.
		item_text.setText("￥" + bean.getType_money() + "元\n满"
				+ bean.getMin_goods_amount() + "可用");
		return convertView;
	}
}
