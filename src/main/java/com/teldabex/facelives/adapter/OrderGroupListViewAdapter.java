/*
 * Binds a list of orders to list rows: each row shows the store name, a status header, a total,
 * the shipping fee, the item count, and one nested goods view per item decoded from the order's
 * goods data. The status code from getSta picks the header text and the labels and visibility of
 * the two bottom buttons. The click handlers then branch on each button's current label, so the
 * label text is the action key. The shared flag field is set in getView before initUIOrderList
 * runs for that row's goods, and it decides whether each goods view shows a refund label. Cancel,
 * delete and confirm-receipt go to the caller's listeners; the remaining actions start activities
 * or call customer services here.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.OrderGoodsBean;
import com.teldabex.facelives.bean.OrderListBean;
import com.teldabex.facelives.cart.PayOrderActivity;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.mine.EvaluateActivity;
import com.teldabex.facelives.mine.GoodsReturnActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;

public class OrderGroupListViewAdapter extends BaseAdapter {
	/**
	 * Stays null until setOrderLists is called; getCount reports 0 for null, but getView and
	 * getItem read it without a check.
	 */
	private ArrayList<OrderListBean> orderGoodsList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Per-row state shared between getView and initUIOrderList; it is only meaningful while one
	 * row is being bound.
	 */
	private boolean flag = false;
	private Context context;
	private LayoutInflater inflater;
	private MyShopApplication myApplication;
	private String key;
	private String imei;
	/**
	 * Must be set before a confirm-receipt tap, since the click handler calls it without a null
	 * check.
	 */
	setListenerForRightBtn rightListener;
	/**
	 * Must be set before a cancel or delete tap, for the same reason.
	 */
	setListenerForLeftBtn leftListener;

	public setListenerForRightBtn getRightListener() {
		return rightListener;
	}

	public void setRightListener(setListenerForRightBtn rightListener) {
		this.rightListener = rightListener;
	}

	public setListenerForLeftBtn getLeftListener() {
		return leftListener;
	}

	public void setLeftListener(setListenerForLeftBtn leftListener) {
		this.leftListener = leftListener;
	}

	/**
	 * The context's application context must be a MyShopApplication or the cast throws; imei falls
	 * back to "1" when nothing is stored.
	 */
	public OrderGroupListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myApplication = (MyShopApplication) context.getApplicationContext();
		key = myApplication.getLoginKey();
		imei = SharePreUtils.getString(context, "imei", "1");
	}

	@Override
	public int getCount() {
		return null == orderGoodsList ? 0 : orderGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<OrderListBean> getOrderLists() {
		return orderGoodsList;
	}

	/**
	 * Keeps the caller's list reference and does not refresh the view itself.
	 */
	public void setOrderLists(ArrayList<OrderListBean> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}

	class ViewHolder {
		TextView textOrderStoreName;// 店铺名称
		TextView orderTopBtn;// 头部订单状态
		LinearLayout addViewID;

		LinearLayout ll_btn;

		TextView goodsNumsID;// 商品数量
		TextView orderAllPrice;// 包邮价格
		TextView orderShippingFee;// 运费
		TextView orderLeftBtn;// 订单底部的按钮
		TextView orderRightBtn;// 订单底部的按钮

		TextView textGoodsReturn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates its layout and caches the view lookups in the tag; a recycled row
		// reuses them, so every field set below must be reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listivew_order, null);
			holder = new ViewHolder();
			holder.textOrderStoreName = (TextView) convertView
					.findViewById(R.id.textOrderStoreName);// 店铺名称
			holder.orderTopBtn = (TextView) convertView
					.findViewById(R.id.orderTopBtn);// 头部订单状态
			holder.addViewID = (LinearLayout) convertView
					.findViewById(R.id.addViewID);

			holder.ll_btn = (LinearLayout) convertView.findViewById(R.id.ll_btn);

			holder.goodsNumsID = (TextView) convertView
					.findViewById(R.id.goodsNumsID);// 商品数量
			holder.orderAllPrice = (TextView) convertView
					.findViewById(R.id.orderAllPrice);// 包邮价格
			holder.orderShippingFee = (TextView) convertView
					.findViewById(R.id.orderShippingFee);// 运费
			holder.orderLeftBtn = (TextView) convertView
					.findViewById(R.id.orderLeftBtn);// 订单底部的按钮
			holder.orderRightBtn = (TextView) convertView
					.findViewById(R.id.orderRightBtn);// 订单底部的按钮
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderListBean bean = orderGoodsList.get(position);
		holder.textOrderStoreName.setText(bean.getOrder_dianpu());

		String Paystatus = bean.getSta();
		String is_comment =bean.getIs_comment();
		String prestatus = bean.getTstaus();
		// Reset per row so a previous row's true value does not carry into this row's goods refund
		// labels.
		flag = false;
		
		if (Paystatus.equals("4")) {//未付款状态
			// Both visibilities are set explicitly because a recycled row may have them hidden
			// from an earlier status.
			holder.ll_btn.setVisibility(View.VISIBLE);
			holder.orderLeftBtn.setVisibility(View.VISIBLE);
			holder.orderRightBtn.setText("去支付");
			holder.orderLeftBtn.setText("取消订单");
			holder.orderTopBtn.setText("等待买家付款");
		} else if (Paystatus.equals("5")||Paystatus.equals("6")
				||Paystatus.equals("8")) {//5 确认付款,显示已确认状态(右标签是确定收货，左标签是申请退货， 点击申请退货，左标签消失)
			//6表示已经发货，8表示售后
			holder.ll_btn.setVisibility(View.VISIBLE);
			//设置买家收货按钮
			holder.orderRightBtn.setText("确认收货");
			// The left label is set and then hidden at once, with flag set to true, so refunds are
			// offered per goods item rather than for the whole order. For example, status "6"
			// gives the header 卖家已发货, the right button 确认收货, a hidden left button, and refund
			// labels on each item.
			holder.orderLeftBtn.setText("申请退款");
			if (holder.orderLeftBtn.getText().toString().equals("申请退款")) {
				holder.orderLeftBtn.setVisibility(View.GONE);
				flag = true;
			}
			
			if (Paystatus.equals("5")||Paystatus.equals("8")) {
				holder.orderTopBtn.setText("等待卖家发货");
			}
			else if (Paystatus.equals("6")) {
				holder.orderTopBtn.setText("卖家已发货");
			}
			
			// A tstaus of "6" hides the whole button bar, whatever the pay status chose.
			if (prestatus.equals("6")) {
				holder.ll_btn.setVisibility(View.GONE);
			}
		} else if (Paystatus.equals("7")) {
			// is_comment 是否已经评价 1表示已经评价 0表示还没有评价
			flag = true;
			holder.ll_btn.setVisibility(View.VISIBLE);
			holder.orderLeftBtn.setVisibility(View.VISIBLE);
			holder.orderLeftBtn.setText("删除订单");
			holder.orderTopBtn.setText("交易完成");
			// Any is_comment value other than "0" leads to the after-sales label.
			if (is_comment.equals("0")) {
				holder.orderRightBtn.setText("评价晒单");
			} else {
				holder.orderRightBtn.setText("申请售后");
			}	
		} else if (Paystatus.equals("1")) {
			// set 交易取消
			holder.orderTopBtn.setText("订单已取消");
			// Cancelled orders show no buttons and no refund labels on their goods.
			holder.ll_btn.setVisibility(View.GONE);
			flag = false;
		}
		
		String total_feez = null;
		String all_pricez = null;
		if (!(bean.getTotal_fee() == "￥0.00")) {
			total_feez = bean.getTotal_fee();
		} else {
			total_feez = "￥0.00";
		}
		if (!(bean.getMoney_paid() == "0.00")) {
			all_pricez = bean.getMoney_paid();
		} else {
			all_pricez = "0.00";
		}
		// A total of "￥0.00" falls back to money_paid. For example, a total of "￥0.00" with
		// "12.50" paid shows "12.50"; a total of "￥25.80" shows "￥25.80".
		if (total_feez.equals("￥0.00")) {
			holder.orderAllPrice.setText(all_pricez);
		} else {
			holder.orderAllPrice.setText(total_feez);
		}
		//运费区域
		holder.orderShippingFee.setText("￥"+(null==bean.getShipping_fee()?"":bean.getShipping_fee())+")");					
		holder.goodsNumsID.setText("共"+(null==bean.getTotal_number()?"":bean.getTotal_number())+"件商品");

		// 适配商品数量
		final ArrayList<OrderGoodsBean> orderLists = OrderGoodsBean
				.newInstanceList(bean.getOrder_goods());
		// A recycled row still holds the previous order's goods views, so they are cleared before
		// adding this order's items.
		holder.addViewID.removeAllViews();// 移除所有商品
		for (int i = 0; i < orderLists.size(); i++) {
			OrderGoodsBean ordergoods = orderLists.get(i);
			View orderListView = inflater.inflate(
					R.layout.item_listivew_order2, null);
			// Reads flag, so this must run after the status branch above.
			initUIOrderList(holder, orderListView, ordergoods);
			holder.addViewID.addView(orderListView);
		}

		// Final copy so the click handlers can reach this row's buttons.
		final ViewHolder holderRef = holder;
		// Set again on every bind so the handler captures this row's bean and position, not those
		// of a recycled row.
		holder.orderRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These strings must match the labels set in the status branch exactly, or a tap
				// does nothing.
				String rightContent = holderRef.orderRightBtn.getText()
						.toString().trim();
				final String order_id = bean.getOrder_id();
				if (rightContent.equals("去支付")) {
					Intent intent = new Intent(context,
							PayOrderActivity.class);
					intent.putExtra("order_sn",
							null == bean.getOrder_sn() ? "" : bean
									.getOrder_sn());
					// Drops the first character, the currency sign, and parses the rest; for
					// example, "￥25.80" becomes 25.8. A non-numeric remainder throws
					// NumberFormatException.
					intent.putExtra("all_prices", Double.parseDouble(bean
							.getTotal_fee().substring(1)));
					SysoUtils
							.syso("从我的订单跳到支付时的order——sn:"
									+ (null == bean.getOrder_sn() ? ""
											: bean.getOrder_sn()));
					SysoUtils.syso("从我的订单跳到支付时的all_prices:"
							+ Double.parseDouble(bean.getTotal_fee()
									.substring(1)));
					context.startActivity(intent);
				} else if (rightContent.equals("确认收货")) {
					rightListener.sureOrderReceive(position, order_id);
				} else if (rightContent.equals("评价晒单")) {
					Intent intent = new Intent(context,
							EvaluateActivity.class);
					// Passed as a Serializable extra, so every goods bean in the list must
					// serialize.
					intent.putExtra("goodsLists", orderLists);
					intent.putExtra("order_id", order_id);
					context.startActivity(intent);
				} else if (rightContent.equals("申请售后")) {
					CallCustomerServices.callServices(context);
				}
			}
		});

		holder.orderLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String leftContent = holderRef.orderLeftBtn.getText()
						.toString().trim();
				final String order_id = bean.getOrder_id();
				if (leftContent.equals("取消订单")) {
					// Cancel is forwarded only with a non-null id; delete below forwards the id
					// unchecked.
					if (order_id != null) {
						leftListener.cancelOrder(position, order_id);
					}

				} else if (leftContent.equals("删除订单")) {
					leftListener.deleteOrder(position, order_id);
				}
			}
		});
		return convertView;
	}

	/**
	 * Fills one inflated goods view; it depends on flag having been set by the getView call that
	 * is binding the current row.
	 */
	public void initUIOrderList(final ViewHolder holder, View view,
			final OrderGoodsBean ordergoods) {
		ImageView imageGoodsPic = (ImageView) view
				.findViewById(R.id.imageGoodsPic);
		TextView textGoodsName = (TextView) view
				.findViewById(R.id.textGoodsName);// 商品名称、
		TextView textGoodsPrice = (TextView) view
				.findViewById(R.id.textGoodsPrice);// 商品价格
		TextView textGoodsNUM = (TextView) view
				.findViewById(R.id.textGoodsNUM);// 商品数量
		TextView textGoodsReturn = (TextView) view
				.findViewById(R.id.textGoodsReturn);// （退款）
		TextView is_onLine = (TextView) view.findViewById(R.id.is_onLine);//（下架）
		imageLoader.displayImage(ordergoods.getGoods_thumb(), imageGoodsPic,
				options, animateFirstListener);
		textGoodsName.setText(ordergoods.getGoods_name());
		textGoodsNUM.setText("X " + ordergoods.getGoods_number());
		textGoodsPrice.setText(ordergoods.getGoods_price());
		String is_online = ordergoods.getIs_on_sale();
		SysoUtils.syso("is_online:" + is_online);
		// Any value other than "1" or "0" leaves the off-shelf marker at its layout default.
		if (is_online.equals("1")) {
			is_onLine.setVisibility(View.GONE);
		} else if (is_online.equals("0")) {
			is_onLine.setVisibility(View.VISIBLE);
		}
		// Only statuses 5, 6, 7 and 8 set flag, so refund labels appear only for paid, shipped,
		// after-sale or completed orders.
		if (flag) {
			textGoodsReturn.setVisibility(View.VISIBLE);
			String refund_status = ordergoods.getRefund_status();
			if (refund_status.equals("1")) {
				textGoodsReturn.setText("退款中");
			} else if (refund_status.equals("2")) {
				textGoodsReturn.setText("退款成功");
			} else if (refund_status.equals("3")) {
				textGoodsReturn.setText("退款失败");
			}else if (refund_status.equals("0")) {
				// Only the "0" state is tappable. Each goods view is newly inflated on every bind,
				// so no click listener is left over from another state.
				textGoodsReturn.setText("申请退款");
				textGoodsReturn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//进入退款详情页面
						Intent intent  = new Intent(context, GoodsReturnActivity.class);
						intent.putExtra("rec_id", ordergoods.getRec_id());
						intent.putExtra("goods_price", ordergoods.getGoods_price());
						intent.putExtra("goods_number", ordergoods.getGoods_number());
						SysoUtils.syso("需要传递的goods_price是："+ordergoods.getGoods_price()+"~~~goods_number=="+ordergoods.getGoods_number());
						context.startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Implemented by the host screen; position is the adapter position of the row tapped.
	 */
	public interface setListenerForRightBtn {
		void sureOrderReceive(int position, String order_id);
	}

	public interface setListenerForLeftBtn {
		void cancelOrder(int position, String order_id);

		void deleteOrder(int position, String order_id);

	}
}
