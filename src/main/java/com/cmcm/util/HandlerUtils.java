/*
 * Picks the Handler to post work on for a context: a BaseActivity's own handler, otherwise
 * (including for null) the main-thread handler.
 */
package com.cmcm.util;

import android.content.Context;
import android.os.Handler;

import com.cm.common.run.MainThreadHandler;
import com.cmcm.cmlive.activity.BaseActivity;

public class HandlerUtils {

    public static Handler getHandlerFor(Context context) {
        Handler h;
        if (context == null) {
            h = MainThreadHandler.getMainHandler();
        } else if(context instanceof BaseActivity){
            h = ((BaseActivity) context).getBaseHandler();
        } else {
            h = MainThreadHandler.getMainHandler();
        }
        return h;
    }
}
