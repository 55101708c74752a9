/*
 * Loads the signed-in user's reverse-relation friends with a POST carrying tuid. The request is
 * marked batchable and has a retry count of 1. The reply's data may hold registered, login and
 * played arrays, which are flattened into one list of AnchorFriend rows, each tagged with a code.
 * When relationType is 2, each non-empty section is preceded by a localized header String, so
 * readers of the result must handle both String and AnchorFriend items. Any JSON error returns 2
 * and sets no result.
 */
package app.follow.recommend;

import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.login.presenter.ILoginRunner;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseRelationRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Only the value 2 changes the output, by adding section headers.
     */
    public int relationType;

    public ReverseRelationRequest(ResultCallback callback, int type) {
        super(false);
        setCallback(callback);
        relationType = type;
        setCanBatch(true);
        setRetry(1);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.getInstance().getUserId());
        return QueryUtil.buildQuery(params);
    }
    
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/follow/reverseRelation";
    }
    
    /**
     * Sections are appended in the order registered, login, played, with row code 1, 3 and
     * 2 respectively. Example: type 2, two registered, empty login, one played gives [header, row,
     * row, header, row].
     */
    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject root = new JSONObject(result);
            List<Object> friendList = new ArrayList<Object>();
            // getJSONObject throws when data is missing, so the request returns 2 with no result
            // object.
            JSONObject data = root.getJSONObject("data");
            // An absent array is skipped. An empty array adds neither a header nor any rows.
            if (data.optJSONArray("registered") != null) {
                JSONArray registeredJobj = data.optJSONArray("registered");
                if (relationType == 2 && registeredJobj.length() > 0) {
                    String s = AppState.getApplication()
                            .getString(R.string.friend_register);
                    friendList.add(s);
                }
                for (int ct = 0; ct < registeredJobj.length(); ++ct) {
                    AnchorFriend recommendFris = new AnchorFriend();
                    // getJSONObject throws if an element is not an object. That fails the whole
                    // parse with 2, including sections already built.
                    recommendFris.accountInfo = parseAccount(
                            registeredJobj.getJSONObject(ct));
                    recommendFris.extraType = 0;
                    recommendFris.code = 1;
                    friendList.add(recommendFris);
                }
            }
            if (data.optJSONArray("login") != null) {
                JSONArray loginJobj = data.optJSONArray("login");
                if (relationType == 2 && loginJobj.length() > 0) {
                    String s = AppState.getApplication()
                            .getString(R.string.friend_login);
                    friendList.add(s);
                }
                for (int ct = 0; ct < loginJobj.length(); ++ct) {
                    AnchorFriend recommendFris = new AnchorFriend();
                    recommendFris.accountInfo = parseAccount(
                            loginJobj.getJSONObject(ct));
                    recommendFris.extraType = 0;
                    recommendFris.code = 3;
                    friendList.add(recommendFris);
                }
            }
            if (data.optJSONArray("played") != null) {
                JSONArray playedJobj = data.optJSONArray("played");
                if (relationType == 2 && playedJobj.length() > 0) {
                    String s = AppState.getApplication()
                            .getString(R.string.friend_broadcast);
                    friendList.add(s);
                }
                for (int ct = 0; ct < playedJobj.length(); ++ct) {
                    AnchorFriend recommendFris = new AnchorFriend();
                    recommendFris.accountInfo = parseAccount(playedJobj.getJSONObject(ct));
                    recommendFris.extraType = 0;
                    recommendFris.code = 2;
                    friendList.add(recommendFris);
                }
            }
            setResultObject(friendList);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    /**
     * Unlike the recommend parser, this one has no null check and no self filter, so root must not
     * be null. level comes from the reply, aliasName from thirdname, and bindtype is wrapped in a
     * LOGIN_TYPE. Missing keys become an empty string or 0.
     */
    public AccountInfo parseAccount(JSONObject root) {
        AccountInfo account = new AccountInfo();
        account.uid = root.optString("uid");
        account.nickname = root.optString("nickname");
        account.followerCount = root.optInt("fans");
        account.face = root.optString("face");
        account.isVerified = root.optInt("is_verified");
        account.level = root.optInt("level");
        account.aliasName = root.optString("thirdname");
        account.loginType = new ILoginRunner.LOGIN_TYPE(
                root.optInt("bindtype"));
        return account;
    }

}
