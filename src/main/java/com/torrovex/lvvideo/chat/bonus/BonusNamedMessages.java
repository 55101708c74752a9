/*
 * Posts tuid, video_uid and videoid to the sponsor endpoint as a SignatureGen request string. The
 * "info" and "treasure_box" objects under data become a BonusNamedList and a PelmeNiaInfoBean
 * inside one BonusMessageFromSponsor. Each part is null when its object is missing, but the
 * wrapper is always created for non-null data, so such responses return 1. The protected
 * constructor leaves the fields unset for the caller to fill.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusNamedMessages extends SessionManager.BaseSessionHttpMsg2 {
    public String mUid;
    public String mVid;
    public String videoUid;

    protected BonusNamedMessages() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/sponsor";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // The mUid field is sent under the key "tuid".
        params.put("tuid", mUid);
        // A null or empty videoUid is sent as "0", so the key is never empty.
        if (TextUtils.isEmpty(videoUid)) {
            params.put("video_uid", "0");
        } else {
            params.put("video_uid", videoUid);
        }
        // mVid is sent under the key "videoid".
        params.put("videoid", mVid);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(content);
            // A missing "data" object throws and returns 2.
            BonusMessageFromSponsor result = parse(root.getJSONObject("data"));
            if (result != null) {
                this.setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final BonusMessageFromSponsor parse(JSONObject jData) {
        if (jData == null) {
            return null;
        }

        // optJSONObject yields null for a missing or non-object value, which leaves that part of
        // the result null.
        JSONObject jsonObject1 = jData.optJSONObject("info");
        JSONObject jsonObject2 = jData.optJSONObject("treasure_box");

        BonusNamedList namedList = null;
        PelmeNiaInfoBean pelmeNiaInfo = null;
        if (jsonObject1 != null) {
            namedList = parseNamedList(jsonObject1);
        }

        if (jsonObject2 != null) {
            pelmeNiaInfo = parsePelmeNiaInfo(jsonObject2);
        }

        BonusMessageFromSponsor bonusMessageFromSponsor = new BonusMessageFromSponsor();
        bonusMessageFromSponsor.setNamedList(namedList);
        bonusMessageFromSponsor.setPelmeNiaInfo(pelmeNiaInfo);
        return bonusMessageFromSponsor;
    }

    /**
     * Every field uses an opt getter, so absent keys become "" or 0 instead of failing the parse.
     */
    public final PelmeNiaInfoBean parsePelmeNiaInfo(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        PelmeNiaInfoBean pelmeNiaInfo = new PelmeNiaInfoBean();

        pelmeNiaInfo.link = jo.optString("link");
        pelmeNiaInfo.img = jo.optString("img");
        pelmeNiaInfo.phase = jo.optInt("phase");
        pelmeNiaInfo.taskSchedule = jo.optInt("task_schedule");
        pelmeNiaInfo.phaseText = jo.optString("phase_text");
        pelmeNiaInfo.current = jo.optInt("current");
        // next_standard_current and standard_measure are copied as given, and no progress is
        // computed here.
        pelmeNiaInfo.nextStandardCurrent = jo.optInt("next_standard_current");
        pelmeNiaInfo.standardMeasure = jo.optInt("standard_measure");
        return pelmeNiaInfo;
    }

    public final BonusNamedList parseNamedList(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        BonusNamedList sponsorNamedList = new BonusNamedList();
        sponsorNamedList.uid = jo.optString("uid");
        // The display name is read from "nickname".
        sponsorNamedList.name = jo.optString("nickname");
        sponsorNamedList.face = jo.optString("face");
        sponsorNamedList.link = jo.optString("link");
        return sponsorNamedList;
    }

    /**
     * These are inner, non-static classes, so every instance is tied to a BonusNamedMessages.
     * parse creates them through this message instance.
     */
    public class BonusMessageFromSponsor {
        public BonusNamedMessages.BonusNamedList namedList;
        public BonusNamedMessages.PelmeNiaInfoBean pelmeNiaInfo;

        public void setPelmeNiaInfo(BonusNamedMessages.PelmeNiaInfoBean pelmeNiaInfo) {
            this.pelmeNiaInfo = pelmeNiaInfo;
        }

        public void setNamedList(BonusNamedMessages.BonusNamedList namedList) {
            this.namedList = namedList;
        }
    }

    public class BonusNamedList {
        public String uid;
        public String name;
        public String face;
        public String link;
    }

    public class PelmeNiaInfoBean {
        public String link;
        public String img;
        public int phase;
        public int taskSchedule;
        public String phaseText;
        public int current;
        public int nextStandardCurrent;
        public int standardMeasure;
    }
}
