/*
 * A runnable posted by ImageLoadListener that calls LetterChatAdapter.canBindHolder with the
 * listener's adapter and view holder.
 */
package com.app.letter.view.chat;

public class ImageLoadRefreshTask implements Runnable {
    public final ImageLoadListener listener;
    public ImageLoadRefreshTask(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LetterChatAdapter.canBindHolder(listener.adapter, listener.holder);
    }
}
