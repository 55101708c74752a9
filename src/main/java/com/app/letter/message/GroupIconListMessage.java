/*
 * Requests the icon list for a family id and target uid by posting family_id and tuid to the
 * GROUP_ICON_LIST address. onRawResultContent separates three outcomes. Status 404 returns 4, and
 * any other non-200 status, empty text or unparseable text returns 2. Status 200 passes the data
 * object to GroupIconList.fromJson, stores the result and returns 1.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GroupIconList;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIconListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String familyId;
    public String targetUid;

    public GroupIconListMessage(String familyId, String targetUid, AsyncActionCallback callback) {
        super(false);
        this.familyId = familyId;
        this.targetUid = targetUid;
        addSignature();
        setCallback(callback);
    }
    @Override
    public String getPostTextParam() {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("family_id", familyId);
        map.put("tuid", targetUid);

        return SignatureGen.getRequestString(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_ICON_LIST();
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
            // The 404 check must run before the general non-200 check. Otherwise a not-found reply
            // would fall into the generic failure code 2.
            if(json.optInt("status") == 404){
                return 4;
            }

            if(json.optInt("status") != 200){
                return 2;
            }

            GroupIconList list = GroupIconList.fromJson(json.optJSONObject("data"));
            setResultObject(list);

            return 1;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }
}
