/*
 * Marquee end callback installed after a slide-in: it posts MarqueeDismissTask on the flash view's
 * main handler, so the banner stays eight seconds before sliding out.
 */
package com.torrovex.video.chat.pelmenia;

import com.torrovex.video.chat.leaderboard.MarqueeTextView;

public class MarqueeEndListener implements MarqueeTextView.MarqueeListener {
    public final DismissAnimListener dismissAnim;

    public MarqueeEndListener(DismissAnimListener dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    @Override
    public void onMarqueeEnd() {
        PelmeNiaFlashView.getMainHandler(dismissAnim.flashView).postDelayed(new MarqueeDismissTask(this),
                8 * 1000);
    }
}
