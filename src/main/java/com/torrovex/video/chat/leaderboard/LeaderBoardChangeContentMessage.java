/*
 * Carries a host-rank change message as JSON. It fills its public fields and a LeaderBoardInfo
 * from the incoming text, and can serialize part of them back for sending to the chat room. The
 * string constructor runs parse. The field constructor sets the values directly, and send then
 * writes a subset of them. Because parse swallows every exception, a malformed message leaves the
 * fields set so far and everything else at defaults.
 */
package com.torrovex.video.chat.leaderboard;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import im.api.ServiceName;

@ServiceName("calvatra:livehostrank")
@SuppressLint("ParcelCreator")
public class LeaderBoardChangeContentMessage extends AbsBaseMsgContent {
    public int msgType;
    public String rank;
    public int rankType;
    public int upOrDown;
    public int rankChange;
    public int rankGap;
    public int anchorLevel;
    public String flashText;
    public String linkUrl;
    public String actId;
    public int actType;

    public int stars_num;
    public int position;
    public String newLink;

    /**
     * Starts as an empty board so it stays non-null even when parse fails before replacing it or
     * when the field constructor is used.
     */
    public LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    /**
     * Only rankType 1 through 5 counts as valid. With the org.json opt getters, a missing
     * "pos_type" gives 0 and is invalid.
     */
    public boolean isValid() {
        return rankType == 1 || rankType == 2 || rankType == 3 || rankType == 4 || rankType == 5;
    }

    public LeaderBoardChangeContentMessage(String jsonstr) {
        parse(jsonstr);
    }

    /**
     * The JSON keys do not match the field names. rankType comes from "pos_type", upOrDown from
     * "rank_type", msgType from "hostrank_type" and actType from "gift_tab". Any exception, such
     * as text that is not a JSON object, is caught and ignored.
     */
    public void parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            msgType = json.optInt("hostrank_type");
            rank = json.optString("rank");
            rankType = json.optInt("pos_type");
            upOrDown = json.optInt("rank_type");
            rankChange = json.optInt("rank_change");
            rankGap = json.optInt("gap_between");
            anchorLevel = json.optInt("anchor_level");
            flashText = json.optString("rank_change_text");
            linkUrl = json.optString("link");
            actId = json.optString("activity_id");
            actType = json.optInt("gift_tab");
            stars_num = json.optInt("stars_num");
            position = json.optInt("position");
            newLink = json.optString("new_link");

            LeaderBoardInfo info = new LeaderBoardInfo();

            // Entries in "host_ranks" that are not JSON objects are skipped. A missing array
            // leaves the board's contribution list as LeaderBoardInfo starts it.
            JSONArray contributionListJsonArr = json.optJSONArray("host_ranks");
            if (contributionListJsonArr != null) {
                ArrayList<ContributionUserInfo> list = new ArrayList<>();
                for (int i=0; i<contributionListJsonArr.length(); i++) {
                    JSONObject jsonObject = contributionListJsonArr.optJSONObject(i);
                    if (jsonObject != null) {
                        ContributionUserInfo userInfo = new ContributionUserInfo();
                        userInfo.rank = jsonObject.optInt("rank");
                        userInfo.uid = jsonObject.optString("uid");
                        userInfo.nickname = jsonObject.optString("nickname");
                        userInfo.face = jsonObject.optString("face");
                        userInfo.level = jsonObject.optInt("level");
                        userInfo.anchorLevel = jsonObject.optInt("anchor_level");
                        userInfo.diamondNum = jsonObject.optInt("diamond_num");
                        list.add(userInfo);
                    }
                }
                info.contributionList.addAll(list);
            }
            // "position" is read both into position and into the board's homePosition.
            info.homePosition = json.optInt("position");
            info.rankLeftTime = json.optInt("first_surplus_time");
            // The board copies the parsed rankType, which the box and contribution views branch
            // on.
            info.rankType = rankType;
            // Assigned only after parsing finishes, so a failure partway keeps the previous board.
            leaderBoardInfo = info;

        } catch (Exception e) {
        }
    }

    /**
     * Only seven fields are written, under the same keys parse reads, so flashText, links,
     * activity data, stars_num, position and the board are not sent. Exceptions are swallowed, so
     * a failure simply sends nothing.
     */
    public void send() {
        try {
            JSONObject json = new JSONObject();
            json.put("hostrank_type", msgType);
            json.put("rank", rank);
            json.put("pos_type", rankType);
            json.put("rank_type", upOrDown);
            json.put("rank_change", rankChange);
            json.put("gap_between", rankGap);
            json.put("anchor_level", anchorLevel);
            sendMsgToChatRoom(json.toString());
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "LeaderBoardChangeContentMessage{" +
                "msgType=" + msgType +
                ", rank=" + rank +
                ", rankType=" + rankType +
                ", upOrDown=" + upOrDown +
                ", rankChange=" + rankChange +
                ", rankGap=" + rankGap +
                ", anchorLevel=" + anchorLevel +
                ", flashText=" + flashText +
                ", linkUrl=" + linkUrl +
                ", actId=" + actId +
                ", actType=" + actType +
                ", stars_num=" + stars_num +
                ", position=" + position +
                ", newLink=" + newLink +
                ", leaderBoardInfo=" + leaderBoardInfo +
                '}';
    }

    /**
     * Sets the fields directly without parsing. newLink is not assigned here, and leaderBoardInfo
     * keeps its empty default.
     */
    public LeaderBoardChangeContentMessage(int msgType, String rank, int rankType, int upOrDown, int rankChange,
                                           int rankGap, int anchorLevel, String flashText, String linkUrl,
                                           String actId, int actType,
                                           boolean isMaster, int stars_num, int position) {
        setPriority(PRIORITY_NORMAL);
        this.msgType = msgType;
        this.rank = rank;
        this.rankType = rankType;
        this.upOrDown = upOrDown;
        this.rankChange = rankChange;
        this.rankGap = rankGap;
        this.anchorLevel = anchorLevel;
        this.flashText = flashText;
        this.linkUrl = linkUrl;
        this.actId = actId;
        this.actType = actType;
        // mIsMaster is an inherited field. This constructor is the only place in this class that
        // sets it.
        mIsMaster = isMaster;
        this.stars_num = stars_num;
        this.position = position;
    }

}
