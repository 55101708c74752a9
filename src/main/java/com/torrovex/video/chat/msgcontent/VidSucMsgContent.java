/*
 * Carries five strings describing a video as an IM message payload: a feed id, a video id, a cover
 * URL, a play URL and a type. encode writes them to UTF-8 JSON bytes that the byte[] constructor
 * reads back. writeToParcel writes them to a Parcel that CREATOR rebuilds through the Parcel
 * constructor. The cover and play URLs use the JSON keys "url" and "video_source". Both forms put
 * the BaseContent common data after the five fields.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  短视频生成成功消息 "short_video_success_notify"
 */
@MessageTag(value = "app:short_video_success_notify", flag = 3)
public class VidSucMsgContent extends BaseContent {

    /**
     * Each field starts as "", so an object built with the no-argument constructor encodes all
     * five keys with empty values instead of dropping them.
     */
    public String feedId = "";
    public String vid = "";
    public String coverUrl = "";
    public String playUrl = "";
    public String type = "";

    public VidSucMsgContent() {}

    public VidSucMsgContent(Parcel in) {
        // Reads in the exact order writeToParcel writes, and the common data must come last to
        // line up with writeCommonDataToParcel.
        feedId = ParcelUtils.readFromParcel(in);
        vid = ParcelUtils.readFromParcel(in);
        coverUrl = ParcelUtils.readFromParcel(in);
        playUrl = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Delegates to BaseContent, unlike the other message classes in this package, which return
        // a constant 0.
        return super.describeContents();
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("feed_id",feedId);
            jsonObject.put("vid",vid);
            jsonObject.put("url",coverUrl);
            jsonObject.put("video_source",playUrl);
            jsonObject.put("type",type);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, feedId);
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, coverUrl);
        ParcelUtils.writeToParcel(dest, playUrl);
        ParcelUtils.writeToParcel(dest, type);
        this.writeCommonDataToParcel(dest);
    }

    public double probabilityOfSend(int msgType) {
        return 1.0D;
    }

    public double probabilityOfShow(int msgType) {
        return 1.0D;
    }

    public VidSucMsgContent(byte[] data) {
        String jStr = null;
        try {
            jStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jStr);
            // optString gives "" for a missing key. If parsing throws, the fields keep their ""
            // defaults and the common data is not read.
            feedId = jsonObject.optString("feed_id");
            vid = jsonObject.optString("vid");
            coverUrl = jsonObject.optString("url");
            playUrl = jsonObject.optString("video_source");
            type = jsonObject.optString("type");
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public static final Parcelable.Creator<VidSucMsgContent> CREATOR = new Parcelable.Creator<VidSucMsgContent>() {

        @Override
        public VidSucMsgContent createFromParcel(Parcel in) {
            return new VidSucMsgContent(in);
        }

        @Override
        public VidSucMsgContent[] newArray(int size) {
            return new VidSucMsgContent[size];
        }
    };
}
