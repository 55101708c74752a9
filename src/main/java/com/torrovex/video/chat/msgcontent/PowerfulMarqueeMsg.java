/*
 * Holds a marquee notice: user and video ids, nickname, text, image and animation URLs, colour
 * strings, an action URL, extra text and an int type. It is built from a JSON string whose keys
 * are exactly the field names, including the "m" prefix, and the common base-class data is read
 * from the same object last. Getters then expose the values, and setters let callers overwrite any
 * field afterwards without validation. toString lists every field, for logging.
 */
package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("calvatra:marqueemsgcontent")
public class PowerfulMarqueeMsg extends AbsBaseMsgContent {
    private String mBadgeUrl;
    private String mIconUrl;
    private String mNickName;
    private String mContent;
    private String mBgUrl;
    private String mVid;
    private String mUid;
    private String mBorderColor;
    private String mColorStart;
    private String mColorEnd;
    private String mActionUrl;
    private String mFlashUrl;
    private String mWebpUrl;
    private String mExtra;

    /**
     * Read with optInt, so an absent or non-numeric "mType" leaves it 0.
     */
    private int mType;

    public PowerfulMarqueeMsg() {
    }

    /**
     * Accessor names keep the fields' "m" prefix as it stands, as in getmActionUrl and
     * setmActionUrl. Callers must use these exact names.
     */
    public String getmActionUrl() {
        return mActionUrl;
    }

    public String getmBadgeUrl() {
        return mBadgeUrl;
    }

    public String getmBgUrl() {
        return mBgUrl;
    }

    public String getmBorderColor() {
        return mBorderColor;
    }

    public String getmColorEnd() {
        return mColorEnd;
    }

    public String getmColorStart() {
        return mColorStart;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmExtra() {
        return mExtra;
    }

    public String getmFlashUrl() {
        return mFlashUrl;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public String getmNickName() {
        return mNickName;
    }

    public int getmType() {
        return mType;
    }

    public String getmUid() {
        return mUid;
    }

    public String getmVid() {
        return mVid;
    }

    public String getmWebpUrl() {
        return mWebpUrl;
    }

    public void setmActionUrl(String mActionUrl) {
        this.mActionUrl = mActionUrl;
    }

    public void setmBadgeUrl(String mBadgeUrl) {
        this.mBadgeUrl = mBadgeUrl;
    }

    public void setmBgUrl(String mBgUrl) {
        this.mBgUrl = mBgUrl;
    }

    public void setmBorderColor(String mBorderColor) {
        this.mBorderColor = mBorderColor;
    }

    public void setmColorEnd(String mColorEnd) {
        this.mColorEnd = mColorEnd;
    }

    public void setmColorStart(String mColorStart) {
        this.mColorStart = mColorStart;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmExtra(String mExtra) {
        this.mExtra = mExtra;
    }

    public void setmFlashUrl(String mFlashUrl) {
        this.mFlashUrl = mFlashUrl;
    }

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmVid(String mVid) {
        this.mVid = mVid;
    }

    public void setmWebpUrl(String mWebpUrl) {
        this.mWebpUrl = mWebpUrl;
    }

    @Override
    public String toString() {
        // Every string is wrapped in quotes, so the log tells the two cases apart: an empty value
        // shows as '' and a null value shows as 'null'.
        return "PowerfulMarqueeMsg{" +
                "mBadgeUrl='" + mBadgeUrl + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mBgUrl='" + mBgUrl + '\'' +
                ", mVid='" + mVid + '\'' +
                ", mUid='" + mUid + '\'' +
                ", mBorderColor='" + mBorderColor + '\'' +
                ", mColorStart='" + mColorStart + '\'' +
                ", mColorEnd='" + mColorEnd + '\'' +
                ", mActionUrl='" + mActionUrl + '\'' +
                ", mFlashUrl='" + mFlashUrl + '\'' +
                ", mWebpUrl='" + mWebpUrl + '\'' +
                ", mExtra='" + mExtra + '\'' +
                ", mType=" + mType +
                '}';
    }

    /**
     * Parses buff as one JSON object and reads each key with optString, so a missing key leaves
     * its field as "" rather than null. Example: {"mNickName":"a","mType":2} gives nickname "a",
     * type 2 and "" for the other twelve strings.
     */
    public PowerfulMarqueeMsg(String buff) {
        try {
            final JSONObject jsonObject = new JSONObject(buff);
            this.mBadgeUrl = jsonObject.optString("mBadgeUrl");
            this.mIconUrl = jsonObject.optString("mIconUrl");
            this.mNickName = jsonObject.optString("mNickName");
            this.mContent = jsonObject.optString("mContent");
            this.mBgUrl = jsonObject.optString("mBgUrl");

            this.mVid = jsonObject.optString("mVid");
            this.mUid = jsonObject.optString("mUid");

            this.mBorderColor = jsonObject.optString("mBorderColor");
            this.mColorStart = jsonObject.optString("mColorStart");
            this.mColorEnd = jsonObject.optString("mColorEnd");
            this.mActionUrl = jsonObject.optString("mActionUrl");

            this.mFlashUrl = jsonObject.optString("mFlashUrl");
            this.mWebpUrl = jsonObject.optString("mWebpUrl");

            this.mExtra = jsonObject.optString("mExtra");
            this.mType = jsonObject.optInt("mType");

            // Common data is read from the same JSON object after the own fields, so the base
            // class's keys share one key space with the "m"-prefixed ones.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // Errors are dropped. If the JSONObject constructor itself throws, nothing was
            // assigned, so every string field stays null and mType stays 0.
            e.getMessage();
        }
    }
}
