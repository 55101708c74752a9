/*
 * Carries a change to a group's basic info. A flat UTF-8 JSON payload fills inherited group fields
 * plus description, announcement, member count and limit, invite policy, frozen flag, operator
 * name, channel info and a tag list. buildJson writes the same keys back, and encode turns them
 * into UTF-8 bytes. Parcelling writes base data first, then these fields in a fixed order that the
 * Parcel constructor reads back. On receipt, the group is frozen when the flag is 1, and its info
 * is then refreshed.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import chat.kit.ops.data.app.notify.GroupInfoMsgContentCreator;

import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.BO.GroupTagInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群基本信息变更消息
 */
@MessageTag(value = "app:grpnfybasicinfo", flag = 3)
public class GroupInfoMsgContent extends BaseNotificationMsgContent {
    /**
     * String fields and the tag list start empty, so a payload lacking a key still leaves a usable
     * value; optString likewise returns an empty string for a missing key.
     */
    public String desc = "";
    public String announcement = "";
    public int count;
    public int limit;
    public int invitePolicy;
    /**
     * Only the value 1 counts as frozen; see isFrozen.
     */
    public int frozen;
    public ArrayList<GroupTagInfo> tags = new ArrayList<GroupTagInfo>();
    public String opName = "";
    public String chInfo = "";

    public static final Parcelable.Creator<GroupInfoMsgContent> CREATOR = new GroupInfoMsgContentCreator();

    public GroupInfoMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Unlike the card and invite messages, the group fields sit at the top level of the
            // payload, so the whole object is passed in rather than a nested "grp" object.
            this.parseGroupJsonObj(jsonObj);
            // The owner id is stored in the inherited uid field, and buildJson writes it back
            // under the same key.
            this.uid = jsonObj.optString("uidowner");
            this.desc = jsonObj.optString("desc");
            this.announcement = jsonObj.optString("annou");
            this.count = jsonObj.optInt("mbrcnt");
            this.limit = jsonObj.optInt("mbrlmt");
            this.invitePolicy = jsonObj.optInt("invitepolicy");
            this.frozen = jsonObj.optInt("frozen");
            this.opName = jsonObj.optString("opname");
            this.chInfo = jsonObj.optString("chinfo");

            JSONArray tagArr = jsonObj.optJSONArray("tags");
            // An absent or empty array leaves tags as the empty list. Each element becomes one
            // GroupTagInfo, so two entries yield two tags in payload order.
            if (tagArr != null && tagArr.length() != 0) {
                for (int i = 0; i < tagArr.length(); i++) {
                    JSONObject object = tagArr.optJSONObject(i);
                    GroupTagInfo info = new GroupTagInfo();
                    info.id = object.optInt("tagid");
                    info.name = object.optString("name");
                    info.avatar = object.optString("avatar");
                    tags.add(info);
                }
            }
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public GroupInfoMsgContent(Parcel in) {
        super(in);

        this.desc = ParcelUtils.readFromParcel(in);
        this.announcement = ParcelUtils.readFromParcel(in);
        this.count = ParcelUtils.readIntFromParcel(in);
        this.limit = ParcelUtils.readIntFromParcel(in);
        this.invitePolicy = ParcelUtils.readIntFromParcel(in);
        this.frozen = ParcelUtils.readIntFromParcel(in);
        // Reads must follow exactly the order writeToParcel uses. A new field has to be added at
        // the same position on both sides.
        this.tags = ParcelUtils.readListFromParcel(in, GroupTagInfo.class);
        this.opName = ParcelUtils.readFromParcel(in);
        this.chInfo = ParcelUtils.readFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeToParcel(dest, this.desc);
        ParcelUtils.writeToParcel(dest, this.announcement);
        ParcelUtils.writeToParcel(dest, this.count);
        ParcelUtils.writeToParcel(dest, this.limit);
        ParcelUtils.writeToParcel(dest, this.invitePolicy);
        ParcelUtils.writeToParcel(dest, this.frozen);
        ParcelUtils.writeToParcel(dest, this.tags);
        ParcelUtils.writeToParcel(dest, this.opName);
        ParcelUtils.writeToParcel(dest, this.chInfo);
        ParcelUtils.writeToParcel(dest, this._cuuid_);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            // Group fields are written flat at the top level, matching how the constructor parses
            // the whole object.
            jsonObj.put("gid", this.gid);
            jsonObj.put("name", this.gname);
            jsonObj.put("avatar", this.gavatar);
            jsonObj.put("uidowner", this.uid);
            jsonObj.put("desc", this.desc);
            jsonObj.put("annou", this.announcement);
            jsonObj.put("mbrcnt", this.count);
            jsonObj.put("mbrlmt", this.limit);
            jsonObj.put("invitepolicy", this.invitePolicy);
            jsonObj.put("frozen", this.frozen);
            jsonObj.put("opname", this.opName);
            jsonObj.put("chinfo", this.chInfo);

            // The array is rebuilt from the tag list on every call. An empty list yields an empty
            // array rather than omitting the "tags" key.
            JSONArray tagArr = new JSONArray();
            for (int i = 0; i < tags.size(); i++) {
                GroupTagInfo info = tags.get(i);
                JSONObject object = new JSONObject();
                object.put("tagid", info.id);
                object.put("name", info.name);
                object.put("avatar", info.avatar);
                tagArr.put(object);
            }
            jsonObj.put("tags", tagArr);

            jsonObj.put("_cuuid_", "" + _cuuid_);

            return jsonObj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
            return null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public boolean isFrozen() {
        return this.frozen == 1;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);

        // The base handler runs first. A frozen group is then passed to freezeGroups as a
        // one-element list, and the group info is refreshed in either case.
        if (this.isFrozen()) {
            ArrayList<String> unreadGroupList = new ArrayList<String>(Collections.singletonList(gid));
            ChatSDKUtil.getInstance().getChatInterface().freezeGroups(unreadGroupList);
        }
        ChatSDKUtil.getInstance().getChatInterface().refreshGroupInfo(gid);
    }
}
