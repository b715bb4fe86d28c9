/*
 * Adapter for a shipment tracking timeline. Each row shows one entry's text and time beside a dot,
 * with a vertical line above it. Styling depends only on the row position: position 0 gets the
 * highlighted dot and color, and every other row the gray ones. The order of the supplied list
 * therefore decides which entry is highlighted.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.DeliverBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情适配器，第一条是最新的
 */
public class DeliverAdapter extends BaseAdapter {
	private Context context;
	private List<DeliverBean> deliverList;

	public DeliverAdapter(Context context) {
		this.context = context;
		// The constructor sets an empty list, so the count is 0 until setDeliverList is called.
		deliverList = new ArrayList<DeliverBean>();
	}

	public void setDeliverList(List<DeliverBean> deliverList) {
		this.deliverList = deliverList;
	}

	@Override
	public int getCount() {
		return deliverList.size();
	}

	@Override
	public Object getItem(int position) {
		return deliverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_delive, null);
			holder = new Holder();
			// Kept as a plain View because only its visibility changes.
			holder.xuID1 = convertView.findViewById(R.id.xuID1);
			holder.iocID1 = (ImageView) convertView.findViewById(R.id.iocID1);
			holder.deliverInFoID = (TextView) convertView.findViewById(R.id.deliverInFoID);
			holder.timeID = (TextView) convertView.findViewById(R.id.timeID);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DeliverBean bean = deliverList.get(position);
		holder.deliverInFoID.setText(bean.getContext());
		holder.timeID.setText(bean.getTime());
		int color;
		// Both branches set the line's visibility, the dot image and the color, since a recycled
		// row may have shown either style before. INVISIBLE rather than GONE keeps the line's
		// space in the top row.
		if (position == 0) {
			// 最新一条：蓝点，上方不画线
			holder.xuID1.setVisibility(View.INVISIBLE);
			holder.iocID1.setImageResource(R.drawable.blue_dot);
			color = context.getResources().getColor(R.color.app_grean);
		} else {
			holder.xuID1.setVisibility(View.VISIBLE);
			holder.iocID1.setImageResource(R.drawable.gray_dot);
			color = context.getResources().getColor(R.color.app_zhonghui);
		}
		// One color covers both the entry text and its time.
		holder.deliverInFoID.setTextColor(color);
		holder.timeID.setTextColor(color);
		return convertView;
	}

	class Holder {
		View xuID1;// 竖线
		ImageView iocID1;// 圆点
		TextView deliverInFoID;
		TextView timeID;
	}
}
