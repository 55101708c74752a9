/*
 * Builds image URLs by appending a tag to one of two base paths under the host from HostUrls, and
 * prefetches such images into Fresco's disk cache. The host is read on every call, so a host
 * change applies to later URLs.
 */
package com.app.view;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import app.hostcheck.HostUrls;

/**
 * 帮助获取服务器图片地址的类
 */

public class ServerImageUtils {

    private static final String TAG = "ServerImageUtils";

    public static String DEFAULT_SERVER() {
        return HostUrls.getEsxUrl() + "/liveglb/live/cloudres/";
    }

    public static String DEFAULT_SERVER_NEW() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/";
    }

    public static void cacheImageByTag(String imgTag) {
        cacheImageByUri(imageUriByTag(imgTag));
    }

    /**
     * Downloads to the disk cache only, not into memory, and passes no caller context.
     */
    private static void cacheImageByUri(Uri uri) {
        Fresco.getImagePipeline().prefetchToDiskCache(
                ImageRequest.fromUri(uri), null);
    }

    public static String imageUrlByTag(String imgTag) {
        return DEFAULT_SERVER_NEW() + imgTag;
    }

    public static Uri imageUriByTag(String imgTag) {

        return Uri.parse(DEFAULT_SERVER_NEW() + imgTag);
    }

    @Deprecated
    public static String imageUrlByTag(String imgTag, boolean oldCms) {
        return oldCms ? imageUrlByTag(DEFAULT_SERVER(), imgTag) : imageUrlByTag(DEFAULT_SERVER_NEW(), imgTag);
    }

    private static String imageUrlByTag(String server, String imgTag) {
        return server + imgTag;
    }
}
