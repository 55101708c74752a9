/*
 * Sends an in-room chat message to /converse/pushRoomConverseData, signed over sid, rid, content
 * and type. The protected constructor only calls super(false), so the public fields and mCb have
 * to be assigned elsewhere before use. parseResponse reads with strict getters: it returns 1 with
 * the server's inner code string as result, 260 for a non-200 status, and 261 when status, data or
 * code is missing or the JSON is bad.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomChatMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String senderId;
    public String receiverId;
    public String mContent;
    public int mType;

    @Override
    public int parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when status is missing, so that case ends in 261 rather than 260.
            int code = jsonObject.getInt("status");
            if (code == 200) {

                JSONObject dataObject = jsonObject.getJSONObject("data");

                String codeStr = dataObject.getString("code");

                // Only an inner code of "200" charges the account: cost is subtracted from the
                // local gold, so gold 100 with cost 10 becomes 90. Other inner codes still return
                // 1 with the code string as result.
                if (TextUtils.equals(codeStr, "200")) {
                    int cost = dataObject.optInt("cost");
                    AccountManager.getInstance().getCurrentAccount().gold -= cost;

                    // The cost flag is set only for a nonzero cost and a ServerCallback;
                    // instanceof alone already excludes a null mCb.
                    if (cost != 0 && mCb != null && mCb instanceof BaseMsg.ServerCallback) {
                        ((BaseMsg.ServerCallback) mCb).setCostFlag(true);
                    }
                }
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
        params.put("sid", senderId);
        params.put("rid", receiverId);
        params.put("content", mContent);
        // Concatenating with "" turns the int type into its decimal text, for example 2 becomes
        // "2".
        params.put("type", "" + mType);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/pushRoomConverseData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    protected RoomChatMessage() {
        super(false);
    }

}
