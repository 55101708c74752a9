/*
 * Parses a reward-box status payload into a list of per-box entries and carries that list between
 * Android components as a Parcelable. The JSON constructor reads the "measure" array through
 * parseJsonByType and then the shared fields from AbsBaseMsgContent. The Parcel constructor must
 * read the list and then the shared data in the order writeToParcel writes them. Both probability
 * overrides return 0 for every state.
 */
package com.torrovex.lvvideo.chat.pelmenia;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import app.live.chat.parcel.creator.PelmeNiaBeanCreator;
import app.live.chat.parcel.creator.PelmeNiaMessagesCreator;

import io.linkv.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CMMessageTag("calvatra:studiotreasurebox")
public class PelmeNiaMessages extends AbsBaseMsgContent {

    /**
     * Empty when "measure" is absent or not an array, and null if the JSON constructor throws
     * before this assignment.
     */
    public List<PelmeNiaBean> messageBean;

    public PelmeNiaMessages(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optJSONArray yields null for a missing or non-array key, which parseJsonByType turns
            // into an empty list.
            messageBean = parseJsonByType(object.optJSONArray("measure"));
            Log.d("PelmeNiaManager", object.toString());

            // Read after the list, so any exception while parsing the entries skips the common
            // data too.
            readCommonDataFromJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one bean per array element using opt getters, so a missing string becomes "" and a
     * missing int becomes 0. For example, {"boxid":"a","phase":3} gives boxId "a", phase 3, link
     * "" and current 0.
     */
    private List<PelmeNiaBean> parseJsonByType(JSONArray array) throws JSONException {
        if (array == null) {
            return new ArrayList<>();
        }
        List<PelmeNiaBean> result = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            PelmeNiaBean bean = new PelmeNiaBean();
            // optJSONObject returns null for an element that is not an object, and the next line
            // then throws, which ends parsing in the constructor's catch.
            JSONObject obj = array.optJSONObject(i);
            bean.boxId = obj.optString("boxid");
            bean.link = obj.optString("link");
            bean.img = obj.optString("img");
            bean.phase = obj.optInt("phase");
            bean.taskSchedule = obj.optInt("task_schedule");
            bean.phaseText = obj.optString("phase_text");
            bean.current = obj.optInt("current");
            bean.nextStandardCurrent = obj.optInt("next_standard_current");
            bean.standardMeasure = obj.optInt("standard_measure");
            bean.bulletType = obj.optInt("bullet_type");
            bean.bulletText = obj.optString("bullet_text");
            bean.boxPhase = obj.optInt("box_phase");
            result.add(bean);
        }
        return result;
    }

    public List<PelmeNiaBean> getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(List<PelmeNiaBean> messageBean) {
        this.messageBean = messageBean;
    }

    /**
     * Flat data for one box entry, filled field by field from JSON or from a Parcel.
     */
    public static class PelmeNiaBean implements Parcelable {

        public String boxId;
        public String link;
        public String img;
        public int phase;
        public int taskSchedule;
        public String phaseText;
        public int current;
        public int nextStandardCurrent;
        public int standardMeasure;
        public int bulletType;
        public String bulletText;
        public int boxPhase;

        public String getBulletText() {
            return bulletText;
        }

        public String getImg() {
            return img;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order and types here must match PelmeNiaBean(Parcel) exactly; swapping two lines
         * shifts every later field on read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.boxId);
            dest.writeString(this.link);
            dest.writeString(this.img);
            dest.writeInt(this.phase);
            dest.writeInt(this.taskSchedule);
            dest.writeString(this.phaseText);
            dest.writeInt(this.current);
            dest.writeInt(this.nextStandardCurrent);
            dest.writeInt(this.standardMeasure);
            dest.writeInt(this.bulletType);
            dest.writeString(this.bulletText);
            dest.writeInt(this.boxPhase);
        }

        /**
         * Used by parseJsonByType, which assigns every field after construction.
         */
        public PelmeNiaBean() {
        }

        public PelmeNiaBean(Parcel in) {
            this.boxId = in.readString();
            this.link = in.readString();
            this.img = in.readString();
            this.phase = in.readInt();
            this.taskSchedule = in.readInt();
            this.phaseText = in.readString();
            this.current = in.readInt();
            this.nextStandardCurrent = in.readInt();
            this.standardMeasure = in.readInt();
            this.bulletType = in.readInt();
            this.bulletText = in.readString();
            this.boxPhase = in.readInt();
        }

        /**
         * Android looks up this static field by name when it recreates the bean from a Parcel.
         */
        public static final Creator<PelmeNiaBean> CREATOR = new PelmeNiaBeanCreator();
    }

    /**
     * The list is written before the common data; PelmeNiaMessages(Parcel) reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeListToParcel(dest, messageBean);
        writeCommonDataToParcel(dest);
    }

    public PelmeNiaMessages(Parcel in) {
        // Must mirror writeToParcel: the list first, then the common data.
        messageBean = ParcelUtils.readListFromParcel(in, PelmeNiaBean.class);
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<PelmeNiaMessages> CREATOR = new PelmeNiaMessagesCreator();

    /**
     * Returns 0 for every msgState.
     */
    @Override
    public double probabilityOfShow(int msgState) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int msgState) {
        return 0;
    }
}
