/*
 * Carries four values, vid, roomid, vtype and solutionid, beside the base class's common data. The
 * byte[] constructor and encode map them to and from UTF-8 JSON, using keys spelled exactly like
 * the fields. writeToParcel and the Parcel constructor carry them in a fixed order, with the
 * common data last. The only constructors decode bytes or a Parcel, so the setters are how a
 * caller changes an instance after construction.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.video.chat.seven.message.creator.InteractSwitchVcallMsgContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="app:interactswitchcontent",flag = 3)
public class InteractSwitchVcallMsgContent extends BaseContent {

	public String vid;
	public String roomid;
	public int vtype ;
	public int solutionid;
	
	public InteractSwitchVcallMsgContent(byte[] data) {
		
		String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Absent string keys decode as "", never null.
            this.vid = jsonObj.optString("vid", "");
            this.roomid = jsonObj.optString("roomid", "");
            // vtype and solutionid have no explicit default, so absent keys give 0 through optInt.
            this.vtype = jsonObj.optInt("vtype");
            this.solutionid = jsonObj.optInt("solutionid");
            readCommonDataFromJson(jsonObj);

        } catch (JSONException e) {
            // Only logged. If parsing fails before any field is read, vid and roomid stay null and
            // both ints stay 0.
            Log.e("JSONException", e.getMessage());
        }
		
	}

	@Override
	public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // A null vid or roomid is left out by put and comes back as "" after decoding.
            jsonObj.put("vid", this.vid);
            jsonObj.put("roomid", this.roomid);
            jsonObj.put("vtype", this.vtype);
            jsonObj.put("solutionid", this.solutionid);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is rejected.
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

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parcel order is vid, roomid, vtype, solutionid, and then the common data. The Parcel
		// constructor must read in the same order and with the same types.
		ParcelUtils.writeToParcel(out, this.vid);
        ParcelUtils.writeToParcel(out, this.roomid);
        ParcelUtils.writeToParcel(out, this.vtype);
        ParcelUtils.writeToParcel(out, this.solutionid);

        writeCommonDataToParcel(out);
	}

	public InteractSwitchVcallMsgContent(Parcel in) {
		this.vid = ParcelUtils.readFromParcel(in);
        this.roomid = ParcelUtils.readFromParcel(in);
        this.vtype = ParcelUtils.readIntFromParcel(in);
        this.solutionid =ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
	}
	
	/**
	 * Android looks up this field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<InteractSwitchVcallMsgContent> CREATOR = new InteractSwitchVcallMsgContentCreator();

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public int getVtype() {
		return vtype;
	}

	public void setVtype(int vtype) {
		this.vtype = vtype;
	}

	public int getSolutionid() {
		return solutionid;
	}

	public void setSolutionid(int solutionid) {
		this.solutionid = solutionid;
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
