package com.app.game.pkgame.data;


import com.app.game.rendabex.data.TopUserInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cmcm.game.pkgame.creator.PKGameUserDataCreator;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player data for one side of a PK game. It is filled from server JSON by parseJson, turned back
 * into JSON by encode, and passed between components as a Parcelable.
 */
public class RendaBexUserData implements Parcelable {

    public String uid;
    public String headurl;
    public String nickname;
    public int level;
    public String sex;
    public int mark;
    public String vid;
    public int win;
    public String maskUrl; //输赢状态 大蒙板 图片URL
    public String roomid;
    public int watchNum;
    public int diamonds; //钻石数量
    public int is_verified; //是否认证主播
    public int anchor_level; //主播等级
    public String bestSupporter; //头号支持者
    public int incr;
    public ArrayList<TopUserInfo> topThreeList = new ArrayList<TopUserInfo>(); //过往贡献TOP3
    public int winStreakCount;
    public int interviewx; //连麦坐标x
    public int interviewy; //连麦坐标y
    public int interviewwidth;//连麦坐标 width
    public int interviewheight;//连麦坐标 height
    public int streamwidth; //分辨率 width
    public int streamheight; //分辨率 height
    public String streamId;
    public String worn_badge;


    /**
     * Parcelable requires a static CREATOR field; the object is built by PKGameUserDataCreator.
     */
    public static final Creator<RendaBexUserData> CREATOR = new PKGameUserDataCreator();

    public String getBestSupporter() {
        return bestSupporter;
    }

    public int getIncr() {
        return incr;
    }

    public int getInterviewHeight() {
        return interviewheight;
    }

    public void setTopThreeList(ArrayList<TopUserInfo> topThreeList) {
        this.topThreeList = topThreeList;
    }

    public int getInterviewWidth() {
        return interviewwidth;
    }

    public int getInterviewX() {
        return interviewx;
    }

    public int getInterviewY() {
        return interviewy;
    }

    /**
     * Only a win value of exactly 1 counts as a win; 0 and every other value return false.
     */
    public boolean isWin() {
        return getWin() == 1;
    }

    public int getMark() {
        return mark;
    }

    public String getMaskUrl() {
        return maskUrl;
    }

    public int getStreamHeight() {
        return streamheight;
    }

    public int getStreamWidth() {
        return streamwidth;
    }

    public ArrayList<TopUserInfo> getTopThreeList() {
        return topThreeList;
    }

    public int getWin() {
        return win;
    }

    public int getWinStreakCount() {
        return winStreakCount;
    }

    /**
     * Fields are filled from a JSON string. A null or empty string returns at once and leaves
     * every field unchanged. Malformed JSON fails in the JSONObject constructor before any setter
     * runs, so nothing changes then either. A missing string key becomes "" and a missing int key
     * becomes 0, because opt* never throws.
     */
    public void parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return;
        try {
            JSONObject json = new JSONObject(jsonStr);
            setUid(json.optString("uid"));

            // has() picks the source key, so "headurl" wins even when "face" is also present.
            // "face" is read only when "headurl" is absent.
            if (json.has("headurl")) {
                setHeadurl(json.optString("headurl"));
            } else {
                setHeadurl(json.optString("face")); // 用户头像url
            }

            setNickname(json.optString("nickname"));

            setLevel(json.optInt("level"));
            setSex(json.optString("sex"));

            // The local mark field is filled from the "score" key.
            setMark(json.optInt("score"));
            setWin(json.optInt("win"));
            setMaskUrl(json.optString("maskUrl"));

            setDiamonds(json.optInt("diamonds"));

            setWatchNum(json.optInt("watchnum"));
            setWinStreakCount(json.optInt("winstreakcount"));

            setAnchor_level(json.optInt("anchor_level"));
            setBestSupporter(json.optString("assists_name"));

            // "vid" takes priority. "live_id" is used only when "vid" is absent.
            if (json.has("vid")) {
                setVid(json.optString("vid"));
            } else {
                setVid(json.optString("live_id"));
            }

            setIncr(json.optInt("incr"));

            setInterviewX(json.optInt("interviewx"));
            setInterviewY(json.optInt("interviewy"));
            setInterviewWidth(json.optInt("interviewwidth"));
            setInterviewHeight(json.optInt("interviewheight"));
            setStreamWidth(json.optInt("streamwidth"));
            setStreamHeight(json.optInt("streamheight"));
            setStreamId(json.optString("streamid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setBestSupporter(String bestSupporter) {
        this.bestSupporter = bestSupporter;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    public void setIncr(int incr) {
        this.incr = incr;
    }

    public void setInterviewHeight(int interviewheight) {
        this.interviewheight = interviewheight;
    }

    public void setInterviewWidth(int interviewwidth) {
        this.interviewwidth = interviewwidth;
    }

    public void setInterviewX(int interviewx) {
        this.interviewx = interviewx;
    }

    public void setInterviewY(int interviewy) {
        this.interviewy = interviewy;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setStreamHeight(int streamheight) {
        this.streamheight = streamheight;
    }

    public void setStreamWidth(int streamwidth) {
        this.streamwidth = streamwidth;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setWinStreakCount(int winStreakCount) {
        this.winStreakCount = winStreakCount;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWorn_badge() {
        return worn_badge;
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * The top list is always replaced with a new list, so topThreeList is never null after this
     * call. A null array gives an empty list. Each entry gives "logo", "uid" and "score".
     */
    public void parseTopThreeList(JSONArray topthree) {
        ArrayList<TopUserInfo> list = new ArrayList<TopUserInfo>();
        if (null != topthree) {
            for (int i = 0; i < topthree.length(); i++) {
                TopUserInfo info = new TopUserInfo();
                info.headUrl = topthree.optJSONObject(i).optString("logo");
                info.uid = topthree.optJSONObject(i).optString("uid");
                info.score = topthree.optJSONObject(i).optInt("score");
                list.add(info);
            }
        }
        setTopThreeList(list);
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWorn_badge(String worn_badge) {
        this.worn_badge = worn_badge;
    }

    @Override
    public String toString() {
        return "RendaBexUserData{" +
                "uid='" + uid + '\'' +
                ", headurl='" + headurl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level=" + level +
                ", sex='" + sex + '\'' +
                ", mark=" + mark +
                ", vid='" + vid + '\'' +
                ", win=" + win +
                ", maskUrl=" + maskUrl +
                ", roomid='" + roomid + '\'' +
                ", watchNum=" + watchNum +
                ", diamonds=" + diamonds +
                ", is_verified=" + is_verified +
                ", anchor_level=" + anchor_level +
                ", bestsupporter='" + bestSupporter + '\'' +
                ", incr=" + incr +
                ", topThreeList=" + topThreeList +
                ", winstreakcount=" + winStreakCount +
                ", streamId=" + streamId +
                '}';
    }

    /**
     * Builds a JSON string from the current fields. org.json drops a key whose value is null, so
     * unset string fields are left out rather than written as null. Only strings, ints and the
     * list are put, so the catch is not expected to run.
     */
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", getUid());
            json.put("headurl", getHeadurl());
            json.put("nickname", getNickname());
            json.put("level", getLevel());
            json.put("sex", getSex());
            json.put("mark", getMark());
            json.put("win", getWin());
            json.put("maskUrl", getMaskUrl());
            json.put("winstreakcount", getWinStreakCount());
            json.put("anchor_level", getAnchor_level());
            json.put("assists_name", getBestSupporter());
            json.put("vid", getVid());
            json.put("incr", getIncr());
            json.put("topthree", getTopThreeList());
            json.put("diamonds", getDiamonds());
            json.put("is_verified", getIs_verified());
            json.put("anchor_level", getAnchor_level());
            json.put("worn_badge", getWorn_badge());
            json.put("interviewheight", getInterviewHeight());
            json.put("interviewy", getInterviewY());
            json.put("interviewx", getInterviewX());
            json.put("interviewwidth", getInterviewWidth());
            json.put("streamwidth", getStreamWidth());
            json.put("streamheight", getStreamHeight());
            json.put("streamid", getStreamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. The Parcel constructor must read the same types in
     * exactly the same order. Inserting, removing or reordering one line on either side shifts
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, headurl);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, mark);
        ParcelUtils.writeToParcel(dest, win);
        ParcelUtils.writeToParcel(dest, maskUrl);
        ParcelUtils.writeToParcel(dest, winStreakCount);
        ParcelUtils.writeToParcel(dest, anchor_level);
        ParcelUtils.writeToParcel(dest, bestSupporter);
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, incr);
        // The list is written with writeTypedList, so each element goes through
        // TopUserInfo.writeToParcel. The read side must use readTypedList with
        // TopUserInfo.CREATOR.
        dest.writeTypedList(topThreeList);
        ParcelUtils.writeToParcel(dest, diamonds);
        ParcelUtils.writeToParcel(dest, is_verified);
        ParcelUtils.writeToParcel(dest, anchor_level);
        ParcelUtils.writeToParcel(dest, bestSupporter);
        ParcelUtils.writeToParcel(dest, worn_badge);
        ParcelUtils.writeToParcel(dest, interviewheight);
        ParcelUtils.writeToParcel(dest, interviewy);
        ParcelUtils.writeToParcel(dest, interviewx);
        ParcelUtils.writeToParcel(dest, interviewwidth);
        ParcelUtils.writeToParcel(dest, streamwidth);
        ParcelUtils.writeToParcel(dest, streamheight);
        ParcelUtils.writeToParcel(dest, streamId);
    }

    public RendaBexUserData() {

    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them. Strings use readFromParcel
     * and ints use readIntFromParcel, matching each write.
     */
    public RendaBexUserData(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        headurl = ParcelUtils.readFromParcel(in);
        nickname = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        sex = ParcelUtils.readFromParcel(in);
        mark = ParcelUtils.readIntFromParcel(in);
        win = ParcelUtils.readIntFromParcel(in);
        maskUrl = ParcelUtils.readFromParcel(in);
        winStreakCount = ParcelUtils.readIntFromParcel(in);
        anchor_level = ParcelUtils.readIntFromParcel(in);
        bestSupporter = ParcelUtils.readFromParcel(in);
        vid = ParcelUtils.readFromParcel(in);
        incr = ParcelUtils.readIntFromParcel(in);
        // readTypedList fills an existing list. The field initializer has already created
        // topThreeList by the time this body runs, so the target is never null here.
        in.readTypedList(topThreeList, TopUserInfo.CREATOR);
        diamonds = ParcelUtils.readIntFromParcel(in);
        is_verified = ParcelUtils.readIntFromParcel(in);
        anchor_level = ParcelUtils.readIntFromParcel(in);
        bestSupporter = ParcelUtils.readFromParcel(in);
        worn_badge = ParcelUtils.readFromParcel(in);
        interviewheight = ParcelUtils.readIntFromParcel(in);
        interviewy = ParcelUtils.readIntFromParcel(in);
        interviewx = ParcelUtils.readIntFromParcel(in);
        interviewwidth = ParcelUtils.readIntFromParcel(in);
        streamwidth = ParcelUtils.readIntFromParcel(in);
        streamheight = ParcelUtils.readIntFromParcel(in);
        streamId = ParcelUtils.readFromParcel(in);
    }
}
