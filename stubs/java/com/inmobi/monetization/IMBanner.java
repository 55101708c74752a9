package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for InMobi's banner view. The ad service can't be had: loadBanner answers the listener,
 * on the main thread, that the request got no ad (NO_FILL), and the banner stays empty.
 */
public class IMBanner extends FrameLayout {
    private final String appId;
    private final int adSize;
    private IMBannerListener listener;

    public IMBanner(Activity activity, String appId, int adSize) {
        super(activity);
        this.appId = appId;
        this.adSize = adSize;
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBannerRequestFailed(IMBanner.this, IMErrorCode.NO_FILL);
            }
        });
    }
}
