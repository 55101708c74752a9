/*
 * Maps a SERVICE value to the uploader that a VidInfo hands itself to; each subclass implements
 * upload for one video record.
 */
package com.cmcm.shortvideo.presenter;

import com.cm.common.runtime.ApplicationDelegate;

public abstract class BaseUploader {
    public enum SERVICE {
        SERVICE_CHINA_NET(1), SERVICE_TENCENT(2);

        public int num = 0;

        SERVICE(int num) {
            this.num = num;
        }
    }

    public abstract void upload(VidInfo info);

    /**
     * Both branches return the uploader from the common app info, cast to BaseUploader.
     */
    public static BaseUploader forService(SERVICE service) {
        switch (service) {
            case SERVICE_TENCENT:
                return (BaseUploader) ApplicationDelegate.getCommonInfo().getVideoUploader();
            default:
                return (BaseUploader) ApplicationDelegate.getCommonInfo().getVideoUploader();
        }
    }
}
