/*
 * Carries a configuration JSON string and its hash from the file or network loader to
 * CmsPullManager's handlers.
 */
package com.cmcm.cms_cloud_config.bean;

/**
 * 数据层(网络or文件缓存)返回给管理类的数据
 */

public class ResponseInfo {
    /**
     * server端json串
     */
    public String data;
    /**
     * server端json串对应的hash
     */
    public String hash;

    public String getData() {
        return data;
    }

    public String getHash() {
        return hash;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
