/*
 * Carries a shared-video notice through chat with four strings: logo, name, uid and gold. The JSON
 * keys ("logo", "name", "uid", "gold") differ from the field names. The same four values also
 * travel in a Parcel, followed by the base class's common data in both forms. The guide-button
 * flag is neither encoded nor parceled, so a decoded instance always has it false. The show
 * probability is fixed at 1, while the send probability depends on the unread count.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this content type in messages. The decoding side must register the same
 * string.
 */
@MessageTag(value = "app:sharevideomsgcontent2", flag = 3)
public class ShareVideoMsgContent extends BaseContent {
    private String sUid;
    private String sGold;
    private String sMyName;
    private String sLogo;
    /**
     * Exists only locally. encode and writeToParcel leave it out, so every decoded copy starts at
     * false.
     */
    private boolean sIsGuideButton = false;

    public String getUid() {
        return sUid;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public String getGold() {
        return sGold;
    }

    public void setGold(String sGold) {
        this.sGold = sGold;
    }

    public String getMyName() {
        return sMyName;
    }

    public void setMyName(String sMyName) {
        this.sMyName = sMyName;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public boolean getIsGuideButton() {
        return this.sIsGuideButton;
    }

    public void setIsGuideButton(boolean isGuide) {
        this.sIsGuideButton = isGuide;
    }

    public ShareVideoMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key (encode() leaves out null fields) is read as null.
            setLogo(jsonObject.optString("logo", null));
            setMyName(jsonObject.optString("name", null));
            setUid(jsonObject.optString("uid", null));
            setGold(jsonObject.optString("gold", null));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Builds an outgoing message from its four values. The guide flag and common data stay at
     * their defaults.
     */
    public ShareVideoMsgContent(String logo, String name, String uid, String gold) {
        setLogo(logo);
        setMyName(name);
        setUid(uid);
        setGold(gold);
    }

    @Override
    public double probabilityOfShow(int unreadMsgCount) {
        return 1;
    }

    /**
     * Returns 1 when the count is 0 or negative. Otherwise it returns count × 0.0001, quartered
     * below 10000. For example, 100 gives 0.01/4 = 0.0025, 9999 gives about 0.25, 10000 gives 1.0,
     * and 20000 gives 2.0.
     */
    @Override
    public double probabilityOfSend(int unreadMsgCount) {
        if (unreadMsgCount > 0) {
            double result = unreadMsgCount * 0.0001;
            if (unreadMsgCount < 10000) {
                result = result / 4;
            }
            return result;
        }
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order logo, name, uid, gold must match the reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getLogo());
        ParcelUtils.writeToParcel(dest, getMyName());
        ParcelUtils.writeToParcel(dest, getUid());
        ParcelUtils.writeToParcel(dest, getGold());

        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<ShareVideoMsgContent> CREATOR =
        new Parcelable.Creator<ShareVideoMsgContent>() {

            @Override
            public ShareVideoMsgContent createFromParcel(Parcel source) {
                return new ShareVideoMsgContent(source);
            }

            @Override
            public ShareVideoMsgContent[] newArray(int size) {
                return new ShareVideoMsgContent[size];
            }
        };

    /**
     * Reads the four strings in write order, then the common data.
     */
    public ShareVideoMsgContent(Parcel source) {
        setLogo(ParcelUtils.readFromParcel(source));
        setMyName(ParcelUtils.readFromParcel(source));
        setUid(ParcelUtils.readFromParcel(source));
        setGold(ParcelUtils.readFromParcel(source));
        readCommonDataFromParcel(source);
    }

    /**
     * Writes under the short keys the byte[] constructor reads. Null fields drop out of the JSON.
     */
    @Override
    public byte[] encode() {
        String data = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logo", this.sLogo);
            jsonObject.put("name", this.sMyName);
            jsonObject.put("uid", this.sUid);
            jsonObject.put("gold", this.sGold);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data = jsonObject.toString();
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        }
        return null;
    }
}
