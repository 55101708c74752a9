/*
 * Carries an unfollow event involving two users. A viewer is identified by logo, name and uid, and
 * a second user by fuid and fname. The message moves as JSON bytes or a Parcel, with the same
 * field order in both: logo, name, uid, fuid, fname, then the base class common data. It is always
 * shown, while its send probability depends on mtype.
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

@MessageTag(value = "app:unfollowactressmsgcontent", flag = 3)
public class UnFollowActressMsgContent extends BaseContent {

    /**
     * The viewer fields start as "", while fName and fUid stay null until they are set.
     */
    private String sLogo = "";// 观众头像
    private String sMyName = "";// 观众昵称
    private String sUid = ""; // 观众uid
    public static final Parcelable.Creator<UnFollowActressMsgContent> CREATOR = new Parcelable.Creator<UnFollowActressMsgContent>() {
        public UnFollowActressMsgContent createFromParcel(
                Parcel in) {
            return new UnFollowActressMsgContent(in);
        }

        public UnFollowActressMsgContent[] newArray(int size) {
            return new UnFollowActressMsgContent[size];
        }
    };

    private String fName;// 主播昵称
    private String fUid;// 主播uid

    public String getLogo() {
        return sLogo;
    }

    public String getUid() {
        return sUid;
    }


    public void setLogo(String mLogo) {
        this.sLogo = mLogo;
    }

    public void setUid(String mUid) {
        this.sUid = mUid;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String mName) {
        this.sMyName = mName;
    }


    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFName() {
        return fName;
    }

    public void setFuid(String mUid) {
        this.fUid = mUid;
    }

    public String getFuid() {
        return fUid;
    }

    /**
     * The argument order differs from the wire order: name, logo, uid, fuid, fname.
     */
    public UnFollowActressMsgContent(String sMyName, String sLogo, String sUid, String fUid,String fName) {
        super();
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sUid = sUid;
        this.fName = fName;
        this.fUid = fUid;
    }

    /**
     * optString gives "" for any missing key, so after a successful parse no field is null. A
     * failed parse is swallowed and leaves the initial values.
     */
    public UnFollowActressMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.setLogo(jsonObj.optString("logo"));
            this.setName(jsonObj.optString("name"));
            this.setUid(jsonObj.optString("uid"));
            this.setFuid(jsonObj.optString("fuid"));
            this.setFName(jsonObj.optString("fname"));

            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * The read order matches writeToParcel; a changed order would swap the string fields silently.
     */
    public UnFollowActressMsgContent(Parcel in) {
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setUid(ParcelUtils.readFromParcel(in));
        this.setFuid(ParcelUtils.readFromParcel(in));
        this.setFName(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfShow(int mtype) {
        return 1.0;
    }

    /**
     * For mtype above 0 the result is mtype times 0.0001, quartered when mtype is below 10000. For
     * example, 2000 gives 0.2 and then 0.05, 10000 gives 1.0, and 30000 gives 3.0 with no cap.
     * Zero or negative mtype gives 1.0.
     */
    @Override
    public double probabilityOfSend(int mtype) {
        int data = mtype;
        double effect;
        if (data > 0) {
            effect = data * 0.0001;
            if (data < 10000) {
                effect = effect / 4.0;
            }
            return effect;
        } else {
            return 1.0;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("logo", sLogo);
            jsonObj.put("name", sMyName);
            jsonObj.put("uid", sUid);
            jsonObj.put("fuid", fUid);
            jsonObj.put("fname", fName);

            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the UTF-8 conversion throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read order in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, fUid);
        ParcelUtils.writeToParcel(dest, fName);
        this.writeCommonDataToParcel(dest);
    }
}
