/*
 * Drives a single-choice list of Area names for picking a province, city or district. It keeps
 * selectedPosition, paints that row with selectedDrawable and the others with
 * itemSelectorDrawable, and on a tap records the new selection, redraws, then passes the view and
 * position to the OnItemClickListener. setSelectedPositionNoNotify lets the caller swap data and
 * selection together without a redraw, and a later notifyDataSetChanged applies both.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.Area;

import java.util.List;

/**
 * 省市区选择列表适配器
 */
public class MenuItemAdapter extends BaseAdapter {
	private Context context;
	private List<Area> lists;
	private int selectedDrawable;// 选中项背景
	private int itemSelectorDrawable;// 其他项背景
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set or tapped.
	 */
	private int selectedPosition = -1;
	/**
	 * Passed to the single-argument TextView.setTextSize, which reads it as scaled pixels.
	 */
	private int textSize = 15;
	private OnItemClickListener listener;

	public MenuItemAdapter(Context context, List<Area> lists, int selectedDrawable, int itemSelectorDrawable) {
		this.context = context;
		this.lists = lists;
		this.selectedDrawable = selectedDrawable;
		this.itemSelectorDrawable = itemSelectorDrawable;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** 设置选中项和数据，不刷新 */
	public void setSelectedPositionNoNotify(int position, List<Area> lists) {
		this.selectedPosition = position;
		this.lists = lists;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast requires item_menu's root element to be a TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
		}
		view.setText(lists.get(position).getRegion_name());
		view.setTextSize(textSize);
		view.setBackgroundResource(position == selectedPosition ? selectedDrawable : itemSelectorDrawable);
		// Re-created on each bind so the listener captures this row's position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is stored before notifyDataSetChanged, so the redraw moves the
				// highlight to the tapped row before the listener is called.
				selectedPosition = position;
				notifyDataSetChanged();
				listener.onItemClick(v, position);
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
