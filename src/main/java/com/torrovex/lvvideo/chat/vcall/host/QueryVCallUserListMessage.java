/*
 * HTTP request that fetches the users in a video's call, sending vid and hostid as GET parameters.
 * onRawResultContent splits the reply's data object into audience, judge and performer lists, tags
 * each user with a role number, and keeps the subtype.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryVCallUserListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String hostid;

    public QueryVCallUserListMessage(String vid, String hostId, boolean isLink, AsyncActionCallback async) {
        super(isLink);
        this.vid = vid;
        this.hostid = hostId;
        setCallback(async);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Contribution/getVideoTqavUsers";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String , String> map = new HashMap<String, String>();
        map.put("vid", vid);
        map.put("hostid", hostid);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // 2 marks failure and 1 success; an empty body fails without parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            Result resultModel = new Result();
            resultModel.mAudiencevCallUserList = new ArrayList<>();

            JSONObject object = new JSONObject(result);
            // With no data object the request still succeeds, with three empty lists and subType
            // 0.
            JSONObject dataObject = object.optJSONObject("data");
            if(dataObject != null){
                // optInt falls back to 0 when subtype is missing or not a number.
                resultModel.subType = dataObject.optInt("subtype");
                JSONArray array = dataObject.optJSONArray("audience_list");
                JSONArray judgesArray = dataObject.optJSONArray("judges_list");
                JSONArray performerArray = dataObject.optJSONArray("performer_list");

                // role in music: 0 = audience, 1 = judge, 2 = performer
                for(int i = 0;array != null && i < array.length(); i++){
                    VCallUser user = VCallUser.parse(array.optJSONObject(i));
                    if(user != null){
                        user.setRoleInMusic(0);
                        resultModel.mAudiencevCallUserList.add(user);
                    }
                }


                // Example: data {"subtype":1,"audience_list":[a,b],"judges_list":[c]} gives two
                // audience users with role 0, one judge with role 1 and an empty performer list.
                for(int i = 0;judgesArray != null && i < judgesArray.length(); i++){
                    VCallUser user = VCallUser.parse(judgesArray.optJSONObject(i));
                    if(user != null){
                        user.setRoleInMusic(1);
                        resultModel.mVcallUserJudgesList.add(user);
                    }
                }

                for(int i = 0;performerArray != null && i < performerArray.length(); i++){
                    VCallUser user = VCallUser.parse(performerArray.optJSONObject(i));
                    if(user != null){
                        user.setRoleInMusic(2);
                        resultModel.mVcallUserPerformerList.add(user);
                    }
                }


            }

            setResultObject(resultModel);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {

        public List<VCallUser> mAudiencevCallUserList = new ArrayList<VCallUser>();//列表观众
        public List<VCallUser> mVcallUserJudgesList = new ArrayList<VCallUser>();//列表评委
        public List<VCallUser> mVcallUserPerformerList = new ArrayList<VCallUser>();//列表演唱者
        public int subType;

    }
}
