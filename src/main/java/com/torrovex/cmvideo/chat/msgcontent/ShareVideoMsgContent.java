/*
 * Carries a shared-video chat message made of a logo, a name, a uid and a gold value. It moves
 * between processes through a Parcel and over the wire as UTF-8 JSON. Both paths write the four
 * strings in one fixed order and then hand the shared fields to the BaseContent common-data
 * helpers, so each reader must consume them in that same order. The MessageTag registers the type
 * under its tag string, flagged as counted and persisted. probabilityOfSend scales with the count
 * it is given, while probabilityOfShow is always 1.
 */
package com.torrovex.cmvideo.chat.msgcontent;

import android.os.Parcel;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:sharevideomsgcontent2", flag = MessageTag.ISCOUNTED
        | MessageTag.ISPERSISTED)
public class ShareVideoMsgContent extends BaseContent
{
    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<ShareVideoMsgContent> CREATOR = new Creator<ShareVideoMsgContent>()
    {

        @Override
        public ShareVideoMsgContent createFromParcel(Parcel source)
        {
            return new ShareVideoMsgContent(source);
        }

        @Override
        public ShareVideoMsgContent[] newArray(int size)
        {
            return new ShareVideoMsgContent[size];
        }
    };
    public String sLogo;
    public String sMyName;
    public String sUid;
    public String sGold;
    /**
     * Kept only on this object: neither writeToParcel nor encode carries it, so every copy rebuilt
     * from a Parcel or from bytes starts as false.
     */
    public boolean sIsGuideButton = false;


    /**
     * Sets the four strings through the setters; sIsGuideButton keeps its default of false.
     */
    public ShareVideoMsgContent(String logo, String name, String uid,  String gold)
    {
        setLogo(logo);
        setMyName(name);
        setUid(uid);
        setGold(gold);

    }

    /**
     * Order matters: the Parcel constructor reads logo, name, uid, gold and then the common data,
     * so a new field must take the same slot on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, sGold);
        this.writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public ShareVideoMsgContent(Parcel data)
    {
        setLogo(ParcelUtils.readFromParcel(data));
        setMyName(ParcelUtils.readFromParcel(data));
        setUid(ParcelUtils.readFromParcel(data));
        setGold(ParcelUtils.readFromParcel(data));
        this.readCommonDataFromParcel(data);
    }

    /**
     * Builds the message from the JSON that encode() produces. A missing key (encode() leaves out
     * null fields) is read as null.
     */
    public ShareVideoMsgContent(byte[] data)
    {
        // If the UTF-8 conversion throws, jsonStr stays null and is still handed to the JSONObject
        // parse below.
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
            setLogo(jsonObject.optString("logo", null));
            setMyName(jsonObject.optString("name", null));
            setUid(jsonObject.optString("uid", null));
            setGold(jsonObject.optString("gold", null));
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("logo", sLogo);
            json.put("name", sMyName);
            json.put("uid", sUid);
            json.put("gold", sGold);
            this.writeCommonDataToJson(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            Log.e("JSONException", e.getMessage());
        }
        // Reached only when the UTF-8 conversion throws, so callers of encode can receive null.
        return null;
    }

    public String getGold()
    {
        return sGold;
    }

    public boolean getIsGuideButton()
    {
        return sIsGuideButton;
    }

    public String getLogo()
    {
        return sLogo;
    }

    public String getMyName()
    {
        return sMyName;
    }

    public String getUid()
    {
        return sUid;
    }

    public void setGold(String sGold)
    {
        this.sGold = sGold;
    }

    public void setIsGuideButton(boolean isGuideButton)
    {
        this.sIsGuideButton = isGuideButton;
    }

    public void setLogo(String logo)
    {
        this.sLogo = logo;
    }

    public void setMyName(String myname)
    {
        this.sMyName = myname;
    }

    public void setUid(String uid)
    {
        this.sUid = uid;
    }

    /**
     * For a positive count the chance is count × 0.0001, divided by four below 10000. For example,
     * count 100 gives 0.0025, 9999 gives about 0.25, 10000 gives 1.0 and 20000 gives 2.0, which is
     * above 1. A count of zero or less gives 1.
     */
    @Override
    public double probabilityOfSend(int count)
    {
        if (count > 0)
        {
            double p = count * 0.0001;
            if (count < 10000)
            {
                p = p / 4;
            }
            return p;
        } else
        {
            return 1;
        }
    }

    @Override
    public double probabilityOfShow(int count)
    {
        return 1;
    }


}
