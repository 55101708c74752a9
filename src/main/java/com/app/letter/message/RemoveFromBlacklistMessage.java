/*
 * Asks the server to drop one user from the current user's blacklist. The signed POST body carries
 * the current user id as hostid, the target as blackuid and the shared common parameters.
 * onRawResultContent reads a second status inside data. Only when that status equals
 * STATE_BLACK_FREE does it post a RemoveBlacklistTask, built from this message, to the IO thread
 * and return 1.
 */
package com.app.letter.message;

import android.text.TextUtils;

import chat.letter.blacklist.task.RemoveBlacklistTask;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.IOThreadHandler;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFromBlacklistMessage extends SessionManager.BaseSessionHttpMsg2{

    /**
     * These are the values of data.status in the reply: 1 leads to the task and a return of 1, and
     * 0 leads to a return of 2.
     */
    public static final int STATE_BLACK_FREE=1;
    public static final int STATE_BLACK=0;

    public String blackUid;

    public RemoveFromBlacklistMessage(String blackUid,AsyncActionCallback callback){
        super(false);
        this.blackUid=blackUid;
        setCallback(callback);
        build();
    }

    /**
     * Static accessor that returns the target uid of the given message.
     */
    public static String getBlackUid(RemoveFromBlacklistMessage message){
        return message.blackUid;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/converse/delHostidBlack";
    }

    @Override
    public String getPostTextParam() {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("hostid", AccountManager.getInst().getCurrentUserId());
        paramsMap.put("blackuid",blackUid);
        Map<String, String> paramExtra = AppUtil.getCommonParamMap();
        if(paramExtra!=null){
            // putAll runs after hostid and blackuid are put, so a common parameter with the same
            // key would replace them.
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
        try {
            JSONObject object=new JSONObject(content);

            int status=object.optInt("status");
            if(status==200){
                JSONObject data=object.optJSONObject("data");
                // A missing data object counts as STATE_BLACK, so the request reports 2 and no
                // task is posted.
                int state=data!=null?data.optInt("status"):STATE_BLACK;
                if(STATE_BLACK_FREE==state){
                    // The task is queued rather than run here, and 1 is returned before it
                    // executes.
                    IOThreadHandler.post(new RemoveBlacklistTask(this));
                    return 1;
                }else if(STATE_BLACK==state){
                    return 2;
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        // Also reached for a 200 reply whose inner status is neither 1 nor 0, for example 2.
        return 2;
    }
}
