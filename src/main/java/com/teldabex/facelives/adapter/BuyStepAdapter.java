/*
 * Binds a list of per-store cart groups to list rows, where each row shows the store name above a
 * nested vertical stack of that store's goods. getView reuses a row through its ViewHolder tag,
 * turns the group's goods into OrderGoodsBean objects and inflates one child view per item, which
 * initUIOrderList fills with image, name, quantity and price. Rows appear only after
 * setCartBeanList has supplied data. The constructor also reads the login key from the application
 * and the stored imei.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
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
import com.teldabex.facelives.bean.BuyStepCartBeen;
import com.teldabex.facelives.bean.OrderGoodsBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.utils.SharePreUtils;

import java.util.ArrayList;

public class BuyStepAdapter extends BaseAdapter {
	/**
	 * The loader instance, display options and first-display listener are shared by every goods
	 * thumbnail this adapter shows.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BuyStepCartBeen> cartBeanList;
	private MyShopApplication myApplication;
	
	private String imei;
	private String key;
	
	/**
	 * Stored and returned by the accessors below; it stays null until setRightListener is called.
	 */
	setListenerForRightBtn rightListener;

	public setListenerForRightBtn getRightListener() {
		return rightListener;
	}

	public void setRightListener(setListenerForRightBtn rightListener) {
		this.rightListener = rightListener;
	}

	public BuyStepAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		// The cast requires the app's Application class to be MyShopApplication, otherwise
		// construction throws ClassCastException.
		myApplication = (MyShopApplication) context.getApplicationContext();
		key = myApplication.getLoginKey();
		// Falls back to "1" when no imei has been saved in preferences.
		imei = SharePreUtils.getString(context, "imei", "1");
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before data arrives.
		return (cartBeanList == null) ? 0 : cartBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// No null check here; callers may only ask for positions below getCount.
		return cartBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<BuyStepCartBeen> getCartBeanList() {
		return cartBeanList;
	}

	/**
	 * Keeps the given reference and does not notify the list view, so a redraw depends on the
	 * caller.
	 */
	public void setCartBeanList(ArrayList<BuyStepCartBeen> cartBeanList) {
		this.cartBeanList = cartBeanList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_step1_playgoods_view_item, null);
			holder = new ViewHolder();
			holder.dianpuID = (TextView) convertView.findViewById(R.id.dianpuID);
			holder.storeGoodsListID = (LinearLayout) convertView.findViewById(R.id.storeGoodsListID);
			holder.btn_couponID = (TextView) convertView.findViewById(R.id.btn_couponID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BuyStepCartBeen bean = cartBeanList.get(position);
		//店铺名称
		holder.dianpuID.setText(bean.getDianpu());
		//商品列表
		ArrayList<OrderGoodsBean> orderLists = OrderGoodsBean.newInstanceList(bean.getGoods());
		// 添加list_goods布局
		holder.storeGoodsListID.removeAllViews();
		// The container is emptied just before this loop because a recycled row still holds the
		// previous store's goods. The loop then inflates one child per item, so a store with 3
		// goods gets 3 children each time the row is bound.
		for (int i = 0; i < orderLists.size(); i++) {//添加每件店铺项
			final OrderGoodsBean ordergoods = orderLists.get(i);
			View orderListView = inflater.inflate(R.layout.item_listivew_order2, null);
			initUIOrderList(holder, orderListView, ordergoods);
			holder.storeGoodsListID.addView(orderListView);
		}
		return convertView;
	}
	
	/**
	 * Looks up the item views inside the freshly inflated child view and fills them from one goods
	 * bean.
	 */
	public void initUIOrderList(ViewHolder holder ,View view, final OrderGoodsBean ordergoods) {
		ImageView imageGoodsPic = (ImageView) view.findViewById(R.id.imageGoodsPic);// 商品图片
		TextView textGoodsName = (TextView) view.findViewById(R.id.textGoodsName);// 商品名称
		TextView textGoodsPrice = (TextView) view.findViewById(R.id.textGoodsPrice);// 商品价格
		TextView textGoodsNUM = (TextView) view.findViewById(R.id.textGoodsNUM);// 商品数量
		TextView textGoodsReturn = (TextView) view.findViewById(R.id.textGoodsReturn);// 退单提示
		// The thumbnail loads asynchronously, so the image view may be blank briefly while the
		// name and price are already set.
		imageLoader.displayImage(ordergoods.getGoods_thumb(), imageGoodsPic, options, animateFirstListener);
		textGoodsName.setText(ordergoods.getGoods_name());
		// Quantity is shown with an "X " prefix, so a quantity of 2 reads "X 2".
		textGoodsNUM.setText("X " + ordergoods.getGoods_number());
		textGoodsPrice.setText(ordergoods.getGoods_price());
	}
	
	// (2)定义接口
	public interface setListenerForRightBtn {
		//确认收货
		void sureOrderReceive(int position, String orderId);
	}
	
	/**
	 * Caches the row's view lookups so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView dianpuID;
		LinearLayout storeGoodsListID;
		TextView btn_couponID;
	}
}
