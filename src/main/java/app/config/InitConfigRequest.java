/*
 * Signed, batchable session request that posts device hardware details to the config endpoint and
 * passes the raw response body to LiveConfig to build the live configuration. Its callback ignores
 * the result, so the useful effect is the LiveConfig update made in onRawResultContent.
 */
package app.config;

import com.ralviria.recordlib.service.model.processor.CpuInfo;

import java.util.HashMap;
import java.util.Map;

import app.chat.common.QueryUtil;
import app.context.AppState;
import app.device.DeviceUtils;
import app.live.config.LiveConfig;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class InitConfigRequest extends BaseSessionHttpMsg {
    public InitConfigRequest() {
        super(true);
        addSignature();
        setCanBatch(true);
        setCallback(new ResultCallback() {
            @Override
            public void onResult(int errno, Object msg) {

            }
        });
        setSenorsReport(true);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No GET parameters are supplied; the hardware data travels only in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();

        // Prefixing with an empty string turns each value, including null, into text, so a null
        // hardware name is sent as the word null.
        String cpu_name = "" + CpuInfo.getInstance().getHardware();
        String model = "" + DeviceUtils.deviceModel;
        String cores = "" + DeviceUtils.getCpuCoreCount();
        String memory = "" + DeviceUtils.getTotalMemory(AppState.getApplication());
        String freq = "" + DeviceUtils.getCpuMaxFreq();

        map.put("cpu_name", "" + cpu_name);
        map.put("model", "" + model);
        map.put("cores", "" + cores);
        map.put("memory", "" + memory);
        map.put("freq", "" + freq);
        String auth = QueryUtil.buildQuery(map);
        String s = "getPostTextParam: " + auth;
        return auth;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/init/getconfig";
    }

    @Override
    public int onRawResultContent(String content) {
        // Returns 1 after handing over the content, whatever buildLiveConfig makes of it.
        LiveConfig.getInstance().buildLiveConfig(content);
        return 1;
    }
}
