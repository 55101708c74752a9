/*
 * Background task that fetches a preview bitmap from the bean's uri at screen width and height,
 * then posts a PreviewBitmapApplier holding this loader and the result to the main thread through
 * MainThreadExecutor.
 */
package com.app.letter.Gallery.activity;

import android.graphics.Bitmap;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.ChatXRoundRectImageView;

import app.common.thread.MainThreadExecutor;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;

/**
 * 后台线程获取图片
 */
class PreviewBitmapLoader implements Runnable {
    final ImageFolderBean bean;
    final ChatXRoundRectImageView view;

    public PreviewBitmapLoader(PreviewImageActivity.PreviewAdapter previewAdapter, ImageFolderBean bean, ChatXRoundRectImageView view) {
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap bitmap = BaseUtils.getBitmapFromUri(
                bean.uri,
                DensityUtil.getScreenWidth(),
                DensityUtil.getScreenHeight());
        MainThreadExecutor.post(new PreviewBitmapApplier(this, bitmap));
    }
}
