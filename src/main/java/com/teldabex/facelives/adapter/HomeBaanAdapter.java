/*
 * Binds a list of promotion beans to list rows, each showing a title, name, image, an optional
 * discount label and the days left before the item ends. The list is handed in through
 * setbannbeenLists and read directly by getCount and getView, and rows reuse inflated views
 * through a ViewHolder kept in the view tag. Images load asynchronously through the shared
 * ImageLoader with common options and a first-display animation listener. The day count comes from
 * formatting the end time and today as yyyy-MM-dd strings and passing both to getDateDays.
 */
package com.teldabex.facelives.adapter;

import android.annotation.SuppressLint;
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
import com.teldabex.facelives.bean.Home_BannBeen;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.SystemHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeBaanAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<Home_BannBeen> bannbeenLists;

	public HomeBaanAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns 0 while no list has been set, so the adapter can be attached before data
		// arrives.
		return bannbeenLists == null ? 0 : bannbeenLists.size();
	}

	@Override
	public Object getItem(int position) {
		return bannbeenLists.get(position);
	}

	public ArrayList<Home_BannBeen> getbannbeenLists() {
		return bannbeenLists;
	}

	/**
	 * Only the reference is replaced and nothing is notified, so the caller must trigger a refresh
	 * before the list redraws.
	 */
	public void setbannbeenLists(ArrayList<Home_BannBeen> bannbeenLists) {
		this.bannbeenLists = bannbeenLists;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_bannbeen_item,null);
			holder = new ViewHolder();
			holder.biaoyu = (TextView) convertView.findViewById(R.id.biaoti);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.src = (ImageView) convertView.findViewById(R.id.bann);
			holder.zhekou = (TextView) convertView.findViewById(R.id.zhekou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Home_BannBeen bean = bannbeenLists.get(position);
		holder.biaoyu.setText(bean.getBiaoyu());
		holder.end_time.setText("结束时间："+bean.getEnd_time());
		holder.name.setText(bean.getName());
		imageLoader.displayImage(bean.getSrc(), holder.src, options,animateFirstListener);
		// A discount of exactly "0" hides the label, and any other value shows it with the text
		// set below.
		if (bean.getZhekou().equals("0")) {
			holder.zhekou.setVisibility(View.GONE);
		} else {
			holder.zhekou.setVisibility(View.VISIBLE);
		}
		holder.zhekou.setText("折扣："+bean.getZhekou()+"折");
		long time = bean.getEnd_time();
		// The end time is held in seconds since the epoch, so it is multiplied by 1000 to get the
		// milliseconds Date expects; for example, 86400 becomes 86,400,000 ms.
		Date date = new Date(time * 1000);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = df.format(date);//获取商品结束时间

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dates = sdf.format(new Date());//获取当前系统时间
			
			int times = getDateDays(dateStr, dates);
			// This overwrites the end-time text set earlier, so the row ends up showing only the
			// remaining days.
			holder.end_time.setText("剩余："+times+"天");
		return convertView;
	}

	/**
	 * 获取日期相差的天数
	 */
	public int getDateDays(String dates1,String dates2){
		   // Only the part before the first space is kept, so a string carrying a time after the
		   // date is compared by its date alone.
		   String date1 = dates1.split(" ")[0];
		   String date2 = dates2.split(" ")[0];
		   SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		   int days = 0;
		   try {
				java.util.Date date = myFormatter.parse(date1);
				  java.util.Date mydate = myFormatter.parse(date2);
				  // Both strings parse to local midnight, so the millisecond gap divided by
				  // 86,400,000 gives whole days, truncated toward zero; an end date three days
				  // after today yields 3, and a past end date yields a negative count.
				  days = (int) ((date.getTime() - mydate.getTime()) / (1000*60*60* 24 ));
			} catch (Exception e) {
				  // 日期无法解析时按 0 天处理
			}
		return days;
	}
	
	class ViewHolder {
		TextView end_time, name, url,biaoyu,zhekou;
		ImageView src;
	}

}
