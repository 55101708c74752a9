/*
 * Holds a match result parsed from JSON text: a result code, the pk id, and the matched user's
 * vid, uid, nickname, face and main value. It also carries a link signature, a title, punishment
 * text, room and stream ids, punishment and pk times, a list of strike windows, a surrender value
 * and the target toUid. The string constructor fills every field with opt reads, so absent keys
 * fall back to defaults, and it builds strikeInfoList from the "strike" array. The rest of the
 * class is getters, setters and toString.
 */
package com.app.game.rendabex.message;

import android.annotation.SuppressLint;
import android.util.Log;

import com.app.game.rendabex.data.PKStrikeInfoData;
import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses Android lint's ParcelCreator check; this class declares no CREATOR field.
 */
@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:pkgamematchmsg")
public class RendaBexMatchResultContent extends AbsBaseMsgContent
{
    public int result;
    public String pkid;
    public String vid;
    public String uid;
    public String nickname;
    public String face;
    public int main;
    public String link_sig;
    public String pktitle;
    public String punish;
    public String roomid;
    public String streamid;
    public int punishtime;
    public int pktime;
    /**
     * Starts empty. The string constructor appends to it, and setStrikeInfoList replaces it with
     * the caller's list.
     */
    public ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<>();
    /**
     * Stays -1 only with the no-argument constructor or when the text fails to parse. Otherwise
     * the string constructor overwrites it with optInt("surrender"), which gives 0, not -1, when
     * the key is absent.
     */
    public int surrender = -1;
    public String toUid = "";

    public RendaBexMatchResultContent()
    {

    }

    /**
     * Only the JSONObject constructor can throw here, since every later read uses opt methods.
     * Text that is not a JSON object is therefore logged, and every field keeps its default, with
     * surrender at -1 and toUid empty.
     */
    public RendaBexMatchResultContent(String json)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            // The explicit 0 matches optInt's own default, so a missing result reads as 0.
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
            // An absent "strike" key, or a value that is not an array, leaves strikeInfoList
            // empty.
            JSONArray array = jsonObject.optJSONArray("strike");
            if (array != null && array.length() > 0)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    // Each entry is read as a JSON object; entries that are not objects are
                    // skipped. A missing duration or starttime reads as 0.
                    JSONObject strikeObject = array.optJSONObject(i);
                    if (strikeObject == null)
                    {
                        continue;
                    }
                    PKStrikeInfoData pkStrikeInfoData = new PKStrikeInfoData();
                    pkStrikeInfoData.setDuration(strikeObject.optInt("duration"));
                    // Kept as text; optString turns a numeric ratio such as 1.5 into "1.5".
                    pkStrikeInfoData.setRatio(strikeObject.optString("ratio"));
                    pkStrikeInfoData.setStartTime(strikeObject.optInt("starttime"));
                    // Entries are appended in array order. An object with none of the keys still
                    // adds a window with duration and starttime 0 and an empty ratio.
                    strikeInfoList.add(pkStrikeInfoData);
                }
            }
            surrender = jsonObject.optInt("surrender");
            toUid = jsonObject.optString("toUid");
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    public String getFace()
    {
        return face;
    }

    public String getLink_sig()
    {
        return link_sig;
    }

    public int getMain()
    {
        return main;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getPkid()
    {
        return pkid;
    }

    public int getPktime()
    {
        return pktime;
    }

    public String getPktitle()
    {
        return pktitle;
    }

    public String getPunish()
    {
        return punish;
    }

    public int getPunishtime()
    {
        return punishtime;
    }

    public int getResult()
    {
        return result;
    }

    public String getRoomid()
    {
        return roomid;
    }

    public String getStreamid()
    {
        return streamid;
    }

    /**
     * Returns the live list, so callers that change it change this message.
     */
    public ArrayList<PKStrikeInfoData> getStrikeInfoList()
    {
        return strikeInfoList;
    }

    public int getSurrender()
    {
        return surrender;
    }

    public String getToUid()
    {
        return toUid;
    }

    public String getUid()
    {
        return uid;
    }

    public String getVid()
    {
        return vid;
    }

    public void setFace(String face)
    {
        this.face = face;
    }

    public void setLink_sig(String link_sig)
    {
        this.link_sig = link_sig;
    }

    public void setMain(int main)
    {
        this.main = main;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setPkid(String pkid)
    {
        this.pkid = pkid;
    }

    public void setPktime(int pktime)
    {
        this.pktime = pktime;
    }

    public void setPktitle(String pktitle)
    {
        this.pktitle = pktitle;
    }

    public void setPunish(String punish)
    {
        this.punish = punish;
    }

    public void setPunishtime(int punishtime)
    {
        this.punishtime = punishtime;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public void setRoomid(String roomid)
    {
        this.roomid = roomid;
    }

    public void setStreamid(String streamid)
    {
        this.streamid = streamid;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList)
    {
        this.strikeInfoList = strikeInfoList;
    }

    public void setSurrender(int surrender)
    {
        this.surrender = surrender;
    }

    public void setToUid(String toUid)
    {
        this.toUid = toUid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setVid(String vid)
    {
        this.vid = vid;
    }

    @Override
    public String toString()
    {
        // Leaves out toUid.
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
}
