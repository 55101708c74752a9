/*
 * Reacts to content changes by handing a ContentChangeRunnable to a background pool. Changes are
 * skipped while storage permissions are missing. The runnable receives this observer, and the
 * static getters return its context, handler and type.
 */
package com.cmcm.letter.Gallery.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.cmcm.letter.media.tasks.ContentChangeRunnable;

import com.cm.common.run.BackgroundThreadPool;
import com.cmcm.util.PermissionUtil;

public class PhotoContentObserver extends ContentObserver {

    public Handler mHandler;
    public Context mContext;
    /**
     * Stored as given and returned by getType; this class does not read it otherwise.
     */
    public int mType;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public PhotoContentObserver(Context context, Handler handler, int type) {
        super(handler);
        mContext = context;
        mHandler = handler;
        mType = type;
    }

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
        // Permission is checked on every change. A change that arrives while permission is missing
        // is dropped, not queued, and later changes are handled once permission is granted.
        if (PermissionUtil.hasMissingPermission(PermissionUtil.storagePermissions)) {
            return;
        }
        BackgroundThreadPool.execute2(new ContentChangeRunnable(this));
    }
}
