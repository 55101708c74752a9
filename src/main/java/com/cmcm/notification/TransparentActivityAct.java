/*
 * Shows a URL in an ActivityAct whose web view background is transparent; launch puts the url and
 * the title-bar flag into the starting intent.
 */
package com.cmcm.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

public class TransparentActivityAct extends ActivityAct {

    /**
     * Returns silently for a null context.
     */
    public static void launch(Context context, String url, boolean hideTitleBar) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TransparentActivityAct.class);
        // FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context on every version.
        boolean needNewTask = (!(context instanceof Activity));
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("hide_title_bar", hideTitleBar);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWebViewBackground() {
        // Overrides the ActivityAct hook so the webView it holds draws with a transparent
        // background.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

}
