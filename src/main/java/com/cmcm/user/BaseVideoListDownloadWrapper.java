/*
 * Offers a cancelRequest hook that does nothing with its key.
 */
package com.cmcm.user;

public class BaseVideoListDownloadWrapper {
    public void cancelRequest(String key) {
    }
}
