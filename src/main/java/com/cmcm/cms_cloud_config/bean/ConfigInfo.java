/*
 * Holds one entry of the configuration table: the section name in key, a validity flag in status,
 * and the raw JSON string in res, which CmsPullManager.getValue parses on each cache miss.
 */
package com.cmcm.cms_cloud_config.bean;

/**
 * 具体的配置配置信息，key+param
 */

public class ConfigInfo {
    /**
     * server端配置的状态，1有效，0 无效
     */
    public int status;
    /**
     * 配置的具体值，json
     */
    public String res;
    /**
     * Section name, which parseConfigJson also uses as this entry's configMap key.
     */
    public String key;

    public String getRes() {
        return res;
    }

    public int getStatus() {
        return status;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "status=" + status +
                ", res='" + res + '\'' +
                ", key=" + key +
                '}';
    }
}
