/*
 * Sends a mixed image and text chat entry from sid to rid. The constructor copies every argument,
 * registers the callback and calls build(). getPostTextParam packs the fields and the shared
 * common parameters into a signed body. onRawResultContent stores the server's inner code string
 * as the result.
 */
package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendImgTxtMessage extends SessionManager.BaseSessionHttpMsg2{

    /**
     * The constructor overwrites these empty defaults, so a null argument still reaches the map as
     * null.
     */
    public String sid = "";
    public String rid = "";
    public int type;
    public String content = "";
    public String extra = "";
    public String extraParam = "";

    public SendImgTxtMessage(String sid,String rid,String content,String extra,String extraParam,int type,AsyncActionCallback callback){
        super(true);
        this.sid=sid;
        this.rid=rid;
        this.content=content;
        this.extra=extra;
        this.extraParam=extraParam;
        this.type=type;
        setCallback(callback);
        build();

    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/converse/pushConverseMixData";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String>paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sid);
        paramsMap.put("rid", rid);
        // The type is sent as decimal text.
        paramsMap.put("type", "" + type);
        paramsMap.put("content", content);
        paramsMap.put("extra", extra);

        // Sent under the key extra_param, not extraParam.
        paramsMap.put("extra_param", extraParam);

        Map<String, String> paramExtra = AppUtil.getCommonParamMap();
        if(paramExtra!=null){
            // Merged last, so a common parameter with the same name as a key above replaces it.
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
        try{
            JSONObject object=new JSONObject(content);
            // The getters here are strict: a missing status, data or code throws and returns 261,
            // and a non-200 status returns 260.
            if(object.getInt("status")==200){
                JSONObject data=object.getJSONObject("data");
                String code=data.getString("code");
                // The inner code is not checked; any code is stored and 1 is returned.
                setResultObject(code);
                return 1;
            }else{
                return 260;
            }

        }catch (JSONException e){
            e.printStackTrace();
            return 261;
        }
    }
}
