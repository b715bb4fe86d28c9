/*
 * Adapter for picking a bank card when withdrawing. Each row is one text: the bank name, a fixed
 * savings-card label and the last four characters of the card number.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现时选择银行卡的下拉列表
 */
public class BankWithdrawAdapter extends BaseAdapter {
	private Context context;
	private List<BankBean> lists;

	public BankWithdrawAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<BankBean>();
	}

	public void setLists(List<BankBean> lists) {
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
		TextView bankName;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_bankwithdraw, null);
			bankName = (TextView) convertView.findViewById(R.id.bankName);
			// The TextView itself is the tag, since it is the only view a row binds.
			convertView.setTag(bankName);
		} else {
			bankName = (TextView) convertView.getTag();
		}
		BankBean bean = lists.get(position);
		String card_no = bean.getCard_no();
		// The tail is the last four characters of card_no, e.g. a number ending in 5678 shows
		// 5678; a number shorter than four characters makes substring throw.
		bankName.setText(bean.getCard_bank() + "储蓄卡 尾号"
				+ card_no.substring(card_no.length() - 4));
		return convertView;
	}
}
