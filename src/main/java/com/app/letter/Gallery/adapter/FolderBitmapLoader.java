/*
 * Background task that fetches a folder cover bitmap from the bean's uri as a square of
 * getThumbSize() pixels, then posts a FolderBitmapApplier holding this loader and the result to
 * the main thread.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

import com.app.letter.Gallery.bean.ImageFolderBean;

import app.common.thread.MainThreadExecutor;
import app.net.callback.BaseUtils;

class FolderBitmapLoader implements Runnable {
    final ImageFolderAdapter.PhotoFolderViewHolder holder;
    final ImageFolderBean bean;

    public FolderBitmapLoader(ImageFolderAdapter imageFolderAdapter, ImageFolderBean bean, ImageFolderAdapter.PhotoFolderViewHolder picHolder) {
        this.bean = bean;
        this.holder = picHolder;
    }

    @Override
    public void run() {
        Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, ImageFolderAdapter.getThumbSize(), ImageFolderAdapter.getThumbSize());
        MainThreadExecutor.post(new FolderBitmapApplier(this, bitmap));
    }

}
