/*
 * Message carrying four numbers: a level and three experience counts. It is registered with the IM
 * library under the tag "app:expupdatemsgcontent". encode writes them as UTF-8 JSON under their
 * field names, plus the "commonData" string, and the byte-array constructor reads the same keys
 * back. Parcels hold the four numbers in declaration order followed by CommonData, and the Parcel
 * constructor reads them in that order. Both probability methods return 0 for any count.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type string the IM library uses to pick this class when it decodes incoming
 * content.
 */
@MessageTag(value = "app:expupdatemsgcontent", flag = 3)
public class ExpUpdateMsgContent extends BaseContent {
    public int curLevel;
    public long curExp;
    public long levelStartExp;
    public long nextExp;

    public int getCurLevel() {
        return curLevel;
    }

    public long getCurExp() {
        return curExp;
    }

    public long getLevelStartExp() {
        return levelStartExp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    public void setCurExp(long curExp) {
        this.curExp = curExp;
    }

    public void setLevelStartExp(long levelStartExp) {
        this.levelStartExp = levelStartExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    public ExpUpdateMsgContent() {

    }

    @Override
    public double probabilityOfSend(int sendNum) {
        // Returns 0 for every sendNum.
        return 0;
    }

    @Override
    public double probabilityOfShow(int showNum) {
        return 0;
    }

    /**
     * 消息体内容序列化为byte数组的操作，必须要实现，逻辑类实现这个接口的中，用来序列化的类继承MessageContent类实现。
     * 这里只需要将类属性转换成json格式，在将json填充到byte即可
     *
     * @return 经过序列化之后的byte数组。
     */
    @Override
    public byte[] encode() {
        // A JSONException is only logged and the bytes still hold the keys added before it. null
        // is returned only if UTF-8 is unavailable.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("curLevel", curLevel);    //json里面没有的属性用put添加
            jsonObj.put("curExp", curExp);
            jsonObj.put("levelStartExp", levelStartExp);
            jsonObj.put("nextExp", nextExp);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }



    @Override
    public String toString() {
        return "ExpUpdateMsgContent{" +
                "curLevel=" + curLevel +
                ", curExp=" + curExp +
                ", levelStartExp=" + levelStartExp +
                ", nextExp=" + nextExp +
                '}';
    }

    /**
     * 从UTF-8编码的json字节数组还原消息内容
     *
     * @param data byte 数组
     */
    public ExpUpdateMsgContent(byte[] data) {
        // An encoding failure is ignored here, leaving jsonStr null for the parse below.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Missing keys give 0 through optInt and optLong. If the whole parse fails, all four
            // stay 0 and commonData keeps its default.
            curLevel = jsonObj.optInt("curLevel");
            curExp = jsonObj.optLong("curExp");
            levelStartExp =  jsonObj.optLong("levelStartExp");
            nextExp = jsonObj.optLong("nextExp");
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: curLevel, curExp, levelStartExp, nextExp,
        // then CommonData.
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, curExp);
        ParcelUtils.writeToParcel(dest, levelStartExp);
        ParcelUtils.writeToParcel(dest, nextExp);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild instances from a Parcel through the Parcel constructor below.
     */
    public static final Parcelable.Creator<ExpUpdateMsgContent> CREATOR = new Parcelable.Creator<ExpUpdateMsgContent>() {

        @Override
        public ExpUpdateMsgContent createFromParcel(Parcel source) {
            return new ExpUpdateMsgContent(source);
        }

        @Override
        public ExpUpdateMsgContent[] newArray(int size) {
            return new ExpUpdateMsgContent[size];
        }
    };

    /**
     * Reads one int and three longs in the order writeToParcel wrote them. Swapping any two would
     * put the wrong value in each field without an error.
     */
    public ExpUpdateMsgContent(Parcel in) {
        curLevel = ParcelUtils.readIntFromParcel(in);
        curExp = ParcelUtils.readLongFromParcel(in);
        levelStartExp = ParcelUtils.readLongFromParcel(in);
        nextExp = ParcelUtils.readLongFromParcel(in);
        readCommonDataFromParcel(in);
    }

}
