/*
 * Carries a system chat message: text, a live id, a user id and a display position (showSeat). It
 * also holds a flag read from the discarded key, a message type, a jump vid and a LeaderBoardInfo
 * built from the ext object. Three constructors build the message in code, while a byte
 * constructor and a Parcel constructor rebuild it from UTF-8 JSON and from a Parcel written by
 * writeToParcel. The string getters turn null into the empty string, and both writeToParcel and
 * encode read the strings through them. The show and send chances are always 1.
 */
package com.torrovex.cmvideo.chat.msgcontent;

import android.os.Parcel;
import android.util.Log;

import com.torrovex.cmvideo.chat.leaderboard.LeaderBoardInfo;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:systemmsgcontent", flag = MessageTag.ISCOUNTED
        | MessageTag.ISPERSISTED)
public class SystemMsgContent extends BaseContent
{
    /**
     * Values for showSeat. The field starts at SYSMSG_SHOW_TOP, the one-argument constructor picks
     * SYSMSG_SHOW_MSG, and a decoded message without a showSeat key gets 0, which is
     * SYSMSG_SHOW_TOP.
     */
    public static final int SYSMSG_SHOW_TOP = 0;
    public static final int SYSMSG_SHOW_BOTH = 1;
    public static final int SYSMSG_SHOW_MSG = 2;
    public static final Creator<SystemMsgContent> CREATOR = new Creator<SystemMsgContent>()
    {

        @Override
        public SystemMsgContent createFromParcel(Parcel source)
        {
            return new SystemMsgContent(source);
        }

        @Override
        public SystemMsgContent[] newArray(int size)
        {
            return new SystemMsgContent[size];
        }
    };
    public int showSeat = SYSMSG_SHOW_TOP;
    public String mMessage;
    public String mLiveId;
    public String mUserId;

    public int isWork = 0;
    public int msgType;
    public String jumpVid; //跳转用的vid
    /**
     * Starts as a fresh instance, so encode writes an ext object even for messages built in code.
     * The byte constructor replaces it only when ext is a JSON object.
     */
    public LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    public SystemMsgContent(String message, String liveId, String userId)
    {
        mMessage = message;
        mLiveId = liveId;
        mUserId = userId;
    }

    public SystemMsgContent(String message, int showSeat)
    {
        this.mMessage = message;
        this.showSeat = showSeat;
        mLiveId = "";
        mUserId = "";
    }

    /**
     * Message-only form: both ids become empty strings and the text goes to the SYSMSG_SHOW_MSG
     * position.
     */
    public SystemMsgContent(String message)
    {
        this.mMessage = message;
        mLiveId = "";
        mUserId = "";
        showSeat = SYSMSG_SHOW_MSG;
    }

    public SystemMsgContent(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mMessage = jsonObject.optString("msg", "");
            mLiveId = jsonObject.optString("vid", "");
            mUserId = jsonObject.optString("uid", "");
            showSeat = jsonObject.optInt("showSeat", 0);
            // The discarded key feeds isWork; when the key is absent, isWork is 0.
            isWork = jsonObject.optInt("discarded", 0);
            jumpVid = jsonObject.optString("jump_vid", "");
            // optJSONObject gives null when ext is missing or is not an object. In that case
            // msgType stays 0 and leaderBoardInfo keeps its initial instance.
            JSONObject jsonExt = jsonObject.optJSONObject("ext");
            if ( null != jsonExt ) {
                msgType = jsonExt.optInt("ext_type");
                leaderBoardInfo = new LeaderBoardInfo();
                leaderBoardInfo.uid = jsonExt.optString("anchor_id");
                leaderBoardInfo.rankType = jsonExt.optInt("pos_type");
                leaderBoardInfo.firstSurplusTime = jsonExt.optInt("first_surplus_time");
                leaderBoardInfo.countdown = jsonExt.optInt("countdown");
                leaderBoardInfo.position = jsonExt.optInt("position");
                // The whole ext text is kept alongside the fields parsed out of it.
                leaderBoardInfo.setExtJson(jsonExt.toString());
            }
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor reads these back in this order: three strings, showSeat, isWork,
        // msgType, leaderBoardInfo, jumpVid, then the common data. Changing one side alone shifts
        // every later field.
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getLiveId());
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getShowSeat());
        ParcelUtils.writeToParcel(dest, getIsWork());
        ParcelUtils.writeToParcel(dest, msgType);
        ParcelUtils.writeToParcel(dest, leaderBoardInfo);
        ParcelUtils.writeToParcel(dest, getJumpVid());
        this.writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public SystemMsgContent(Parcel data)
    {
        mMessage = ParcelUtils.readFromParcel(data);
        mLiveId = ParcelUtils.readFromParcel(data);
        mUserId = ParcelUtils.readFromParcel(data);
        showSeat = ParcelUtils.readIntFromParcel(data);
        isWork = ParcelUtils.readIntFromParcel(data);
        msgType = ParcelUtils.readIntFromParcel(data);
        leaderBoardInfo = ParcelUtils.readFromParcel(data, LeaderBoardInfo.class);
        jumpVid = ParcelUtils.readFromParcel(data);
        this.readCommonDataFromParcel(data);
    }

    @Override
    public byte[] encode()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("msg", getMessage());
            json.put("vid", getLiveId());
            json.put("uid", getUserId());
            json.put("showSeat", getShowSeat());
            // ext is the JSON that leaderBoardInfo produces, with ext_type added from msgType;
            // ext_type is the key the byte constructor reads msgType from.
            if (null != leaderBoardInfo) {
                JSONObject extJson = leaderBoardInfo.encode();
                extJson.put("ext_type", msgType);
                json.put("ext", extJson);
            }
            this.writeCommonDataToJson(json);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }

        try
        {
            byte[] val = json.toString().getBytes("UTF-8");
            return val;
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the empty string for null, so neither JSON nor Parcel output carries a null message.
     * getLiveId and getUserId follow the same rule.
     */
    public String getMessage()
    {
        return (null == mMessage) ? "" : mMessage;
    }

    public String getLiveId()
    {
        return (null == mLiveId) ? "" : mLiveId;
    }

    public String getUserId()
    {
        return (null == mUserId) ? "" : mUserId;
    }

    public int getShowSeat()
    {
        return showSeat;
    }

    public void setShowSeat(int toShowSeat){
        showSeat = toShowSeat;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getIsWork() {
        return isWork;
    }

    public void getIsWork(int isWork) {
        this.isWork = isWork;
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return leaderBoardInfo;
    }

    public String getJumpVid() {
        return jumpVid;
    }

    @Override
    public double probabilityOfShow(int count)
    {
        return 1;
    }

    @Override
    public double probabilityOfSend(int count)
    {
        return 1;
    }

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
