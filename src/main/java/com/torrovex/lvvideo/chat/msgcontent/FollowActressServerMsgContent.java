/*
 * Carries a follow notice like FollowActressMsgContent: the follower's name, avatar URL and uid,
 * the followed user's fuid and fname, and an int type in place of a type string. encode and the
 * byte[] constructor turn the fields into UTF-8 JSON and back. writeToParcel and the Parcel
 * constructor copy them through an Android Parcel. Both paths end with the shared BaseContent
 * data, and each side's key names and field order must match its counterpart.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.parcel.chat.msg.creator.FollowActressServerMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:followmsgserver")
public class FollowActressServerMsgContent extends BaseContent
{
    public String sLogo;         //头像图片URL
    public String sMyName;       //昵称
    public String sUid;
    public int type;
    public String fName;         //被关注者昵称
    public String fUid;          //被关注者uid
    
    public FollowActressServerMsgContent(String name,String logo, String userid, String fuid, String fname)
    {
        // The arguments below replace these blanks, and type is never set here, so it stays 0
        // until setType is called.
        sLogo = "";
        sMyName = "";
        sUid = "";
        sMyName = name;
        sLogo = logo;
        sUid = userid;
        fName = fname;
        fUid = fuid;
    }

    // Grows with the given count; counts below 10000 get a quarter of it
    @Override
    public double probabilityOfSend(int number)
    {
        // A count of zero or less keeps 1.0. For example, 5000 gives 0.5, quartered to 0.125;
        // 10000 and above are not quartered, so 30000 gives 3.0.
        double dValue = 1.0;
        if (number > 0)
        {
            dValue = number * 0.0001;
            if (number < 10000)
            {
                dValue = dValue / 4;
            }
        }
        return dValue;
    }

    @Override
    public double probabilityOfShow(int number)
    {
        return 1.0;
    }

    public FollowActressServerMsgContent(byte[] data)
    {
        sLogo = "";
        sMyName = "";
        sUid = "";
        String result = null;
        try
        {
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        try
        {
            // Missing string keys come back as "" from optString, and a missing type as 0 from
            // optInt; a JSONException is logged and leaves earlier fields as set.
            JSONObject jsonObject = new JSONObject(result);
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setUid(jsonObject.optString("uid"));
            setFuid(jsonObject.optString("fuid"));
            setFName(jsonObject.optString("fname"));
            setType(jsonObject.optInt("type"));
            readCommonDataFromJson(jsonObject);

        }
        catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A null string field drops its key, which the decoder then reads back as "".
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sMyName);
            jsonObject.put("uid", sUid);
            jsonObject.put("fuid", fUid);
            jsonObject.put("fname", fName);
            jsonObject.put("type", type);

            writeCommonDataToJson(jsonObject);

        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }

        byte[] data = null;
        try
        {
            data = jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FollowActressServerMsgContent> CREATOR = new FollowActressServerMsgContentCreator();

    public FollowActressServerMsgContent(Parcel in)
    {
        sLogo = "";
        sMyName = "";
        sUid = "";
        // Order matches writeToParcel: logo, name, uid, fuid, fname, the int type, then the shared
        // data.
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setFuid(ParcelUtils.readFromParcel(in));
        setFName(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, fUid);
        ParcelUtils.writeToParcel(dest, fName);
        // type is written as an int and must be read back with readIntFromParcel in the same
        // position.
        ParcelUtils.writeToParcel(dest, type);

        writeCommonDataToParcel(dest);

    }

    public String getFName()
    {
        return this.fName;
    }

    public String getFuid()
    {
        return this.fUid;
    }

    public String getLogo()
    {
        return sLogo;
    }

    public String getName()
    {
        return sMyName;
    }

    public int getType()
    {
        return this.type;
    }

    public String getUid()
    {
        return sUid;
    }

    public void setFName(String fname)
    {
        this.fName = fname;
    }

    public void setFuid(String fuid)
    {
        this.fUid = fuid;
    }

    public void setLogo(String logo)
    {
        sLogo = logo;
    }

    public void setName(String name)
    {
        sMyName = name;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUid(String uid)
    {
        sUid = uid;
    }

}
