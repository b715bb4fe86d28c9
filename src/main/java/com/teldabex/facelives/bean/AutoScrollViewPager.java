/*
 * ViewPager that moves one page forward every INTERVAL milliseconds after startSliding, wrapping
 * from the last page to the first, until stopSliding is called. The task reposts itself on the
 * view's Handler, and the sliding flag stops a repeated start from posting a second chain.
 */
package com.teldabex.facelives.bean;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startSliding()后每隔几秒翻到下一页，stopSliding()停止
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Milliseconds, passed to postDelayed.
	 */
	private static final int INTERVAL = 3000;
	private Handler handler = new Handler();
	private boolean sliding = false;

	private Runnable slideTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// With 4 pages, page 3 goes to (3+1)%4 = 0; adapters with 0 or 1 page are skipped,
				// but the task still reschedules itself.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startSliding() {
		if (!sliding) {
			sliding = true;
			handler.postDelayed(slideTask, INTERVAL);
		}
	}

	public void stopSliding() {
		sliding = false;
		// Removes any pending post, which ends the chain because the task reposts only while it
		// runs.
		handler.removeCallbacks(slideTask);
	}
}
