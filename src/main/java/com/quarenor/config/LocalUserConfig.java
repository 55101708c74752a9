package com.quarenor.config;

import com.quarenor.user.SingleSignOn;

/**
 * Settings of the logged-in user, kept on the device.
 */
public interface LocalUserConfig {

    /** Forgets the user's stored download addresses, so they are fetched again. */
    void resetDownloadUrls();

    /** Keeps the device's push registration token. */
    void storeNewGcmRegId(String token);

    /** Keeps the sign-on keys an install referrer handed over. */
    void saveSingleSignOn(SingleSignOn singleSignOn);

    void setHasInvite(boolean hasInvite);

    void setHasExplore(boolean hasExplore);

    void setHasExploreV2(boolean hasExploreV2);

    void setIsShowingPaywall(boolean isShowingPaywall);
}
