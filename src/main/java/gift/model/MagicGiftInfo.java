/*
 * Parses and holds round progress for a gift's magicGiftInfo, read from the keys round, roundPro,
 * roundNum and selfNum, plus an optional rareinfo object that carries giftImage.
 */
package gift.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MagicGiftInfo {
    public long currentRound;
    public long roundProgress;
    public RareInfo rareInfo;
    public long roundNum;
    public long selfNum;

    /**
     * Returns null for null or empty input and for text that is not a JSON object, printing the
     * exception in the latter case. Missing numeric keys become 0, and rareInfo stays null when
     * rareinfo is absent or not an object.
     */
    public static MagicGiftInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            MagicGiftInfo info = new MagicGiftInfo();
            info.currentRound = obj.optLong("round");
            info.roundProgress = obj.optLong("roundPro");
            info.roundNum = obj.optLong("roundNum");
            info.selfNum = obj.optLong("selfNum");
            JSONObject rare = obj.optJSONObject("rareinfo");
            if (rare != null) {
                info.rareInfo = new RareInfo();
                info.rareInfo.giftImage = rare.optString("giftImage");
            }
            return info;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "MagicInfo{currentRound=" + currentRound + ", roundProgress=" + roundProgress
                + ", roundNum=" + roundNum + ", selfNum=" + selfNum
                + ", rareInfo=" + rareInfo + "}";
    }

    public static class RareInfo {
        public String giftImage;

        @Override
        public String toString() {
            return "RareInfo{giftImage='" + giftImage + "'}";
        }
    }
}
