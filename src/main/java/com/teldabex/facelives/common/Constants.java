/*
 * Holds the image disk-cache path, set in MyShopApplication.onCreate and null before that.
 */
package com.teldabex.facelives.common;

public class Constants {
	/** 图片缓存目录（ImageLoader的磁盘缓存） */
	public static String CACHE_DIR_IMAGE;
}
