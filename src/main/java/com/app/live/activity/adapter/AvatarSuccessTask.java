package com.app.live.activity.adapter;

import android.graphics.Bitmap;

/**
 * A group avatar loaded: shown when its view still stands for the same row (recycled views are
 * tagged with the row they show).
 */
public class AvatarSuccessTask implements Runnable {
    private final GroupShareSelectAdapter.AvatarLoadCallback callback;
    private final Bitmap bitmap;

    public AvatarSuccessTask(GroupShareSelectAdapter.AvatarLoadCallback callback, String imageUri, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null && Integer.valueOf(callback.position).equals(callback.holder.avatar.getTag())) {
            callback.holder.avatar.setImageBitmap(bitmap);
        }
    }
}
