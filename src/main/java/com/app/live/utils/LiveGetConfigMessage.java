/*
 * Requests the live configuration from the API host's /init/getconfig endpoint and applies the
 * audience part of the reply. The constructor adds a signature, allows batching and attaches a
 * GetConfigCallback before the message is sent. getPostTextParam builds the body from device
 * hardware details, and onRawResultContent hands the raw reply to LiveConfig before copying
 * selected timeouts into ServiceConfigManager.
 */
package com.app.live.utils;

import android.util.Log;

import app.live.config.callback.GetConfigCallback;

import com.app.common.device.DeviceUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.LiveConfig;
import com.app.common.util.StringUtil;
import com.app.crash.ServiceConfigManager;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveGetConfigMessage extends SessionManager.BaseSessionHttpMsg2 {

    public LiveGetConfigMessage() {
        super(false);
        addSignature();
        setCanBatch(true);
        setCallback(new GetConfigCallback(this));
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/init/getconfig";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; everything travels in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> postParams = new HashMap<>();
        // Concatenating with an empty string turns each value into text, a null becoming the word
        // null.
        postParams.put("cpu_name", "" + CpuInfo.getInstance().getHardware());
        postParams.put("model", "" + DeviceUtils.model);
        postParams.put("cores", "" + DeviceUtils.getCpuCoreCount());
        postParams.put("memory", "" + DeviceUtils.getTotalMemory(ApplicationDelegate.getApplication()));
        postParams.put("freq", "" + DeviceUtils.getCpuMaxFreqKHz());
        // SignatureGen turns the map into the body string, which is also written to the debug log.
        String s = SignatureGen.getRequestString(postParams);
        Log.d("lxzlxz", "getPostTextParam: " + s);
        return s;
    }

    @Override
    public int onRawResultContent(String content) {
        // LiveConfig receives the content before any check, even when it is empty.
        LiveConfig.getInstance().buildLiveConfig(content);
        // Every path, parse errors included, returns 1, so the code carries no outcome; the effect
        // is the settings written below.
        if (StringUtil.isEmpty(content)) {
            return 1;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt("status") == 200) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson == null) {
                    return 1;
                }
                JSONObject ddDibuConfigJson = dataJson.optJSONObject("ddconfig");
                // Settings come only from data.ddconfig.audience_config; a missing level anywhere
                // skips them all.
                JSONObject config = ddDibuConfigJson != null ? ddDibuConfigJson.optJSONObject("audience_config") : null;
                if (config != null) {
                    if (config.has("multi_domain")) {
                        LiveConfig.getInstance().setMulti_domain(config.optString("multi_domain"));
                    }
                    if (config.has("first_frame_timeout")) {
                        // Seconds become milliseconds, multiplied as long: 8 becomes 8000.
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setSingleRetryTimeOut(config.getInt("first_frame_timeout") * 1000L);
                    }
                    if (config.has("timeout")) {
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setAllRetryTimeout(config.getInt("timeout") * 1000L);
                    }
                    if (config.has("multiple_init_time_limit")) {
                        // Passed through unscaled, unlike the two timeouts above.
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setMultiVcallPlayInitTimeOut(config.getInt("multiple_init_time_limit"));
                        Log.d("LiveConfig", "multiple_init_time_limit: " + config.getInt("multiple_init_time_limit"));
                    }
                    if (config.has("multiple_stream_empty_time_limit")) {
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setMultiVcallPlayEmptyTimeOut(config.getInt("multiple_stream_empty_time_limit"));
                        Log.d("LiveConfig", "multiple_stream_empty_time_limit: " + config.getInt("multiple_stream_empty_time_limit"));
                        return 1;
                    }
                    return 1;
                }
            }
            return 1;
        } catch (Exception e) {
            return 1;
        }
    }
}
