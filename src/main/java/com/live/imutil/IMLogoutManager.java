package com.live.imutil;

/**
 * Work done on IM logout before the SDK logs out: the cached user token is cleared, as the older
 * IM clients clear their token cache at that point.
 */
public class IMLogoutManager {

    public static IMLogoutManager instance;

    public static IMLogoutManager getInstance() {
        if (instance == null) {
            synchronized (IMLogoutManager.class) {
                if (instance == null) {
                    instance = new IMLogoutManager();
                }
            }
        }
        return instance;
    }

    public void onLogout() {
        LVIMCalvatraClient.sharedInstance().setAppUserToken(null);
    }
}
