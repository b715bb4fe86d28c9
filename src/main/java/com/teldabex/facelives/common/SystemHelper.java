/*
 * Builds a new image display option set on each call: the launcher icon stands in while loading,
 * for empty URIs and on failure, and images are cached in memory and on disk.
 */
package com.teldabex.facelives.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldabex.facelives.R;

public class SystemHelper {

	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
