/*
 * Posted eight seconds after a slide-in whose text cannot scroll; it slides the flash view back
 * out over the same distance.
 */
package com.torrovex.video.chat.pelmenia;

public class FlashDismissTask implements Runnable {
    public final DismissAnimListener dismissAnim;

    public FlashDismissTask(DismissAnimListener dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    @Override
    public void run() {
        PelmeNiaFlashView.slideOut(dismissAnim.flashView, dismissAnim.duration);

    }
}
