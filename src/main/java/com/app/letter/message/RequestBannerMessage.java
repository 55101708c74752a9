/*
 * Fetches one page of user entries for the current user from the gagList endpoint, 30 per page,
 * and delivers them as a list of BlackUserInfo. The POST body holds hostid, page and pagesize and
 * is signed by SignatureGen. onRawResultContent turns the data array into the list that it passes
 * to setResultObject.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.BlackUserInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBannerMessage extends SessionManager.BaseSessionHttpMsg2{

    /**
     * The page number is sent as text, and no range is enforced here.
     */
    public int page;

    public RequestBannerMessage(int page,AsyncActionCallback callback){
        super(false);
        this.page=page;
        setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/manager/gagList";
    }

    @Override
    public String getPostTextParam() {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("hostid", AccountManager.getInst().getCurrentUserId());
        paramsMap.put("page",String.valueOf(page));
        // The page size is fixed at 30, and callers cannot change it.
        paramsMap.put("pagesize","30");
        return SignatureGen.getRequestString(paramsMap);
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
            int status=object.optInt("status");
            // A non-200 reply returns 2 before any parsing, so no result is set.
            if(status!=200){
                return 2;
            }

           List<BlackUserInfo> infoList=new ArrayList<>();
            JSONArray dataArr=object.optJSONArray("data");
            // A missing data array yields an empty list and a return of 1, not a failure.
            if(dataArr!=null){
                for(int i=0;i<dataArr.length();i++){
                    BlackUserInfo info=BlackUserInfo.parse(dataArr.optJSONObject(i));
                    // Entries that BlackUserInfo.parse rejects with null are skipped, so the list
                    // can be shorter than the array.
                    if(info!=null){
                        infoList.add(info);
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
