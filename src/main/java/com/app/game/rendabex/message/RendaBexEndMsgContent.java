/*
 * Carries the end of a game: its id, type, retry count, a punishment gift, a per-user score list,
 * two scores and punishment face data. It round-trips through UTF-8 JSON bytes, with encode
 * writing them and the byte-array constructor reading them. It also round-trips through a Parcel,
 * with writeToParcel and the Parcel constructor using the same field order. A third constructor
 * takes an already parsed JSONObject and reads the score list from "score" instead of "data". In
 * both JSON forms gameid maps to "pkid" and the punishfaceid fields map to the "punishfaceurl"
 * keys, and base-class common data is handled last.
 */
package com.app.game.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.app.game.pkgame.data.RendaBexUserData;
import com.app.game.rendabex.data.PKPunishGift;
import com.live.immsgmodel.AbsBaseMsgContent;

import app.game.rendabex.message.creator.RendaBexEndMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:pkgamegameendymsg", flag = 3)
public class RendaBexEndMsgContent extends AbsBaseMsgContent
{
    public int type;
    public int retrytime;
    public String gameid;
    public PKPunishGift pkPunishGift = new PKPunishGift();//惩罚的礼物对象
    /**
     * Starts empty so the JSON constructors can append to it; the three-argument constructor, the
     * Parcel constructor and the setter replace it outright.
     */
    public List<RendaBexUserData> mPkListData = new ArrayList<>();
    public int maxscore;
    public int curscore;
    /**
     * Stored as an int under the key "punishfaceurl_start", both when read and when written;
     * punishfaceid_end pairs with "punishfaceurl_end" the same way.
     */
    public int punishfaceid_start;
    public int punishfaceid_end;
    public String punishfaceinfo_lose_start;
    public String punishfaceinfo_lose_end;
    public String punishfaceinfo_win;

    public RendaBexEndMsgContent()
    {

    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     * retrytime, the gift and the score fields keep their defaults.
     */
    public RendaBexEndMsgContent(String gameid, int type, List<RendaBexUserData> mPkListData)
    {
        this.gameid = gameid;
        this.type = type;
        this.mPkListData = mPkListData;
    }

    @Override
    public String toString()
    {
        // Leaves out type and the score list.
        return "RendaBexEndMsgContent{" +
                "gameid='" + gameid + '\'' +
                ", retrytime=" + retrytime +
                ", pkPunishGift=" + pkPunishGift +
                ", maxscore=" + maxscore +
                ", curscore=" + curscore +
                ", punishfaceid_start=" + punishfaceid_start +
                ", punishfaceid_end=" + punishfaceid_end +
                ", punishfaceinfo_lose_start='" + punishfaceinfo_lose_start + '\'' +
                ", punishfaceinfo_lose_end='" + punishfaceinfo_lose_end + '\'' +
                ", punishfaceinfo_win='" + punishfaceinfo_win + '\'' +
                '}';
    }


    /**
     * Unlike the byte-array constructor, this reads no "type" and no common data, and takes the
     * list from "score". A missing or non-array "score" makes getJSONArray throw, so the gift,
     * both scores and the face data keep their defaults.
     */
    public RendaBexEndMsgContent(JSONObject jsonObject)
    {
        JSONArray jsonArray;
        try
        {
            gameid = jsonObject.optString("pkid", "");
            retrytime = jsonObject.optInt("retrytime");
            jsonArray = jsonObject.getJSONArray("score");
            // Each element must be a JSON object; one that is not throws and ends the parse,
            // keeping the entries already added.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                RendaBexUserData mPkDatas = new RendaBexUserData();
                mPkDatas.parseJson(jsonArray.getJSONObject(i).toString());
                mPkListData.add(mPkDatas);
            }

            // Without this key, pkPunishGift keeps the values it was built with.
            if (jsonObject.has("giftinfo"))
            {
                JSONObject giftObject = jsonObject.optJSONObject("giftinfo");
                pkPunishGift.setGiftUrl(giftObject.optString("gifturl"));
                pkPunishGift.setGiftName(giftObject.optString("giftname"));
                pkPunishGift.setGiftId(giftObject.optString("giftid"));
            }

            maxscore = jsonObject.optInt("maxscore");
            curscore = jsonObject.optInt("curscore");
            punishfaceid_start = jsonObject.optInt("punishfaceurl_start");
            punishfaceid_end = jsonObject.optInt("punishfaceurl_end");
            punishfaceinfo_lose_start = jsonObject.optString("punishfaceinfo_lose_start");
            punishfaceinfo_lose_end = jsonObject.optString("punishfaceinfo_lose_end");
            punishfaceinfo_win = jsonObject.optString("punishfaceinfo_win");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON object from the fields, the score list and the common data, then returns its
     * UTF-8 bytes. A JSONException is logged, and the bytes of whatever was put before it are
     * still returned.
     */
    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try
        {
            jsonObject.put("pkid", gameid);
            jsonObject.put("type", type);
            jsonObject.put("retrytime", retrytime);
            jsonObject.put("giftinfo", pkPunishGift.toString());
            jsonObject.put("maxscore", maxscore);
            jsonObject.put("curscore", curscore);
            // Same key the two JSON constructors read back into punishfaceid_start.
            jsonObject.put("punishfaceurl_start", punishfaceid_start);
            jsonObject.put("punishfaceurl_end", punishfaceid_end);
            jsonObject.put("punishfaceinfo_lose_start", punishfaceinfo_lose_start);
            jsonObject.put("punishfaceinfo_lose_end", punishfaceinfo_lose_end);
            jsonObject.put("punishfaceinfo_win", punishfaceinfo_win);
            // Each user's encode() output is parsed back into a JSONObject so the array holds
            // objects. Output that is not object text throws, which leaves out "data" and the
            // common data.
            for (int i = 0; i < mPkListData.size(); i++)
            {
                jsonArray.put(new JSONObject(mPkListData.get(i).encode()));
            }
            // Stored as the array's text rather than the array, so the value is a JSON string that
            // the byte-array constructor re-parses.
            jsonObject.put("data", jsonArray.toString());

            // Runs last, so a JSONException from any earlier put or from a user's encode output
            // leaves the common data out.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
        try
        {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfShow(int currentVersion)
    {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int currentVersion)
    {
        return 1.0;
    }

    /**
     * Reads the keys encode writes, including "type", which the JSONObject constructor does not
     * read. A JSONException is logged; fields set before it keep their new values and the rest
     * keep their defaults.
     */
    public RendaBexEndMsgContent(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored)
        {

        }
        JSONObject jsonObject;
        JSONArray jsonArray;
        try
        {
            jsonObject = new JSONObject(jsonStr);
            gameid = jsonObject.optString("pkid", "");
            type = jsonObject.optInt("type");
            retrytime = jsonObject.optInt("retrytime");
            // A missing "data", or one that is neither an array nor the text of an array, aborts
            // the rest of the parse, including readCommonDataFromJson.
            Object listValue = jsonObject.get("data");
            // With encode's output, listValue is a String such as "[{...},{...}]" and goes through
            // new JSONArray; a value that is already a JSON array is used as it is.
            jsonArray = listValue instanceof JSONArray ? (JSONArray) listValue : new JSONArray(listValue.toString());
            for (int i = 0; i < jsonArray.length(); i++)
            {
                RendaBexUserData mPkDatas = new RendaBexUserData();
                // A non-object element throws here, which skips the gift, the score fields, the
                // face data and the common data.
                mPkDatas.parseJson(jsonArray.getJSONObject(i).toString());
                mPkListData.add(mPkDatas);
            }

            // encode writes the gift as the object's text, not as an object, so that form is
            // skipped and the gift keeps its defaults.
            JSONObject giftObject = jsonObject.optJSONObject("giftinfo");
            if (giftObject != null)
            {
                pkPunishGift.setGiftUrl(giftObject.optString("gifturl"));
                pkPunishGift.setGiftName(giftObject.optString("giftname"));
                pkPunishGift.setGiftId(giftObject.optString("giftid"));
            }

            maxscore = jsonObject.optInt("maxscore");
            curscore = jsonObject.optInt("curscore");
            punishfaceid_start = jsonObject.optInt("punishfaceurl_start");
            punishfaceid_end = jsonObject.optInt("punishfaceurl_end");
            punishfaceinfo_lose_start = jsonObject.optString("punishfaceinfo_lose_start");
            punishfaceinfo_lose_end = jsonObject.optString("punishfaceinfo_lose_end");
            punishfaceinfo_win = jsonObject.optString("punishfaceinfo_win");
            // Read last, after every message-specific field, matching the order in which encode
            // writes.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: gameid, type, retrytime, the list, the
     * gift, the two scores, the two face ids, the three face texts, then common data. A change to
     * either order must be made in the other.
     */
    public RendaBexEndMsgContent(Parcel p)
    {
        gameid = ParcelUtils.readFromParcel(p);
        type = ParcelUtils.readIntFromParcel(p);
        retrytime = ParcelUtils.readIntFromParcel(p);
        mPkListData = ParcelUtils.readListFromParcel(p, RendaBexUserData.class);
        pkPunishGift = ParcelUtils.readFromParcel(p, PKPunishGift.class);
        maxscore = ParcelUtils.readIntFromParcel(p);
        curscore = ParcelUtils.readIntFromParcel(p);
        punishfaceid_start = ParcelUtils.readIntFromParcel(p);
        punishfaceid_end = ParcelUtils.readIntFromParcel(p);
        punishfaceinfo_lose_start = ParcelUtils.readFromParcel(p);
        punishfaceinfo_lose_end = ParcelUtils.readFromParcel(p);
        punishfaceinfo_win = ParcelUtils.readFromParcel(p);
        readCommonDataFromParcel(p);
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, gameid);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, retrytime);
        ParcelUtils.writeToParcel(dest, mPkListData);
        ParcelUtils.writeToParcel(dest, pkPunishGift);
        ParcelUtils.writeToParcel(dest, maxscore);
        ParcelUtils.writeToParcel(dest, curscore);
        ParcelUtils.writeToParcel(dest, punishfaceid_start);
        ParcelUtils.writeToParcel(dest, punishfaceid_end);
        ParcelUtils.writeToParcel(dest, punishfaceinfo_lose_start);
        ParcelUtils.writeToParcel(dest, punishfaceinfo_lose_end);
        ParcelUtils.writeToParcel(dest, punishfaceinfo_win);
        writeCommonDataToParcel(dest);
    }

    /**
     * Android looks up this static field to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<RendaBexEndMsgContent> CREATOR = new RendaBexEndMsgContentCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }


    public int getCurscore()
    {
        return curscore;
    }

    public String getGameid()
    {
        return gameid;
    }

    public int getMaxscore()
    {
        return maxscore;
    }

    public PKPunishGift getPkPunishGift()
    {
        return pkPunishGift;
    }

    public int getPunishfaceid_end()
    {
        return punishfaceid_end;
    }

    public int getPunishfaceid_start()
    {
        return punishfaceid_start;
    }

    public String getPunishfaceinfo_lose_end()
    {
        return punishfaceinfo_lose_end;
    }

    public String getPunishfaceinfo_lose_start()
    {
        return punishfaceinfo_lose_start;
    }

    public String getPunishfaceinfo_win()
    {
        return punishfaceinfo_win;
    }

    public int getRetrytime()
    {
        return retrytime;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Returns the live list, so callers that change it change this message.
     */
    public List<RendaBexUserData> getmPkListData()
    {
        return mPkListData;
    }

    public void setCurscore(int curscore)
    {
        this.curscore = curscore;
    }

    public void setGameid(String gameid)
    {
        this.gameid = gameid;
    }

    public void setMaxscore(int maxscore)
    {
        this.maxscore = maxscore;
    }

    public void setRetrytime(int retrytime)
    {
        this.retrytime = retrytime;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Keeps the given list itself; encode calls size() on it, so it must not be null.
     */
    public void setmPkListData(List<RendaBexUserData> mPkListData)
    {
        this.mPkListData = mPkListData;
    }


}
