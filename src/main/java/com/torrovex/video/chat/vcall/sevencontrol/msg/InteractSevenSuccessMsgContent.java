/*
 * Carries one guest's profile and video placement: identity and ranking values, the guest's video
 * rectangle and source stream size, the seat index, and the camera, mute and broadcaster flags.
 * Values come in through the byte[] JSON constructor, the Parcel constructor, the
 * explicit-argument constructor or the SevenVcallData constructor. They go out through encode or
 * writeToParcel. Unlike the apply message, the base common data comes after all of this class's
 * own fields in both the JSON and Parcel paths. The three int flags use 1 and 0 as their field
 * comments describe.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.video.chat.seven.message.creator.InteractSevenSuccessMsgContentCreator;

import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receivers match on this registered string, not on the class name, so it must stay identical on
 * both ends.
 */
@MessageTag(value="app:interactninesuccesscontent",flag = 3)
public class InteractSevenSuccessMsgContent extends BaseContent {
    public String uid;
    public String nickName;
    public String faceUrl;
    public int level;
    public int contribution;
    public int verify_type;
    public int currentExp;
    public double interviewx;        //嘉宾视频坐标X
    public double interviewy;        //嘉宾视频坐标Y
    public double interviewwidth;    //嘉宾视频宽
    public double interviewheight;   //嘉宾视频高
    public double streamwidth;		  //嘉宾视频原始宽
    public double streamheight;	  //嘉宾视频原始高
    public int index;				  //嘉宾位置
    public int cameraopen;  // 摄像头是否开启 1：开， 0： 关
    public int mute;
    public int isBroadcaster; //该嘉宾是否是主播， 1：是， 0：否
    
    

    /**
     * 解码
     * @param data
     */
    public InteractSevenSuccessMsgContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Missing keys fall back to "" or 0, except level, which falls back to 1. For example,
            // {"uid":"a"} decodes with level 1, index 0 and cameraopen 0, which means the camera
            // is off.
            this.uid = jsonObj.optString("uid", "");
            this.nickName = jsonObj.optString("nickName", "");
            this.faceUrl = jsonObj.optString("faceUrl", "");
            this.level = jsonObj.optInt("level", 1);
            this.contribution = jsonObj.optInt("contribution", 0);
            this.verify_type = jsonObj.optInt("verify_type", 0);
            this.currentExp = jsonObj.optInt("currentExp", 0);
            this.interviewx = jsonObj.optDouble("interviewx", 0);
            this.interviewy = jsonObj.optDouble("interviewy", 0);
            this.interviewwidth = jsonObj.optDouble("interviewwidth", 0);
            this.interviewheight = jsonObj.optDouble("interviewheight", 0);
            this.streamwidth = jsonObj.optDouble("streamwidth", 0);
            this.streamheight = jsonObj.optDouble("streamheight", 0);
            this.index = jsonObj.optInt("index", 0);
            this.cameraopen = jsonObj.optInt("cameraopen", 0);
            this.mute = jsonObj.optInt("mute", 0);
            this.isBroadcaster = jsonObj.optInt("isBroadcaster", 0);

            // Common data is read last, matching where encode writes it. In JSON the position has
            // no effect, but in the parcel path it does.
            readCommonDataFromJson(jsonObj);

        } catch (JSONException e) {
            // Only logged. If parsing fails before any field is read, the string fields stay null,
            // because this constructor sets no defaults of its own.
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 编码
     * @return
     */
    @Override
    public byte[] encode() {
        // Numbers go in as JSON numbers. The doubles keep their fraction, so an interviewwidth of
        // 120.5 decodes back as 120.5.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("uid", this.uid);
            jsonObj.put("nickName", this.nickName);
            jsonObj.put("faceUrl", this.faceUrl);
            jsonObj.put("level", this.level);
            jsonObj.put("contribution", this.contribution);
            jsonObj.put("verify_type", this.verify_type);
            jsonObj.put("currentExp", this.currentExp);
            jsonObj.put("interviewx", this.interviewx);
            jsonObj.put("interviewy", this.interviewy);
            jsonObj.put("interviewwidth", this.interviewwidth);
            jsonObj.put("interviewheight", this.interviewheight);
            jsonObj.put("streamwidth", this.streamwidth);
            jsonObj.put("streamheight", this.streamheight);
			jsonObj.put("index", this.index);
			jsonObj.put("cameraopen", this.cameraopen);
            jsonObj.put("mute", this.mute);
            jsonObj.put("isBroadcaster", this.isBroadcaster);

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

    /**
     * 序列化
     * @param out
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order defines the parcel layout: three strings, four ints, six doubles, four more
        // ints, and then the common data. The Parcel constructor must read the same types in the
        // same sequence, so any change has to be made in both places.
        ParcelUtils.writeToParcel(out, this.uid);
        ParcelUtils.writeToParcel(out, this.nickName);
        ParcelUtils.writeToParcel(out, this.faceUrl);
        ParcelUtils.writeToParcel(out, this.level);
        ParcelUtils.writeToParcel(out, this.contribution);
        ParcelUtils.writeToParcel(out, this.verify_type);
        ParcelUtils.writeToParcel(out, this.currentExp);
        ParcelUtils.writeToParcel(out, this.interviewx);
        ParcelUtils.writeToParcel(out, this.interviewy);
        ParcelUtils.writeToParcel(out, this.interviewwidth);
        ParcelUtils.writeToParcel(out, this.interviewheight);
        ParcelUtils.writeToParcel(out, this.streamwidth);
        ParcelUtils.writeToParcel(out, this.streamheight);
        ParcelUtils.writeToParcel(out, this.index);
		ParcelUtils.writeToParcel(out, this.cameraopen);
        ParcelUtils.writeToParcel(out, this.mute);
        ParcelUtils.writeToParcel(out, this.isBroadcaster);

        writeCommonDataToParcel(out);
    }

    /**
     * 反序列化
     * @param in
     */
    public InteractSevenSuccessMsgContent(Parcel in) {
        // Each value is read with the reader for the type it was written as. The six coordinates
        // and sizes use readDoubleFromParcel, and reading an int in their place would misalign
        // every later field.
        this.uid = ParcelUtils.readFromParcel(in);
        this.nickName = ParcelUtils.readFromParcel(in);
        this.faceUrl = ParcelUtils.readFromParcel(in);
        this.level = ParcelUtils.readIntFromParcel(in);
        this.contribution = ParcelUtils.readIntFromParcel(in);
        this.verify_type = ParcelUtils.readIntFromParcel(in);
        this.currentExp =ParcelUtils.readIntFromParcel(in);
        this.interviewx =ParcelUtils.readDoubleFromParcel(in);
        this.interviewy =ParcelUtils.readDoubleFromParcel(in);
        this.interviewwidth =ParcelUtils.readDoubleFromParcel(in);
        this.interviewheight =ParcelUtils.readDoubleFromParcel(in);
        this.streamwidth =ParcelUtils.readDoubleFromParcel(in);
        this.streamheight =ParcelUtils.readDoubleFromParcel(in);
        this.index = ParcelUtils.readIntFromParcel(in);
		this.cameraopen = ParcelUtils.readIntFromParcel(in);
        this.mute = ParcelUtils.readIntFromParcel(in);
        this.isBroadcaster = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<InteractSevenSuccessMsgContent> CREATOR = new InteractSevenSuccessMsgContentCreator();

    /**
     * The strings start as "" rather than null, so encode keeps their keys. The numeric fields
     * keep Java's zero defaults, so level is 0 here even though JSON decoding defaults it to 1.
     */
    public InteractSevenSuccessMsgContent() {
        this.uid = "";
        this.nickName = "";
        this.faceUrl = "";
    }

    /**
     * mute and isBroadcaster are not parameters and are always set to 0. Common data is not set
     * here.
     */
    public InteractSevenSuccessMsgContent(String uid, String nickName, String faceUrl, int level, int contribution,
                                         int verify_type, int currentExp, double interviewx, double interviewy, double interviewwidth, double interviewheight,
                                         double streamwidth, double streamheight,int index,int cameraopen) {
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.level = level;
        this.contribution = contribution;
        this.verify_type = verify_type;
        this.currentExp = currentExp;
        this.interviewx = interviewx;
        this.interviewy = interviewy ;
        this.interviewwidth = interviewwidth;
        this.interviewheight = interviewheight;
        this.streamwidth = streamwidth;
        this.streamheight = streamheight;
        this.index = index;
        this.cameraopen = cameraopen;
        this.mute = 0;
        this.isBroadcaster = 0;
    }

    /**
     * level, contribution and verify_type arrive as strings and must hold decimal integers.
     * Integer.parseInt throws NumberFormatException for anything else, such as "" or "3a", and
     * then no instance is created.
     */
    public InteractSevenSuccessMsgContent(SevenVcallData data){
        this.uid = data.getUser().getUid();
        this.nickName = data.getUser().getNickname();
        this.faceUrl = data.getUser().getFace();
        this.level = Integer.parseInt(data.getUser().getLevel());
        this.contribution = Integer.parseInt(data.getUser().getContribution());
        this.verify_type = Integer.parseInt(data.getUser().getVerify_type());
        // The experience value is narrowed to int by a cast. A fractional value such as 12.9
        // becomes 12.
        this.currentExp = (int)data.getUser().getCurrentExp();
        this.interviewx = data.getInterviewX();
        this.interviewy = data.getInterviewY();
        this.interviewwidth = data.getInterviewWidth();
        this.interviewheight = data.getInterviewHeight();
        // The source stream size is fixed at 368 by 640 for every instance built from
        // SevenVcallData, whatever that data holds.
        this.streamwidth = 368;
        this.streamheight = 640;
        this.index = data.getPostion();
        // Inverts the closed flag into the field's convention, so a closed camera is sent as 0 and
        // an open one as 1.
        this.cameraopen = data.isCameraClosed() ? 0 : 1;
        this.mute = 0;
        this.isBroadcaster = 0;
    }

    public double getInterviewX() {
        return interviewx;
    }

    public double getInterviewY() {
        return interviewy;
    }

    /**
     * Returns the decoded value, or the fixed value when the instance was built from
     * SevenVcallData.
     */
    public double getStreamWidth() {
        return streamwidth;
    }

    public double getStreamHeight() {
        return streamheight;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getContribution() {
        return contribution;
    }

    public int getVerifyType() {
        return verify_type;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public double getInterviewWidth() {
        return interviewwidth;
    }

    public double getInterviewHeight() {
        return interviewheight;
    }

	public int getCameraopen() {
		return cameraopen;
	}

	public void setCameraopen(int cameraopen) {
		this.cameraopen = cameraopen;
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
