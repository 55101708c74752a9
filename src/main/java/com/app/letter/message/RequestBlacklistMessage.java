/*
 * Fetches one page of the current user's blacklist and delivers it as a list of BlackUserInfo. The
 * signed POST body holds hostid, page and the shared common parameters. onRawResultContent parses
 * the data array and passes the list to setResultObject.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.BlackUserInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBlacklistMessage extends SessionManager.BaseSessionHttpMsg2{

    public int page;
    public RequestBlacklistMessage(int page,AsyncActionCallback callback){
        super(false);
        this.page=page;
        setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/converse/getHostidBlacklist";
    }

    @Override
    public String getPostTextParam() {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("hostid", AccountManager.getInst().getCurrentUserId());
        paramsMap.put("page",String.valueOf(page));
        Map<String, String> paramExtra = AppUtil.getCommonParamMap();
        if(paramExtra!=null){
            // Common parameters are merged last and replace any earlier key of the same name.
            paramsMap.putAll(paramExtra);
        }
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
        try{
            // The list is created before parsing, so a reply object without entries still yields
            // an empty list.
            List<BlackUserInfo> infoList=new ArrayList<>();
            JSONObject object=new JSONObject(content);
            // The top-level status is not read here. Any body that parses as JSON returns 1, even
            // one with a non-200 status, and the list is empty unless the body carries a data
            // array.
            JSONArray dataArr=object.optJSONArray("data");
            if(dataArr!=null){
                for(int i=0;i<dataArr.length();i++){
                    BlackUserInfo info=BlackUserInfo.parse(dataArr.optJSONObject(i));
                    // A null result from BlackUserInfo.parse is dropped.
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
        // Only content that is empty or not valid JSON ends here.
        return 2;
    }
}
