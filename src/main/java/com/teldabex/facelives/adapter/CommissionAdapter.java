/*
 * List adapter for commission income entries. Each row shows the goods name, buyer, a plus or
 * minus sign, the points amount and the change time. Views are cached in a holder in the row's
 * tag. setLists swaps the list reference without refreshing the view.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.CommissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金收入明细
 */
public class CommissionAdapter extends BaseAdapter {
	private Context context;
	private List<CommissionBean> lists;

	public CommissionAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<CommissionBean>();
	}

	public void setLists(List<CommissionBean> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// The constructor sets an empty list, so the count is 0 until setLists is called.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_commission, null);
			hold = new HoldView();
			hold.goods_type = (TextView) convertView.findViewById(R.id.goods_type);
			hold.buyer_name = (TextView) convertView.findViewById(R.id.buyer_name);
			hold.is_add = (TextView) convertView.findViewById(R.id.is_add);
			hold.pay_points = (TextView) convertView.findViewById(R.id.pay_points);
			hold.change_time = (TextView) convertView.findViewById(R.id.change_time);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		CommissionBean bean = lists.get(position);
		// 商品名称
		hold.goods_type.setText(bean.getGoods_name());
		// 购买人
		hold.buyer_name.setText(bean.getBuyer_name());
		// is_add为1是收入，0是支出
		if ("1".equals(bean.getIs_add())) {
			// Only "1" gives a plus; any other value, null included, gives a minus.
			hold.is_add.setText("+");
		} else {
			hold.is_add.setText("-");
		}
		// pay_points is shown as received, and its sign comes from the separate is_add view.
		hold.pay_points.setText(bean.getPay_points());
		hold.change_time.setText(bean.getChange_time());
		return convertView;
	}

	class HoldView {
		TextView goods_type, buyer_name, is_add, pay_points, change_time;
	}
}
