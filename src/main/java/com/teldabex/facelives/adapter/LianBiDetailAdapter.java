/*
 * Lists LianBi changes, one row per LianBiBean, with description, time, a sign and the point
 * amount. The sign is derived from is_add, while pay_points is shown exactly as received. Child
 * views are cached in a HoldView tag, and setLists replaces the data without notifying.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.LianBiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 脸币明细
 */
public class LianBiDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so getCount returns 0 before data is set.
	 */
	private List<LianBiBean> lists;

	public LianBiDetailAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<LianBiBean>();
	}

	public void setLists(List<LianBiBean> lists) {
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
		HoldView hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lianbidetail, null);
			hold = new HoldView();
			hold.change_desc = (TextView) convertView.findViewById(R.id.change_desc);
			hold.change_time = (TextView) convertView.findViewById(R.id.change_time);
			hold.is_add = (TextView) convertView.findViewById(R.id.is_add);
			hold.pay_points = (TextView) convertView.findViewById(R.id.pay_points);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		LianBiBean bean = lists.get(position);
		hold.change_desc.setText(bean.getChange_desc());
		hold.change_time.setText(bean.getChange_time());
		// is_add为1是收入，0是支出
		if ("1".equals(bean.getIs_add())) {
			// Only the exact string "1" gives "+"; "0", null or any other value falls through to
			// "-".
			hold.is_add.setText("+");
		} else {
			hold.is_add.setText("-");
		}
		// Sign and amount go into separate views, e.g. is_add "1" with pay_points "20" renders "+"
		// next to "20".
		hold.pay_points.setText(bean.getPay_points());
		return convertView;
	}

	class HoldView {
		TextView change_desc, change_time, is_add, pay_points;
	}
}
