/*
 * Holds the four counters for the end-of-programme summary. OfficialChannelAnalysisMessage parses
 * it from the response, and OfficialEndResultDialog formats each counter into its own text view.
 */
package com.torrovex.lvvideo.chat.official.live.bo;

import org.json.JSONObject;

public class OfficialResultInfo {

    public int diamond;
    public int onlinePeak;
    public int shareNum;
    public int followed;

    /**
     * Returns null only for a null argument. Key names differ from the fields: "diamonds" fills
     * diamond, "online_peak" fills onlinePeak and "shared" fills shareNum. A missing key leaves
     * its counter at 0.
     */
    public static OfficialResultInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        OfficialResultInfo result = new OfficialResultInfo();

        result.setDiamond(jsonObject.optInt("diamonds"));
        result.setOnlinePeak(jsonObject.optInt("online_peak"));
        result.setShareNum(jsonObject.optInt("shared"));
        result.setFollowed(jsonObject.optInt("followed"));

        return result;
    }

    public int getFollowed() {
        return followed;
    }

    public int getOnlinePeak() {
        return onlinePeak;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setOnlinePeak(int onlinePeak) {
        this.onlinePeak = onlinePeak;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

}
