/*
 * Carries a group message as a tagged chat content: a GroupMsg plus optional mention info and the
 * _cuuid_ value. buildJson turns the GroupMsg into JSON through MessageTools and adds the other
 * two values, and encode sends that JSON out as UTF-8 bytes, which the byte-array constructor
 * parses back. The Parcel path writes and reads the same three values in a fixed order.
 */
package com.cmcm.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import common.kit.message.data.impl.GroupTxtMsgContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:lettergroupmsgcontent", flag = 3)
public class GroupTxtMsgContent extends BaseContent {
    public GroupMsg groupMsg = new GroupMsg();

    public static final Parcelable.Creator<GroupTxtMsgContent> CREATOR = new GroupTxtMsgContentCreator();

    public GroupTxtMsgContent() {
    }

    public JSONObject buildJson() {
        try {
            // Returns null instead of throwing when JSON building fails, so encode then returns
            // null too.
            JSONObject obj = new JSONObject(MessageTools.baseMsgToJson(groupMsg));
            // The mention key is only written when the base class yields mention JSON; putOpt
            // would also skip a null value on its own.
            if (getJsonMentionInfo() != null)
                obj.putOpt("mentionedInfo", getJsonMentionInfo());
            obj.put("_cuuid_", _cuuid_);
            return obj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int importance) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int importance) {
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject JsonObject = buildJson();
        if (JsonObject != null) {
            try {
                byte[] bytes = JsonObject.toString().getBytes("UTF-8");
                return bytes;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public void setGroupMsg(GroupMsg groupMsg) {
        this.groupMsg = groupMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is mention info, group message, then _cuuid_; the Parcel constructor reads in
        // exactly this order, so the two must be changed together.
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        groupMsg.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    public GroupTxtMsgContent(Parcel in) {
        setMentionedInfo(ParcelUtils.<MentionedInfo>readFromParcel(in, MentionedInfo.class));
        groupMsg = new GroupMsg(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public GroupTxtMsgContent(byte[] data) {
        super(data);
        try {
            // The same UTF-8 text is parsed twice: first by MessageTools into the group message
            // (the cast throws ClassCastException if another BaseMsg type comes back), then below
            // for the mention info and _cuuid_.
            groupMsg = (GroupMsg) MessageTools.parseBaseMsg(new String(data, "UTF-8"));
            String jsonStr = null;
            try {
                jsonStr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                JSONObject obj = new JSONObject(jsonStr);
                if (obj.has("mentionedInfo")) {
                    setMentionedInfo(parseJsonToMentionInfo(obj.getJSONObject("mentionedInfo")));
                }
                super.getCUUIDFromJson(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
