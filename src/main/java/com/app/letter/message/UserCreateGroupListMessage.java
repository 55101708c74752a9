/*
 * Loads the groups created by a given user and delivers them as a list of GroupDetailBo. The
 * constructor calls addSignature, setCallback and build in that order. The POST body names the
 * user and the IM device id, and adds chatSystem 3 when the IM SDK has groups enabled.
 * onRawResultContent turns data.grps into the list.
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

public class UserCreateGroupListMessage extends SessionManager.BaseSessionHttpMsg2{

    public String userid;

    public UserCreateGroupListMessage(String userid,AsyncActionCallback callback){
        super(false);
        this.userid=userid;
        addSignature();
        setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_LIST_OWN();
    }

    @Override
    public String getPostTextParam() {
        Map<String,String>paramMap = new HashMap<String, String>();
        paramMap.put("uid", userid);
        // String concatenation turns a null device id into the text "null" rather than leaving the
        // key out.
        paramMap.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            // Added only when groups are enabled; otherwise the key is absent.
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
            // A missing status reads as 0, so it also returns 2.
            if(object.optInt("status")!=200){
                return 2;
            }
            JSONObject data=object.optJSONObject("data");
            // A missing data object or grps array gives a null array and then an empty list.
            JSONArray array=data!=null?data.optJSONArray("grps"):null;
           List<GroupDetailBo> infoList=new ArrayList<>();
           if(array!=null){
               for(int i=0;i<array.length();i++){
                   // Each array slot is passed to fromJson, with null for a slot that is not an
                   // object, and its return value is added without filtering.
                   infoList.add(GroupDetailBo.fromJson(array.optJSONObject(i)));
               }
           }
           // The result is never null here, unlike the in-group and recommended lists.
           setResultObject(infoList);
           return 1;


        }catch (JSONException e){
            e.printStackTrace();
        }

        return 2;
    }
}
