/*
 * ListView with a collapsible header for pull-to-refresh and a footer for load-more. onTouchEvent
 * tracks finger movement. Pulling down at the top resizes the header through setVisibleHeight, and
 * pulling up at the bottom adds to mPullUp. On release it starts a refresh or a load, or collapses
 * the header. The owner sets a listener and must call stopRefresh or stopLoadMore when its work
 * ends, since a new refresh or load cannot start while the matching flag is still set.
 */
package com.teldabex.facelives.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.facelives.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。头部占第0行。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger distance is divided by this, so a 90px drag grows the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private boolean mEnablePullRefresh = true, mPullRefreshing, mEnablePullLoad, mPullLoading;
	private float mLastY = -1, mPullUp;
	/**
	 * 60dp in pixels, for example 120px at density 2; pulling the header past this arms a refresh,
	 * and half of it is the pull-up threshold for loading more.
	 */
	private final int mHeaderHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		View header = inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Starts collapsed; the header still occupies list position 0.
		setVisibleHeight(0);
		addHeaderView(header);
		View footer = inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as not selectable, so tapping it does not fire the list's item click.
		addFooterView(footer, null, false);
		// The footer stays hidden until the owner enables loading more.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also resets any load in progress, so calling this clears a loading state that never
		// stopped.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		if (lp != null) {
			lp.height = Math.max(height, 0);
			mHeaderContent.setLayoutParams(lp);
		}
		mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		// The hint switches to the ready text once the header is taller than mHeaderHeight,
		// telling the user that releasing will refresh.
		boolean ready = height > mHeaderHeight;
		mHeaderArrow.setVisibility(mPullRefreshing ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private int visibleHeight() {
		// A gone header counts as 0 even if its layout height is still set.
		return mHeaderContent.getVisibility() == View.GONE ? 0 : mHeaderContent.getLayoutParams().height;
	}

	private void startLoadMore() {
		// Ignored while a load is running, so repeated clicks or pulls cause only one onLoadMore
		// until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY is -1 after a release, so the first move of a new gesture produces no jump.
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only changes at the list top, when pulling down or when it is already
			// open; dragging back up passes a negative delta and shrinks it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (visibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(visibleHeight() + (int) (deltaY / OFFSET_RADIO));
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative when dragging up, so subtracting it adds positive distance.
				mPullUp -= deltaY;
				mFooterHint.setText(mPullUp > mHeaderHeight / 2 ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		// Up, cancel and every other action end the gesture here.
		default:
			mLastY = -1;
			if (visibleHeight() > mHeaderHeight && !mPullRefreshing && mListener != null) {
				mPullRefreshing = true;
				// The header snaps to exactly its full height and shows the loading hint, because
				// mPullRefreshing is set first.
				setVisibleHeight(mHeaderHeight);
				mListener.onRefresh();
			} else if (!mPullRefreshing) {
				setVisibleHeight(0);
			}
			// At density 2, a pull-up of more than 60px triggers loading more.
			if (mPullUp > mHeaderHeight / 2) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
