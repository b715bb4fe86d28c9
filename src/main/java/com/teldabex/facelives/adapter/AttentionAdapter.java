/*
 * Adapter for a list of followed goods. Each row is a swipeable AttentionSlideView wrapped around
 * an inflated item layout, showing image, name, price and an off-sale marker. The add-to-cart and
 * delete buttons report the row position to a SlideViewListener. Swipe events go to the context,
 * which is cast to AttentionSlideView.OnSlideListener, so the adapter only works in a context that
 * implements it.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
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
import com.teldabex.facelives.bean.AttentionBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.mine.AttentionSlideView;

import java.util.List;

/**
 * 关注商品列表的适配器：每行可左滑取消关注
 */
public class AttentionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AttentionBean> lists;
	private SlideViewListener listener;
	/**
	 * One loader, options object and first-display listener per adapter, reused for every row.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public interface SlideViewListener {
		void deleteAttention(int position);

		void addCart(int position);
	}

	public AttentionAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setLists(List<AttentionBean> lists) {
		this.lists = lists;
	}

	public void setListener(SlideViewListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return lists == null ? 0 : lists.size();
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
		ViewHolder holder;
		// A recycled view is always one this method returned earlier, so the cast holds.
		AttentionSlideView slideView = (AttentionSlideView) convertView;
		if (slideView == null) {
			slideView = new AttentionSlideView(context);
			slideView.setContentView(inflater.inflate(R.layout.item_attention, null));
			// 上下文是实现了OnSlideListener的AttentionActivity
			slideView.setOnSlideListener((AttentionSlideView.OnSlideListener) context);
			holder = new ViewHolder();
			holder.imageGoodsPic = (ImageView) slideView.findViewById(R.id.imageGoodsPic);
			holder.textGoodsName = (TextView) slideView.findViewById(R.id.textGoodsName);
			holder.textGoodsPrice = (TextView) slideView.findViewById(R.id.textGoodsPrice);
			holder.is_onLine = (TextView) slideView.findViewById(R.id.is_onLine);
			holder.addCart = (ImageView) slideView.findViewById(R.id.addCartID);
			holder.delete = (TextView) slideView.findViewById(R.id.delete);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		AttentionBean bean = lists.get(position);
		// 行换了商品时收起删除区
		if (!bean.getGoods_id().equals(holder.goods_id)) {
			// The scroll resets only when the goods id changes, so a row that is swiped open stays
			// open when the same item is rebound, e.g. after notifyDataSetChanged.
			slideView.scrollTo(0, 0);
			// goods_id starts null, so the first bind of a new row always resets its scroll.
			holder.goods_id = bean.getGoods_id();
		}
		holder.textGoodsName.setText(bean.getGoods_name());
		holder.textGoodsPrice.setText("￥" + bean.getShop_price());
		// The off-sale marker is hidden only when is_on_sale is exactly "1"; any other value, null
		// included, shows it.
		holder.is_onLine.setVisibility("1".equals(bean.getIs_on_sale()) ? View.GONE : View.VISIBLE);
		imageLoader.displayImage(bean.getImg(), holder.imageGoodsPic, options, animateFirstListener);
		// Both listeners are rebuilt each bind so they capture the current position rather than
		// that of a recycled row.
		holder.addCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.addCart(position);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.deleteAttention(position);
			}
		});
		return slideView;
	}

	class ViewHolder {
		ImageView imageGoodsPic, addCart;
		TextView textGoodsName, textGoodsPrice, is_onLine, delete;
		String goods_id;
	}
}
