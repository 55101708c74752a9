/*
 * Requests the stars entrance data for one video from the host API and parses its pos_info block
 * into a Result. videoUid and mVideoId must be set before getPostTextParam builds the signed POST
 * body; no GET parameters are sent. Unlike the rank request, the reply status is never checked.
 * The method returns 1 whenever data.pos_info is an object, after setResultObject stores the
 * Result, and 2 otherwise.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardStarInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVideoId;
    public String videoUid;

    protected LeaderBoardStarInfoMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Host/getStarsEntrance";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_uid", videoUid);
        params.put("videoid", mVideoId);

        return SignatureGen.getRequestString(params);
    }

    /**
     * Example: {"data":{"pos_info":{"pos_type":3,"stars_num":5}}} returns 1 with posType 3 and
     * stars_num 5, position and countdown 0, and empty rank, link and image. {"data":{}} returns 2
     * and stores nothing.
     */
    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        try {
            // The Result is created before parsing but is stored only when pos_info exists.
            Result result = new Result();
            JSONObject json = new JSONObject(rawContent);
            JSONObject data = json.optJSONObject("data");

            if (data != null) {
                JSONObject pos = data.optJSONObject("pos_info");
                if (pos != null) {
                    Result.setPosType(result, pos.optInt("pos_type"));
                    Result.setPositionOf(result, pos.optInt("position"));
                    Result.setCountdown(result, pos.optInt("countdown"));
                    Result.setRankValue(result, pos.optString("rank"));
                    Result.setLinkValue(result, pos.optString("link"));
                    Result.setImageValue(result, pos.optString("image"));
                    Result.setStarsNum(result, pos.optInt("stars_num"));
                    setResultObject(result);
                    return 1;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Holds the pos_info values. Instance setters exist only for position and rank; the other
     * fields are written through the static set methods.
     */
    public class Result {
        public int posType; //排位类型

        public int position; //排位

        public int countdown; //倒计时

        public String rank; //排位文字提示

        public String link;

        public String image;

        public int stars_num; //萌星数量

        public int getStarsNum() {
            return this.stars_num;
        }

        public String getLink() {
            return link;
        }

        public int getPosition() {
            return position;
        }

        public String getRank() {
            return rank;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Each static setter writes one field of the given Result and returns the value it wrote;
         * onRawResultContent ignores that return value.
         */
        public static String setRankValue(Result result, String rank) {
            result.rank = rank;
            return rank;
        }


        public static String setLinkValue(Result result, String link) {
            result.link = link;
            return link;
        }

        public static String setImageValue(Result result, String image) {
            result.image = image;
            return image;
        }

        public static int setPosType(Result result, int posType) {
            result.posType = posType;
            return posType;
        }

        public static int setPositionOf(Result result, int position) {
            result.position = position;
            return position;
        }

        public static int setCountdown(Result result, int countdown) {
            result.countdown = countdown;
            return countdown;
        }

        public static int setStarsNum(Result result, int starsNum) {
            result.stars_num = starsNum;
            return starsNum;
        }
    }
}
