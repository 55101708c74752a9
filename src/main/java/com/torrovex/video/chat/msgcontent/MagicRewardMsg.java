/*
 * Parses a reward message from a JSON string into names, a gift id and an integer tab id. The
 * no-arg constructor and the setters build one by hand instead. The class has no serialization of
 * its own.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魔术之王 当自己中奖或他人中奖
 */

@ServiceName("live:magicrewardmsg")
@SuppressLint("ParcelCreator")
public class MagicRewardMsg extends AbsBaseMsgContent {
    public static final String TAG = "MagicRewardMsg";
    private String sName;
    private String sGiftName;
    private String rGiftName;

    public MagicRewardMsg() {
    }

    public String getlGiftId() {
        return lGiftId;
    }

    public int getlTabId() {
        return lTabId;
    }

    public String getrGiftName() {
        return rGiftName;
    }

    public String getsGiftName() {
        return sGiftName;
    }

    public String getsName() {
        return sName;
    }

    public void setlGiftId(String lGiftId) {
        this.lGiftId = lGiftId;
    }

    public void setlTabId(int lTabId) {
        this.lTabId = lTabId;
    }

    public void setrGiftName(String rGiftName) {
        this.rGiftName = rGiftName;
    }

    public void setsGiftName(String sGiftName) {
        this.sGiftName = sGiftName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    private String lGiftId;
    private int lTabId;

    public MagicRewardMsg(String rawContent) {
        try {

            // Only this call can raise JSONException; if it does, every field stays null or 0.
            JSONObject msgData = new JSONObject(rawContent);

            this.sName = msgData.optString("sName");
            this.sGiftName = msgData.optString("sGiftName");
            this.rGiftName = msgData.optString("rGiftName");
            this.lGiftId = msgData.optString("lGiftId");

            // lTabId is read as text and parsed separately, so either a number or a numeric string
            // works: 5 or "5" gives 5. A missing key (an empty string) or "abc" throws
            // NumberFormatException, which is ignored and leaves lTabId at 0.
            String lTransTabIdTmp = msgData.optString("lTabId");
            try {
                this.lTabId = Integer.parseInt(lTransTabIdTmp);
            } catch (NumberFormatException e) {
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }

}
