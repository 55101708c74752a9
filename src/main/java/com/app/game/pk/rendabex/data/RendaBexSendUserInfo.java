/*
 * Holds a sender's name and logo, four image URLs and a target uid, and converts them to and from
 * JSON and across Android Parcels. fromJson and toJson use the same snake_case keys, so a parsed
 * object serializes back under the same key names. writeToParcel and the Parcel constructor move
 * the seven strings in one shared order.
 */
package com.app.game.pk.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seven string fields, all null until set.
 */
public class RendaBexSendUserInfo implements Parcelable {
    public String fromUname;
    public String fromLogo;
    public String topUrl;
    public String midUrl;
    public String bottomUrl;
    public String starUrl;
    public String toUid;

    public RendaBexSendUserInfo() {
    }

    /**
     * Returns null only for null input. Otherwise it sets every field, and optString gives "" for
     * absent keys, so a parsed object has no null fields.
     */
    public static RendaBexSendUserInfo fromJson(JSONObject obj) {
        RendaBexSendUserInfo info = null;
        if (obj != null) {
            info = new RendaBexSendUserInfo();
            info.setFromUname(obj.optString("from_uname"));
            info.setFromLogo(obj.optString("from_logo"));
            info.setTopUrl(obj.optString("top_url"));
            info.setMidUrl(obj.optString("mid_url"));
            info.setBottomUrl(obj.optString("bottom_url"));
            info.setStarUrl(obj.optString("star_url"));
            info.setToUid(obj.optString("to_uid"));
        }

        return info;
    }

    /**
     * putOpt skips a key whose value is null, and put with a null to_uid removes that mapping, so
     * null fields are left out rather than written as JSON null. After fromJson every field is a
     * string, so all seven keys appear.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("from_uname", getFromUname())
             .putOpt("from_logo", getFromLogo())
             .putOpt("top_url", getTopUrl())
             .putOpt("mid_url", getMidUrl())
             .putOpt("bottom_url", getBottomUrl())
             .putOpt("star_url", getStarUrl())
             .put("to_uid", getToUid());
        } catch (JSONException e) {
            // Puts made before the failing call stay in the returned object.
            e.printStackTrace();
        }

        return obj;
    }

    public String getBottomUrl() {
        return bottomUrl;
    }

    public String getFromLogo() {
        return fromLogo;
    }

    public String getFromUname() {
        return fromUname;
    }

    public String getMidUrl() {
        return midUrl;
    }

    public String getStarUrl() {
        return starUrl;
    }

    public String getToUid() {
        return toUid;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    public void setFromLogo(String fromLogo) {
        this.fromLogo = fromLogo;
    }

    public void setFromUname(String fromUname) {
        this.fromUname = fromUname;
    }

    public void setMidUrl(String midUrl) {
        this.midUrl = midUrl;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setTopUrl(String topUrl) {
        this.topUrl = topUrl;
    }

    @Override
    public String toString() {
        return "RendaBexSendUserInfo{" +
                       "from_uname='" + fromUname + '\'' +
                       ", from_logo='" + fromLogo + '\'' +
                       ", top_url='" + topUrl + '\'' +
                       ", mid_url='" + midUrl + '\'' +
                       ", bottom_url='" + bottomUrl + '\'' +
                       ", star_url='" + starUrl + '\'' +
                       ", to_uid='" + toUid + '\'' +
                       '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor; moving one entry shifts every later string
     * on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, fromUname);
        ParcelUtils.writeToParcel(dest, fromLogo);
        ParcelUtils.writeToParcel(dest, topUrl);
        ParcelUtils.writeToParcel(dest, midUrl);
        ParcelUtils.writeToParcel(dest, bottomUrl);
        ParcelUtils.writeToParcel(dest, starUrl);
        ParcelUtils.writeToParcel(dest, toUid);
    }

    public static final Parcelable.Creator<RendaBexSendUserInfo> CREATOR = new Parcelable.Creator<RendaBexSendUserInfo>() {

        public RendaBexSendUserInfo createFromParcel(Parcel source) {
            return new RendaBexSendUserInfo(source);
        }

        public RendaBexSendUserInfo[] newArray(int size) {
            return new RendaBexSendUserInfo[size];
        }
    };

    /**
     * Reads the seven strings in the order writeToParcel wrote them, from fromUname through toUid.
     */
    public RendaBexSendUserInfo(Parcel parcel) {
        setFromUname(ParcelUtils.readFromParcel(parcel));
        setFromLogo(ParcelUtils.readFromParcel(parcel));
        setTopUrl(ParcelUtils.readFromParcel(parcel));
        setMidUrl(ParcelUtils.readFromParcel(parcel));
        setBottomUrl(ParcelUtils.readFromParcel(parcel));
        setStarUrl(ParcelUtils.readFromParcel(parcel));
        setToUid(ParcelUtils.readFromParcel(parcel));
    }
}
