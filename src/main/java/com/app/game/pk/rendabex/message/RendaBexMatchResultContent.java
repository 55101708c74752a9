/*
 * Models a PK match-result message that arrives as a JSON string. The String constructor copies
 * the flat fields with optString and optInt, and turns the "strike" array into PKStrikeInfoData
 * entries appended to strikeInfoList. Getters and setters then expose each field. The no-arg
 * constructor keeps the declared defaults, an empty strike list and surrender -1; the JSON path
 * replaces these.
 */
package com.app.game.pk.rendabex.message;

import android.annotation.SuppressLint;

import com.app.game.rendabex.data.PKStrikeInfoData;
import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("calvatra:pkgamematchmsg")
@SuppressLint("ParcelCreator")
public class RendaBexMatchResultContent extends AbsBaseMsgContent {
    private int result;
    private String pkid;
    private String vid;
    private String uid;
    private String nickname;
    private String face;
    private int main;
    private String link_sig;
    private String pktitle;
    private String punish;
    private String roomid;
    private String streamid;
    private int punishtime;
    private int pktime;
    /**
     * Created at declaration so the JSON constructor can append to it directly. getStrikeInfoList
     * returns this same list object, so changes a caller makes to it show up in this message.
     * setStrikeInfoList swaps in the caller's own list.
     */
    private ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<>();
    /**
     * Starts at -1, but the JSON constructor always overwrites it, with 0 when "surrender" is
     * missing. So -1 remains only on a no-arg instance or when the payload fails to parse.
     */
    private int surrender = -1;

    /**
     * Set from "toUid" by the JSON constructor, or "" when that key is absent. toString does not
     * print it.
     */
    private String toUid = "";

    public RendaBexMatchResultContent() {
    }

    public String getFace() {
        return face;
    }

    public String getLink_sig() {
        return link_sig;
    }

    public int getMain() {
        return main;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPkid() {
        return pkid;
    }

    public int getPktime() {
        return pktime;
    }

    public String getPktitle() {
        return pktitle;
    }

    public String getPunish() {
        return punish;
    }

    public int getPunishtime() {
        return punishtime;
    }

    public int getResult() {
        return result;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStreamid() {
        return streamid;
    }

    public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
        return strikeInfoList;
    }

    public int getSurrender() {
        return surrender;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLink_sig(String link_sig) {
        this.link_sig = link_sig;
    }

    public void setMain(int main) {
        this.main = main;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPktime(int pktime) {
        this.pktime = pktime;
    }

    public void setPktitle(String pktitle) {
        this.pktitle = pktitle;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public void setPunishtime(int punishtime) {
        this.punishtime = punishtime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    public void setSurrender(int surrender) {
        this.surrender = surrender;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "RendaBexMatchResultContent{" +
                "result=" + result +
                ", pkid='" + pkid + '\'' +
                ", vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", main=" + main +
                ", link_sig='" + link_sig + '\'' +
                ", pktitle='" + pktitle + '\'' +
                ", punish='" + punish + '\'' +
                ", roomid='" + roomid + '\'' +
                ", streamid='" + streamid + '\'' +
                ", punishtime=" + punishtime +
                ", pktime=" + pktime +
                ", strikeInfoList=" + strikeInfoList +
                ", surrender=" + surrender +
                '}';
    }

    /**
     * Expects data to be one JSON object whose flat keys are all optional. A missing string key
     * becomes "" and a missing int key 0, and "result" falls back to 0 explicitly. For example,
     * {"result":1,"pkid":"p9","pktime":300} leaves nickname "" and punishtime 0.
     */
    public RendaBexMatchResultContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            result = jsonObject.optInt("result", 0);
            pkid = jsonObject.optString("pkid");
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
            nickname = jsonObject.optString("nickname");
            face = jsonObject.optString("face");
            main = jsonObject.optInt("main");
            link_sig = jsonObject.optString("link_sig");
            pktitle = jsonObject.optString("pktitle");
            punish = jsonObject.optString("punish");
            roomid = jsonObject.optString("roomid");
            streamid = jsonObject.optString("streamid");
            punishtime = jsonObject.optInt("punishtime");
            pktime = jsonObject.optInt("pktime");
            //加上strike
            JSONArray strike = jsonObject.optJSONArray("strike");
            // If "strike" is absent or not an array, this is null and no entries are added. Each
            // object element becomes one PKStrikeInfoData, in array order; other elements are
            // skipped. For example, [{"duration":10,"ratio":"1.5","starttime":30}] yields one
            // entry with duration 10, ratio "1.5" and starttime 30.
            if (strike != null && strike.length() > 0) {
                for (int i = 0; i < strike.length(); i++) {
                    JSONObject strikeObject = strike.optJSONObject(i);
                    if (strikeObject == null) {
                        continue;
                    }
                    PKStrikeInfoData item = new PKStrikeInfoData();
                    // The payload key is lowercase "starttime" even though the setter is
                    // setStartTime. Keys must match the payload spelling exactly, and each missing
                    // key reads as 0 or "".
                    item.setDuration(strikeObject.optInt("duration"));
                    item.setRatio(strikeObject.optString("ratio"));
                    item.setStartTime(strikeObject.optInt("starttime"));
                    strikeInfoList.add(item);
                }
            }
            // The opt calls never throw, so reading these after the strike array does not change
            // the result.
            surrender = jsonObject.optInt("surrender");
            toUid = jsonObject.optString("toUid");
        } catch (JSONException e) {
            // A parse failure in new JSONObject skips every assignment and the exception is
            // dropped. The object keeps its defaults, including the empty strike list and
            // surrender -1.
            e.getMessage();
        }
    }
}
