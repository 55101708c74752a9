/*
 * Downloads the catalogue of group tags as a two-level tree for the current user. The POST body
 * carries only the uid, the IM device id and, when groups are enabled, chatSystem.
 * onRawResultContent turns each element of data.tags into a GroupTagExpandableInfo, holding one
 * parent tag from "level1" and its children from "level2", and stores the list as the result.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.chat.GroupTagExpandableInfo;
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

public class GroupTagListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Needs no input beyond the callback; it registers the callback and calls addSignature and
     * build at once.
     */
    public GroupTagListMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_TAGLIST();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("uid", AccountManager.getInst().getCurrentUserId());
        info.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            info.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(info);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(rawResultContent);
            int status = obj.optInt("status");
            if(status == 200){
                List<GroupTagExpandableInfo> tagExpandableInfos = new ArrayList<>();
                JSONObject data = obj.optJSONObject("data");
                // A 200 reply that lacks data or its "tags" array returns 2, while an empty "tags"
                // array returns 1 with an empty list.
                JSONArray array = data == null ? null : data.optJSONArray("tags");
                if(array == null){
                    return 2;
                }
                for(int i=0; i< array.length();i++){
                    JSONObject j = array.optJSONObject(i);
                    // Elements of "tags" that are not JSON objects are skipped, so the result can
                    // be shorter than the array; for example, [{...}, 5] yields one entry.
                    if(j != null){
                        GroupTagExpandableInfo tagExpandableInfo = new GroupTagExpandableInfo();
                        // When "level1" is missing or not an object, GroupTagInfo.fromJson receives
                        // null.
                        tagExpandableInfo.parentGroupTagInfo = GroupTagInfo.fromJson(j.optJSONObject("level1"));
                        JSONArray subArray = j.optJSONArray("level2");
                        // childGroupTagInfos is always a list, never null. A missing "level2" array leaves
                        // it empty.
                        tagExpandableInfo.childGroupTagInfos = new ArrayList<>();
                        if(subArray != null){
                            for(int j2 = 0; j2 < subArray.length(); j2++){
                                // A "level2" entry that is not an object reaches
                                // GroupTagInfo.fromJson as null.
                                tagExpandableInfo.childGroupTagInfos.add(GroupTagInfo.fromJson(subArray.optJSONObject(j2)));
                            }
                        }
                        tagExpandableInfos.add(tagExpandableInfo);
                    }
                }
                // Entries keep the order of the "tags" array.
                setResultObject(tagExpandableInfos);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for non-200 statuses and parse errors; no result is set in either case.
        return 2;
    }
}
