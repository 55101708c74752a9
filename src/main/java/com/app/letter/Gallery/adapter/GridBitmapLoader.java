/*
 * Background task that fetches a grid cell bitmap from the bean's uri at the grid thumb size on
 * both sides, then posts a GridBitmapApplier with the result to the main thread.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

import com.app.letter.Gallery.bean.ImageFolderBean;

import app.common.thread.MainThreadExecutor;
import app.net.callback.BaseUtils;

/**
 * 后台线程获取图片
 */
class GridBitmapLoader implements Runnable {

    final ImageGridApter.GridItemViewHolder holder;
    final ImageFolderBean bean;

    public GridBitmapLoader(ImageGridApter imageGridApter, ImageFolderBean bean, ImageGridApter.GridItemViewHolder picHolder) {

        this.bean = bean;
        this.holder = picHolder;
    }

    @Override
    public void run() {
        Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, ImageGridApter.getGridThumbSize(), ImageGridApter.getGridThumbSizeRef());
        MainThreadExecutor.post(new GridBitmapApplier(this, bitmap));
    }
}
