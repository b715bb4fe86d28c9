/*
 * Shows user comments in a list, each row with an avatar background chosen from the commenter's
 * member rank, plus the user name, the comment text and the posting date. getView reuses rows
 * through a HoldView tag, and it converts the stored add time into a yyyy-MM-dd string. setLists
 * swaps in the data; the list starts out empty.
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
import com.teldabex.facelives.bean.CommentBean;
import com.teldabex.facelives.common.MyShopApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter{

	private Context context;
	private List<CommentBean> lists;
	private String key;// 用户key
	private String imei;// imei;
	
	private MyShopApplication application;

	public CommentAdapter(Context context) {
		super();
		this.context = context;
		// Starting with an empty list lets getCount return 0 before setLists is called.
		lists = new ArrayList<CommentBean>(); 
	}

	/**
	 * Must not be given null, because getCount calls size() without a check.
	 */
	public void setLists(List<CommentBean> lists) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_listview, null);
			hold = new HoldView();
			hold.timeID = (TextView) convertView.findViewById(R.id.timeID);
			hold.contentID = (TextView) convertView.findViewById(R.id.contentID);
			hold.user_nameID = (TextView) convertView.findViewById(R.id.user_nameID);
			hold.img_nameID = (ImageView) convertView.findViewById(R.id.img_nameID);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		CommentBean bean = lists.get(position);

		// rank_name must be non-null since equals is called on it; any rank not matched below gets
		// the default head.
		String rank_name = bean.getRank_name();
		// 匹配评论发表人的等级
		if (rank_name.equals("注册会员")) {
			hold.img_nameID.setBackgroundResource(R.drawable.registered_head);
		} else if (rank_name.equals("VIP会员")) {
			hold.img_nameID.setBackgroundResource(R.drawable.vip_head);
		} else if (rank_name.equals("银卡会员")) {
			hold.img_nameID.setBackgroundResource(R.drawable.silver_card_head);
		} else if (rank_name.equals("金卡会员")) {
			hold.img_nameID.setBackgroundResource(R.drawable.golden_card_head);
		} else if (rank_name.equals("黑钻会员")) {
			hold.img_nameID.setBackgroundResource(R.drawable.black_diamond_head);
		} else {
			hold.img_nameID.setBackgroundResource(R.drawable.default_head);
		}

		//绑定用户名字
		hold.user_nameID.setText(bean.getUser_name());
		//绑定用户评论的内容
		hold.contentID.setText(bean.getContent());
		//绑定时间
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
		// add_time holds Unix seconds as text and is multiplied by 1000 for milliseconds, so
		// "1500000000" becomes 1500000000000 ms and is formatted in the device's default time
		// zone. Text that is not a number throws NumberFormatException.
		String times = time.format(Long.valueOf(Long.parseLong(bean.getAdd_time()) * 1000L));
		hold.timeID.setText(times);
		return convertView;
	}

	/**
	 * Holds the row's views between bindings.
	 */
	public class HoldView {
		TextView timeID;
		TextView user_nameID;
		TextView contentID;
		ImageView img_nameID;
	}
}
