/*
 * Holds an invite parsed from JSON text: the sender's profile values, from vid, uid and nickname
 * to badge and anchor level, plus the target toUid. The string constructor fills these fields, and
 * plain getters and setters read and change them.
 */
package com.app.game.rendabex.message;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@CMMessageTag("calvatra:livepkinvitemsg")
public class RendaBexInviteContent extends AbsBaseMsgContent
{

    /**
     * Every field starts null or 0 except toUid; only the string constructor or the setters change
     * them.
     */
    public String vid;
    public String uid;
    public String nickname;
    public String headurl;
    public int level;
    public int sex;
    public int diamonds;
    public int watchnum;
    public int is_verified;
    public String worn_badge;
    public int anchor_level;
    /**
     * Empty by default. The string constructor sets it to optString's result, which is also empty
     * when the key is absent.
     */
    public String toUid = "";

    public RendaBexInviteContent()
    {

    }

    /**
     * Reads every key with optString or optInt, so no key is required: given
     * {"uid":"42","level":3}, uid is "42", level is 3, nickname is "" and diamonds is 0. Only text
     * that is not a JSON object throws; that is logged and every field keeps its default.
     */
    public RendaBexInviteContent(String obj)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(obj);
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
            nickname = jsonObject.optString("nickname");
            headurl = jsonObject.optString("headurl");
            level = jsonObject.optInt("level");
            // Kept as the raw int from the JSON; nothing here maps it to other values.
            sex = jsonObject.optInt("sex");
            diamonds = jsonObject.optInt("diamonds");
            watchnum = jsonObject.optInt("watchnum");
            is_verified = jsonObject.optInt("is_verified");
            worn_badge = jsonObject.optString("worn_badge");
            anchor_level = jsonObject.optInt("anchor_level");
            toUid = jsonObject.optString("toUid");

        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public String toString()
    {
        // Leaves out toUid.
        return "RendaBexInviteContent{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headurl='" + headurl + '\'' +
                ", level=" + level +
                ", sex=" + sex +
                ", diamonds=" + diamonds +
                ", watchnum=" + watchnum +
                ", is_verified=" + is_verified +
                ", worn_badge='" + worn_badge + '\'' +
                ", anchor_level=" + anchor_level +
                '}';
    }

    public int getAnchor_level()
    {
        return anchor_level;
    }

    public int getDiamonds()
    {
        return diamonds;
    }

    public String getHeadurl()
    {
        return headurl;
    }

    /**
     * Returns the raw int as read; nothing here turns it into a boolean.
     */
    public int getIs_verified()
    {
        return is_verified;
    }

    public int getLevel()
    {
        return level;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getSex()
    {
        return sex;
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

    public int getWatchnum()
    {
        return watchnum;
    }

    public String getWorn_badge()
    {
        return worn_badge;
    }

    public void setAnchor_level(int anchor_level)
    {
        this.anchor_level = anchor_level;
    }

    public void setDiamonds(int diamonds)
    {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl)
    {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified)
    {
        this.is_verified = is_verified;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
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

    public void setWatchnum(int watchnum)
    {
        this.watchnum = watchnum;
    }

    public void setWorn_badge(String worn_badge)
    {
        this.worn_badge = worn_badge;
    }
}
