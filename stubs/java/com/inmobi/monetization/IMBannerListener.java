package com.inmobi.monetization;

import java.util.Map;

/** Stand-in for InMobi's banner events. */
public interface IMBannerListener {
    void onBannerRequestSucceeded(IMBanner ad);

    void onBannerRequestFailed(IMBanner ad, IMErrorCode errorCode);

    void onBannerInteraction(IMBanner ad, Map<String, String> params);

    void onShowBannerScreen(IMBanner ad);

    void onDismissBannerScreen(IMBanner ad);

    void onLeaveApplication(IMBanner ad);
}
