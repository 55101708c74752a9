/*
 * Holds a treasure-box message decoded from a JSON string and lets it cross process boundaries as
 * a Parcelable. The String constructor hands the text to parse, which copies top-level keys into
 * public fields and flattens the nested styleConfig object into three style fields. writeToParcel
 * and the Parcel constructor move the same fields in the same sequence, so the two must change
 * together. CREATOR rebuilds instances through that constructor.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.util.LogUtils;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName(value = "calvatra:treasureboxmsgcontent")
public class TreasureboxMsgContent extends AbsBaseMsgContent {

    /**
     * Possible sceneType values. sceneType starts at 0, which is none of them, and parse then
     * replaces it with the JSON value, or with optInt's default when the key is absent.
     */
    public static final int TYPE_SCENE_LIVE_ROOML = 1;
    public static final int TYPE_SCENE_KINGDOM = 2;
    public static final int TYPE_SCENE_ANCHORLEVEL = 3;

    public String packetId;
    public int packetType;
    public String treasureTitle;
    public String vId;
    public int treasureType;
    public String treasureContent;
    public String treasureImg;
    public String treasureName;
    public String appkey;
    public String senderShortID;
    public String senderUid;
    public String senderNickName;
    public String senderAvatar;
    public int perMill;
    public int count;
    public int sceneType = 0;
    public int anchorLevel = 0;
    public String styleConfigRobImg;
    public String styleConfigResultImg;
    public String styleConfigButtonColor;
    public String animationUrl;

    /**
     * Fields are filled only through parse, so a string that parse cannot read leaves every field
     * at its declared default.
     */
    public TreasureboxMsgContent(String content) {
        parse(content);
    }

    /**
     * The opt getters do not throw for missing or mistyped keys, so only the JSONObject
     * constructor can fail here. Malformed text therefore stops before any field changes, and the
     * empty catch swallows the error. Calling parse again on an existing object overwrites the
     * top-level fields.
     */
    public void parse(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            packetId = obj.optString("packetId");
            vId = obj.optString("vId");
            treasureType = obj.optInt("treasureType");
            treasureTitle = obj.optString("treasureTitle");
            treasureContent = obj.optString("treasureContent");
            treasureImg = obj.optString("treasureImg");
            treasureName = obj.optString("treasureName");
            senderUid = obj.optString("senderUid");
            senderNickName = obj.optString("senderNickName");
            senderAvatar = obj.optString("senderAvatar");
            packetType = obj.optInt("packetType");
            count = obj.optInt("count");
            perMill = obj.optInt("perMill");
            appkey = obj.optString("appkey");
            senderShortID = obj.optString("senderShortID");
            animationUrl = obj.optString("animationUrl");
            sceneType = obj.optInt("sceneType");
            anchorLevel = obj.optInt("anchorLevel");

            // styleConfig is optional. When it is absent, the three style fields keep their
            // current values, which on a new object are null.
            JSONObject styleConfig = obj.optJSONObject("styleConfig");
            if (styleConfig != null) {
                styleConfigRobImg = styleConfig.optString("robImg");
                styleConfigResultImg = styleConfig.optString("resultImg");
                styleConfigButtonColor = styleConfig.optString("buttonColor");
            }
            // This line is reached only after a successful parse, so input that fails to parse is
            // not logged.
            LogUtils.d("MonsterManager", "收到宝箱消息 :" + content);
        } catch (Exception e) {
        }
    }

    /**
     * Only a subset of the fields appears here, so two objects with equal strings can still differ
     * in sender, treasure or count data.
     */
    @Override
    public String toString() {
        return "TreasureboxMsgContent{" +
                "packetId='" + packetId + '\'' +
                ", packetType=" + packetType +
                ", treasureTitle='" + treasureTitle + '\'' +
                ", appkey='" + appkey + '\'' +
                ", sceneType=" + sceneType +
                ", anchorLevel=" + anchorLevel +
                ", styleConfigRobImg='" + styleConfigRobImg + '\'' +
                ", styleConfigResultImg='" + styleConfigResultImg + '\'' +
                ", styleConfigButtonColor='" + styleConfigButtonColor + '\'' +
                '}';
    }

    /**
     * Rebuilds an instance with the Parcel constructor, not with parse.
     */
    public static final Parcelable.Creator<TreasureboxMsgContent> CREATOR = new Parcelable.Creator<TreasureboxMsgContent>() {
        @Override
        public TreasureboxMsgContent createFromParcel(Parcel in) {
            return new TreasureboxMsgContent(in);
        }

        @Override
        public TreasureboxMsgContent[] newArray(int size) {
            return new TreasureboxMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parent data is written first, then each field in a fixed sequence. The Parcel constructor
     * reads the fields in this same sequence, so reordering, adding or removing a write here needs
     * the matching change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(packetId);
        dest.writeInt(packetType);
        dest.writeString(vId);
        dest.writeInt(treasureType);
        dest.writeString(treasureTitle);
        dest.writeString(treasureContent);
        dest.writeString(treasureImg);
        dest.writeString(treasureName);
        dest.writeInt(count);
        dest.writeString(senderUid);
        dest.writeString(senderNickName);
        dest.writeString(senderAvatar);
        dest.writeInt(perMill);
        dest.writeString(appkey);
        dest.writeString(senderShortID);
        dest.writeString(animationUrl);
        dest.writeInt(sceneType);
        dest.writeInt(anchorLevel);
        dest.writeString(styleConfigRobImg);
        dest.writeString(styleConfigResultImg);
        dest.writeString(styleConfigButtonColor);
    }


    /**
     * Each read must match the type of the write at the same position in writeToParcel. For
     * example, packetType is read as an int right after packetId as a string. A mismatch shifts
     * every later value.
     */
    public TreasureboxMsgContent(Parcel in) {
        packetId = in.readString();
        packetType = in.readInt();
        vId = in.readString();
        treasureType = in.readInt();
        treasureTitle = in.readString();
        treasureContent = in.readString();
        treasureImg = in.readString();
        treasureName = in.readString();
        count = in.readInt();
        senderUid = in.readString();
        senderNickName = in.readString();
        senderAvatar = in.readString();
        perMill = in.readInt();
        appkey = in.readString();
        senderShortID = in.readString();
        animationUrl = in.readString();
        sceneType = in.readInt();
        anchorLevel = in.readInt();
        styleConfigRobImg = in.readString();
        styleConfigResultImg = in.readString();
        styleConfigButtonColor = in.readString();
    }
}
