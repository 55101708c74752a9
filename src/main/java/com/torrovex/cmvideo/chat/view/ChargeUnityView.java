/*
 * RelativeLayout that exposes its mStatus field through getAdStatus.
 */
package com.torrovex.cmvideo.chat.view;

import android.widget.RelativeLayout;

public class ChargeUnityView extends RelativeLayout {
    public int mStatus;

    public int getAdStatus() {
        return this.mStatus;
    }

    protected ChargeUnityView() {
        super(null);
    }
}
