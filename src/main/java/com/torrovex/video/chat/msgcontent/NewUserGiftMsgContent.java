package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new user's first gift in the room: who sent it (uid, name, logo). The chat list shows the
 * sender with the new-user gift line.
 */
@MessageTag(value = "app:newusergiftmsg", flag = 3)
public class NewUserGiftMsgContent extends BaseContent {
    private String uid;
    private String name;
    private String logo;

    public static final Creator<NewUserGiftMsgContent> CREATOR = new Creator<NewUserGiftMsgContent>() {
        @Override
        public NewUserGiftMsgContent createFromParcel(Parcel in) {
            return new NewUserGiftMsgContent(in);
        }

        @Override
        public NewUserGiftMsgContent[] newArray(int size) {
            return new NewUserGiftMsgContent[size];
        }
    };

    public NewUserGiftMsgContent() {
    }

    public NewUserGiftMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            uid = json.optString("uid");
            name = json.optString("name");
            logo = json.optString("logo");
            readCommonDataFromJson(json);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    public NewUserGiftMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("logo", logo);
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, logo);
        writeCommonDataToParcel(dest);
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public double probabilityOfSend(int chatLevel) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int chatLevel) {
        return 1.0;
    }
}
