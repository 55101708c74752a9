/*
 * Sends an open-box request to the /Studio/openBox API and turns the JSON reply into a
 * PelmeNiaRewardMessages result. The constructor stores the four ids, then calls addSignature,
 * setCallback and build. getPostTextParam packs those ids into a signed body. onRawResultContent
 * passes the reply's "data" object through parse and parseRewards and stores the bean with
 * setResultObject.
 */
package com.torrovex.lvvideo.chat.pelmenia;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PelmeNiaDetailMessages extends SessionManager.BaseSessionHttpMsg2 {
    public String tuid;
    public String videoUid;
    public String mVid;
    public String boxId;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Studio/openBox";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Keys are the server's field names. A null id is still put into the map, since HashMap
        // accepts null values.
        HashMap<String, String> param = new HashMap<>();
        param.put("tuid", this.tuid);
        param.put("video_uid", this.videoUid);
        param.put("videoid", this.mVid);
        param.put("boxid", this.boxId);

        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String body) {
        // Returns 2 for a null or empty body. It also returns 2 for malformed JSON or a reply
        // without a "data" object, because getJSONObject throws JSONException in those cases. It
        // returns 1 only after a result object has been stored.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(body);
            JSONObject lbJson = json.getJSONObject("data");
            PelmeNiaRewardMessages messages = parse(lbJson);
            if (messages != null) {
                this.setResultObject(messages);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public PelmeNiaDetailMessages(String tuid, String videoUid, String vid, String boxId, AsyncActionCallback callback) {
        // The ids are assigned before addSignature, setCallback and build run, so those calls see
        // the final request values.
        super(true);
        this.tuid = tuid;
        this.videoUid = videoUid;
        this.mVid = vid;
        this.boxId = boxId;
        addSignature();
        setCallback(callback);
        build();
    }

    public final PelmeNiaRewardMessages parse(JSONObject json) {
        PelmeNiaRewardMessages result = null;
        if (json == null) {
            return null;
        }

            // parseRewards never returns null, so parse yields null only for a null argument.
            result = parseRewards(json);

        return result;
    }

    public final PelmeNiaRewardMessages parseRewards(JSONObject json) {
        PelmeNiaRewardMessages rewardMessage = new PelmeNiaRewardMessages();
        // Missing keys fall back to optInt's 0 and optString's empty string, so a sparse reply
        // still produces a fully populated bean.
        rewardMessage.canSendGift = json.optInt("is_can_send_gift");
        rewardMessage.win = json.optInt("win");
        rewardMessage.phase = json.optInt("phase");
        rewardMessage.taskSchedule = json.optInt("task_schedule");
        //下面领奖才需要
        rewardMessage.giftId = json.optString("giftId");
        rewardMessage.finanType = json.optInt("finanType");
        rewardMessage.img = json.optString("img");
        rewardMessage.num = json.optInt("num");
        rewardMessage.text = json.optString("text");
        rewardMessage.values = json.optInt("values");

        //开宝箱接口返回的数据
        rewardMessage.boxPhase = json.optInt("box_phase");
        rewardMessage.status = json.optInt("status");
        rewardMessage.remainGold = json.optInt("remainGold");
        return rewardMessage;
    }

    public static class PelmeNiaRewardMessages {
        public String giftId;
        public int finanType;
        public String img;
        public int num;
        public String text;
        public int values;
        public int taskSchedule;

        //是否可以送礼，1可以
        public int canSendGift;
        //是否赢得更大奖励
        public int win;
        public int phase;

        //开宝箱接口返回的数据
        //开宝箱的阶段
        public int boxPhase;
        public int status;
        public int remainGold;

        public boolean isCanSendGift() {
            // Only the value 1 means sending is allowed. A missing key reads as 0, and 0 or any
            // other number gives false.
            return canSendGift == 1;
        }

        public int getFinanType() {
            return finanType;
        }
    }
}
