/*
 * Shows a list of goods-return records as rows in a list view, each with store name, trade amount,
 * thumbnail, goods name, refund amount and a refund status. Callers hand the records in through
 * setList. Each bind maps the record's refund_status code to a status label and to whether the
 * modify button shows. It also wires a button that calls customer service and a modify button that
 * opens GoodsReturnActivity with the record's identifiers and a modify flag.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.teldabex.facelives.bean.OrderGoodsReturnBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.mine.GoodsReturnActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;

public class OrderGroupReturnAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<OrderGoodsReturnBean> list;
	private MyShopApplication myApplication;
	private String key;
	private String imei;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public OrderGroupReturnAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myApplication = (MyShopApplication) context.getApplicationContext();
		key = myApplication.getLoginKey();
		imei = SharePreUtils.getString(context, "imei", "1");
	}

	public ArrayList<OrderGoodsReturnBean> getList() {
		return list;
	}

	/**
	 * Only swaps the reference, so the caller must still notify the list view before new rows are
	 * drawn.
	 */
	public void setList(ArrayList<OrderGoodsReturnBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter is usable before setList is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	/**
	 * Caches the row's child views on the row itself via its tag, so recycled rows skip repeated
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView storeNameID;
		TextView allPricesID;

		ImageView imageGoodsPic;
		TextView textGoodsName;
		TextView returnPricesID;

		TextView textBtn;
		TextView stateID;
		
		TextView modifyBtn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when there is no recycled view to reuse; otherwise the
		// cached holder is pulled back from the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_listivew_order_return, null);
			holder = new ViewHolder();
			holder.storeNameID = (TextView) convertView
					.findViewById(R.id.storeNameID);
			holder.allPricesID = (TextView) convertView
					.findViewById(R.id.allPricesID);
			holder.imageGoodsPic = (ImageView) convertView
					.findViewById(R.id.imageGoodsPic);
			holder.textGoodsName = (TextView) convertView
					.findViewById(R.id.textGoodsName);
			holder.returnPricesID = (TextView) convertView
					.findViewById(R.id.returnPricesID);
			holder.textBtn = (TextView) convertView.findViewById(R.id.textBtn);
			holder.stateID = (TextView) convertView.findViewById(R.id.stateID);
			holder.modifyBtn = (TextView) convertView.findViewById(R.id.modifyBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderGoodsReturnBean bean = list.get(position);
		// Amounts are the bean's values concatenated after a yuan sign, with no formatting or
		// rounding applied here.
		holder.allPricesID.setText("交易金额：￥" + bean.getTotalfee());
		imageLoader.displayImage(bean.getGoods_thumb(), holder.imageGoodsPic,
				options, animateFirstListener);
		holder.textGoodsName.setText(bean.getGoods_name());
		holder.returnPricesID.setText("￥" + bean.getRefund_money());
		holder.storeNameID.setText(bean.getDianpu());
		
		// Code "1" (refunding) and "3" (failed) show the modify button, while "2" (succeeded)
		// hides it. Any other code leaves the label and button exactly as the recycled row last
		// set them.
		String state = bean.getRefund_status();
		if (state.equals("1")) {
			holder.stateID.setText("退款中");
			holder.modifyBtn.setVisibility(View.VISIBLE);
		} else if (state.equals("2")) {
			holder.stateID.setText("退款成功");
			holder.modifyBtn.setVisibility(View.GONE);
		} else if (state.equals("3")) {
			holder.stateID.setText("退款失败");
			holder.modifyBtn.setVisibility(View.VISIBLE);
		}
		
		// Listeners are set again on every bind so each one refers to the current position's
		// record, not the one the recycled row first held.
		holder.textBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallCustomerServices.callServices(context);
			}
		});
		
		// The anonymous listener needs a final reference to the holder.
		final ViewHolder holderRef = holder;
		holder.modifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check reads the label currently shown rather than the bean. It therefore
				// depends on matching the exact status strings written above.
				String state = holderRef.stateID.getText().toString().trim();
				if (state.equals("退款中") || state.equals("退款失败")) {
					//修改退款信息
					Intent intent = new Intent(context, GoodsReturnActivity.class);
					// Passes the record id, price and quantity, plus isModify set to true, so
					// GoodsReturnActivity is opened in modify mode for this record.
					intent.putExtra("rec_id", bean.getRec_id());
					intent.putExtra("goods_price", bean.getGoods_price());
					intent.putExtra("goods_number", bean.getGoods_number());
					intent.putExtra("isModify", true);
					SysoUtils.syso("需要传递的goods_price是："+bean.getGoods_price()+"~~~goods_number=="+bean.getGoods_number());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
