package com.cmcm.live.utils.cache;

import com.cmcm.live.utils.ImageSize;

public final class MemoryCacheUtils {

    /**
     * 根据Uri和ImageSize生成缓存key
     *
     * @param uri       图片的路径
     * @param imageSize 图片的尺寸
     * @return key
     */
    public static String buildCacheKey(String uri, ImageSize imageSize) {
        // Example: uri "a.jpg" at 100x200 gives key "a.jpg_100x200", so each size is cached
        // separately.
        return new StringBuilder(uri).append("_").append(imageSize.getWidth()).append("x").append(imageSize.getHeight()).toString();
    }
}
