/*
 * Holds one broadcaster's leaderboard position, countdowns, tip text, contribution list and
 * treasure box list, and converts it to JSON, to text and to Android parcels.
 * LeaderBoardRankInfoMessage fills it from the server reply, and LeaderBoardRankView reads its
 * rank and rankType. encode writes only the position fields, the anchor id and the contributions
 * under host_ranks, and parseContributionList reads that same host_ranks key back. So only the
 * contribution list round-trips through JSON, while rank, tip, countdowns and boxes do not.
 * Parcelling carries every field in one fixed order.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import live.video.chat.view.leaderboard.LeaderBoardInfoCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardInfo implements Parcelable {

    /**
     * Rank text kept as a string; the view passes it as the format argument of the tip resource.
     */
    public String rank;

    /**
     * 排行榜类型
     */
    public int rankType;
    /**
     * 上一次的排行榜类型
     */
    public int lastRankType;

    /**
     * 第一轮排行榜倒计时
     */
    public int rankLeftTime;

    /**
     * 宝箱倒计时
     */
    public int boxLeftTime;

    /**
     * 首页排位
     */
    public int homePosition;

    /**
     * 主播等级
     */
    public int anchorLevel;

    /**
     * 文字提示
     */
    public String tip;

    /**
     * 贡献榜数据
     */
    public ArrayList<ContributionUserInfo> contributionList = new ArrayList<>();

    /**
     * 排行宝箱数据
     */
    public ArrayList<BoxInfo> boxList = new ArrayList<>();

    public String uid; //主播uid

    /**
     * linkUrl, actId and actType are filled from the pos_info keys link, activity_id and gift_tab.
     */
    public String linkUrl;
    public String actId;
    public int actType;

    /**
     * If any put throws a JSONException, filling stops at that point and the partly filled object
     * is still returned.
     */
    public JSONObject encode() {
        JSONObject json = new JSONObject();

        try {
            // pos_type and position match the pos_info keys the reply is read from, and uid goes
            // out under anchor_id.
            json.put("pos_type", rankType);
            json.put("position", homePosition);
            json.put("anchor_id", uid);
            JSONArray jsonList = new JSONArray();
            for (int i = 0 ; i<contributionList.size(); i++) {
                ContributionUserInfo info = contributionList.get(i);
                // Each entry's encode() output is wrapped in a new JSONObject, so every host_ranks
                // element is a nested object.
                JSONObject obj = new JSONObject(info.encode());
                jsonList.put(obj);
            }
            json.put("host_ranks", jsonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * True only for rank type 3, which the view shows with the new star tip and icon.
     */
    public boolean isNewStar() {
        return rankType == 3;
    }

    @Override
    public String toString() {
        // Both lists are rendered through the text helpers, so a null list or a failing element
        // does not stop the string from being built.
        return "LeaderBoardInfo{" +
                "rank=" + rank +
                ", rankType=" + rankType +
                ", lastRankType=" + lastRankType +
                ", rankLeftTime=" + rankLeftTime +
                ", boxLeftTime=" + boxLeftTime +
                ", homePosition=" + homePosition +
                ", anchorLevel=" + anchorLevel +
                ", tip=" + tip +
                ", contributionList=" + getContributionListText() +
                ", boxList=" + getBoxListText() +
                ", uid='" + uid + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", actId='" + actId + '\'' +
                ", actType='" + actType + '\'' +
                '}';
    }

    /**
     * Joins the toString output of the non-null entries inside brackets. A null or empty list
     * gives [], and [-] is returned if building the text throws.
     */
    public final String getContributionListText() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if (contributionList != null && !contributionList.isEmpty()) {
                for (int i = 0; i < contributionList.size(); i++) {
                    ContributionUserInfo bean = contributionList.get(i);
                    if (bean != null) {
                        builder.append(bean.toString());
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

    /**
     * Same format and fallbacks as getContributionListText, applied to boxList.
     */
    public final String getBoxListText() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if (boxList != null && !boxList.isEmpty()) {
                for (int i = 0; i < boxList.size(); i++) {
                    BoxInfo bean = boxList.get(i);
                    if (bean != null) {
                        builder.append(bean.toString());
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
     * Appends one ContributionUserInfo per host_ranks element to contributionList without clearing
     * it, so two calls with the same text double the list. Null or empty input and a missing array
     * leave the list unchanged. On malformed JSON the error is logged, and entries parsed before
     * the failure stay in the list.
     */
    public void parseContributionList(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result);
            JSONArray jsonArray = data.optJSONArray("host_ranks");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ContributionUserInfo data1 = new ContributionUserInfo();
                    // Each element is passed to ContributionUserInfo.parse in its string form.
                    data1.parse(jsonObject.toString());

                    contributionList.add(data1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both lists are written first, then the scalars and strings. The Parcel constructor must read
     * the same types in exactly this order, or every later field gets a misaligned value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(contributionList);
        dest.writeTypedList(boxList);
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

    /**
     * Leaves both lists empty and every other field at its default; the reply parser fills them in
     * afterwards.
     */
    public LeaderBoardInfo(){

    }

    /**
     * Replaces the initialised lists with lists rebuilt by the element CREATORs. A list written as
     * null is read back as null, and the text helpers allow for that.
     */
    public LeaderBoardInfo(Parcel in) {
        contributionList = in.createTypedArrayList(ContributionUserInfo.CREATOR);
        boxList = in.createTypedArrayList(BoxInfo.CREATOR);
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

    /**
     * Parcel creation is handed to LeaderBoardInfoCreator.
     */
    public static final Creator<LeaderBoardInfo> CREATOR = new LeaderBoardInfoCreator();
}
