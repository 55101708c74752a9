/*
 * Watches the loading of a chat picture for one view holder. On success it posts an
 * ImageLoadRefreshTask to the adapter's handler with a 100 ms delay. On failure it hides the
 * holder's progress layout.
 */
package com.app.letter.view.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final LetterChatAdapter adapter;
    public final LetterChatViewHolder holder;
    public ImageLoadListener(LetterChatAdapter adapter, LetterChatViewHolder viewHolder) {
        this.adapter = adapter;
        holder = viewHolder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // No refresh is scheduled when the holder has no contentPicture view.
        if (holder.contentPicture != null) {
            LetterChatAdapter.getHandler(adapter).postDelayed(new ImageLoadRefreshTask(this), 100);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        holder.progressLayout.setVisibility(View.GONE);
    }
}
