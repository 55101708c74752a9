/*
 * Carries a leaderboard rank change for a live host as a chat message, either parsed from a JSON
 * string or built from values and sent to the chat room. parse reads the top-level rank fields and
 * a host_ranks array into a new LeaderBoardInfo, which replaces the default one only when parsing
 * gets that far. send writes back only the first seven rank fields, so flash text, links and the
 * host list are not included.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@CMMessageTag("calvatra:livehostrank")
@SuppressLint("ParcelCreator")
public class LeaderBoardChangeContentMessage extends AbsBaseMsgContent {

    public int msgType;
    public String rank;

    /**
     * Read from the JSON key pos_type and also copied into leaderBoardInfo.rankType.
     */
    public int rankType;

    /**
     * Read from the rank_type key; pos_type goes to rankType.
     */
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

    public LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    /**
     * Accepts only rank types 1 to 4; 0, the value left when pos_type is missing, is not valid.
     */
    public boolean isValid() {
        return rankType == 1 || rankType == 2
                || rankType == 3
                || rankType == 4;

    }

    /**
     * Any exception, malformed JSON included, is swallowed: fields parsed before the failure keep
     * their values and leaderBoardInfo stays as it was.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            msgType = jsonObject.optInt("hostrank_type");
            rank = jsonObject.optString("rank");
            rankType = jsonObject.optInt("pos_type");
            upOrDown = jsonObject.optInt("rank_type");
            rankChange = jsonObject.optInt("rank_change");
            rankGap = jsonObject.optInt("gap_between");
            anchorLevel = jsonObject.optInt("anchor_level");
            flashText = jsonObject.optString("rank_change_text");
            linkUrl = jsonObject.optString("link");
            actId = jsonObject.optString("activity_id");
            actType = jsonObject.optInt("gift_tab");
            stars_num = jsonObject.optInt("stars_num");
            position = jsonObject.optInt("position");
            newLink = jsonObject.optString("new_link");

            LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

            JSONArray rankList = jsonObject.optJSONArray("host_ranks");
            if (rankList != null) {
                ArrayList<ContributionUserInfo> list = new ArrayList<>();
                for (int i = 0; i < rankList.length(); i++) {
                    // Null entries in host_ranks are skipped, so the list can be shorter than the
                    // array: three entries with one null give two users.
                    JSONObject obj = rankList.optJSONObject(i);
                    if (obj != null) {
                        ContributionUserInfo info = new ContributionUserInfo();
                        info.rank = obj.optInt("rank");
                        info.uid = obj.optString("uid");
                        info.name = obj.optString("nickname");
                        info.face = obj.optString("face");
                        info.level = obj.optInt("level");
                        info.anchorLevel = obj.optInt("anchor_level");
                        info.diamond = obj.optInt("diamond_num");
                        list.add(info);
                    }
                }
                leaderBoardInfo.contributionList.addAll(list);
            }

            // position is stored both on the message and as the info's homePosition.
            leaderBoardInfo.homePosition = jsonObject.optInt("position");
            // first_surplus_time becomes rankLeftTime, or 0 when the key is missing.
            leaderBoardInfo.rankLeftTime = jsonObject.optInt("first_surplus_time");
            leaderBoardInfo.rankType = rankType;

            this.leaderBoardInfo = leaderBoardInfo;

        } catch (Exception e) {
        }
    }

    public LeaderBoardChangeContentMessage(String content) {
        parse(content);
    }

    public void send() {
        // Errors while building or sending are ignored, so a failed send gives the caller no sign.
        try {
            JSONObject json = new JSONObject();
            json.put("hostrank_type", msgType);
            json.put("rank", rank);
            json.put("pos_type", rankType);
            json.put("rank_type", upOrDown);
            json.put("rank_change", rankChange);
            json.put("gap_between", rankGap);
            json.put("anchor_level", anchorLevel);
            String msg =json.toString();
            sendMsgToChatRoom(msg);
        }catch (Exception e) {}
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
     * priority and mIsMaster are base class state. newLink is not among the arguments and stays
     * null, and leaderBoardInfo keeps its empty default.
     */
    public LeaderBoardChangeContentMessage(int msgType, String rank, int rankType, int upOrDown,
                                           int rankChange, int rankGap, int anchorLevel,
                                           String flashText, String url, String actId,
                                           int actType, boolean isMaster, int stars_num,
                                           int position) {
        this.setPriority(PRIORITY_NORMAL);
        this.msgType = msgType;
        this.rank = rank;
        this.rankType = rankType;
        this.upOrDown = upOrDown;
        this.rankChange = rankChange;
        this.rankGap = rankGap;
        this.anchorLevel = anchorLevel;
        this.flashText = flashText;
        linkUrl = url;
        this.actId = actId;
        this.actType = actType;
        this.mIsMaster = isMaster;
        this.stars_num = stars_num;
        this.position = position;
    }

}
