/*
 * Lists red envelopes, one row per Red_EnvelopeBean, with face value, status text and minimum
 * spend. The list starts empty and setGoodsLists replaces it without notifying. Rows reuse their
 * child views through the HoldView tag.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.Red_EnvelopeBean;

import java.util.ArrayList;

/**
 * 红包列表
 */
public class RedEnvelopeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty; getCount reads its size directly.
	 */
	private ArrayList<Red_EnvelopeBean> goodsLists;

	public RedEnvelopeAdapter(Context context) {
		this.context = context;
		goodsLists = new ArrayList<Red_EnvelopeBean>();
	}

	public void setGoodsLists(ArrayList<Red_EnvelopeBean> goodsLists) {
		this.goodsLists = goodsLists;
	}

	@Override
	public int getCount() {
		return goodsLists.size();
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
		HoldView hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_red_envelope, null);
			hold = new HoldView();
			hold.type_money = (TextView) convertView.findViewById(R.id.type_money);
			// The status view; it receives the getStatus text unchanged.
			hold.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			hold.min_goods_amount = (TextView) convertView.findViewById(R.id.min_goods_amount);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		Red_EnvelopeBean bean = goodsLists.get(position);
		// Face value after the yuan sign, e.g. type_money "10" shows ￥10.
		hold.type_money.setText("￥" + bean.getType_money());
		// 红包状态：未使用/已使用/已过期
		hold.textView3.setText(bean.getStatus());
		// The threshold is wrapped in fixed text, e.g. min_goods_amount "99" reads 满99可用.
		hold.min_goods_amount.setText("满" + bean.getMin_goods_amount() + "可用");
		return convertView;
	}

	class HoldView {
		TextView type_money, textView3, min_goods_amount;
	}
}
