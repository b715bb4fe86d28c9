package com.teldabex.facelives.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows you to interactive with the Loading Layout(s) that are
 * used in PullToRefreshBase.
 */
public interface ILoadingLayout {

	/**
	 * 设置上次刷新的时间文字
	 * 
	 * @param label - CharSequence to display
	 *            
	 *   说明：当在PullToRefreshListView中启用 lastUpdatedLabel时 会在下拉刷新的表头上显示这个 lastUpdatedLabel 
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置下拉后显示的图片
	 * 
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	
	/**
	 * 设置下拉视图中 显示的字体   在下拉刷新的headerView正常状态下 字体显示内容
	 * 
	 * @param pullLabel
	 *            - Text
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Refreshing  进入刷新状态时显示的字体
	 * 
	 * @param refreshingLabel
	 *            - Text
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	
	/**
	 * 用来修改 下拉更新过程中   释放更新时显示的字体
	 * 
	 * @param releaseLabel
	 *            - Text
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置字体风格
	 * 
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
}
