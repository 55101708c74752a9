/*
 * Requests a host's currency balance for a video and parses the reply into a GiftBalance. The
 * constructor stores the host id, video id and end flag, sets the callback and marks the request
 * batchable, then builds it.
 */
package app.video.topic;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.live.gift2.GiftBalance;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

public class HostCurrencyRequest extends SessionManager.BaseSessionHttpMsg {
    public String hostId;
    public String videoId;
    public int endFlag;
 
    public HostCurrencyRequest(String hostId, String videoId, int endFlag, ResultCallback callback) {
        super(false);
        this.hostId = hostId;
        this.videoId = videoId;
        this.endFlag = endFlag;
        
        setCallback(callback);
        setCanBatch(true);

        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/message/getHostCurrency";
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hostid", hostId);
		params.put("videoid", videoId);
		
		// Only an end flag of exactly 1 adds isLiveEnd, the app id and the fixed posid. Any other
		// value, such as 0, sends just hostid, videoid and the device headers.
		if (this.endFlag == 1) {
		    params.put("isLiveEnd", String.valueOf(endFlag));
            params.put("pid", CalvaTraCommonFlavor.getAppId());
            params.put("posid", "8040");
        }
		
		HashMap<String, String> deviceInfo = CommonsSDK.getDeviceHeaders();
        if (deviceInfo != null) {
            params.putAll(deviceInfo);
        }
		return QueryUtil.buildQuery(params);
	}

    @Override
    public int onRawResultContent(String rawContent) {
        // A null from GiftBalance.parse yields 2 and anything else yields 1. The result object is
        // set in both cases.
        GiftBalance balance = GiftBalance.parse(rawContent);
        setResultObject(balance);
        if (balance != null) {
            return 1;
        } else {
            return 2;
        }
    }
}
