/*
 * Posted eight seconds after the marquee finishes scrolling; it slides the flash view out over the
 * distance kept by DismissAnimListener.
 */
package com.torrovex.video.chat.pelmenia;

public class MarqueeDismissTask implements Runnable {
    public final MarqueeEndListener endListener;

    public MarqueeDismissTask(MarqueeEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void run() {
        PelmeNiaFlashView.slideOut(endListener.dismissAnim.flashView, endListener.dismissAnim.duration);

    }
}
