/*
 * Carries two integers, countdown and sleeptime, as a chat message and moves them between a UTF-8
 * JSON payload and an Android Parcel. Both forms write countdown first, then sleeptime, then the
 * base class's common data, and the readers follow the same order. Fields can also be set through
 * the setters before encode or writeToParcel.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.chat.message.parcel.creator.GuardBuffMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:guardbuffermsgcontent", flag = 3)
public class GuardBuffMsgContent extends BaseContent {
    public static final Parcelable.Creator<GuardBuffMsgContent> CREATOR = new GuardBuffMsgContentCreator();

    public int countdown;
    public int sleeptime;

    public int getCountdown() {
        return countdown;
    }

    public int getSleeptime() {
        return sleeptime;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setSleeptime(int sleeptime) {
        this.sleeptime = sleeptime;
    }

    /**
     * Decodes a UTF-8 JSON payload; both integer keys are required.
     */
    public GuardBuffMsgContent(byte[] data) {
        JSONObject jsonObj;
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            // getInt throws JSONException if countdown is absent, and then sleeptime and the
            // common data are not read.
            setCountdown(jsonObj.getInt("countdown"));
            setSleeptime(jsonObj.getInt("sleeptime"));
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // A parse failure is only printed, leaving the fields at their Java default of 0.
            e.printStackTrace();

        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Keys here must match the ones read by the byte[] constructor, since both read them
            // with getInt.
            jsonObj.put("countdown", this.countdown);
            jsonObj.put("sleeptime", this.sleeptime);

            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order countdown, sleeptime, common data must match the Parcel constructor below.
        ParcelUtils.writeToParcel(dest, countdown);
        ParcelUtils.writeToParcel(dest, sleeptime);
        this.writeCommonDataToParcel(dest);
    }

    public GuardBuffMsgContent(Parcel dest) {
        this.setCountdown(ParcelUtils.readIntFromParcel(dest));
        this.setSleeptime(ParcelUtils.readIntFromParcel(dest));
        this.readCommonDataFromParcel(dest);
    }

    @Override
    public double probabilityOfSend(int userRole) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int userRole) {
        return 1.0;
    }
}
