package com.app.live.utils.cache;

import app.config.ImageSize;

public final class MemoryCacheUtils {
	/**
	 * 根据显示图片的控件大小和图片的uri得到对应的缓存key
	 *
	 * @param imageUri
	 *            图片的uri地址
	 * @param targetSize
	 *            要显示的图片控件的尺寸
	 * @return 用于从memory cache缓存中获取对应的bitmap的key
	 */
	public static String buildCacheKey(String imageUri, ImageSize targetSize) {
		// The same uri at different sizes gets separate keys, e.g. "img.png" at 100x200 gives
		// "img.png_100x200".
		return new StringBuilder(imageUri).append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
	}
}
