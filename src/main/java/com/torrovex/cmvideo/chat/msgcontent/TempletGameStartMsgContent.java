/*
 * Signals a game start with a remaining time and a total life count, serialized to UTF-8 JSON and
 * to a Parcel. Each path writes the class fields and the BaseContent common data. In JSON the key
 * order does not matter, but the Parcel constructor must read leftTime, totalLife and then the
 * common data in the order writeToParcel writes them. The show and send chances are always 1.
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

/**
 * TempletGameStartMsgContent
 * 开始游戏
 */
@MessageTag(value = "app:passgamestartmsg", flag = MessageTag.ISCOUNTED
        | MessageTag.ISPERSISTED)
public class TempletGameStartMsgContent extends BaseContent
{
    public int mLeftTime;
    public int mTotalLife;

    /**
     * Only the time is set here. mTotalLife stays 0 unless it is assigned through the public field
     * or filled in by decoding.
     */
    public TempletGameStartMsgContent(int leftTime)
    {
        mLeftTime = leftTime;
    }

    @Override
    public byte[] encode()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("leftTime", mLeftTime);
            this.writeCommonDataToJson(json); //写入公共json字段
            json.put("totalLife", mTotalLife);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
        try
        {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static final Creator<TempletGameStartMsgContent> CREATOR = new Creator<TempletGameStartMsgContent>()
    {

        @Override
        public TempletGameStartMsgContent createFromParcel(Parcel source)
        {
            return new TempletGameStartMsgContent(source);
        }

        @Override
        public TempletGameStartMsgContent[] newArray(int size)
        {
            return new TempletGameStartMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mTotalLife);
        this.writeCommonDataToParcel(dest); //写入公共parcel字段
    }

    /**
     * Absent leftTime or totalLife keys read as 0 through optInt. If the text is not a JSON
     * object, the catch logs the error and both fields stay 0.
     */
    public TempletGameStartMsgContent(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mLeftTime = jsonObject.optInt("leftTime");
            this.readCommonDataFromJson(jsonObject); //读取公共json字段
            mTotalLife = jsonObject.optInt("totalLife");
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TempletGameStartMsgContent(Parcel data)
    {
        mLeftTime = ParcelUtils.readIntFromParcel(data);
        mTotalLife = ParcelUtils.readIntFromParcel(data);
        this.readCommonDataFromParcel(data); //读取公共parcel字段
    }

    public int getLeftTime()
    {
        return mLeftTime;
    }

    public int getTotalLife()
    {
        return mTotalLife;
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
}
