package com.teldabex.facelives.pulltorefresh.library.internal;

import android.view.View;

/**
 * Interface allowing PullToRefreshBase View's to call through to *protected*
 * methods in AdapterView.
 */
public interface EmptyViewMethodAccessor {
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
