/*
 * Sends a signed POST to /redPacket/sponsor with mUid as tuid, videoUid as video_uid and mVid as
 * videoid, and parses the response's "data" into a BonusMessageFromSponsor. The protected
 * constructor sets none of these fields, so the caller fills them before the body is built. parse
 * hands "info" to parseNamedList and "treasure_box" to parsePelmeNia, and stores each result in
 * its own field of the returned object.
 */
package com.torrovex.cmvideo.chat.bonus;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusNamedMessages extends SessionManager.BaseSessionHttpMsg2 {
    public String videoUid;
    public String mUid;
    public String mVid;

    protected BonusNamedMessages(){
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
        Map<String, String> params = new HashMap<>();
        params.put("tuid", mUid);
        // A null or empty videoUid is sent as "0", so the video_uid key is always present.
        if (TextUtils.isEmpty(videoUid)) {
            params.put("video_uid", "0");
        } else {
            params.put("video_uid",videoUid);
        }
        params.put("videoid", mVid);
        return SignatureGen.getRequestString(params);
    }

    /**
     * Missing keys become empty strings through optString; "nickname" is stored in name.
     */
    public final BonusNamedList parseNamedList(JSONObject obj){
        if (obj == null){
            return null;
        }
        BonusNamedList list = new BonusNamedList();
        String uid = obj.optString("uid");
        String name = obj.optString("nickname");
        String face = obj.optString("face");
        String link = obj.optString("link");

        list.uid = uid;
        list.name = name;
        list.face = face;
        list.link = link;
        return list;
    }

    /**
     * The opt getters give 0 for a missing int and an empty string for missing text, so a
     * treasure_box of {"phase":2} yields phase 2 with current 0 and an empty link.
     */
    public final PelmeNiaInfoBean parsePelmeNia(JSONObject obj){
        if (obj == null){
            return null;
        }
        PelmeNiaInfoBean bean = new PelmeNiaInfoBean();
        String link = obj.optString("link");
        String img = obj.optString("img");
        int phase = obj.optInt("phase");
        int taskSchedule = obj.optInt("task_schedule");
        String phaseText = obj.optString("phase_text");
        int current  = obj.optInt("current");
        int nextStandardCurrent = obj.optInt("next_standard_current");
        int standardMeasure = obj.optInt("standard_measure");
        bean.link = link;
        bean.img = img;
        bean.phase = phase;
        bean.taskSchedule = taskSchedule;
        bean.phaseText = phaseText;
        bean.current = current;
        bean.nextStandardCurrent = nextStandardCurrent;
        bean.standardMeasure = standardMeasure;

        return bean;
    }

    /**
     * Any valid body with a "data" object gives 1, even when both parts are absent, because parse
     * returns null only for a null argument.
     */
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(rawResultContent);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                BonusMessageFromSponsor result = parse(dataObject);

                if (result != null) {
                    this.setResultObject(result);
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * "info" and "treasure_box" are independent and optional. A missing one leaves namedList or
     * pelmeNia null while the other is still filled.
     */
    public final BonusMessageFromSponsor parse(JSONObject jb){
        if (jb == null){
            return null;
        }
        BonusMessageFromSponsor result = new BonusMessageFromSponsor();
        JSONObject infoObj = jb.optJSONObject("info");
        // optJSONObject also returns null when the value is not an object, so "info":"x" is
        // handled the same as a missing "info".
        JSONObject treaturyObj = jb.optJSONObject("treasure_box");
        BonusNamedList namedList = null;
        PelmeNiaInfoBean bean = null;
        if (infoObj != null){
            namedList = parseNamedList(infoObj);
        }
        if (treaturyObj != null){
            bean = parsePelmeNia(treaturyObj);
        }

        result.setNamedList(namedList);
        result.setPelmeNia(bean);

        return result;
    }

    /**
     * The three holder classes are inner rather than static, so each instance is tied to a
     * BonusNamedMessages and needs one in order to be created.
     */
    public class BonusMessageFromSponsor{
        public PelmeNiaInfoBean pelmeNia;
        public BonusNamedList namedList;

        public void setPelmeNia(PelmeNiaInfoBean pelmeNia) {
            this.pelmeNia = pelmeNia;
        }

        public void setNamedList(BonusNamedList namedList) {
            this.namedList = namedList;
        }
    }

    public class BonusNamedList{
        public String name;
        public String uid;
        public String face;
        public String link;
    }

    public class PelmeNiaInfoBean{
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
