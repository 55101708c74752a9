/*
 * Loads the two-level list of group tags for the current user. The request is signed with the user
 * id and the IM device id. parseResponse turns the data.tags array into a list of
 * GroupTagExpandableInfo, each holding one level1 tag and its level2 child tags. That list is
 * passed on as the result.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupTagInfo;
import com.cmcm.letter.view.chat.GroupTagExpandableInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTagListMessage extends SessionManager.BaseSessionHttpMsg2 {


    public GroupTagListMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(str);
            // A non-200 status is rejected before any parsing, so the result stays unset.
            if (object.optInt("status") != 200) {
                return 2;
            }
            List<GroupTagExpandableInfo> infos = new ArrayList<>();
            JSONArray array = object.optJSONObject("data").optJSONArray("tags");
            // Each entry is an object with a level1 tag and an optional level2 array. For example,
            // tags [{"level1":A,"level2":[B,C]}, 5] gives one item with group tag A and children B
            // and C, and the non-object entry 5 is skipped.
            for (int i = 0; i < array.length(); ++i) {
                JSONObject iObject = array.optJSONObject(i);
                if (iObject != null) {
                    GroupTagExpandableInfo info = new GroupTagExpandableInfo();
                    info.groupTag = GroupTagInfo.parse(iObject.optJSONObject("level1"));
                    JSONArray childArray = iObject.optJSONArray("level2");
                    // The child list is always created, so a missing level2 leaves an empty list
                    // rather than null.
                    info.childTags = new ArrayList<>();
                    if (childArray != null) {
                        for (int j = 0; j < childArray.length(); ++j) {
                            info.childTags.add(GroupTagInfo.parse(childArray.optJSONObject(j)));
                        }
                    }
                    infos.add(info);
                }

            }
            // An empty tags array still succeeds, with an empty list as the result.
            setResult(infos);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupTagsUrl();
    }
}
