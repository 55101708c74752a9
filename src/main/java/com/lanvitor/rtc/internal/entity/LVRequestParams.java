/*
 * Gathers the fields of a request: app and user identity, the auth, timestamp and nonce strings,
 * device, CPU and network details, the room id, a token and an IP info object. The fields are
 * public and have no behaviour beyond a readable dump.
 */
package com.lanvitor.rtc.internal.entity;

import org.json.JSONObject;

public class LVRequestParams {
    /**
     * 业务方ID
     */
    public String app_id;
    /**
     * The auth, timestamp and nonce values are stored as strings, and nothing in this class fills
     * or checks them.
     */
    public String auth;
    public String timestamp;
    public String nonce;

    /**
     * 手机型号
     */
    public String model;
    /**
     * 手机品牌
     */
    public String brand;
    /**
     * 操作系统
     */
    public String os;
    public String osType;
    /**
     * CPU型号
     */
    public String cpuModel;
    /**
     * CPU架构
     */
    public String cpuArch;

    public String gpu;
    /**
     * The only numeric field, so it defaults to zero rather than null when unset.
     */
    public int sdk_version;
    /**
     * 业务App版本
     */
    public String appVersion;
    /**
     * 网络类型
     */
    public String network;

    public String isoCountryCode;

    /**
     * 用户标识
     */
    public String user_id;

    /**
     * 业务方房间ID
     */
    public String sdkRoomId;
    /**
     * 用户token
     */
    public String token;

    /**
     * The one nested object. toString prints its JSON text, or an empty quoted value when it is
     * null.
     */
    public JSONObject ipInfo;

    @Override
    public String toString() {
        // Labels use snake_case names such as os_type, cpu_arc, app_version and sdk_room_id, which
        // differ from the Java field names.
        return "LVRequestParams{" +
                "app_id='" + app_id + '\'' +
                ", auth='" + auth + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", nonce='" + nonce + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", os='" + os + '\'' +
                ", os_type='" + osType + '\'' +
                ", cpu_model='" + cpuModel + '\'' +
                ", cpu_arc='" + cpuArch + '\'' +
                ", gpu='" + gpu + '\'' +
                ", sdk_version=" + sdk_version +
                ", app_version='" + appVersion + '\'' +
                ", network='" + network + '\'' +
                ", iso_country_code='" + isoCountryCode + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sdk_room_id='" + sdkRoomId + '\'' +
                ", token='" + token + '\'' +
                ", ip_info='" + (ipInfo == null ? "" : ipInfo.toString()) + '\'' +
                '}';
    }
}
