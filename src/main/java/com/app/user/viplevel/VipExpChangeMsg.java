/*
 * A chat-room message tagged live:updatevipexp that carries a user's VIP experience change: uid,
 * current experience, the total needed for the next level and a delta text. encode writes these
 * fields and the base class's common data as UTF-8 JSON bytes, and the byte-array constructor
 * reads them back. The Parcel constructor reads in the order writeToParcel writes, with the common
 * data last on both sides. Both probability methods return 1.0 for any member count.
 */
package com.app.user.viplevel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "live:updatevipexp",flag = 3)
public class VipExpChangeMsg extends BaseContent {

    public String uid;
    public int vExp;//加vip 经验的
    public int vNextTotalExp;//升下一级 总共需要的总的经验
    /**
     * Signed delta text; the progress view shows it as a tag only when it starts with '-' or '+'.
     */
    public String vDeltaExp;

    @Override
    public double probabilityOfSend(int chatRoomMemberCount) {
        return 1.0;
    }

    /**
     * 接收端，客户端的显示概率
     */
    @Override
    public double probabilityOfShow(int chatRoomMemberCount) {
        return 1.0;
    }

    @Override
    public byte[] encode() {
        // The JSON keys differ from the field names: vExp is sent as overExp, vNextTotalExp as
        // cardTotalExp and vDeltaExp as deltaExp.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", this.uid);
            jsonObject.put("overExp", this.vExp);
            jsonObject.put("cardTotalExp", this.vNextTotalExp);
            jsonObject.put("deltaExp", this.vDeltaExp);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            // Java always supports UTF-8, so in practice this returns the bytes and the null
            // return below is not reached.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @NonNull
    public String toString () {
        return "vExp " + vExp + " vNextTotalExp " + vNextTotalExp+" vDeltaExp "+vDeltaExp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeInt(this.vExp);
        dest.writeInt(this.vNextTotalExp);
        dest.writeString(this.vDeltaExp);

        writeCommonDataToParcel(dest);
    }

    public VipExpChangeMsg() {
    }

    /**
     * If parsing fails, the fields keep their defaults (null strings, 0 ints). For a key that is
     * missing from valid JSON, optString gives an empty string and optInt gives 0.
     */
    public VipExpChangeMsg(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            String s = "VipLevelUpdateContentMsg==========" + jsonStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.uid = jsonObject.optString("uid");
            this.vExp = jsonObject.optInt("overExp");
            this.vNextTotalExp = jsonObject.optInt("cardTotalExp");
            this.vDeltaExp = jsonObject.optString("deltaExp");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public VipExpChangeMsg(Parcel in) {

        this.uid = in.readString();
        this.vExp = in.readInt();
        this.vNextTotalExp = in.readInt();
        this.vDeltaExp = in.readString();

        // The common data comes after the four fields, matching writeToParcel, so both sides must
        // keep the same order.
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<VipExpChangeMsg> CREATOR = new Parcelable.Creator<VipExpChangeMsg>() {
        @Override
        public VipExpChangeMsg createFromParcel(Parcel source) {
            return new VipExpChangeMsg(source);
        }

        @Override
        public VipExpChangeMsg[] newArray(int size) {
            return new VipExpChangeMsg[size];
        }
    };
}
