/*
 * Feeds a ListView with one row per distribution member, showing the avatar through the shared
 * ImageLoader, the name, the completed order count and the contributed amount. Each row's children
 * are looked up once and kept in a HoldView tag, so recycled rows skip the findViewById calls.
 * setLists swaps the backing list without notifying, so the caller calls notifyDataSetChanged
 * afterwards.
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
import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.DistributionDetailsBean;
import com.teldabex.facelives.common.SystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销会员列表
 */
public class DistributionDetailsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives; setLists stores the
	 * caller's list reference itself, so later edits to that list appear on the next redraw.
	 */
	private List<DistributionDetailsBean> lists;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();

	public DistributionDetailsAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<DistributionDetailsBean>();
	}

	public void setLists(List<DistributionDetailsBean> lists) {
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
		HoldView hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_distributiondetail_listview, null);
			hold = new HoldView();
			hold.img_nameID = (ImageView) convertView.findViewById(R.id.img_nameID);
			hold.user_namID = (TextView) convertView.findViewById(R.id.user_namID);
			hold.completeID = (TextView) convertView.findViewById(R.id.completeID);
			hold.contributionID = (TextView) convertView.findViewById(R.id.contributionID);
			// The tag is what lets the else branch below reuse the looked-up children when the
			// list hands back a recycled row.
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		// The bean is read fresh on every bind, so a list swapped in by setLists is used as soon
		// as the view redraws.
		DistributionDetailsBean bean = lists.get(position);
		// 头像
		imageLoader.displayImage(bean.getHeadimgurl(), hold.img_nameID, options);
		hold.user_namID.setText(bean.getUser_name());
		// Both counts arrive as strings and are joined as-is, e.g. order_num "3" shows 完成3单 and
		// setmoney "12.50" shows 贡献12.50元; a null field prints as "null".
		hold.completeID.setText("完成" + bean.getOrder_num() + "单");
		hold.contributionID.setText("贡献" + bean.getSetmoney() + "元");
		return convertView;
	}

	class HoldView {
		ImageView img_nameID;
		TextView user_namID, completeID, contributionID;
	}
}
