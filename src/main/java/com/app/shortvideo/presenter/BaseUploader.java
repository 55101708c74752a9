/*
 * Picks the uploader for a cloud service. Every SERVICE value, SERVICE_CHINA_NET included, gets
 * the Tencent uploader from the app's action registry, and that uploader then receives a VidInfo
 * through upload.
 */
package com.app.shortvideo.presenter;

import app.context.AppState;

public abstract class BaseUploader {


    public enum SERVICE {
        /**
         * 网宿云
         */
        SERVICE_CHINA_NET(1),
        /**
         * 腾讯云
         */
        SERVICE_TENCENT(2)
        ;

        /**
         * Numeric service id sent with token requests and analytics, e.g. 2 for SERVICE_TENCENT.
         */
        public int num;

        SERVICE(int i) {
            this.num = i;
        }
    }

    public abstract void upload(VidInfo vidInfo);

    /**
     * 获取指定云服务实现的实例
     */
    public static BaseUploader getUploader(SERVICE service) {


        switch (service) {
            case SERVICE_TENCENT:
                return (BaseUploader) AppState.getActions().getTencentUploader();
            default:
                return (BaseUploader) AppState.getActions().getTencentUploader();
        }
    }
}
