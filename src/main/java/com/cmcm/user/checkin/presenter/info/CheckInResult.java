/*
 * Carries the reply to a check-in action. fromJson reads the signed flag, the count, the reward
 * list and the video list. The Parcelable methods let the object be passed in an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same six values in the same order.
 */
package com.cmcm.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.cmlive.activity.VideoDataInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到操作，返回的信息
 */
public class CheckInResult implements Parcelable {
    public int signed;
    public int count;
    public ArrayList<RewardItem> rewards = new ArrayList<>();
    /**
     * fromJson does not set either flag, so both stay false unless a caller assigns them, whatever
     * the lists contain.
     */
    public boolean hasRewards = false;

    public ArrayList<VideoDataInfo> videoInfoList = new ArrayList<>();
    public boolean hasVideoInfo = false;

    public static CheckInResult fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInResult result = new CheckInResult();
        result.signed = json.optInt("is_signed");
        result.count = json.optInt("count");

        // Each object in "gift_list" becomes a RewardItem and non-objects are skipped. A missing
        // array leaves rewards as its initial empty list.
        JSONArray giftJsonArray = json.optJSONArray("gift_list");
        if (giftJsonArray != null) {
            JSONObject detailObject = null;
            ArrayList<RewardItem> giftList = new ArrayList<>();
            for (int i = 0; i < giftJsonArray.length(); i++) {
                detailObject = giftJsonArray.optJSONObject(i);
                if (detailObject != null) {
                    JSONObject status = detailObject.optJSONObject("status");
                    RewardItem item = new RewardItem();
                    item.type = detailObject.optString("type");
                    item.image = detailObject.optString("image");
                    item.amount = detailObject.optInt("amount");
                    item.expireTime = detailObject.optLong("expire");
                    item.category = detailObject.optString("category");
                    // star and isLimit come from a nested "status" object; without that object
                    // they stay 0.
                    if(status != null){
                        item.star = status.optInt("star");
                        item.isLimit = status.optInt("is_limit");
                    }
                    giftList.add(item);
                }
            }
            result.rewards = giftList;
        }

        // Entries are parsed with VideoDataInfo.fromJson and non-object entries are skipped. A
        // missing "video_info" array leaves the initial empty list.
        JSONArray videoArray = json.optJSONArray("video_info");
        if (videoArray != null) {
            ArrayList<VideoDataInfo> videoInfoList = new ArrayList<>();
            for (int i = 0; i < videoArray.length(); i++) {
                JSONObject jsonObject = videoArray.optJSONObject(i);
                if (jsonObject != null) {
                    videoInfoList.add(VideoDataInfo.fromJson(jsonObject));
                }
            }
            result.videoInfoList = videoInfoList;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.signed);
        parcel.writeInt(this.count);
        parcel.writeTypedList(this.rewards);
        parcel.writeByte((byte) (this.hasRewards ? 1 : 0));
        parcel.writeTypedList(this.videoInfoList);
        parcel.writeByte((byte) (this.hasVideoInfo ? 1 : 0));
    }

    public CheckInResult() {
    }

    public CheckInResult(Parcel parcel) {
        this.signed = parcel.readInt();
        this.count = parcel.readInt();
        this.rewards = parcel.createTypedArrayList(RewardItem.CREATOR);
        // Any nonzero byte reads back as true, but writeToParcel writes only 1 or 0.
        this.hasRewards = parcel.readByte() != (byte) 0;
        this.videoInfoList = parcel.createTypedArrayList(VideoDataInfo.CREATOR);
        this.hasVideoInfo = parcel.readByte() != 0;
    }

    /**
     * Android reads this static field to rebuild a CheckInResult from a Parcel.
     */
    public static final Creator<CheckInResult> CREATOR = new Creator<CheckInResult>() {
        @Override
        public CheckInResult createFromParcel(Parcel source) {
            return new CheckInResult(source);
        }

        @Override
        public CheckInResult[] newArray(int size) {
            return new CheckInResult[size];
        }
    };
}
