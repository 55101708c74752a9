/*
 * Requests one page of the trivia top-winner list with a signed POST and, on status 200, returns
 * the reply's data object as the result.
 */
package com.app.game.trivia.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaTopWinnerListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * The parameter order differs from the field order: hostUid comes before index and gid. All
     * fields are assigned before addSignature, setCallback and build.
     */
    public TriviaTopWinnerListMessage(int page, int
            pageSize, int listType, String uid, String vid, String hostUid, int index, String gid, int moneyUnit, AsyncActionCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.listType = listType;
        this.uid = uid;
        this.vid = vid;
        this.index = index;
        this.gid = gid;
        this.hostUid = hostUid;
        this.moneyUnit = moneyUnit;
        addSignature();
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/topWinnerList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Server keys differ from the field names (pagesize, listtype, hostuid, money_unit). Ints
        // become strings by concatenation, so page 2 is sent as "2".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("pagesize", pageSize + "");
        map.put("listtype", listType + "");

        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }

        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }

        // index is sent only when positive, so 0 leaves it out; uid, vid and gid are likewise left
        // out when null or empty.
        if (index > 0) {
            map.put("index", index + "");
        }

        if (!TextUtils.isEmpty(gid)) {
            map.put("gid", gid);
        }

        // hostuid and money_unit are always put, and hostuid is put even when null.
        map.put("hostuid", hostUid);
        map.put("money_unit", moneyUnit + "");
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        try {
            JSONObject js = new JSONObject(rawResult);
            if (js.optInt("status") == 200) {
                JSONObject jsonData = js.optJSONObject("data");
                if (jsonData != null) {
                    setResultObject(jsonData);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public int page;
    public int pageSize;
    public int listType;
    public String uid;
    public String vid;
    public String hostUid;
    public int index;
    public String gid;
    public int moneyUnit;
}
