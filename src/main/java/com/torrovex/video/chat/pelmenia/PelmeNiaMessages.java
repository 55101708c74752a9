/*
 * Instant-message content whose payload is a JSON object holding an array of box entries. The
 * String constructor turns that array into PelmeNiaBean objects and then lets the base class read
 * its shared fields. The Parcel constructor and writeToParcel carry the same data, the list first
 * and the shared fields after it. probabilityOfSend and probabilityOfShow both return 0 for any
 * count.
 */
package com.torrovex.video.chat.pelmenia;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message whose content is a JSON object. Its "measure" array becomes the list of PelmeNiaBean
 * entries.
 */
@ServiceName("calvatra:studiotreasurebox")
public class PelmeNiaMessages extends AbsBaseMsgContent {

    /**
     * Rebuilds a message through the Parcel constructor, reading in the order writeToParcel wrote.
     */
    public static final Parcelable.Creator<PelmeNiaMessages> CREATOR = new Parcelable.Creator<PelmeNiaMessages>() {
        @Override
        public PelmeNiaMessages createFromParcel(Parcel source) {
            return new PelmeNiaMessages(source);
        }

        @Override
        public PelmeNiaMessages[] newArray(int size) {
            return new PelmeNiaMessages[size];
        }
    };

    /**
     * Stays null when the JSON constructor fails before the assignment, for example on text that
     * is not a JSON object; a missing array yields an empty list instead.
     */
    private List<PelmeNiaBean> messageBean;

    public PelmeNiaMessages(String content) {
        // Every failure is caught and printed, so a malformed payload yields an object rather than
        // an exception.
        try {
            JSONObject data = new JSONObject(content);
            JSONArray jsonArray = data.optJSONArray("measure");
            messageBean = parseJsonByType(jsonArray);
            data.toString();
            // Shared fields are read only after the list is parsed, so a throw while parsing skips
            // them as well.
            readCommonDataFromJson(data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private List<PelmeNiaBean> parseJsonByType(JSONArray jsonArray) throws JSONException {
        // A missing or non-array "measure" value gives an empty list, not null.
        if (jsonArray == null) return new ArrayList<>();
        List<PelmeNiaBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PelmeNiaBean bean = new PelmeNiaBean();
            // A non-object element gives null here, and the optString call below then throws,
            // which ends the whole parse through the constructor's catch.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Absent keys fall back to the opt defaults: an empty string for text and 0 for
            // numbers.
            bean.boxId = jsonObject.optString("boxid");
            bean.link = jsonObject.optString("link");
            bean.img = jsonObject.optString("img");
            bean.phase = jsonObject.optInt("phase");
            bean.taskSchedule = jsonObject.optInt("task_schedule");
            bean.phaseText = jsonObject.optString("phase_text");
            bean.current = jsonObject.optInt("current");
            bean.nextStandardCurrent = jsonObject.optInt("next_standard_current");
            bean.standardMeasure = jsonObject.optInt("standard_measure");
            bean.bulletType = jsonObject.optInt("bullet_type");
            bean.bulletText = jsonObject.optString("bullet_text");
            bean.boxPhase = jsonObject.optInt("box_phase");
            list.add(bean);
        }

        return list;
    }

    public List<PelmeNiaBean> getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(List<PelmeNiaBean> messageBean) {
        this.messageBean = messageBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor: the list first, then the shared fields.
        ParcelUtils.writeListToParcel(dest, messageBean);
        writeCommonDataToParcel(dest);
    }

    public PelmeNiaMessages(Parcel in) {
        messageBean = ParcelUtils.readListFromParcel(in, PelmeNiaBean.class);
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int messageCount) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int messageCount) {
        return 0;
    }

    /**
     * One box entry from the "measure" array; each field is filled from the snake-case key named
     * after it, such as boxid, task_schedule or box_phase.
     */
    public static class PelmeNiaBean implements Parcelable {
        public String boxId;
        public String link;
        public String img; // 图片地址
        public int phase;
        public int taskSchedule;
        public String phaseText;
        public int current; // 当前值
        public int nextStandardCurrent;// 下一档标准值
        public int standardMeasure;
        public int bulletType;
        public String bulletText;
        public int boxPhase;

        public String getBoxId() {
            return boxId;
        }

        public String getBulletText() {
            return bulletText;
        }

        public String getImg() {
            return img;
        }

        public int getTaskSchedule() {
            return taskSchedule;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the wire format: the protected Parcel constructor reads the
            // fields in exactly this sequence, so a new field goes into both at the same position.
            dest.writeString(boxId);
            dest.writeString(link);
            dest.writeString(img);
            dest.writeInt(phase);
            dest.writeInt(taskSchedule);
            dest.writeString(phaseText);
            dest.writeInt(current);
            dest.writeInt(nextStandardCurrent);
            dest.writeInt(standardMeasure);
            dest.writeInt(bulletType);
            dest.writeString(bulletText);
            dest.writeInt(boxPhase);
        }

        public PelmeNiaBean() {
        }

        protected PelmeNiaBean(Parcel in) {
            boxId = in.readString();
            link = in.readString();
            img = in.readString();
            phase = in.readInt();
            taskSchedule = in.readInt();
            phaseText = in.readString();
            current = in.readInt();
            nextStandardCurrent = in.readInt();
            standardMeasure = in.readInt();
            bulletType = in.readInt();
            bulletText = in.readString();
            boxPhase = in.readInt();
        }

        /**
         * Recreates entries from a Parcel through the protected constructor.
         */
        public static final Parcelable.Creator<PelmeNiaBean> CREATOR = new Parcelable.Creator<PelmeNiaBean>() {
            @Override
            public PelmeNiaBean createFromParcel(Parcel source) {
                return new PelmeNiaBean(source);
            }

            @Override
            public PelmeNiaBean[] newArray(int size) {
                return new PelmeNiaBean[size];
            }
        };
    }
}
