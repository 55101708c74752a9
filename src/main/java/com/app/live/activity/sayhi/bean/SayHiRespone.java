/*
 * Holds one say-hi list result (the anchor's name and id, a message, an action code, an enabled
 * flag and a list of SayhiInfo rows) and moves it between components as a Parcelable, writing and
 * reading four fields in a fixed order.
 */
package com.app.live.activity.sayhi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SayHiRespone implements Parcelable {

    public String name;
    public String id;

    public String message;
    /**
     * Set by the fragment to 0 for the avatar tap and 1 for the name area tap, just before the
     * object is posted on the event bus.
     */
    public int action;//跳转页面类型
    /**
     * Decides whether the title button starts enabled when a result reaches the fragment.
     */
    public boolean enabled ;
    public List<SayhiInfo> infos;


    public SayHiRespone() {
    }

    public List<SayhiInfo> getInfos() {
        return infos;
    }

    public String getMessage() {
        return message;
    }

    public int getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setInfos(List<SayhiInfo> infos) {
        this.infos = infos;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order; a field added here must be read there
        // at the same position, or every later value shifts.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(message);
        dest.writeTypedList(infos);
    }

    public SayHiRespone(Parcel in) {
        id = in.readString();
        name = in.readString();
        message = in.readString();
        infos = in.createTypedArrayList(SayhiInfo.CREATOR);
    }

    public static final Parcelable.Creator<SayHiRespone> CREATOR = new Parcelable.Creator<SayHiRespone>() {
        @Override
        public SayHiRespone createFromParcel(Parcel source) {
            return new SayHiRespone(source);
        }

        @Override
        public SayHiRespone[] newArray(int size) {
            return new SayHiRespone[size];
        }
    };

}
