/*
 * Sends a one-to-one letter to /converse/pushConverseData. The three shorter constructors fill in
 * type 1, an empty extra, LetterVersionUtil's version numbers and a null callback before
 * delegating to the full one, which calls build(). getSignParams signs the message fields, the IM
 * client device id, an optional chatSystem flag and AppUtil's common parameters. On a 200 reply,
 * parseResponse records relation and time on the instance, sets the inner code string as result
 * and returns 1. It returns 260 for other statuses and 261 on JSON errors.
 */
package com.cmcm.letter.message;

import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.util.LetterVersionUtil;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.calvatra.imutil.CMIMCalvatraClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLetterMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mSendId;
    public String receiverId;
    public int mType;
    public String mContent;
    /**
     * -1 means no time yet. setTime or a 200 reply fills it, the latter with the server time or
     * the local clock.
     */
    public long time = -1;
    public String extra;
    public int mVersion;
    public int miniVersion;

    public long localTime;
    /**
     * Stays -1 until a 200 reply, and also when that reply has no relation key.
     */
    public int relation = -1;

    public SendLetterMessage(String sendId, String receiverId, String content) {
        // Defaults the message type to 1.
        this(sendId, receiverId, content, 1);
    }
	
    public String getContent() {
            return mContent;
    }

    public int getMsgType() {
        return mType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendId() {
        return mSendId;
    }

    public long getTime() {
        return time;
    }
    
    public SendLetterMessage(String sendId, String receiverId, String content, int type) {
        // Uses the current LetterVersionUtil values at construction time, an empty extra and no
        // callback.
        this(sendId, receiverId, content, type, "", LetterVersionUtil.version, LetterVersionUtil.miniVersion, null);
    }

    public SendLetterMessage(String sendId, String receiverId, String content, int type, String extra, int version, int miniversion) {
        this(sendId, receiverId, content, type, extra, version, miniversion, null);
    }

    public SendLetterMessage(String sendId, String receiverId, String content, int type, String extra, int version, int miniversion,
            AsyncActionCallback callback) {
        super(false);
        this.mSendId = sendId;
        this.receiverId = receiverId;
        this.mContent = content;
        this.mType = type;
        this.extra = extra;
        this.mVersion = version;
        this.miniVersion = miniversion;
        setCallback(callback);
        build();
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int parseResponse(String response) {
        try {
            Log.d("Test", "content===========" + response);
            JSONObject jsonObject = new JSONObject(response);
            // getInt makes a missing status a JSON error, so that case returns 261.
            int code = jsonObject.getInt("status");
            if (code == 200) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String codeStr = dataObject.getString("code");
                relation = dataObject.optInt("relation", -1);
                // Without a server time, the local clock at parse time is stored; for example a
                // reply lacking "time" records System.currentTimeMillis().
                time = dataObject.optLong("time", System.currentTimeMillis());
                setResult(codeStr);
                return 1;
            } else {
                return 260;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 261;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", mSendId);
        params.put("rid", receiverId);
        params.put("type", "" + mType);
        params.put("content", mContent);
        // The extra field is sent under the key extra1.
        params.put("extra1", extra);
        params.put("version", "" + mVersion);
        params.put("miniversion", "" + miniVersion);
        // String concatenation turns the device id into text; a null object id would become
        // "null".
        params.put("cmimDeviceId", CMIMCalvatraClient.sharedInstance().getDeviceID() + "");
        // chatSystem is added as "3" only when private chat is enabled; otherwise the key is left
        // out entirely.
        if (CMIMCalvatraClient.sharedInstance().isPrivateEnabled()) {
            params.put("chatSystem", "3");
        }

        // Common parameters go in last and replace any message key of the same name.
        HashMap<String, String> commonparams = AppUtil.getCommonParams();
        if (commonparams != null) {
            params.putAll(commonparams);
        }

        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/pushConverseData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
