/*
 * Reacts to content changes by queueing a MediaChangeTask as an IO task with this observer, but
 * only when storage permissions are granted. The context, handler and type given at construction
 * are kept and read through static getters that take the observer.
 */
package com.app.letter.Gallery.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.app.common.run.BackgroundThreadPool;
import com.app.util.PermissionUtil;

import core.chat.letter.gallery.tasks.MediaChangeTask;

// Observes content changes and reloads the media in the background
public class PhotoContentObserver extends ContentObserver {
    public Context mContext;
    public Handler mHandler;
    public int mType;

    public PhotoContentObserver(Context context, Handler handler, int type) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
        this.mType = type;
    }

    /**
     * The static accessors return the stored fields of the given observer.
     */
    public static Context getContext(PhotoContentObserver observer) {
        return observer.mContext;
    }

    public static int getType(PhotoContentObserver observer) {
        return observer.mType;
    }

    public static Handler getHandler(PhotoContentObserver observer) {
        return observer.mHandler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without storage permission the change is dropped, not deferred for later.
        if (PermissionUtil.lacksPermissions(PermissionUtil.STORAGE_PERMISSIONS)) {
            return;
        }

        BackgroundThreadPool.executeIoTask(new MediaChangeTask(PhotoContentObserver.this));
    }
}
