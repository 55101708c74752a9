/*
 * Builds the HTTP request that pushes one chat message from a sender to a receiver to the converse
 * pushConverseData endpoint, and records what the server sends back. Shorter constructors chain
 * into the full one and supply defaults: msgType 1, an empty extra1, LetterVersionUtil's current
 * and mini private versions, and a null callback. The body combines the message fields, the device
 * and chat-system values from the IM client, and the common app parameters, and is signed through
 * SignatureGen. On a status-200 reply the server's code becomes the result object, and the
 * relation and time fields update mRelation and sendTime.
 */
package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.util.LetterVersionUtil;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;
import com.live.imutil.LVIMCalvatraClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLetterMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String sendId;
    public String receiverId;
    public String content;
    public int msgType;
    /**
     * Stays -1 until a status-200 reply is parsed or setSendTime is called.
     */
    public long sendTime = -1;
    public long localTime;
    /**
     * Relation reported by the server; it is -1 before a successful reply and also when the reply
     * leaves relation out.
     */
    public int mRelation = -1;
    public String mExtra1;
    public int mVersion;
    public int miniVersion;

    public SendLetterMessage(String sendId, String receiverId, String content) {
        this(sendId, receiverId, content, 1);
    }

    public SendLetterMessage(String sendId, String receiverId, String content, int msgType) {
        this(sendId, receiverId, content, msgType, "", LetterVersionUtil.CURRENT_PRIVATE_VERSION,
                LetterVersionUtil.MINI_PRIVATE_VERSION, null);
    }

    public SendLetterMessage(String sendId, String receiverId, String content, int msgType, String extra1,
                             int version, int miniversion) {
        this(sendId, receiverId, content, msgType, extra1, version, miniversion, null);
    }

    public SendLetterMessage(String sendId, String receiverId,
                             String content, int msgType, String extra1, int version, int miniVersion,
                             AsyncActionCallback actionCallback) {
        super(false);
        this.sendId = sendId;
        this.receiverId = receiverId;
        this.content = content;
        this.msgType = msgType;
        this.mExtra1 = extra1;
        this.mVersion = version;
        this.miniVersion = miniVersion;
        setCallback(actionCallback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/converse/pushConverseData";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("sid", sendId);
        param.put("rid", receiverId);
        param.put("type", "" + msgType);
        param.put("content", content);
        param.put("extra1", mExtra1);
        param.put("version", "" + mVersion);
        param.put("miniversion", "" + miniVersion);
        // String concatenation turns a null device id into the text "null" instead of leaving the
        // parameter null.
        param.put("cmimDeviceId", "" + LVIMCalvatraClient.sharedInstance().getDeviceID());
        // chatSystem is sent only when the IM client reports private mode as enabled; otherwise
        // the key is absent rather than empty.
        if (LVIMCalvatraClient.sharedInstance().isPrivateEnabled()) {
            param.put("chatSystem", "3");
        }
        // Common parameters are merged last, so a key they share with any field set above
        // overrides the message's own value.
        HashMap<String, String> commonMap = AppUtil.getCommonParamMap();
        if (commonMap != null) {
            param.putAll(commonMap);
        }
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendId() {
        return sendId;
    }

    public String getContent() {
        return content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int onRawResultContent(String resultContent) {
        try {
            JSONObject json = new JSONObject(resultContent);
            // getInt throws when status is absent, and getString below throws when data has no
            // code; both cases land in the catch and yield 261, while a non-200 status that is
            // present yields 260.
            if (json.getInt("status") == 200) {
                json = json.getJSONObject("data");
                String code = json.getString("code");
                mRelation = json.optInt("relation", -1);
                // When the reply has no time field, sendTime records the device clock at the
                // moment of parsing.
                sendTime = json.optLong("time", System.currentTimeMillis());
                setResultObject(code);
                return 1;
            } else {
                return 260;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

}
