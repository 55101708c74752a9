package com.torrovex.lvvideo.chat.manager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * source matches the value passed to the LiveDataManager request: 0 for direct fetches, 1 for
 * refreshes triggered by a pushed message.
 */
public interface LiveDataCallBack {
    void onStateChanged(boolean toState);

    /**
     * 通知ui层刷新对应的字符串的配置
     *
     * @param json   参数
     * @param source 来源 <br>
     *               0:接口返回,<br>
     *               1:推送
     */
    void onStringDataLoaded(HashMap<String, JSONObject> json, int source);

    /**
     * 通知ui层刷新对应的类型的配置
     *
     * @param json   参数
     * @param source 来源 <br>
     *               0:接口返回,<br>
     *               1:推送
     */
    void onIntDataLoaded(HashMap<Integer, JSONObject> json, int source);
}
