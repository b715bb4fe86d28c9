/*
 * Builds a list row whose content can be dragged left to reveal an area of fixed width on its
 * right, and which snaps open or shut on release. The owning list forwards touch events to
 * onRequireTouchEvent, which tracks the drag by scrolling this view itself, clamped to the holder
 * width. Release and shrink animate through a Scroller that computeScroll advances frame by frame.
 * Status changes go to an optional OnSlideListener.
 */
package com.teldabex.facelives.mine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.teldabex.facelives.R;

/**
 * 关注列表的行：向左滑出右侧的删除区（holder）
 */
public class AttentionSlideView extends LinearLayout {

	public interface OnSlideListener {
		// 0 收起，1 开始滑动，2 展开
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private LinearLayout viewContent;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	private final int holderWidth;
	private final int touchSlop;
	private int downX, lastX, lastY;
	private boolean sliding;

	public AttentionSlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		inflate(context, R.layout.activity_listview_delete_slide_view_merge, this);
		viewContent = (LinearLayout) findViewById(R.id.view_content);
		// The revealed area is 80dp wide, so at density 2.0 the row scrolls at most 160 px.
		holderWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		viewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 由AttentionListView转交的触摸事件；横向滑动中返回true
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			sliding = false;
			downX = x;
			slide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
			break;
		case MotionEvent.ACTION_MOVE:
			// A slide starts only once the finger has moved past the touch slop from the down
			// point and the latest step is at least as horizontal as vertical, so vertical list
			// scrolling is left alone.
			if (!sliding && Math.abs(x - downX) > touchSlop && Math.abs(x - lastX) >= Math.abs(y - lastY)) {
				sliding = true;
			}
			if (sliding) {
				// A finger moving left lowers x and so raises scrollX, clamped to 0..holderWidth.
				// With holderWidth 160, scrollX 150 and a 20 px move left, the result is 160.
				int newScrollX = Math.min(Math.max(getScrollX() - (x - lastX), 0), holderWidth);
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps to the nearer end. With holderWidth 160, scrollX 81 opens the row and 80
			// closes it.
			int newScrollX = getScrollX() > holderWidth / 2 ? holderWidth : 0;
			smoothScrollTo(newScrollX);
			slide(newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
			boolean wasSliding = sliding;
			sliding = false;
			// Tells the caller whether this gesture was a slide it should consume, and clears the
			// flag for the next gesture.
			return wasSliding;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		return sliding;
	}

	private void slide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The animation takes 3 ms per pixel, so closing a fully open 160 px row takes 480 ms.
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
