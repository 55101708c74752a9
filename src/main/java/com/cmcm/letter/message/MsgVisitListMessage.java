/*
 * Loads one page of a user list for the current user, from the visitor or share endpoint depending
 * on mType. It sends page and tuid as plain parameters from getParams and returns null from
 * getSignParams. getBaseUrl picks the endpoint path from mType. Each array element becomes an
 * AccountInfo, and its relation code is reduced to a follow flag.
 */
package com.cmcm.letter.message;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgVisitListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Selects the endpoint; 1 and 2 are the only values getBaseUrl accepts.
     */
    public int mType;
    public int page;

    public MsgVisitListMessage(int type, int page, AsyncActionCallback callback) {
        super(false);
        mType = type;
        this.page = page;
        setCallback(callback);

        build();
    }

    @Override
    public int parseResponse(String r) {
        try {
            JSONObject document = new JSONObject(r);
            List<AccountInfo> list = new ArrayList<AccountInfo>();
            // getJSONArray and the typed getters throw JSONException on a missing or mistyped key,
            // so one incomplete entry makes the whole call return 2 with no partial list.
            JSONArray array = document.getJSONArray("data");
            if (null != array) {
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject jb = array.getJSONObject(i);
                    AccountInfo info = new AccountInfo();
                    info.uid = jb.getString("uid");
                    info.nickName = jb.getString("nickname");
                    info.gender = jb.getString("sex");
                    info.headUrl = jb.getString("face");
                    info.is_verified = jb.getInt("is_verified");
                    info.mUserLevel = jb.getInt("level");
                    info.follower = jb.getInt("follower_count");
                    int relation = jb.getInt("relation");
                    // The raw relation code is not kept; only the boolean from isFollowRelation is
                    // stored.
                    info.isFollow = isFollowRelation(relation);
                    list.add(info);
                }
            }
            setResult(list);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("page", page + "");
        data.put("tuid", AccountManager.getInstance().getUid());
        return data;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        // For example, type 2 gives the server base URL followed by /Statistics/getsharemsglist.
        // Any other type throws IllegalArgumentException when the URL is requested.
        String base = ServerAddressUtils.getServerBaseUrl() + "/Statistics/";
        String end = null;
        switch (mType) {
            case 1:
                // /Statistics/getvisitormsglist
                end = "getvisitormsglist";
                break;

            case 2:
                // /Statistics/getsharemsglist
                end = "getsharemsglist";
                break;

            default:
                throw new IllegalArgumentException("bad type");
        }
        return base + end;
    }

    /**
     * True only for relation 50001 or 50008; every other value gives isFollow false.
     */
    public static boolean isFollowRelation(int relation) {
        return relation == 50001 || relation == 50008;
    }
}
