package com.app.letter.view.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

/**
 * A photo row's picture: once it has loaded, the upload-progress overlay is fitted to it.
 */
public class PictureLoadListener implements ImageUtils.ImageLoadListener {
    public final LetterChatAdapter adapter;
    public final LetterChatViewHolder holder;

    public PictureLoadListener(LetterChatAdapter adapter, LetterChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LetterChatAdapter.canBindHolder(adapter, holder);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
