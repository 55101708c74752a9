/*
 * Carries a chat system message with an optional leaderboard payload, and moves it in three ways.
 * JSON bytes go out through encode and come back through the byte[] constructor. A Parcel goes out
 * through writeToParcel and comes back through the Parcel constructor. The message can also be
 * built directly. The Parcel constructor reads fields in the same order writeToParcel writes them,
 * with the base class common data last, so adding a field means changing both methods together.
 * JSON decoding reads more keys than encode writes, and rank is carried by neither path. Show and
 * send probabilities are fixed at 1.0 for every mType.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:systemmsgcontent", flag = 3)
public class SystemMsgContent extends BaseContent{


    private String mMessage;

    private String mLiveId;

    private String mUserId;

    /**
     * 0:表示在直播过程中的系统消息会在直播浮层的上方展示(默认)
     * 1: 表示在消息栏，同时浮层上方展示
     * 2: 直播消息栏展示
     */
    private int showSeat = 0;
    public static final int SYSMSG_SHOW_TOP = 0;
    public static final int SYSMSG_SHOW_BOTH = 1;
    public static final int SYSMSG_SHOW_MSG = 2;


    /**
     * Filled from the JSON key "discarded" and written to the Parcel, but encode does not write it
     * back to JSON.
     */
    private int isWork = 0; // 1:discarded，0:waork

    public static final Parcelable.Creator<SystemMsgContent> CREATOR = new Parcelable.Creator<SystemMsgContent>() {
        @Override
        public SystemMsgContent createFromParcel(Parcel source) {
            return new SystemMsgContent(source);
        }

        @Override
        public SystemMsgContent[] newArray(int size) {
            return new SystemMsgContent[size];
        }
    };

    public int getMsgType() {
        return msgType;
    }

    /**
     * Taken from ext_type inside the nested ext object; stays 0 when ext is absent.
     */
    private int msgType;//扩展类型
    /** 跳转用的vid */
    private String jumpVid;
    /**
     * Set only by the uid and rank constructor. It is neither encoded nor parceled, so a decoded
     * copy reads 0.
     */
    private int rank;
    /**
     * 排行榜对象
     */
    private LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    /**
     * Each read must line up with the matching write in writeToParcel; a shifted order would put
     * values into the wrong fields.
     */
    public SystemMsgContent(Parcel in) {
        mMessage = ParcelUtils.readFromParcel(in);
        mLiveId = ParcelUtils.readFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        showSeat = ParcelUtils.readIntFromParcel(in);
        isWork = ParcelUtils.readIntFromParcel(in);
        msgType = ParcelUtils.readIntFromParcel(in);
        leaderBoardInfo = ParcelUtils.readFromParcel(in,LeaderBoardInfo.class);
        jumpVid = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);

    }

    public SystemMsgContent(String content, String vid, String uid) {
        mMessage = content;
        mLiveId = vid;
        mUserId = uid;
    }

    /**
     * The live and user ids are set to blank, so this path never holds null for them.
     */
    public SystemMsgContent(String content, int showSeat) {
        mMessage = content;
        this.showSeat = showSeat;
        mLiveId = "";
        mUserId = "";
    }

    /**
     * showSeat defaults to 2, the same value as SYSMSG_SHOW_MSG.
     */
    public SystemMsgContent(String content) {
        mMessage = content;
        mLiveId = "";
        mUserId = "";
        this.showSeat = 2;
    }

    public SystemMsgContent(String content, String uid, int rank) {
        mMessage = content;
        mUserId = uid;
        this.rank = rank;
        mLiveId = "";
        this.showSeat = 2;
    }

    /**
     * Missing top-level keys fall back to "" or 0, and jump_vid is read only on this path.
     */
    public SystemMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            mMessage = jsonObj.optString("msg", "");
            mLiveId = jsonObj.optString("vid", "");
            mUserId = jsonObj.optString("uid", "");
            showSeat = jsonObj.optInt("showSeat", 0);
            isWork = jsonObj.optInt("discarded", 0);
            jumpVid = jsonObj.optString("jump_vid","");
            // Without an ext object, msgType stays 0 and leaderBoardInfo keeps the empty instance
            // from its field initializer.
            JSONObject jsonObject = jsonObj.optJSONObject("ext");
            if(jsonObject != null){
                msgType = jsonObject.optInt("ext_type");
                leaderBoardInfo = new LeaderBoardInfo();
                leaderBoardInfo.uid = jsonObject.optString("anchor_id");
                    leaderBoardInfo.rankType = jsonObject.optInt("pos_type");
                leaderBoardInfo.rankLeftTime = jsonObject.optInt("first_surplus_time");
                leaderBoardInfo.boxLeftTime =jsonObject.optInt("countdown");
                leaderBoardInfo.homePosition = jsonObject.optInt("position");
                // parseContributionList receives the whole ext object serialized back to text.
                leaderBoardInfo.parseContributionList(jsonObject.toString());
            }
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // A JSONException is swallowed. Fields parsed before it keep their values; the rest,
            // including the common data, stay at their defaults.
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Writes msg, vid, uid, showSeat and ext, but not discarded or jump_vid. Decoding this
        // output therefore gives isWork 0 and jumpVid "". The getters used here turn null strings
        // into "".
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", this.getMessage());
            jsonObj.put("vid", this.getLiveId());
            jsonObj.put("uid", this.getUserId());
            jsonObj.put("showSeat", this.getShowSeat());
            // The board's own JSON becomes the ext object, with ext_type added beside its fields
            // so the byte[] constructor can read both from one place.
            if(leaderBoardInfo != null){
                JSONObject seatObject = leaderBoardInfo.toJson();
                seatObject.put("ext_type",msgType);
                jsonObj.put("ext", seatObject);
            }
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the UTF-8 conversion throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getLiveId());
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getShowSeat());
        ParcelUtils.writeToParcel(dest, getIsWork());
        ParcelUtils.writeToParcel(dest,msgType);
        ParcelUtils.writeToParcel(dest,leaderBoardInfo);
        ParcelUtils.writeToParcel(dest,getJumpVid());
        this.writeCommonDataToParcel(dest);
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return leaderBoardInfo;
    }

    @Override
    public double probabilityOfShow(int mType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int mType) {
        return 1.0;
    }

    /**
     * Returns "" instead of null, as do getLiveId and getUserId.
     */
    public String getMessage() {
        return mMessage == null ? "" : mMessage;
    }

    public int getShowSeat() {
        return showSeat;
    }

    public void setShowSeat(int showSeat) {
        this.showSeat = showSeat;
    }

    /**
     * Assigns isWork; the overload with no argument reads it.
     */
    public void getIsWork(int isWork) {
        this.isWork = isWork;
    }

    public int getIsWork() {
        return isWork;
    }

    public String getLiveId() {
        return mLiveId == null ? "" : mLiveId;
    }

    public int getRank() {
        return rank;
    }

    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }
    /**
     * Unlike the other string getters, this one can return null. Only the byte[] and Parcel
     * constructors set the field.
     */
    public String getJumpVid(){ return jumpVid;}

    @Override
    public String toString() {
        return "SystemMsgContent{" +
                "mMessage='" + mMessage + '\'' +
                ", mLiveId='" + mLiveId + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", showSeat=" + showSeat +
                ", isWork=" + isWork +
                ", msgType=" + msgType +
                ", jumpVid=" + jumpVid +
                ", leaderBoardInfo=" + leaderBoardInfo +
                '}';
    }
}
