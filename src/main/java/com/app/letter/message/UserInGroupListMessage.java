/*
 * Loads the groups a given user belongs to and, along the way, saves a per-user function switch
 * from the reply. The constructor calls addSignature, enables batching with setCanBatch(true),
 * sets the callback and builds. The signed POST body holds uid, the IM device id, and chatSystem 3
 * when groups are enabled. onRawResultContent first stores isshowoff in app preferences for the
 * current account, then parses data.grps into GroupDetailBo entries.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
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

public class UserInGroupListMessage extends SessionManager.BaseSessionHttpMsg2{

    public String userid;

    public UserInGroupListMessage(String userid,AsyncActionCallback callback){
        super(true);
        this.userid=userid;
        addSignature();
        setCanBatch(true);
        setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_LIST_IN();
    }

    @Override
    public String getPostTextParam() {
        Map<String,String> paramMap=new HashMap<String, String>();
        paramMap.put("uid", userid);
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
        try{
            JSONObject object = new JSONObject(content);
            if(object.optInt("status")!=200){
                return 2;
            }


            JSONObject data = object.optJSONObject("data");
            // Stays null unless data carries a grps array, so a return of 1 can come with a null
            // result.
            List<GroupDetailBo> infoList=null;
            if(data!=null){
                // isshowoff defaults to 0 when the key is absent.
                int isShowOff=data.optInt("isshowoff",0);
                // The switch is saved under the current account's id, not userid. It is written
                // before grps is read, so it is stored even when no groups come back.
                app.prefs.AppPreferences.initInstance(ApplicationDelegate.getApplication()).setUserFunctionSwitch
                        (AccountManager.getInst().getCurrentUserId(),isShowOff);
                JSONArray array=data.optJSONArray("grps");
                if(array!=null){
                    infoList=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        // optJSONObject gives null for a slot that is not an object, and the
                        // fromJson result is added as is.
                        infoList.add(GroupDetailBo.fromJson(array.optJSONObject(i)));
                    }
                }
            }
            setResultObject(infoList);

            return 1;


        }catch (JSONException e){
            e.printStackTrace();
        }

        // Reached only for JSON that fails to parse, since empty content and non-200 replies
        // return earlier.
        return 2;
    }
}
