/*
 * Carries a turntable's lucky-score state as an IM message: current score, the once and max
 * values, the next threshold and the distance to it. It is filled either by parse from server
 * JSON, which gives the distance directly, or from a FentetraBo, which derives threshold and
 * distance by rounding the score up to a multiple of 100.
 */
package com.app.game.turnplate.msg;

import android.annotation.SuppressLint;

import com.app.game.fentetra.data.FentetraBo;
import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag(value = "calvatra:truntable_lucky")
@SuppressLint("ParcelCreator")
public class PlateLuckyChangeMsgContent extends AbsBaseMsgContent {
    public int plateType;//转盘类型: 0 或 1
    public int lucky;//当前积分
    public int once;
    public int max;
    public int nextTo;
    public int next;

    public int getLucky() {
        return lucky;
    }

    public int getMax() {
        return max;
    }

    public int getNext() {
        return next;
    }

    public int getNextTo() {
        return nextTo;
    }

    public int getOnce() {
        return once;
    }

    public int getPlateType() {
        return plateType;
    }

    public PlateLuckyChangeMsgContent(String json) {
        parse(json);
    }

    public PlateLuckyChangeMsgContent(FentetraBo fentetraBo, int type) {
        this.plateType = type;
        this.lucky = fentetraBo.mScore;
        this.once = fentetraBo.mScoreOnce;
        this.max = fentetraBo.mMaxScore;
        // A zero score targets the first threshold, 100, with 100 still to go.
        if(lucky == 0) {
            nextTo = 100;
            next = 100;
        }else {
            // An exact multiple counts as reached: score 300 gives nextTo 300 and next 0.
            if(lucky%100 == 0) {
                nextTo = lucky;
                next = nextTo - lucky;
            }else {
                // Otherwise round up: score 250 gives 250/100 = 2, so nextTo = 300 and next = 50.
                nextTo = (lucky/100 + 1) * 100;
                next = nextTo - lucky;
            }
        }
    }

    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The JSON type is 1-based; anything outside 1 or 2, including a missing field (0 - 1
            // = -1), falls back to plate 0.
            plateType = object.optInt("type") - 1;
            if(plateType != 0 && plateType != 1)
                plateType = 0;
            lucky = object.optInt("my");
            next = object.optInt("less");
            // The server's less value is reduced by one before use and nextTo is rebuilt from it:
            // my 250 and less 51 give next 50 and nextTo 300.
            next--;
            nextTo = lucky + next;
            max = object.optInt("full");
            once = object.optInt("once");
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "plateType=" + plateType +
                "&lucky=" + lucky +
                "&next=" + next +
                "&nextTo=" + nextTo +
                "&max=" + max +
                "&once=" + once;
    }

    public void setLucky(int lucky) {
        this.lucky = lucky;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setNextTo(int nextTo) {
        this.nextTo = nextTo;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }
}
