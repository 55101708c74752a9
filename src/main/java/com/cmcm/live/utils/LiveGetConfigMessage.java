/*
 * Describes the HTTP request that fetches the app's remote configuration and applies the response.
 * The constructor turns on signing and batching and attaches a GetConfigCallback holding this
 * message. The URL is the server base plus a fixed path, there are no plain params, and device
 * hardware details form the signed parameter string. parseResponse hands the whole body to
 * LiveConfig, then copies selected audience_config values into ServiceConfigManager.
 */
package com.cmcm.live.utils;

import android.util.Log;

import common.kit.util.callback.GetConfigCallback;

import com.cm.common.device.DeviceUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.LiveConfig;
import com.cm.common.util.StringUtil;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.user.account.SessionManager;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取直播app 的配置文件
 */
public class LiveGetConfigMessage extends SessionManager.BaseSessionHttpMsg2 {

    public LiveGetConfigMessage() {
        super(false);
        enableSignature();
        setCanBatch(true);
        setCallback(new GetConfigCallback(this));
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/init/getconfig";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


    @Override
    public int parseResponse(String body) {
        // The raw body reaches LiveConfig before any check below, even when it is null or empty.
        LiveConfig.getInstance().parseJsonConfig(body);
        if (StringUtil.isNullOrEmpty(body)) {
            // Every exit from this method returns 1, whatever the body holds.
            return 1;
        }
        try {
            JSONObject rootObject = new JSONObject(body);
            // 验证代码200
            if (rootObject.optInt("status") == 200) {
                JSONObject dataObject = rootObject.optJSONObject("data");
                if (dataObject == null) {
                    return 1;
                }
                JSONObject ddConfigJsonObject = dataObject.optJSONObject("ddconfig");
                if (ddConfigJsonObject == null) {
                    return 1;
                }
                JSONObject audienceConfigJsonObject = ddConfigJsonObject.optJSONObject("audience_config");
                if (audienceConfigJsonObject == null) {
                    return 1;
                }
                if (audienceConfigJsonObject.has("multi_domain")) {
                    String valueStr = audienceConfigJsonObject.optString("multi_domain");
                    LiveConfig.getInstance().setExtraInfo(valueStr);
                }
                if (audienceConfigJsonObject.has("first_frame_timeout")) {
                    // The value is multiplied by 1000 before storing, so 5 becomes 5000. getInt
                    // throws on a non-numeric value, and the empty catch then skips every key
                    // after this one.
                    long timeoutNum = audienceConfigJsonObject.getInt("first_frame_timeout");
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setCheckSingleRetryTimeout(timeoutNum * 1000);
                }
                if (audienceConfigJsonObject.has("timeout")) {
                    long timeoutNum = audienceConfigJsonObject.getInt("timeout");
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setCheckAllRetryTimeout(timeoutNum * 1000);
                }

                if (audienceConfigJsonObject.has("multiple_init_time_limit")) {
                    // This limit and the next are passed unscaled, unlike the two timeouts above.
                    // getInt is read a second time for the log line.
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setMultiVcallPlayEmptyTimeoutAlt(audienceConfigJsonObject.getInt("multiple_init_time_limit"));
                    Log.d("LiveConfig", "multiple_init_time_limit: " + audienceConfigJsonObject.getInt("multiple_init_time_limit"));
                }

                if (audienceConfigJsonObject.has("multiple_stream_empty_time_limit")) {
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setMultiVcallPlayEmptyTimeout(audienceConfigJsonObject.getInt("multiple_stream_empty_time_limit"));
                    Log.d("LiveConfig", "multiple_stream_empty_time_limit: " + audienceConfigJsonObject.getInt("multiple_stream_empty_time_limit"));
                }

            }
        } catch (Exception e) {

        }

        return 1;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null value into the text "null" rather than failing.
        params.put("cpu_name", "" + CpuInfo.getInstance().getHardware());
        params.put("model", "" + DeviceUtils.deviceModel);
        params.put("cores", "" + DeviceUtils.getCpuCoreCount());
        params.put("memory", "" + DeviceUtils.getTotalMemory(ApplicationDelegate.getApplication()));
        params.put("freq", "" + DeviceUtils.getCpuMaxFreqKHz());

        // The map is a HashMap, so buildQuery receives the entries in no fixed order.
        String textParam = SignatureGen.buildQuery(params);
        Log.d("LiveGetConfig", "getPostTextParam: " + textParam);
        return textParam;
    }
}
