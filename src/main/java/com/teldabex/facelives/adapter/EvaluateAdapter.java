/*
 * Lets the user rate each goods item of an order with one to five stars and a text comment.
 * setLists seeds map with one EvaluationBean per position, and the star listeners and TextWatcher
 * write into that map instead of keeping state in the views, so ratings survive row recycling.
 * getMap hands out the same map, so the caller reads every rating from it when submitting. Each
 * row records the position it is bound to in its Holder, and the listeners read that to find the
 * entry to update.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.EvaluationBean;
import com.teldabex.facelives.bean.OrderGoodsBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品评价适配器：每个商品的星级和评论，按位置存在map里
 */
public class EvaluateAdapter extends BaseAdapter {
	private Context context;
	private List<OrderGoodsBean> lists;
	/**
	 * Keyed by list position 0..size-1 and rebuilt on every setLists call, so ratings entered
	 * before a reload are discarded.
	 */
	private HashMap<Integer, EvaluationBean> map;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Index i holds the view for star i+1, so tapping STAR_IDS[2] sets a score of 3.
	 */
	private static final int[] STAR_IDS = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };

	public EvaluateAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<OrderGoodsBean>();
		map = new HashMap<Integer, EvaluationBean>();
	}

	public void setLists(List<OrderGoodsBean> lists) {
		this.lists = lists;
		// Clearing first keeps the keys in step with the new list; otherwise entries for positions
		// past the end of a shorter list would stay behind.
		map.clear();
		for (int i = 0; i < lists.size(); i++) {
			map.put(i, new EvaluationBean(5, ""));// 默认5星
		}
	}

	public HashMap<Integer, EvaluationBean> getMap() {
		return map;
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
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goodslist_evaluate_view, null);
			holder = new Holder();
			holder.goodsIMGID = (ImageView) convertView.findViewById(R.id.goodsIMGID);
			holder.textID = (EditText) convertView.findViewById(R.id.textID);
			// Listeners are attached once, when the row is created, and read holder.position at
			// event time rather than capturing position, because the same row is rebound to other
			// positions as the list scrolls.
			for (int i = 0; i < 5; i++) {
				final int score = i + 1;
				holder.stars[i] = (ImageView) convertView.findViewById(STAR_IDS[i]);
				holder.stars[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Updates the stored score and then repaints only this row's stars, e.g.
						// tapping the third star stores 3 and lights stars one to three.
						map.get(holder.position).setScore(score);
						showStars(holder, score);
					}
				});
			}
			holder.textID.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit stores the whole current text into the entry for the row's
					// current position.
					map.get(holder.position).setContent(s.toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Must come before setText below: setText fires afterTextChanged, which writes into
		// map.get(holder.position), and with the previous position still set this item's text
		// would overwrite the previous item's entry.
		holder.position = position;
		EvaluationBean evaluation = map.get(position);
		imageLoader.displayImage(lists.get(position).getGoods_thumb(), holder.goodsIMGID, options, animateFirstListener);
		// Restores this position's saved text; the watcher then writes the same value back into
		// the same entry.
		holder.textID.setText(evaluation.getContent());
		showStars(holder, evaluation.getScore());
		return convertView;
	}

	/** 前score颗星点亮 */
	private void showStars(Holder holder, int score) {
		// Lights each star whose index is below score and greys the rest, e.g. score 3 lights
		// indexes 0, 1 and 2 and greys 3 and 4.
		for (int i = 0; i < 5; i++) {
			holder.stars[i].setImageResource(i < score ? R.drawable.xingxing_xuanz : R.drawable.xingxing_moren);
		}
	}

	class Holder {
		/**
		 * The position the row is bound to right now, refreshed on every getView call.
		 */
		int position;
		ImageView goodsIMGID;
		EditText textID;// 评论内容
		ImageView[] stars = new ImageView[5];
	}
}
