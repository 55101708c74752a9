/*
 * Carries a group text message for the IM library, keeping its payload in a GroupMsg and moving it
 * between JSON bytes, a Parcel and the in-memory object. encode goes through buildJson, which
 * starts from the JSON that MessageJsonUtil builds for groupMsg and adds the mention info and
 * _cuuid_. The byte[] constructor reverses this: it parses groupMsg from the same JSON text and
 * then pulls mentionedInfo and the cuuid out of it. The Parcel constructor must read mention info,
 * the GroupMsg body and then _cuuid_, the order in which writeToParcel writes them.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import app.letter.chat.MessageJsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:lettergroupmsgcontent", flag = 3)
public class GroupTxtMsgContent extends BaseContent {
    /**
     * Starts as an empty GroupMsg, so buildJson and writeToParcel have a body even if setGroupMsg
     * is never called; the byte[] and Parcel constructors replace it.
     */
    public GroupMsg groupMsg = new GroupMsg();

    public static final Parcelable.Creator<GroupTxtMsgContent> CREATOR = new Parcelable.Creator<GroupTxtMsgContent>() {
        public GroupTxtMsgContent createFromParcel(Parcel parcel) {
            return new GroupTxtMsgContent(parcel);
        }

        public GroupTxtMsgContent[] newArray(int size) {
            return new GroupTxtMsgContent[size];
        }
    };

    public GroupTxtMsgContent() {
    }

    /**
     * Returns null when building the JSON fails, and encode turns that into a null byte array. The
     * mentionedInfo key is added only when getJsonMentionInfo returns non-null, so a message
     * without mentions carries no such key.
     */
    public JSONObject buildJson() {
        try {
            JSONObject json = new JSONObject(MessageJsonUtil.buildMessageExtraJson(groupMsg));

            JSONObject mentioniInfo = getJsonMentionInfo();
            if (mentioniInfo != null) {
                json.putOpt("mentionedInfo", mentioniInfo);
            }
            json.put("_cuuid_", _cuuid_);
            return json;
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public double probabilityOfShow(int i) {
        // Always 1, whatever the argument.
        return 1;
    }

    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Serializes buildJson's result as UTF-8 bytes, or returns null when buildJson returned null.
     */
    public byte[] encode() {
        JSONObject json = this.buildJson();
        if (json != null) {
            try {
                return json.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    public void setGroupMsg(GroupMsg groupMsg) {
        this.groupMsg = groupMsg;
    }

    /**
     * This write order is the read order of the Parcel constructor below; changing one without the
     * other misreads every later field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, getMentionedInfo());
        groupMsg.writeToParcel(parcel, flags);
        ParcelUtils.writeToParcel(parcel, _cuuid_);
    }

    public GroupTxtMsgContent(Parcel parcel) {
        this.setMentionedInfo(ParcelUtils.readFromParcel(parcel, MentionedInfo.class));
        groupMsg = new GroupMsg(parcel);
        _cuuid_ = ParcelUtils.readFromParcel(parcel);
    }


    /**
     * Decodes the UTF-8 JSON twice: once through MessageJsonUtil for the GroupMsg body, and once
     * directly for mentionedInfo and _cuuid_. A JSONException in the second parse leaves mentions
     * and cuuid unset but keeps the parsed groupMsg.
     */
    public GroupTxtMsgContent(byte[] data) {
        super(data);
        try {
            groupMsg = (GroupMsg) MessageJsonUtil.parseBaseMsg(new String(data, "UTF-8"));

            String jsonstr = null;
            try {
                jsonstr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            try {
                JSONObject jsonObj = new JSONObject(jsonstr);
                if (jsonObj.has("mentionedInfo")) {
                    this.setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
                }

                super.getCUUIDFromJson(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException ex1) {
            ex1.printStackTrace();
        }
    }
}
