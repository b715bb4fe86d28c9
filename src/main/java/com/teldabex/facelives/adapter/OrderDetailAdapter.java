/*
 * Shows the goods of one order as list rows with a thumbnail, name, price, struck-through market
 * price, quantity and a refund button. The order status passed to the constructor decides whether
 * the refund button appears at all, and each item's refund status picks its label. Only rows
 * labelled for applying a refund get a click handler, which opens GoodsReturnActivity with that
 * item's record id, price and quantity. Rows reuse their views through a Holder kept in the view
 * tag.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.teldabex.facelives.bean.OrderGoodsBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.mine.GoodsReturnActivity;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.List;

/** 订单明细适配器
 */
public class OrderDetailAdapter extends BaseAdapter{
	private Context context;
	private List<OrderGoodsBean> lists;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * This is the order status code, and only "5" to "8" make the refund button visible.
	 */
	private String sta;
	
	public OrderDetailAdapter(Context context,String sta) {
		this.context = context;
		// The adapter starts with an empty list so getCount and getView work before setLists is
		// called.
		lists = new ArrayList<OrderGoodsBean>();
		this.sta = sta;
		
	}

	public List<OrderGoodsBean> getLists() {
		return lists;
	}

	/**
	 * This swaps in the caller's list without notifying the view, so the caller must refresh it.
	 */
	public void setLists(List<OrderGoodsBean> lists) {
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
		Holder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_details_view2, null);
			holder = new Holder();
			holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			holder.textMarketPrice = (TextView) convertView.findViewById(R.id.textMarketPrice);
			holder.textGoodsNUM = (TextView) convertView.findViewById(R.id.textGoodsNUM);
			holder.textBtn = (TextView) convertView.findViewById(R.id.textBtn);
			holder.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final OrderGoodsBean bean = lists.get(position);
		holder.textGoodsName.setText(bean.getGoods_name());
		imageLoader.displayImage(bean.getGoods_thumb(), holder.imageGoodsPic, options, animateFirstListener);
		holder.textGoodsPrice.setText(bean.getGoods_price());
		//市场价加删除线
		holder.textMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.textMarketPrice.getPaint().setAntiAlias(true);
		holder.textMarketPrice.setText(bean.getMarket_price());
		holder.textGoodsNUM.setText("X "+bean.getGoods_number());
		String refund_status = bean.getRefund_status();
//		退款状态： 0：未申请  1：申请中  2：退款成功  3：退款失败
		if (sta.equals("5")||sta.equals("6")||sta.equals("7")||sta.equals("8")) {
			holder.textBtn.setVisibility(View.VISIBLE);
			if(refund_status.equals("1")){
				holder.textBtn.setText("退款中");
			}else if(refund_status.equals("2")){
				holder.textBtn.setText("退款成功");
			}else if(refund_status.equals("3")){
				holder.textBtn.setText("退款失败");
			}else if(refund_status.equals("0")){
				holder.textBtn.setText("申请退款");
			}
		}else {
			holder.textBtn.setVisibility(View.GONE);
		}
		// The choice reads the label just set rather than refund_status, and only the "0" refund
		// status sets 申请退款.
		if (holder.textBtn.getText().toString().equals("申请退款")) {
			holder.textBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsReturnActivity.class);
					// The extras carry the tapped item's record id, price string and quantity
					// under the keys given here.
					intent.putExtra("rec_id",bean.getRec_id());//订单明细id=rec_id
					String goodsPrices = bean.getGoods_price();
					intent.putExtra("goods_price",goodsPrices);//商品金额
					intent.putExtra("goods_number",bean.getGoods_number());//商品 数量
					SysoUtils.syso("需要传递的goods_price是："+bean.getGoods_price()+"~~~goods_number=="+bean.getGoods_number());
					context.startActivity(intent);
				}
			});
		} else {
			// Clearing the listener matters because convertView is recycled, and without it a row
			// that no longer offers a refund could keep an earlier row's handler and still open
			// the return screen.
			holder.textBtn.setOnClickListener(null);
		}
		return convertView;
	}
	
	class Holder {
		ImageView imageGoodsPic;
		TextView textGoodsName;
		TextView textMarketPrice;
		TextView textGoodsPrice;
		TextView textGoodsNUM;
		TextView textBtn;//申请退换货按钮
	}
}
