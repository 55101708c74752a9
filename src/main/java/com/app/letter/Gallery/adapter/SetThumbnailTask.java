/*
 * Runs on the main thread and puts the decoded bitmap into the target view, or the default picture
 * when decoding gave null.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

import com.app.chatview.R;

public class SetThumbnailTask implements Runnable {
    public final LoadThumbnailTask loadTask;
    public final Bitmap bitmap;

    public SetThumbnailTask(LoadThumbnailTask loadTask, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    public void run() {
        if (bitmap != null) {
            loadTask.view.setImageBitmap(bitmap);
        } else {
            loadTask.view.setImageResource(R.drawable.defaultpic);
        }
    }
}
