/*
 * Starts a web page activity and makes its web view background transparent, passing the URL and
 * the title-bar flag as extras for the parent activity to use.
 */
package com.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 透明背景web页navigation
 */
public class TransparentActivityAct extends ActivityAct {

    public static void launch(Context context, String url, boolean isHideTitle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TransparentActivityAct.class);
        // A non-activity context needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("hide_title_bar", isHideTitle);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Parent hook for the web view background; skipped when mWebView is null.
     */
    @Override
    public void setWebViewBackground() {
        WebView webView = mWebView;
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

}
