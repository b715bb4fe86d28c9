/*
 * Pager adapter for the home banner. Each page is a new ImageView filled from the URL list by the
 * image loader. Tapping a page opens SubjectWebActivity with the url of the Home_AdsBean at the
 * same index. The page count comes from the URL list alone, so the list passed to setLists must
 * match the URLs index for index and be set before any tap.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldabex.facelives.bean.Home_AdsBean;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.home.SubjectWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告
 */
public class AutoScrollViewPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> imageUrls;
	private List<Home_AdsBean> lists;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();

	public AutoScrollViewPagerAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	public void setLists(List<Home_AdsBean> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null URL list gives no pages.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Pages are not recycled: each call builds a fresh view, and destroyItem removes it from
		// the container.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(imageUrls.get(position), imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SubjectWebActivity.class);
				// The position captured when the page was created picks the ad, so the ad list
				// must have at least as many entries as the URL list.
				intent.putExtra("url", lists.get(position).getUrl());
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
