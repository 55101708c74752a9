/*
 * Holds one push payload: parseJson copies every top-level JSON field into an ordered key list and
 * a string map, and display metadata such as priority, flag and timestamp sit in separate fields.
 * As a Parcelable it can travel inside Intents; the clear receiver reads it back from the
 * "key_push_message" extra. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.torrovex.push.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.push.util.PushLongParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushMessage implements Parcelable {
    /**
     * Keys are appended without a duplicate check, so a repeated key is listed again while the map
     * keeps only its latest value.
     */
    public List<String> keyList;
    public Map<String, String> extras;
    public String rawJson = null;
    public String pushText = null;
    /**
     * Stays 100 unless the payload carries a non-empty "report_ratio".
     */
    public int reportRatio = 100;
    public int priority = 1;
    public int displayFlag = 0;
    public long timestamp;

    public PushMessage() {
        keyList = new ArrayList<>();
        extras = new HashMap<>();
    }

    /**
     * A null key or value is dropped silently.
     */
    public void putExtra(String key, String value) {
        if (null != key && null != value && null != keyList && null != extras) {
            keyList.add(key);
            extras.put(key, value);
        }
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDisplayFlag() {
        return displayFlag;
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public String getExtra(String key) {
        if (null != extras && extras.containsKey(key)) {
            return extras.get(key);
        }
        return null;
    }

    /**
     * Returns false for empty input or invalid JSON; on failure, any keys read before the
     * exception stay in keyList and extras.
     */
    public boolean parseJson(String pushStr) {
        if (!TextUtils.isEmpty(pushStr)) {
            try {
                // Set before parsing, so the raw text is kept even when the JSON turns out to be
                // invalid.
                rawJson = String.valueOf(pushStr);
                JSONObject jsonObject = new JSONObject(pushStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Numbers, booleans and nested objects come back as their text form, so every
                    // extra is a string.
                    String value = jsonObject.getString(key);
                    keyList.add(key);
                    extras.put(key, value);
                }
                String ratio = extras.get("report_ratio");
                if (!TextUtils.isEmpty(ratio)) {
                    // Called with 100 as the second argument, matching the field's default; the
                    // long is then narrowed to int.
                    reportRatio = (int) PushLongParser.parseLong(ratio, 100L);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDisplayFlag(int displayFlag) {
        this.displayFlag = displayFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(keyList);
        dest.writeMap(extras);
        dest.writeString(rawJson);
        dest.writeString(pushText);
        dest.writeInt(reportRatio);
        dest.writeInt(priority);
        dest.writeInt(displayFlag);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<PushMessage> CREATOR =
            new Parcelable.Creator<PushMessage>() {
                public PushMessage createFromParcel(Parcel in) {
                    return new PushMessage(in);
                }

                public PushMessage[] newArray(int size) {
                    return new PushMessage[size];
                }
            };

    public PushMessage(Parcel in) {
        keyList = in.readArrayList(ArrayList.class.getClassLoader());
        extras = in.readHashMap(HashMap.class.getClassLoader());
        rawJson = in.readString();
        pushText = in.readString();
        reportRatio = in.readInt();
        priority = in.readInt();
        displayFlag = in.readInt();
        timestamp = in.readLong();
    }
}
