/*
 * Holds one host's leaderboard state: rank and rank type, timers, contribution users, boxes and PK
 * data. parseContributionList fills the contribution list from JSON, and toJson writes a subset
 * back out. toString builds a readable dump through the two list formatters. Parcelable support
 * writes and reads the fields in one fixed order, which both sides must share.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.live.leaderboard.FanGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardInfo implements Parcelable {
    public FanGroup fanGroup;

    /**
     * Rank type codes compared with rankType here and in LeaderBoardFlashView's switches, which
     * choose background, link slot and click event from them.
     */
    static final int RANK_TYPE_POPULARITY = 1;
    static final int RANK_TYPE_GLAMOUR = 2;
    static final int RANK_TYPE_NEW_STAR = 3;
    static final int RANK_TYPE_PK = 5;

    public ArrayList<ContributionUserInfo> contributionList;
    public ArrayList<BoxInfo> boxList;
    public PKInfo pkInfo;
    public String rank;
    public int rankType;
    public int lastRankType;
    public int rankLeftTime;
    public int boxLeftTime;
    public int homePosition;
    public int anchorLevel;
    public String tip;
    public String uid;
    public String linkUrl;
    public String actId;
    public int actType;

    /**
     * Both lists start empty, so toJson and parseContributionList can use them without null
     * checks.
     */
    public LeaderBoardInfo() {
        contributionList = new ArrayList<>();
        boxList = new ArrayList<>();
    }

    /**
     * Writes only pos_type, position, anchor_id and host_ranks. Each contribution's toJson string
     * is parsed back into an object, e.g. rankType 3 and homePosition 2 give
     * "pos_type":3,"position":2. A null uid leaves anchor_id out. A JSONException stops at the
     * failing step and returns what was built so far.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pos_type", rankType);
            jsonObject.put("position", homePosition);
            jsonObject.put("anchor_id", uid);
            JSONArray jsonList = new JSONArray();
            for (int i = 0; i < contributionList.size(); i++)
                jsonList.put(new JSONObject(contributionList.get(i).toJson()));
            jsonObject.put("host_ranks", jsonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Joins the boxes with commas inside brackets, skipping null entries. Two boxes give "[a,b]",
     * and a null or empty list gives "[]". "[-]" is returned only when an exception escapes.
     */
    public final String boxListToString() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if (boxList != null && !boxList.isEmpty()) {
                for (int i = 0; i < boxList.size(); i++) {
                    BoxInfo info = boxList.get(i);
                    if (info != null) {
                        builder.append(info.toString());
                        if (i != boxList.size() - 1) {
                            builder.append(",");
                        }
                    }
                }
            }
            builder.append("]");
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[-]";
    }

    /**
     * Same format as boxListToString, for the contribution users.
     */
    public final String contributionListToString() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if (contributionList != null && !contributionList.isEmpty()) {
                for (int i = 0; i < contributionList.size(); i++) {
                    ContributionUserInfo info = contributionList.get(i);
                    if (info != null) {
                        builder.append(info.toString());
                        if (i != contributionList.size() - 1) {
                            builder.append(",");
                        }
                    }
                }
            }
            builder.append("]");
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[-]";
    }

    public boolean isNewStarRank() {
        return rankType == RANK_TYPE_NEW_STAR;
    }

    /**
     * Appends to the list without clearing it, so a second call with the same text adds duplicate
     * entries. Empty text, or a missing host_ranks array, adds nothing. Malformed text is caught
     * and adds no entries.
     */
    public void parseContributionList(String result) {
        if (TextUtils.isEmpty(result))
            return;
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.optJSONArray("host_ranks");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ContributionUserInfo userInfo = new ContributionUserInfo();
                    userInfo.fromJson(jsonObject.toString());
                    contributionList.add(userInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * fanGroup and pkInfo are not part of this text.
     */
    @Override
    public String toString() {
        return "LeaderBoardInfo{" +
                "rank=" + rank +
                ", rankType=" + rankType +
                ", lastRankType=" + lastRankType +
                ", rankLeftTime=" + rankLeftTime +
                ", boxLeftTime=" + boxLeftTime +
                ", homePosition=" + homePosition +
                ", anchorLevel=" + anchorLevel +
                ", tip=" + tip +
                ", contributionList=" + contributionListToString() +
                ", boxList=" + boxListToString() +
                ", uid='" + uid + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", actId='" + actId + '\'' +
                ", actType='" + actType + '\'' +
                '}';
    }

    public static final Creator<LeaderBoardInfo> CREATOR = new Creator<LeaderBoardInfo>() {
        @Override
        public LeaderBoardInfo createFromParcel(Parcel in) {
            return new LeaderBoardInfo(in);
        }

        @Override
        public LeaderBoardInfo[] newArray(int size) {
            return new LeaderBoardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field. fanGroup is not written, so it is
     * null after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(contributionList);
        dest.writeTypedList(boxList);
        // Written with flags 0, and read back with this class's class loader.
        dest.writeParcelable(pkInfo, 0);
        dest.writeString(rank);
        dest.writeInt(rankType);
        dest.writeInt(lastRankType);
        dest.writeInt(rankLeftTime);
        dest.writeInt(boxLeftTime);
        dest.writeInt(homePosition);
        dest.writeInt(anchorLevel);
        dest.writeString(tip);
        dest.writeString(uid);
        dest.writeString(linkUrl);
        dest.writeString(actId);
        dest.writeInt(actType);
    }

    public LeaderBoardInfo(Parcel in) {
        contributionList = in.createTypedArrayList(ContributionUserInfo.CREATOR);
        boxList = in.createTypedArrayList(BoxInfo.CREATOR);
        pkInfo = in.readParcelable(getClass().getClassLoader());
        rank = in.readString();
        rankType = in.readInt();
        lastRankType = in.readInt();
        rankLeftTime = in.readInt();
        boxLeftTime = in.readInt();
        homePosition = in.readInt();
        anchorLevel = in.readInt();
        tip = in.readString();
        uid = in.readString();
        linkUrl = in.readString();
        actId = in.readString();
        actType = in.readInt();
    }
}
