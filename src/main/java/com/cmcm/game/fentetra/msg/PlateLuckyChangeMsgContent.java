/*
 * Holds lucky-point progress for one plate and derives the points left to the next step and the
 * total at that step. parse reads these from message JSON and reduces the type to a plate index of
 * 0 or 1. The FentetraBo constructor computes the same fields in steps of 100 points. toString
 * joins the fields as key=value pairs separated by &.
 */
package com.cmcm.game.fentetra.msg;

import android.annotation.SuppressLint;

import com.cmcm.game.fentetra.data.FentetraBo;
import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONObject;

/**
 * Chat message with a user's lucky-point progress on one plate. It is built either from message
 * JSON or locally from a FentetraBo.
 */
@CMMessageTag("calvatra:truntable_lucky")
@SuppressLint("ParcelCreator")
public class PlateLuckyChangeMsgContent extends CMBaseMsgContent {
    public int lucky;
    public int max;
    public int next;
    public int nextTo;
    public int once;
    public int plateType;

    public PlateLuckyChangeMsgContent(String content) {
        parse(content);
    }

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

    public void parse(String content) {
        try {
            JSONObject object = new JSONObject(content);

            // The message type is one-based: 1 maps to 0 and 2 maps to 1. Any other value,
            // including a missing type, falls back to 0.
            plateType = object.optInt("type") - 1;
            if (plateType != 0 && plateType != 1) {
                plateType = 0;
            }

            lucky = object.optInt("my");
            next = object.optInt("less");
            // next ends up one less than less, so nextTo is my + less - 1. For example, my 30 and
            // less 70 give next 69 and nextTo 99.
            next--;
            nextTo = lucky + next;
            max = object.optInt("full");
            once = object.optInt("once");
        } catch (Exception e) {
            //ignore
        }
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

    @Override
    public String toString() {
        return "plateType=" + plateType +
                "&lucky=" + lucky +
                "&next=" + next +
                "&nextTo=" + nextTo +
                "&max=" + max +
                "&once=" + once;
    }

    public PlateLuckyChangeMsgContent(FentetraBo data, int plateType) {

        this.plateType = plateType;
        this.lucky = data.fireMine;
        this.once = data.fireOnce;
        this.max = data.fireFull;
        int onceLimit = 100;
        // With no points yet, a full step of 100 remains. Otherwise the remainder decides: lucky
        // 230 gives points 30, next 70 and nextTo 300, while lucky 200 gives next 0 and nextTo
        // 200.
        if (lucky == 0) {
            next = onceLimit;
            nextTo = onceLimit;
        } else {
            int points = lucky % onceLimit;
            if (points == 0) {
                next = 0;
                nextTo = lucky;
            } else {
                next = onceLimit - points;
                nextTo = lucky + next;
            }
        }
    }
}
