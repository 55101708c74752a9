/*
 * Posts one chat line to a live room and charges the account for it. The constructor is protected
 * and takes no arguments, so the code that creates the message fills in sid, rid, mContent and
 * mType; nothing here calls setCallback or build. onRawResultContent returns 260 for a non-200
 * reply and 261 for malformed JSON.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.letter.message.rong.BaseMsg;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间聊天
 */
public class RoomChatMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String sid;
    public String rid;
    public String mContent;
    public int mType;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/converse/pushRoomConverseData";
    }

    @Override
    public String getPostTextParam() {
        Map<String,String> param=new HashMap<>();
        param.put("sid",sid);
        param.put("rid",rid);
        param.put("content",mContent);
        // The type is sent as its decimal text; for example, 3 becomes "3".
        param.put("type",""+mType);
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    protected RoomChatMessage() {
        super(false);
    }


    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject object=new JSONObject(content);
            // getInt, getJSONObject and getString throw on a missing key, which sends the call to
            // the 261 path.
            int ret=object.getInt("status");
            if(ret==200){
                JSONObject data = object.getJSONObject("data");
                String code=data.getString("code");
                // Gold is changed only when the inner code is "200".
                if(TextUtils.equals(code,"200")){
                    int cost = data.optInt("cost");
                    // cost defaults to 0 when absent. With gold 100 and cost 5, the local balance
                    // becomes 95.
                    AccountManager.getInst().getAccountInfo().gold-=cost;
                    // The listener is told only when gold actually moved and the callback is a
                    // BaseMsg.ServerCallback.
                    if(cost!=0&&mCb!=null&&mCb instanceof BaseMsg.ServerCallback){
                        ((BaseMsg.ServerCallback) mCb).onGoldChanged(true);
                    }
                }

                // Any inner code, "200" or not, is stored as the result with a return of 1, so
                // callers must inspect the code.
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
