/*
 * Holds one VIP level entry (lock flag, icon, title, default icon and title color) and converts it
 * to and from a JSONObject and an Android Parcel. The JSON constructor and toJson use the same
 * keys. The Parcel constructor reads the fields in the same order writeToParcel writes them, and
 * CREATOR sends unparcelling to that constructor.
 */
package com.app.user.vip;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardVipLevelInnerBean implements Parcelable {

    public int isLock;
    public String icon;
    public String title;
    public String defaultIcon;
    /**
     * Set only on the object itself: toJson, the JSON constructor and the Parcel methods never
     * read or write it.
     */
    public int viewIndex;
    public String titleColor;

    /**
     * A JSONException is caught and printed, so the returned object still comes back but may lack
     * the keys after the failing put.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("isLock", isLock);
            jo.put("title", title);
            jo.put("icon", icon);
            jo.put("defaultIcon", defaultIcon);
            jo.put("titleColor", titleColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * A null object leaves every field at its Java default (isLock 0, strings null). A non-null
     * object with a missing key gives isLock 1 and empty strings instead.
     */
    public CardVipLevelInnerBean(JSONObject jo){
        if(jo == null){
            return;
        }

        isLock = jo.optInt("isLock" , 1);
        icon =  jo.optString("icon","");
        title = jo.optString("title","");
        defaultIcon = jo.optString("defaultIcon","");
        titleColor = jo.optString("titleColor","");
    }

    public CardVipLevelInnerBean() {
    }

    @Override
    public String toString() {
        return "CardVipLevelInnerBean{" +
                "isLock=" + isLock +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", defaultIcon='" + defaultIcon + '\'' +
                ", viewIndex=" + viewIndex +
                '}';
    }

    /**
     * Reads an int and then four strings in exactly the order writeToParcel writes them; changing
     * one side without the other shifts every later field.
     */
    public CardVipLevelInnerBean(Parcel in) {
        isLock = in.readInt();
        icon = in.readString();
        title = in.readString();
        defaultIcon = in.readString();
        titleColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isLock);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.defaultIcon);
        dest.writeString(this.titleColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardVipLevelInnerBean> CREATOR = new Creator<CardVipLevelInnerBean>() {
        @Override
        public CardVipLevelInnerBean createFromParcel(Parcel source) {
            return new CardVipLevelInnerBean(source);
        }

        @Override
        public CardVipLevelInnerBean[] newArray(int size) {
            return new CardVipLevelInnerBean[size];
        }
    };
}
