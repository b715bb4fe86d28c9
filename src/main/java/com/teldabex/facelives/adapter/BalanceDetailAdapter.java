/*
 * List adapter for account balance entries, each showing a description, a time, a plus or minus
 * sign and the amount. setBalandetailLists replaces the list by reference and does not refresh the
 * view. Rows reuse a holder stored in the view's tag.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.BalanDetailBeen;

import java.util.ArrayList;

/**
 * 账户余额明细
 */
public class BalanceDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BalanDetailBeen> balandetailLists;

	public BalanceDetailAdapter(Context context) {
		this.context = context;
		balandetailLists = new ArrayList<BalanDetailBeen>();
	}

	public void setBalandetailLists(ArrayList<BalanDetailBeen> balandetailLists) {
		this.balandetailLists = balandetailLists;
	}

	@Override
	public int getCount() {
		// The constructor sets an empty list, so the count is 0 until a list is set.
		return balandetailLists.size();
	}

	@Override
	public Object getItem(int position) {
		return balandetailLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hold;
		// Inflation and view lookups happen once per row view; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.balancedetailbeen_item, null);
			hold = new HoldView();
			hold.change_desc = (TextView) convertView.findViewById(R.id.change_desc);
			hold.change_time = (TextView) convertView.findViewById(R.id.change_time);
			hold.is_add = (TextView) convertView.findViewById(R.id.is_add);
			hold.user_money = (TextView) convertView.findViewById(R.id.user_money);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		BalanDetailBeen bean = balandetailLists.get(position);
		hold.change_desc.setText(bean.getChange_desc());
		hold.change_time.setText(bean.getChange_time());
		// type为1是收入，否则是支出
		if ("1".equals(bean.getType())) {
			// Putting the constant first means a null type shows a minus sign rather than
			// throwing.
			hold.is_add.setText("+");
		} else {
			hold.is_add.setText("-");
		}
		// The amount is shown as the bean's string, and its sign comes from the separate is_add
		// view.
		hold.user_money.setText(bean.getUser_money());
		return convertView;
	}

	class HoldView {
		TextView change_desc, change_time, is_add, user_money;
	}
}
