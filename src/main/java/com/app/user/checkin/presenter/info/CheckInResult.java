/*
 * Holds a check-in response: the signed status, a count, the reward list, a claimed flag, video
 * entries, a video-gift flag and a new-user flag. fromJson builds it from a JSON object, while
 * writeToParcel and the Parcel constructor carry it between Android components. The two Parcel
 * methods must write and read the fields in the same order.
 */
package com.app.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到结果的信息，包含签到状态、奖励的物品以及是否已经领取奖励等
 */
public class CheckInResult implements Parcelable {
    public int signedStatus;  //是否已经签过了
    /**
     * Filled from the count key, and 0 when that key is absent.
     */
    public int checkInCount;
    public ArrayList<RewardItem> rewardItems = new ArrayList<>();  //签到奖励物品列表
    /**
     * fromJson never sets this or hasVideoGift, so both are false in a parsed result until a
     * caller sets them.
     */
    public boolean isRewardClaimed = false; //是否已经领取了奖励

    public ArrayList<VideoDataInfo> videoInfos = new ArrayList<>();
    public boolean hasVideoGift = false;
    public boolean isNewUser ;//是不是新用户

    public CheckInResult() {

    }

    /**
     * Returns null only for a null object. Missing keys give 0, empty strings or the initial empty
     * lists rather than failing.
     */
    public static CheckInResult fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        CheckInResult result = new CheckInResult();
        result.signedStatus = jsonObject.optInt("is_signed");
        result.checkInCount = jsonObject.optInt("count");
        // Only the exact value 1 counts as new; 0, 2 or a missing key give false.
        result.isNewUser = jsonObject.optInt("is_new_user") == 1;
        JSONArray giftList = jsonObject.optJSONArray("gift_list");
        if (giftList != null) {
            ArrayList<RewardItem> rewardItems = new ArrayList<>();
            JSONObject itemJson = null;
            JSONObject statusJson = null;
            RewardItem rewardItem = null;

            for (int i = 0; i < giftList.length(); i++) {
                // Entries that are not JSON objects are skipped, so [obj, 5, obj] yields two
                // rewards.
                itemJson = giftList.optJSONObject(i);
                if (itemJson != null) {
                    statusJson = itemJson.optJSONObject("status");
                    // extraInfo is never set here, so it stays null in parsed rewards.
                    rewardItem = new RewardItem();

                    rewardItem.type = itemJson.optString("type");
                    rewardItem.image = itemJson.optString("image");
                    rewardItem.amount = itemJson.optInt("amount");
                    rewardItem.expireTime = itemJson.optLong("expire");
                    rewardItem.category = itemJson.optString("category");
                    rewardItem.name = itemJson.optString("name");

                    // Without a status object, star and isLimit stay 0.
                    if (statusJson != null) {
                        rewardItem.star = statusJson.optInt("star");
                        rewardItem.isLimit = statusJson.optInt("is_limit");
                    }

                    rewardItems.add(rewardItem);
                }
            }

            result.rewardItems = rewardItems;
        }

        JSONArray videoInfoList = jsonObject.optJSONArray("video_info");
        if (videoInfoList != null) {
            ArrayList<VideoDataInfo> videoDataInfos = new ArrayList<>();
            JSONObject itemJson = null;
            VideoDataInfo videoDataInfo = null;

            for (int i = 0; i < videoInfoList.length(); i++) {
                itemJson = videoInfoList.optJSONObject(i);
                if (itemJson != null) {
                    // Parsing each entry is left to VideoDataInfo.fromJson, and its result is
                    // added as returned.
                    videoDataInfo = VideoDataInfo.fromJson(itemJson);
                    videoDataInfos.add(videoDataInfo);
                }
            }

            result.videoInfos = videoDataInfos;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly: int, int, rewards, byte,
        // videos, byte, int.
        dest.writeInt(this.signedStatus);
        dest.writeInt(this.checkInCount);
        dest.writeTypedList(rewardItems);
        dest.writeByte((byte) (isRewardClaimed ? 1 : 0));
        dest.writeTypedList(videoInfos);
        dest.writeByte((byte) (hasVideoGift ? 1 : 0));
        // Unlike the other two flags, this one is written as an int, and the constructor reads it
        // back as an int.
        dest.writeInt(isNewUser ? 1 : 0);
    }

    public CheckInResult(Parcel in) {
        this.signedStatus = in.readInt();
        this.checkInCount = in.readInt();
        this.rewardItems = in.createTypedArrayList(RewardItem.CREATOR);
        this.isRewardClaimed = in.readByte() != 0;
        this.videoInfos = in.createTypedArrayList(VideoDataInfo.CREATOR);
        this.hasVideoGift = in.readByte() != 0;
        // Any value other than 1 reads as false, matching the 1 or 0 written above.
        this.isNewUser = in.readInt() == 1;
    }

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
