/*
 * Loads recommended groups for a given user and delivers them as a list of GroupDetailBo.
 * Construction runs addSignature, setCallback and build in that order. The signed POST body holds
 * uid and the IM device id, plus chatSystem 3 when groups are enabled in the IM SDK.
 * onRawResultContent returns 2 for empty content, a non-200 status or bad JSON, and otherwise
 * returns 1 with the parsed list.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRecommedGroupListMessage extends SessionManager.BaseSessionHttpMsg2{

    public String userid;

    public UserRecommedGroupListMessage(String userid, AsyncActionCallback callback){
        super(false);
        this.userid=userid;
        addSignature();
        setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_LIST_RECOMMED();
    }

    @Override
    public String getPostTextParam() {
        Map<String,String>paramMap = new HashMap<String, String>();
        paramMap.put("uid", userid);
        // A null device id becomes the text "null" through concatenation.
        paramMap.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            paramMap.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if(TextUtils.isEmpty(content)){
            return 2;
        }
        try {
            JSONObject object=new JSONObject(content);
            if(object.optInt("status")!=200){
                return 2;
            }

            // Left null when data or data.grps is missing, so a return of 1 may carry null rather
            // than an empty list.
            List<GroupDetailBo> infoList=null;
            JSONObject data = object.optJSONObject("data");
            // No preferences are written here, unlike the in-group request.
            if(data!=null){
                JSONArray array=data.optJSONArray("grps");
                if(array!=null){
                    infoList=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        // Each slot goes to fromJson, as null if it is not an object, and is added
                        // without filtering.
                        infoList.add(GroupDetailBo.fromJson(array.optJSONObject(i)));
                    }
                }
            }

            setResultObject(infoList);

            return 1;


        }catch (JSONException e){
            e.printStackTrace();
        }

        return 2;
    }
}
