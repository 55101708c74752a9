/*
 * Requests one page of the trivia top-winner list from /liveGameTrivia/topWinnerList. The
 * constructor copies page, page size, list type, user, video, host, question index, game id and
 * money unit into fields. It then enables signing, sets the callback and calls build.
 * getSignParams turns those fields into the signed query and drops optional ones that are empty or
 * not positive. parseResponse hands the data object back as the result on status 200.
 */
package com.cmcm.game.trivia.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaTopWinnerListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int page;
    public int pageSize;
    public int listType;
    public String uid;
    public String vid;
    public int index;
    public String gid;
    public String hostUid;
    public int moneyUnit;

    public TriviaTopWinnerListMessage(int page, int pageSize, int listType, String uid,
                                      String vid, String hostUid, int index, String gid, int moneyUnit,
                                      AsyncActionCallback cb) {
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
        enableSignature();
        setCallback(cb);
        build();
    }

    // 1 = success, 2 = failure
    @Override
    public int parseResponse(String resp) {
        try {
            JSONObject jso1 = new JSONObject(resp);

            int status = jso1.optInt("status");
            if (status == 200) {
                JSONObject data = jso1.optJSONObject("data");
                // Success is reported even without a data object; the result is then left unset.
                if (data != null) {
                    setResult(data);
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        // Numbers become strings by concatenation, so page 2 and pageSize 20 go out as "2" and
        // "20". The query keys are lowercase (pagesize, listtype, hostuid) unlike the field names.
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        params.put("listtype", listType + "");
        // uid, vid and gid are added only when non-empty.
        if (!TextUtils.isEmpty(uid))
            params.put("uid", uid);
        if (!TextUtils.isEmpty(vid))
            params.put("vid", vid);
        // index is sent only when above 0, so 0 or a negative value leaves it out.
        if (index > 0)
            params.put("index", index + "");
        if (!TextUtils.isEmpty(gid))
            params.put("gid", gid);
        // hostuid and money_unit are always put, and hostUid has no emptiness check.
        params.put("hostuid", hostUid);
        params.put("money_unit", moneyUnit + "");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/topWinnerList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
