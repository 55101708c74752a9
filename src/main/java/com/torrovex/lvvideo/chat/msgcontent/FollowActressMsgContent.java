/*
 * Carries a follow notice in chat: who followed (name, avatar URL, uid) and whom (fuid, fname),
 * plus a type string whose named values are the three constants below. The fields travel two ways.
 * encode and the byte[] constructor map them to and from UTF-8 JSON, while writeToParcel and the
 * Parcel constructor copy them through an Android Parcel. Each path finishes with the shared data
 * handled by BaseContent. Key names and field order on each side must match their counterpart, or
 * decoded messages come back empty or shifted.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.parcel.chat.msg.creator.FollowActressMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3,value = "app:followactressmsgcontent")
public class FollowActressMsgContent extends BaseContent
{
    public static final String                      NORMAL_TYPE    = "0";
    public static final String                      OFFICIAL_TYPE    = "2";
    public static final String                      UNIONLIVE_TYPE    = "1";
    
    public String sLogo;         //头像图片URL
    public String sMyName;       //昵称
    public String sUid;
    public String sType;         //合咖模式的数据类型     0 为普通，1 为合咖
    public String fName;         //被关注者昵称
    public String fUid;          //被关注者uid
    
    public FollowActressMsgContent(String name,String logo, String userid, String fuid, String fname)
    {
        // The blanks are overwritten by the arguments just below, so a null argument leaves its
        // field null; sType alone keeps its NORMAL_TYPE default.
        sLogo = "";
        sMyName = "";
        sUid = "";
        sType = NORMAL_TYPE;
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
        // A count of zero or less keeps 1.0. For example, 2000 gives 0.2, quartered to 0.05; 10000
        // gives 1.0 unquartered; 20000 gives 2.0.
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
    
    public FollowActressMsgContent(byte[] data)
    {
        sLogo = "";
        sMyName = "";
        sUid = "";
        sType = NORMAL_TYPE;
        // If the bytes cannot be turned into text, the JSON step below is still attempted; a
        // JSONException there is only logged, so fields set before it keep their values.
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
            JSONObject jsonObject = new JSONObject(result);
            // optString yields an empty string for a missing key, so an absent sType ends up ""
            // rather than NORMAL_TYPE, because the setter overwrites the default.
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setUid(jsonObject.optString("uid"));
            setFuid(jsonObject.optString("fuid"));
            setFName(jsonObject.optString("fname"));
            setsType(jsonObject.optString("sType"));
            readCommonDataFromJson(jsonObject);
            
        } catch (JSONException e)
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
            // A null field drops its key here, and the byte[] constructor then reads that key back
            // as an empty string.
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sMyName);
            jsonObject.put("uid", sUid);
            jsonObject.put("fuid", fUid);
            jsonObject.put("fname", fName);
            jsonObject.put("sType", sType);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
        
        byte[] data = null;
        try
        {
            // On encoding failure the method returns null instead of bytes.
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
    public static final Parcelable.Creator<FollowActressMsgContent> CREATOR = new FollowActressMsgContentCreator();
    
    public FollowActressMsgContent(Parcel in)
    {
        sLogo = "";
        sMyName = "";
        sUid = "";
        sType = NORMAL_TYPE;
        // Reads follow writeToParcel's order exactly: logo, name, uid, fuid, fname, sType, then
        // the shared data.
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setFuid(ParcelUtils.readFromParcel(in));
        setFName(ParcelUtils.readFromParcel(in));
        setsType(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor; inserting or moving a field
        // shifts every later read.
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, fUid);
        ParcelUtils.writeToParcel(dest, fName);
        ParcelUtils.writeToParcel(dest, sType);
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
    
    public String getUid()
    {
        return sUid;
    }
    
    public String getsType()
    {
        return this.sType;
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
    
    public void setUid(String uid)
    {
        sUid = uid;
    }
    
    public void setsType(String type)
    {
        this.sType = type;
    }
    
}
