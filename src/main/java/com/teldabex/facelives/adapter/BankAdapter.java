/*
 * List adapter for bound bank cards. Each row shows the bank name, a masked card number and an
 * unbind button that passes its position and card id to the UnBoundingBankLitener. Rows reuse a
 * holder from the view's tag, and setLists keeps the given list by reference.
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
 * 已绑定的银行卡（可解绑）
 */
public class BankAdapter extends BaseAdapter {
	private Context context;
	private List<BankBean> lists;
	private UnBoundingBankLitener litener;

	/** 解绑银行卡的回调 */
	public interface UnBoundingBankLitener {
		void unBoundingBank(int pos, String ID);
	}

	public BankAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<BankBean>();
	}

	public void setLists(List<BankBean> lists) {
		this.lists = lists;
	}

	public void setBankLitener(UnBoundingBankLitener litener) {
		this.litener = litener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_bank, null);
			hold = new HoldView();
			hold.bankName = (TextView) convertView.findViewById(R.id.bankName);
			hold.bankNum = (TextView) convertView.findViewById(R.id.bankNum);
			hold.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		final BankBean bean = lists.get(position);
		hold.bankName.setText(bean.getCard_bank());
		// 只显示卡号后四位
		String card_no = bean.getCard_no();
		// E.g. a card number of 6222020200112233 shows as **** 2233; the number must have at least
		// four characters, or substring throws.
		hold.bankNum.setText("**** " + card_no.substring(card_no.length() - 4));
		// A new listener per bind captures this row's position and bean, so a recycled row never
		// reports the card it showed before.
		hold.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				litener.unBoundingBank(position, bean.getId());
			}
		});
		return convertView;
	}

	class HoldView {
		TextView bankName, bankNum, delete;
	}
}
