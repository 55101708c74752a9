/*
 * Static helpers that turn a resource tag into a full address on the cloud resource server and can
 * prefetch that address into Fresco's disk cache. Both server prefixes are rebuilt on each call
 * from HostDefine.resolveHost plus a fixed path, and nothing is stored between calls.
 */
package com.cmcm.view;

import android.net.Uri;

import com.cmcm.http.check.HostDefine;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

public class ServerImageUtils {
    public static final String TAG = "ServerImageUtils";
    static public String DEFAULT_SERVER() {
        return  HostDefine.resolveHost("http://res.example") + "/livemeglb/live/cloudres/";
    }

    static public String DEFAULT_SERVER_NEW() {
        return HostDefine.resolveHost("http://res.example") + "/livemeglb/cloudres/android/";
    }

    /**
     * Always uses the new server prefix, never a view's baseUrl.
     */
    public static void cacheImageByTag(String tag) {
        cacheImageByUri(imageUriByTag(tag));
    }

    public static void cacheImageByUri(Uri uri) {
        ImageRequest request = ImageRequest.fromUri(uri);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Fills only the disk cache, with no caller context, so no decoded bitmap is held for
        // later use.
        imagePipeline.prefetchToDiskCache(request, null);
    }

    public static Uri imageUriByTag(String tag) {
        return Uri.parse(DEFAULT_SERVER_NEW() + tag);
    }

    public static String imageUrlByTag (String tag) {
        return  DEFAULT_SERVER_NEW() + tag;
    }

    /**
     * Picks the old or new prefix and delegates to the two-argument form.
     */
    @Deprecated
    public static String imageUrlByTag (String tag, boolean oldUrl) {
        if(oldUrl) {
            return imageUrlByTag(DEFAULT_SERVER(), tag);
        } else {
            return  imageUrlByTag(DEFAULT_SERVER_NEW(), tag);
        }
    }

    public static String imageUrlByTag(String baseUrl, String tag) {
        return baseUrl + tag;
    }
}
