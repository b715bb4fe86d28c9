/*
 * List adapter for the address list. Each row shows the consignee, phone number and full address,
 * marks whether it is the default, and offers set-default, edit and delete actions. Rows are
 * recycled through a holder kept in the row's tag. Every click is forwarded to the
 * AddressManagerListener with the address id and row position, so the listener must be set before
 * rows can be clicked. setLists keeps the given list by reference and does not refresh the view,
 * so callers call notifyDataSetChanged themselves.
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
import com.teldabex.facelives.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理适配器
 */
public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressBean> lists;
	private AddressManagerListener listener;
	/** 最后绑定的一行 */
	public HoldView hold;

	public AddressAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<AddressBean>();
	}

	public void setListener(AddressManagerListener listener) {
		this.listener = listener;
	}

	public void setLists(List<AddressBean> lists) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_address, null);
			hold = new HoldView();
			hold.name_item = (TextView) convertView.findViewById(R.id.name_item);
			hold.telNum_item = (TextView) convertView.findViewById(R.id.telNum_item);
			hold.address_item = (TextView) convertView.findViewById(R.id.address_item);
			hold.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			hold.setdefault = (TextView) convertView.findViewById(R.id.setdefault);
			hold.edit = (TextView) convertView.findViewById(R.id.edit);
			hold.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		// Final because the click listener below captures it.
		final AddressBean bean = lists.get(position);
		hold.name_item.setText(bean.getConsignee());
		hold.telNum_item.setText(bean.getTel());
		// The four address parts are joined without separators, in the order getPro, getCit,
		// getDis, getAddress.
		hold.address_item.setText(bean.getPro() + bean.getCit() + bean.getDis() + bean.getAddress());
		// Only the exact string "1" marks the default; any other value, null included, gives the
		// non-default icon and label.
		if ("1".equals(bean.getDefaulta())) {
			hold.img_item.setImageResource(R.drawable.gouxuan);
			hold.setdefault.setText("默认地址");
		} else {
			hold.img_item.setImageResource(R.drawable.default_delete);
			hold.setdefault.setText("设为默认");
		}
		// One listener serves four views and tells them apart by id. Edit and delete have their
		// own cases; the icon and the set-default text both fall to default, which means set as
		// default.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.edit:
					listener.editAddress(bean.getAddress_id(), position);
					break;
				case R.id.delete:
					listener.deleteAddress(bean.getAddress_id(), position);
					break;
				default:
					listener.setDefaultAddress(bean.getAddress_id(), position);
					break;
				}
			}
		};
		// Listeners are reassigned on every bind, so a recycled row never reports the position or
		// bean it showed before.
		hold.img_item.setOnClickListener(click);
		hold.setdefault.setOnClickListener(click);
		hold.edit.setOnClickListener(click);
		hold.delete.setOnClickListener(click);
		return convertView;
	}

	public class HoldView {
		public ImageView img_item;// 默认地址标记
		TextView name_item;
		TextView telNum_item;
		TextView address_item;
		TextView setdefault;
		TextView edit;
		TextView delete;
	}

	public interface AddressManagerListener {
		void editAddress(String addr_id, int p);

		void deleteAddress(String addr_id, int p);

		void setDefaultAddress(String addr_id, int p);
	}
}
