/*
 * Builds the HTTP request that merges a gift's shards: it posts gift_id to the /bag/giftCompound
 * endpoint, signed through SignatureGen, and turns the server's JSON reply into 1 for status 200
 * and 2 for anything else. That number is what the AsyncActionCallback passed to the constructor
 * receives.
 */
package com.torrovex.lvvideo.chat.gift.bag;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeShredMessage extends SessionManager.BaseSessionHttpMsg2 {

   // 合成碎片的网络请求

    public String giftId ;

    /**
     * id may be null when the bag had no gift; HashMap accepts null values, so it is still put
     * into the post map.
     */
    public MergeShredMessage( String id , AsyncActionCallback callback ){
        super(true);
        giftId = id ;
        setCallback( callback );
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/bag/giftCompound";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; the gift id goes only in the post body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("gift_id" , giftId );
        // The map is passed through SignatureGen to form the signed request body.
        return SignatureGen.getRequestString( postMap );
    }

    @Override
    public int onRawResultContent(String msg) {
        int status = 0;
        try {
            JSONObject json = new JSONObject(msg);
            // optInt yields 0 when "status" is missing, which then maps to 2.
            status = json.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is reported the same way as a non-200 status, so callers see only 1
            // or 2.
            return 2;
        }
        if ( status == 200 ){
            return 1 ;
        }else{
            return 2 ;
        }
    }
}
