package com.lanvitor.rtc.entity;

import android.content.Context;
import android.util.Pair;

import com.lanvitor.rtc.internal.src.Logging;

import app.rtc.impl.upload.LogUploader;

import java.util.Map;

/**
 * 用于更深度使用 SDK 的组件。
 */
@SuppressWarnings("unused")
public class LVSDKBridge {

    /**
     * Static and set from outside. uploadLog fails until setContext has been called with a
     * non-null value.
     */
    private static Context mContext;

    public static void setContext(Context mContext) {
        LVSDKBridge.mContext = mContext;
    }

    /**
     * 上传 SDK 日志。
     *
     * @param params 上传参数
     *
     * @return
     *  <b> code 的值有以下情况: </b>
     *  <ul>
     *      <li>-10    - 尚未设置 Context</li>
     *  </ul>
     */
    public static Pair<Integer, String> uploadLog(Map<String, String> params) {
        Logging.d("LVUploadManager", "params: " + params);
        // Returns code -10 with a null message instead of uploading. The params have already been
        // logged above.
        if (mContext == null) {
            return new Pair<>(-10, null);
        }
        return LogUploader.getInstance().uploadLog(mContext, params);
    }
}
