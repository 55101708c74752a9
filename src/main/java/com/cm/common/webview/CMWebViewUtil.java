/*
 * Normalizes URLs into the comparison and storage keys used by preloading by dropping the query
 * and fragment, and provides a guard that enforces main-thread calls.
 */
package com.cm.common.webview;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

public class CMWebViewUtil {
    /**
     * Keeps only the authority and path, dropping the scheme too; on failure the result is "".
     */
    public static String getAuthorityPath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String authorityPath = "";
        try {
            Uri uri = Uri.parse(url);
            Uri build = Uri.EMPTY.buildUpon().authority(uri.getAuthority()).path(uri.getPath()).build();
            authorityPath = build.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authorityPath;
    }

    public static String getSchemeAuthorityPath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String authorityPath = "";
        try {
            Uri uri = Uri.parse(url);
            Uri build = Uri.EMPTY.buildUpon().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath()).build();
            authorityPath = build.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authorityPath;
    }

    /**
     * Compares the caller's looper with the main looper and throws IllegalStateException on any
     * other thread.
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()){
            throw new IllegalStateException("Only the main thread can create web view.");
        }
    }
}
