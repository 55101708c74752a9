/*
 * Decodes a bean's Uri to a bitmap bounded by the adapter's thumbnail size on the thread that runs
 * it, then posts the result to the main thread.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.ChatXRoundRectImageView;

import app.net.callback.BaseUtils;
import app.common.thread.MainThreadExecutor;

public class LoadThumbnailTask implements Runnable {
    public final ImageFolderBean bean;
    public final ChatXRoundRectImageView view;

    public LoadThumbnailTask(ImageRecycleAdapter adapter, ImageFolderBean bean, ChatXRoundRectImageView view) {
        this.bean = bean;
        this.view = view;
    }

    public void run() {
        Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, ImageRecycleAdapter.getThumbWidth(), ImageRecycleAdapter.getThumbHeight());
        // A null bitmap is still posted, and SetThumbnailTask shows the placeholder for it.
        MainThreadExecutor.runOnMainThread(new SetThumbnailTask(this, bitmap));
    }
}
