/*
 * Carries a host's co-host invitation and the receiver's reply as an IM message, holding room,
 * host and guest identity, room settings, a preview flag, a guest position and the invitation
 * state in guestAgreed. The byte[] constructor and encode convert the fields to and from UTF-8
 * JSON. writeToParcel and the Parcel constructor move the same fields between processes. Both
 * pairs place the base class's common data right after guestAgreed. A Parcel has no keys, so its
 * reader must consume fields in exactly the order the writer produced them. The is* predicates map
 * guestAgreed onto the four states its field comment lists.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.video.chat.seven.message.creator.InteractSevenApplyMsgContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the message type name this class is registered under, so the sender and the
 * receiver must use the same string.
 */
@MessageTag(value="app:interactsevenmsgcontent",flag = 3)
public class InteractSevenApplyMsgContent extends BaseContent {
	
	/**
	 * Flag values for isPreviewing, sent in JSON as strings rather than numbers.
	 */
	public static final String PREVIEW_OPEN = "1";
	public static final String PREVIEW_CLOSE = "0";
	
    public String roomId;
    public String hostUserId;
    public String hostNickName;
    public String hostHeadURL;
    public String guestUserId;
    public int guestAgreed = -1;  //-1 主播邀请；0 接收端拒绝；1 接收端同意; 2 主播取消邀请
    
    public int roomType = 0;
    public int solutionId;
	public String isPreviewing = PREVIEW_CLOSE;
    public int index; // 嘉宾位置

    /**
     * 解码
     * @param data
     */
    public InteractSevenApplyMsgContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        // Each optX call falls back to its default when a key is absent, so a partial payload
        // still yields an object. For example, a payload without guestAgreed decodes as -1, a host
        // invitation.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            this.roomId = jsonObj.optString("roomId", "");
            this.hostUserId = jsonObj.optString("hostUserId", "");
            this.hostNickName = jsonObj.optString("hostNickName", "");
            this.hostHeadURL = jsonObj.optString("hostHeadURL", "");
            this.guestUserId = jsonObj.optString("guestUserId", "");
            this.guestAgreed = jsonObj.optInt("guestAgreed", -1);
            // JSON is keyed, so reading the common data between the other fields has no effect on
            // the result here, unlike the order on the parcel path.
            readCommonDataFromJson(jsonObj);
            
            this.roomType = jsonObj.optInt("roomType", 0);
            // The wire key is "solution", not "solutionId". encode writes the same key, so the two
            // must change together.
            this.solutionId = jsonObj.optInt("solution", 0);
            this.isPreviewing = jsonObj.optString("isPreviewing", PREVIEW_CLOSE);
            this.index = jsonObj.optInt("index", 0);
            
        } catch (JSONException e) {
            // A malformed payload is only logged. If parsing fails before any field is read, every
            // field keeps its initializer, such as guestAgreed at -1 and isPreviewing at
            // PREVIEW_CLOSE.
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 编码
     * @return
     */
    @Override
    public byte[] encode() {
        // Uses the same keys the byte[] constructor reads. org.json's put drops a key whose value
        // is null, so a null string field arrives on the other side as "".
        JSONObject jsonObj = new JSONObject();

        try {
        	jsonObj.put("roomId", this.roomId);
            jsonObj.put("hostUserId", this.hostUserId);
            jsonObj.put("hostNickName", this.hostNickName);
            jsonObj.put("hostHeadURL", this.hostHeadURL);
            jsonObj.put("guestUserId", this.guestUserId);
            jsonObj.put("guestAgreed", this.guestAgreed);
            writeCommonDataToJson(jsonObj);
            
            jsonObj.put("roomType", this.roomType);
            jsonObj.put("solution", this.solutionId);
            jsonObj.put("isPreviewing", this.isPreviewing);
            jsonObj.put("index", this.index);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is rejected. A JSONException above still yields bytes for
            // whatever was put before it.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化
     * @param out
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads the same types in
        // the same sequence, so any reordering here must be mirrored there.
        ParcelUtils.writeToParcel(out, roomId);
    	ParcelUtils.writeToParcel(out, hostUserId);
        ParcelUtils.writeToParcel(out, hostNickName);
        ParcelUtils.writeToParcel(out, hostHeadURL);
        ParcelUtils.writeToParcel(out, guestUserId);
        ParcelUtils.writeToParcel(out, guestAgreed);
        writeCommonDataToParcel(out);
        
        ParcelUtils.writeToParcel(out, roomType);
        ParcelUtils.writeToParcel(out, solutionId);
        ParcelUtils.writeToParcel(out, isPreviewing);
        ParcelUtils.writeToParcel(out, index);
    }

    /**
     * 反序列化
     * @param in
     */
    public InteractSevenApplyMsgContent(Parcel in) {
        // A mismatch with writeToParcel shifts every later read, because values are taken purely
        // by position.
        this.roomId = ParcelUtils.readFromParcel(in);
    	this.hostUserId = ParcelUtils.readFromParcel(in);
        this.hostNickName = ParcelUtils.readFromParcel(in);
        this.hostHeadURL = ParcelUtils.readFromParcel(in);
        this.guestUserId = ParcelUtils.readFromParcel(in);
        this.guestAgreed = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        
        roomType = ParcelUtils.readIntFromParcel(in);
        solutionId = ParcelUtils.readIntFromParcel(in);
        isPreviewing = ParcelUtils.readFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<InteractSevenApplyMsgContent> CREATOR = new InteractSevenApplyMsgContentCreator();

    /**
     * Builds an outgoing message. isPreviewing keeps PREVIEW_CLOSE unless setisPreviewing is
     * called, and common data is not set here.
     */
    public InteractSevenApplyMsgContent(int index, String roomId, int roomType,int solutionId, String hostUserId, String hostNickName, String hostHeadURL, String guestUserId, int guestAgreed) {
        this.roomId = roomId;
    	this.hostUserId = hostUserId;
        this.hostNickName = hostNickName;
        this.hostHeadURL = hostHeadURL;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        
        this.roomType = roomType;
        this.solutionId = solutionId;
        this.index = index;
    }

    public String getRoomId() {
		return roomId;
	}

	public String getHostUserId() {
        return hostUserId;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public String getHostHeadURL() {
        return hostHeadURL;
    }

    public String getGuestUserId() {
        return guestUserId;
    }

    /**
     * Each predicate tests a single guestAgreed value. A value outside -1 to 2 makes all four
     * return false.
     */
    public boolean isGuestAgreed() {
        return (this.guestAgreed == 1);
    }

    public boolean isHostCancelled() {
        return (this.guestAgreed == 2);
    }

    public boolean isGuestRefused() {
        return (this.guestAgreed == 0);
    }

    public boolean isHostInvitation() {
        return (this.guestAgreed == -1);
    }

	public int getRoomType() {
		return roomType;
	}

	public int getSolutionId() {
		return solutionId;
	}
	
	public String getisPreviewing() {
		return isPreviewing;
	}

	public void setisPreviewing(String isPreviewing) {
		this.isPreviewing = isPreviewing;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public double probabilityOfSend(int i) {
		return 1;
	}

	@Override
	public double probabilityOfShow(int i) {
		return 1;
	}
}
