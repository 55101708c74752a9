/*
 * Submits an update to a group. The constructor stores the group id, target uid, icon id, name and
 * detail, and getPostTextParam posts them as group_id, tuid, icon_id, name and detail to the
 * GROUP_UPGRADE address. onRawResultContent returns 1 on status 200 after storing data.redpkt_id
 * as the result. For five specific server codes it returns the status itself, so callers can tell
 * those failures apart. Every other outcome returns 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String groupId;
    public String targetUid;
    public String iconId;
    public String groupName;
    public String groupDetail;
    /**
     * These are server status codes that a reply can carry. onRawResultContent compares against
     * only five of them, and any other listed code ends up as result 2.
     */
    public static final int ERR_SYS_TIMEOUT = 1101;
    public static final int ERR_REDIS_TIMEOUT = 1102;

    public static final int ERR_PARAMS_EMPTY = 35210;
    public static final int ERR_GROUP_FAIL = 35211;
    public static final int ERR_GROUP_EMPTY = 35212;
    public static final int ERR_GROUP_ROLE = 35213;
    public static final int ERR_GROUP_NOT_UPGRADE = 35214;
    public static final int ERR_GROUP_NAME_EXIST = 35215;
    public static final int ERR_MONEY_LESS = 35221;
    public static final int ERR_ICON_EMPTY = 35231;
    public static final int ERR_ICON_OTHER_BUYED = 35232;
    public static final int ERR_PAY_ICON = 41311;
    public static final int ERR_CONSUME_ICON = 41312;
    public static final int ERR_PAY_UPGRADE = 41313;
    public static final int ERR_CONSUME_UPGRADE = 41314;
    public static final int ERR_CONSUME_ONLY_ONE = 51000;
    public static final int ERR_CONSUME_SENS = 52000;
    public static final int NAME_NULL = 201812101;
    public static final int DESC_NULL = 201812102;

    public GroupUpdateMessage(String groupId, String targetUid, String iconId, String groupName, String groupDetail, AsyncActionCallback callback){
        super(false);
        this.groupId = groupId;
        this.targetUid = targetUid;
        this.iconId = iconId;
        this.groupName = groupName;
        this.groupDetail = groupDetail;
        addSignature();
        setCallback(callback);
    }
    @Override
    public String getPostTextParam() {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("group_id", groupId);
        map.put("tuid", targetUid);
        map.put("icon_id", iconId);
        map.put("name", groupName);
        map.put("detail", groupDetail);

        return SignatureGen.getRequestString(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_UPGRADE();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String data) {
        if(TextUtils.isEmpty(data)){
            return 2;
        }
        try{
            JSONObject json = new JSONObject(data);
            if(json.optInt("status") == 200){
                // The result object is the redpkt_id string, and optString gives "" if that field
                // is missing.
                String redpktId = json.optJSONObject("data").optString("redpkt_id");
                setResultObject(redpktId);
                return 1;
            }
            // Each pass-through branch returns the server status unchanged, so status 35221 yields
            // result 35221 rather than 2. These values never overlap the codes 1 or 2.
            if(json.optInt("status") == ERR_MONEY_LESS){
                return ERR_MONEY_LESS;
            }
            if(json.optInt("status") == ERR_CONSUME_SENS){
                return ERR_CONSUME_SENS;
            }
            if(json.optInt("status") == ERR_CONSUME_ONLY_ONE){
                return ERR_CONSUME_ONLY_ONE;
            }
            if(json.optInt("status") == ERR_ICON_OTHER_BUYED){
                return ERR_ICON_OTHER_BUYED;
            }
            if(json.optInt("status") == ERR_GROUP_NAME_EXIST){
                return ERR_GROUP_NAME_EXIST;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        // A status outside the handled set, such as 35210, falls through to the generic failure
        // code 2.
        return 2;
    }
}
