/*
 * Carries the start of a ghost game: an animation type, a remaining time and a total life count.
 * encode and the byte[] constructor turn these into UTF-8 JSON and back, next to the shared
 * BaseContent data. writeToParcel and the Parcel constructor copy them through an Android Parcel
 * in a fixed order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.parcel.chat.msg.creator.GhostGameStartMsgCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3,value = "app:ghostgamestartmsg")
public class GhostGameStartMsg extends BaseContent
{
    public int mAnimationType;
    
    public int mLeftTime;
    
    /**
     * Set when decoding JSON or a Parcel, or by direct assignment; the two-argument constructor
     * leaves it 0.
     */
    public int mTotalLife;

    @Override
    public double probabilityOfSend(int ko)
    {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int ko)
    {
        return 1.0;
    }
    
    /**
     * mTotalLife is not set here, so a message built this way encodes a totalLife of 0.
     */
    public GhostGameStartMsg(int animationType, int leftTime)
    {
        mAnimationType = animationType;
        mLeftTime = leftTime;
    }
    
    public int getAnimationType()
    {
        return mAnimationType;
    }
    
    public int getLeftTime()
    {
        return mLeftTime;
    }
    
    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("animateType", mAnimationType);
            jsonObject.put("leftTime", mLeftTime);
            writeCommonDataToJson(jsonObject);
            // Keys are looked up by name, so putting totalLife after the shared data does not
            // affect decoding.
            jsonObject.put("totalLife", mTotalLife);
        }
        catch (JSONException exception)
        {
            Log.e("JSONException", exception.getMessage());
        }

        byte[] result = null;
        try
        {
            result = jsonObject.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
            exception.printStackTrace();
        }

        return result;
    }
    
    public GhostGameStartMsg(byte[] msgByte)
    {
        String msgSt = null;
        try
        {
            // A failed conversion is ignored silently, leaving msgSt null for the JSON step.
            msgSt = new String(msgByte, "UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
        }

        try
        {
            JSONObject jsonObject = new JSONObject(msgSt);

            // A missing key yields 0 from optInt; a JSONException is logged and keeps whatever was
            // read before it.
            mAnimationType = jsonObject.optInt("animateType");
            mLeftTime = jsonObject.optInt("leftTime");

            readCommonDataFromJson(jsonObject);
            mTotalLife = jsonObject.optInt("totalLife");
        }
        catch (JSONException exception)
        {
            Log.e("JSONException", exception.getMessage());
        }
    }
    
    public static final Parcelable.Creator<GhostGameStartMsg> CREATOR = new GhostGameStartMsgCreator();

    public GhostGameStartMsg(Parcel in)
    {
        // Order matches writeToParcel: animation type, left time, total life, then the shared
        // data.
        mAnimationType = ParcelUtils.readIntFromParcel(in);
        mLeftTime = ParcelUtils.readIntFromParcel(in);
        mTotalLife = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, mAnimationType);
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mTotalLife);

        writeCommonDataToParcel(dest);
    }

    public int getTotalLife()
    {
        return mTotalLife;
    }
}
