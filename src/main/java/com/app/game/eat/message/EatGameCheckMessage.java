/*
 * Asks the LiveGameEat checkAllGamesStatus endpoint about one vid. It posts the vid encoded by
 * SignatureGen and turns the response's data array into LiveGameState records. The constructor
 * stores the vid and callback, allows batching, then calls build(). onRawResultContent returns 1
 * after storing a Result; it returns 2 for empty text, a non-200 status, a missing data array or a
 * JSON parse error.
 */
package com.app.game.eat.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.LiveGameState;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EatGameCheckMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;

    /**
     * Wraps the parsed states; the list created here is replaced by the parsed one.
     */
    public static class Result{
        public Result(){
            states=new ArrayList<>();
        }

        public List<LiveGameState> states;
    }

    public EatGameCheckMessage(AsyncActionCallback callback,String vid){
        super(false);
        this.mVid=vid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/LiveGameEat/checkAllGamesStatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String,String> params=new HashMap<>();
        params.put("vid",mVid);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String rawContent) {
        int result=2;
        if(TextUtils.isEmpty(rawContent)){
            return result;
        }
        try {
            JSONObject jsonObject=new JSONObject(rawContent);
            int status=jsonObject.optInt("status");
            if(status==200){
                JSONArray jsonArray=jsonObject.optJSONArray("data");
                if(jsonArray!=null){
                    List<LiveGameState> liveGameStates=new ArrayList<>();
                    Result res=new Result();
                    // States keep the array's order; missing integer fields read as 0, and a
                    // missing game_type reads as an empty string.
                    for(int i=0;i< jsonArray.length();i++){
                        JSONObject obj=jsonArray.optJSONObject(i);
                        LiveGameState state=new LiveGameState();
                        state.name=obj.optString("game_type");
                        state.status=obj.optInt("game_status");
                        state.code=obj.optInt("game_check_cond");
                        state.anchorLevel=obj.optInt("anchor_level");
                        state.level=obj.optInt("level");
                        // show is true only when the value is exactly 1.
                        state.show=obj.optInt("show")==1;
                        liveGameStates.add(state);
                    }
                    res.states=liveGameStates;
                    setResultObject(res);
                    result=1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse error nothing is stored and 2 is returned.
        return result;
    }
}
