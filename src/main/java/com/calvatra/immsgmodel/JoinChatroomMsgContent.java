/*
 * Carries a chat-room join notice: who entered (logo, name, uid, user type, verify type,
 * contribution, block state, star verification) and which join and head effects to play. The field
 * constructors build an outgoing notice and stamp it with the platform and the app version code.
 * encode writes the fields as UTF-8 JSON, and the byte[] constructor reads that JSON back, filling
 * missing keys with defaults. writeToParcel and the Parcel constructor copy the same fields in one
 * fixed order, with the base-class common data always last. probabilityOfSend thins out sending by
 * level unless the common data's user level is at least ENTER_LEVEL.
 */
package com.calvatra.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.cm.crash.Env;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name the messaging library matches to this class; the two flags are
 * OR-ed so the message is both counted and persisted.
 */
@MessageTag(value = "app:joinchatroommsgcontent", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class JoinChatroomMsgContent extends BaseContent {
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public String sType = "";
    /**
     * Default 2 is also the fallback the byte[] constructor uses when "verify_type" is absent.
     */
    public int verify_type = 2;
    public String splatform = "";
    public String sVersion = "";
    public int contribute = 0;
    public int contributeV2 = 0;
    /**
     * The field and the short constructors default this to "0", but the byte[] constructor falls
     * back to "" when the key is missing.
     */
    public String star_is_verified = "0";
    public int mblock_state = 0;
    /**
     * Travels in neither the JSON nor the parcel, so after either round trip it is back to false.
     */
    public boolean IsServerMsg = false;
    /**
     * joinEffect is the old join effect and joinEffectNew the new one; note that getJoinEffect and
     * setJoinEffect work on joinEffectNew, while the "Old" accessors work on this field.
     */
    public int joinEffect = 0;
    public int joinEffectNew = 0;
    public int is_nearby;
    public String joinEffectSrc;
    public int headEffect = 0;
    public String headEffectSrc;
    public int inVisible = 0;
    public int type = 0;
    /**
     * Stays null unless set directly or the JSON holds a "joinEffectSrcs" array.
     */
    public ArrayList<String> joinEffectSrcList;
    /**
     * A value of 1 (TYPE_NEW_USER) marks a new user; setIsNewUser and the byte[] constructor also
     * copy it into commonData.is_new_user.
     */
    public int is_new_user;

    public static final int TYPE_NEW_USER = 1;

    /**
     * 不飘动画 0
     */
    public static final int JOIN_ANIM_TYPE_NULL = 0;

    /**
     * Compared with getCommonData().mUserLevel, not with the level argument, in probabilityOfSend.
     */
    public static final int ENTER_LEVEL = 30;//30级之下的用户需要降低概率

    @Override
    public double probabilityOfShow(int senderLevel) {
        return 1d;
    }

    @Override
    public double probabilityOfSend(int level) {

        if (level <= 0 || getCommonData().mUserLevel >= ENTER_LEVEL) {
            return 1d;
        }

        double prob = level * 0.0001;
        if (level < 10000) {
            // for small level, back off to 1/4 count
            prob /= 4;
        }
        return prob;
    }

    /**
     * Android calls this to rebuild instances from a Parcel, and to size arrays of them.
     */
    public static final Parcelable.Creator<JoinChatroomMsgContent> CREATOR = new Parcelable.Creator<JoinChatroomMsgContent>() {

        @Override
        public JoinChatroomMsgContent createFromParcel(Parcel source) {
            return new JoinChatroomMsgContent(source);
        }

        @Override
        public JoinChatroomMsgContent[] newArray(int size) {
            return new JoinChatroomMsgContent[size];
        }
    };

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     *
     * @param in
     */
    public JoinChatroomMsgContent(Parcel in) {

        // The reads must follow writeToParcel's write order exactly; a single shifted read would
        // hand every later value to the wrong field. IsServerMsg is not carried, so it keeps its
        // default.
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setVerifyType(ParcelUtils.readIntFromParcel(in));
        splatform = ParcelUtils.readFromParcel(in);
        sVersion = ParcelUtils.readFromParcel(in);
        setContribute(ParcelUtils.readIntFromParcel(in));
        setContributeV2(ParcelUtils.readIntFromParcel(in));
        mblock_state = ParcelUtils.readIntFromParcel(in);
        star_is_verified = ParcelUtils.readFromParcel(in);
        is_nearby = ParcelUtils.readIntFromParcel(in);
        joinEffect = ParcelUtils.readIntFromParcel(in);
        joinEffectNew = ParcelUtils.readIntFromParcel(in);
        joinEffectSrc = ParcelUtils.readFromParcel(in);
        // The list is written with writeListToParcel, so it is read back as a list of String.
        joinEffectSrcList = ParcelUtils.readListFromParcel(in, String.class);
        headEffect = ParcelUtils.readIntFromParcel(in);
        headEffectSrc = ParcelUtils.readFromParcel(in);
        inVisible = ParcelUtils.readIntFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        is_new_user = ParcelUtils.readIntFromParcel(in);
        // The base data is read last because writeToParcel writes it last.
        readCommonDataFromParcel(in);
    }

    /**
     * The full constructor. contributeV2, joinEffectNew, joinEffectSrc, the effect list, type and
     * is_new_user keep their field defaults.
     */
    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type,
                                  int contribute, int block_state, boolean isservermsg, String star_is_verified,
                                  int is_nearby, int joinEffect) {
        this.sMyName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.sType = type;
        this.verify_type = verify_type;
        // Stamps the sender's platform and the current app version code, overriding the empty
        // defaults.
        this.splatform = "Android";
        this.sVersion = "" + Env.getVersionCode(ApplicationDelegate.getApplication());
        this.contribute = contribute;
        mblock_state = block_state;
        IsServerMsg = isservermsg;
        this.star_is_verified = star_is_verified;
        this.is_nearby = is_nearby;
        this.joinEffect = joinEffect;
        headEffect = 0;
        inVisible = 0;

    }

    /**
     * The shorter constructors chain down to the full one, filling in star_is_verified "0",
     * isservermsg false, is_nearby 0 and joinEffect 0.
     */
    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type,
                                  int contribute, int block_state) {
        this(name, logo, uid, type, verify_type, contribute, block_state, "0");
    }

    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type,
                                  int contribute, int block_state, String star_is_verified) {
        this(name, logo, uid, type, verify_type, contribute, block_state, false, star_is_verified);
    }

    public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type,
                                  int contribute, int block_state, boolean isservermsg, String star_is_verified) {
        this(name, logo, uid, type, verify_type, contribute, block_state, isservermsg, star_is_verified, 0, 0);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        // This order is the contract with the Parcel constructor; add new fields in the same
        // position in both.
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, this.sUid);
        ParcelUtils.writeToParcel(dest, this.sType);
        ParcelUtils.writeToParcel(dest, this.verify_type);
        ParcelUtils.writeToParcel(dest, this.splatform);
        ParcelUtils.writeToParcel(dest, this.sVersion);
        ParcelUtils.writeToParcel(dest, this.contribute);
        ParcelUtils.writeToParcel(dest, this.contributeV2);
        ParcelUtils.writeToParcel(dest, this.mblock_state);
        ParcelUtils.writeToParcel(dest, this.star_is_verified);
        ParcelUtils.writeToParcel(dest, this.is_nearby);
        ParcelUtils.writeToParcel(dest, this.joinEffect);
        ParcelUtils.writeToParcel(dest, this.joinEffectNew);
        ParcelUtils.writeToParcel(dest, this.joinEffectSrc);
        ParcelUtils.writeListToParcel(dest, this.joinEffectSrcList);
        ParcelUtils.writeToParcel(dest, this.headEffect);
        ParcelUtils.writeToParcel(dest, this.headEffectSrc);
        ParcelUtils.writeToParcel(dest, this.inVisible);
        ParcelUtils.writeToParcel(dest, this.type);
        ParcelUtils.writeToParcel(dest, this.is_new_user);
        writeCommonDataToParcel(dest);
    }


    /**
     * Missing keys fall back to defaults; logo, name and uid to "", matching the field defaults.
     */
    public JoinChatroomMsgContent(byte[] data) {
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // When the text is not valid JSON, the exception is only logged and every field keeps its
        // initializer default.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.setLogo(jsonObj.optString("logo", ""));
            this.setName(jsonObj.optString("name", ""));
            this.setUid(jsonObj.optString("uid", ""));
            // The missing-key fallback here is "0", not the field's own default of "".
            this.setType(jsonObj.optString("utype", "0"));
            this.setVerifyType(jsonObj.optInt("verify_type", 2));

            this.splatform = jsonObj.optString("platform", "");
            this.sVersion = jsonObj.optString("version", "");
            this.star_is_verified = jsonObj.optString("star_is_verified", "");
            if (jsonObj.has("contribute")) {
                this.setContribute(jsonObj.optInt("contribute", 0));
            }
            this.setContributeV2(jsonObj.optInt("contributev2", 0));
            // optInt without a fallback gives 0 for a missing key, and optString without one gives
            // "", so after decoding joinEffectSrc and headEffectSrc are "" rather than null.
            this.mblock_state = jsonObj.optInt("block_state");
            this.is_nearby = jsonObj.optInt("is_nearby");
            this.joinEffect = jsonObj.optInt("joinEffect"); //旧进房特效
            this.joinEffectNew = jsonObj.optInt("joinEffectNew"); //新进房特效

            this.joinEffectSrc = jsonObj.optString("joinEffectSrc");
            // optJSONArray returns null when the key is missing or is not an array, and the list
            // then stays null. Each element is taken as a string through optString(i).
            JSONArray joinEffectSrcs = jsonObj.optJSONArray("joinEffectSrcs");
            if (joinEffectSrcs != null) {
                ArrayList<String> joinEffectSrcList = new ArrayList<>();
                for (int i = 0; i < joinEffectSrcs.length(); i++) {
                    joinEffectSrcList.add(joinEffectSrcs.optString(i));
                }
                setJoinEffectSrcList(joinEffectSrcList);
            }

            this.headEffect = jsonObj.optInt("headEffect");
            this.headEffectSrc = jsonObj.optString("headEffectSrc");
            this.inVisible = jsonObj.optInt("inVisible");
            this.type = jsonObj.optInt("type", 0);
            this.is_new_user = jsonObj.optInt("is_new_user");
            // Copied into the base data as well, the same way setIsNewUser keeps the two in step.
            commonData.is_new_user = this.is_new_user;
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    /**
     * The platform and version are written from the running app, not from splatform and sVersion,
     * so re-encoding a received notice restamps it with local values. If a put throws, the keys
     * added so far are still encoded.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("logo", this.sLogo);
            jsonObj.put("name", this.sMyName);
            jsonObj.put("uid", this.sUid);
            jsonObj.put("utype", this.sType);
            jsonObj.put("verify_type", this.verify_type);
            jsonObj.put("platform", "Android");
            jsonObj.put("version", "" + Env.getVersionCode(ApplicationDelegate.getApplication()));
            jsonObj.put("contribute", this.contribute);
            jsonObj.put("contributev2", this.contributeV2);
            jsonObj.put("block_state", this.mblock_state);
            jsonObj.put("star_is_verified", this.star_is_verified);
            jsonObj.put("is_nearby", this.is_nearby);
            jsonObj.put("joinEffect", this.joinEffect);
            jsonObj.put("joinEffectNew", this.joinEffectNew);
            jsonObj.put("joinEffectSrc", this.joinEffectSrc);
            // An empty list is left out completely, so decoding the result gives a null list, not
            // an empty one.
            if (joinEffectSrcList != null && !joinEffectSrcList.isEmpty()) {
                JSONArray joinEffectSrcs = new JSONArray();
                for (String joinEffectSrc : joinEffectSrcList) {
                    joinEffectSrcs.put(joinEffectSrc);
                }
                jsonObj.put("joinEffectSrcs", joinEffectSrcs);
            }
            jsonObj.put("headEffect", this.headEffect);
            jsonObj.put("headEffectSrc", this.headEffectSrc);
            jsonObj.put("inVisible", this.inVisible);
            jsonObj.put("type", this.type);
            jsonObj.put("is_new_user", this.is_new_user);

            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // null is returned only if UTF-8 encoding were unavailable.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String name) {
        sMyName = name;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String uid) {
        sUid = uid;
    }

    public String getType() {
        return sType;
    }

    public void setType(String type) {
        sType = type;
    }

    public int getVerifyType() {
        return verify_type;
    }

    public void setVerifyType(int verify_type) {
        this.verify_type = verify_type;
    }

    public int getContribute() {
        return contribute;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public int getContributeV2() {
        return contributeV2;
    }

    public void setContributeV2(int contributeV2) {
        this.contributeV2 = contributeV2;
    }

    public boolean isServerMsg() {
        return IsServerMsg;
    }

    public void setServerMsg(boolean isServerMsg) {
        IsServerMsg = isServerMsg;
    }

    public int getIs_nearby() {
        return is_nearby;
    }

    public void setIs_nearby(int is_nearby) {
        this.is_nearby = is_nearby;
    }

    /**
     * The "Old" accessors map to joinEffect, and the plain ones below map to joinEffectNew.
     */
    public int getJoinEffectOld() {
        return joinEffect;
    }

    public void setJoinEffectOld(int joinEffect) {
        this.joinEffect = joinEffect;
    }

    public int getJoinEffect() {
        return joinEffectNew;
    }

    public void setJoinEffect(int joinEffect) {
        this.joinEffectNew = joinEffect;
    }

    public String getJoinEffectSrc() {
        return joinEffectSrc;
    }

    public void setJoinEffectSrc(String joinEffectSrc) {
        this.joinEffectSrc = joinEffectSrc;
    }

    public int getHeadEffect() {
        return headEffect;
    }

    public void setHeadEffect(int headEffect) {
        this.headEffect = headEffect;
    }

    public String getHeadEffectSrc() {
        return headEffectSrc;
    }

    public void setHeadEffectSrc(String headEffectSrc) {
        this.headEffectSrc = headEffectSrc;
    }

    public int getInVisible() {
        return inVisible;
    }

    public void setInVisible(int inVisible) {
        this.inVisible = inVisible;
    }

    @Override
    public boolean isNewUser() {
        // Only the exact value 1 counts; any other number means not new.
        return is_new_user == 1;
    }

    @Override
    public void setIsNewUser(int isNewUser) {
        this.is_new_user = isNewUser;
        commonData.is_new_user = isNewUser;
    }

    public ArrayList<String> getJoinEffectSrcList() {
        return joinEffectSrcList;
    }

    public void setJoinEffectSrcList(ArrayList<String> joinEffectSrcList) {
        this.joinEffectSrcList = joinEffectSrcList;
    }

    /**
     * Returns the int type field, which is separate from getType, the string user type sType.
     */
    public int getMessageType() {
        return type;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // "err" stays only if converting the list to a string throws.
        String joinEffectSrcs = "err";
        try {
            joinEffectSrcs = joinEffectSrcList == null ? "null" : joinEffectSrcList.toString();
        } catch (Exception e) {
            // ignore
        }
        // Leaves out platform, version, IsServerMsg and is_new_user.
        return "logo: " + sLogo +
                " name: " + sMyName +
                " uid: " + sUid +
                " utype: " + sType +
                " verify_type: " + verify_type +
                " contribute: " + contribute +
                " contributev2: " + contributeV2 +
                " block_state: " + mblock_state +
                " star_is_verified: " + star_is_verified +
                " is_nearby: " + is_nearby +
                " joinEffect: " + joinEffect +
                " joinEffectNew: " + joinEffectNew +
                " joinEffectSrc: " + joinEffectSrc +
                " joinEffectSrcs: " + joinEffectSrcs +
                " headEffect: " + headEffect +
                " headEffectSrc: " + headEffectSrc +
                " inVisible: " + inVisible +
                " type: " + type
                ;
    }

}
