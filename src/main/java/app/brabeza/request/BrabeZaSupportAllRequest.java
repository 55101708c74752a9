/*
 * Asks the team-battle service for a PK's supporters and parses the answer into two lists. The
 * user's own supporters come from "self" and the group's from "group". The same video id, group
 * and PK id, plus the current user id, are sent both as the POST body and as GET parameters. On
 * status 200 with a "data" object, the lists are wrapped in a SupportAllResult, stored with
 * setResultObject, and the method returns 1. Every other outcome returns 2 and stores nothing.
 */
package app.brabeza.request;

import android.text.TextUtils;

import com.app.game.pk.rendabex_team.BrabeZaBaseControl;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.pk.challenge.PkSupportList;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrabeZaSupportAllRequest extends SessionManager.BaseSessionHttpMsg {
    public String vid;
    public String group;
    public String pkId;

    public BrabeZaSupportAllRequest(String vid, String group, String pkId, ResultCallback callback) {
        super(true);
        this.vid = vid;
        this.group = group;
        this.pkId = pkId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", this.vid);
        params.put("pkid", this.pkId);
        // Java string concatenation turns a null group into the literal text "null" rather than
        // leaving the value out.
        params.put("group", this.group + "");
        params.put("tuid", UserSession.getInstance().getUserId() + "");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Repeats the body fields as query parameters, so the server receives them on both
        // channels.
        Map<String, String> params = new HashMap<>();
        params.put("tuid", UserSession.getInstance().getUserId() + "");
        params.put("pkid", this.pkId);
        params.put("group", this.group + "");
        params.put("vid", this.vid);
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/teamBattle/v1/supportAll";
    }

    @Override
    public int onRawResultContent(String content) {
        BrabeZaBaseControl.log2("BrabeZaGetSupportAllMessage content: " + content);
        if (TextUtils.isEmpty(content)) return 2;

        try {
            JSONObject object = new JSONObject(content);
            int rescode = object.optInt("status");
            JSONObject jdata = object.optJSONObject("data");

            // Success needs both a "data" object and status 200. A 200 response with no "data"
            // still returns 2.
            if (jdata != null) {
                if (rescode == 200) {
                    JSONArray jArrayA = jdata.optJSONArray("self");
                    JSONArray jArrayB = jdata.optJSONArray("group");

                    List<PkSupportList.SupportUser> listA = new ArrayList<>();
                    List<PkSupportList.SupportUser> listB = new ArrayList<>();

                    if (jArrayA != null) {
                        for (int i = 0; i < jArrayA.length(); i++) {
                            JSONObject jUser = jArrayA.optJSONObject(i);
                            // Entries for which parseFromName returns null are skipped. For
                            // example, three entries with one rejected give a list of two.
                            PkSupportList.SupportUser user = PkSupportList.SupportUser.parseFromName(jUser);
                            if (user != null) {
                                listA.add(user);
                            }
                        }
                    }

                    if (jArrayB != null) {
                        for (int i = 0; i < jArrayB.length(); i++) {
                            JSONObject jUser = jArrayB.optJSONObject(i);
                            PkSupportList.SupportUser user = PkSupportList.SupportUser.parseFromName(jUser);
                            if (user != null) {
                                listB.add(user);
                            }
                        }
                    }

                    // A missing "self" or "group" array leaves the matching list empty rather than
                    // null.
                    SupportAllResult result = new SupportAllResult();
                    result.selfList = listA;
                    result.groupList = listB;
                    setResultObject(result);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Carries the parsed supporter lists to the callback. Both default to empty lists, so a reader
     * never sees null from a successful parse.
     */
    public static class SupportAllResult {
        public List<PkSupportList.SupportUser> selfList = new ArrayList<>();
        public List<PkSupportList.SupportUser> groupList = new ArrayList<>();
    }
}
