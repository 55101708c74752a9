/*
 * Sends a red packet in a live room by POSTing the live id, a protocol version and an optional
 * idscore to /redPacket/send. The constructor attaches the callback and sets the fields before
 * build. parseResult turns the response into a SendBonusResult, which is always stored. The
 * request reports code 1 only when that result is marked succeeded.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.lvvideo.chat.gift.SendBonusResult;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBonusMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mChatRoomId;
    /**
     * Left out of the body when null or empty.
     */
    public String idScore;

    public SendBonusMessage(String chatRoomID, String strIdScore, AsyncActionCallback cb) {
        super(false);
        this.setCallback(cb);
        this.mChatRoomId = chatRoomID;
        this.idScore = strIdScore;

        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/send";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> musicSignParams = new HashMap<>();
        musicSignParams.put("liveId", this.mChatRoomId);
        musicSignParams.put("ptver", "1"); // protocol version
        if (!TextUtils.isEmpty(this.idScore)) {
            musicSignParams.put("idscore", this.idScore);
        }
        HashMap<String, String> commonParams = AppUtil.getCommonParamMap();
        if (commonParams != null) {
            // Common parameters overwrite liveId, ptver or idscore if their names collide.
            musicSignParams.putAll(commonParams);
        }

        return SignatureGen.getRequestString(musicSignParams);
    }

    @Override
    public int onRawResultContent(String rawJsonStr) {
        SendBonusResult result = parseResult(rawJsonStr);
        setResultObject(result);
        // parseResult always returns an object, so this dereference does not see null.
        if (result.succeeded) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns a fresh SendBonusResult in every case. Its fields keep their constructed values for
     * empty input, malformed JSON, or a missing data or cstatus key.
     */
    public final SendBonusResult parseResult(String rawJsonStr) {
        SendBonusResult result = new SendBonusResult();
        if (TextUtils.isEmpty(rawJsonStr)) {
            return result;
        }
        try {
            JSONObject jsObject = new JSONObject(rawJsonStr);
            jsObject = jsObject.getJSONObject("data");
            // cstatus 0 means failure, and any other value is treated as success.
            int succeeded = jsObject.getInt("cstatus");
            if (succeeded == 0) { // failed
                result.succeeded = false;
                return result;
            }
            String redPacketId = jsObject.optString("redPacketId", "");
            // Absent keys default to remainGold 600 and permill 1000.
            int remainGold = jsObject.optInt("remainGold", 600);
            int status = jsObject.optInt("permill", 1000);
            // The packet id is carried in errorMsg, and permill is carried in status.
            result.errorMsg = redPacketId;
            result.remainGold = remainGold;
            result.status = status;
            result.succeeded = true;
        } catch (JSONException e) {

        }
        return result;
    }
}
