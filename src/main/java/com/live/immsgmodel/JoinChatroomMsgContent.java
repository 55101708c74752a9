/*
 * Models a chat-room join notice: the joining user's profile, contribution values, entrance and
 * avatar effect settings, and new-user and admin flags. It has three forms. A JSON byte payload is
 * built by encode and read by the byte[] constructor, and an Android Parcel is written by
 * writeToParcel and read back through CREATOR and the Parcel constructor. Both serialized paths
 * handle this class's own fields first and the base class's common data last, so the Parcel write
 * order and read order must stay identical. Locally created instances go through the constructor
 * chain, which stamps platform, app version and a random id.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.context.AppState;
import app.prefs.AppVersion;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:joinchatroommsgcontent", flag = 3)
public class JoinChatroomMsgContent extends BaseContent {
	
	private String sLogo = "";
    private String sMyName = "";
    private String sUid = "";
    private String sType = "";
    /**
     * Also the default used when the JSON payload has no verify_type key.
     */
    private int verify_type = 2;
    public String splatform = "";
    public String sVersion = "";
    public int contribute = 0;
    public int contributeV2 = 0;
    /**
     * Starts as "0", and the public short constructor passes "0", but the byte[] constructor
     * stores "" when the key is absent.
     */
    public String star_is_verified = "0";
    public int mblock_state = 0;
    public int is_nearby;
    /**
     * Not written to the Parcel or the JSON, so any decoded copy keeps false.
     */
    public boolean IsServerMsg = false;
    public static final int JOIN_ANIM_TYPE_NULL = 0;
    /**
     * Holds the value accessed by setJoinEffectOld and getJoinEffectOld, while getJoinEffect and
     * setJoinEffect use joinEffectNew.
     */
    private int joinEffect = JOIN_ANIM_TYPE_NULL;
    private int joinEffectNew = 0;
    private String joinEffectSrc;
    /**
     * Stays null unless set or decoded. encode omits it when it is empty, so an empty list decodes
     * back as null.
     */
    private ArrayList<String> joinEffectSrcList;
    private int headEffect = JOIN_ANIM_TYPE_NULL;
    private String headEffectSrc;	//头像特效资源;
    private int inVisible = 0;
    /**
     * Kept in step with commonData.adminType by setAdmin and by the byte[] constructor.
     */
    private int adminType;
    private int is_new_user;
    private int isShowSayHi;
    /**
     * Integer message type exposed by getMessageType; separate from sType, the user-type string
     * returned by getType.
     */
    private int type = 0;
    private int usertype;
	/**
	 * User level threshold: senders below it are throttled by probabilityOfSend.
	 */
	public static final int ENTER_LEVEL = 30;
	/**
	 * Compared against is_new_user, isShowSayHi and usertype; each is treated as set only when it
	 * equals exactly 1.
	 */
	public static final int TYPE_NEW_USER = 1;//"is_new_user": 1  新用户
	/**
	 * Carried only in the JSON form; a copy rebuilt from a Parcel keeps false.
	 */
	private boolean receiveFirst = false;
	/**
	 * Set only by the full constructor and never serialized, so decoded instances keep 0.
	 */
	private int random_id;//随机id

    /**
     * Delegates down the chain with star_is_verified "0", isServer false, is_nearby 0 and
     * joinEffect 0.
     */
    public JoinChatroomMsgContent(String sNickName, String sPhoto,
                                  String Ruid, String sRType, int averify_type, int acontribute,
                                  int ablock_state) {
        this(sNickName, sPhoto, Ruid, sRType, averify_type, acontribute,
                ablock_state, "0");
    }

    private JoinChatroomMsgContent(String sNickName, String sPhoto,
                                  String Ruid, String sRType, int averify_type, int acontribute,
                                  int ablock_state, String user_star_is_verified) {
        this(sNickName, sPhoto, Ruid, sRType, averify_type, acontribute,
                ablock_state, false, user_star_is_verified);
    }

    private JoinChatroomMsgContent(String sNickName, String sPhoto,
                                  String Ruid, String sRType, int averify_type, int acontribute,
                                  int ablock_state, boolean isServer,
                                  String user_star_is_verified) {
        this(sNickName, sPhoto, Ruid, sRType, averify_type, acontribute, ablock_state, isServer, user_star_is_verified, 0, 0);
    }

    /**
     * Every shorter constructor ends here. joinEffectNew, the effect sources, type, adminType and
     * the new-user flags keep their field defaults.
     */
    public JoinChatroomMsgContent(String sNickName, String sPhoto,
                                  String Ruid, String sRType, int averify_type, int acontribute,
                                  int ablock_state, boolean isServer,
                                  String user_star_is_verified, int is_nearby_, int joinEffectOld) {
        this.sMyName = sNickName;
        this.sLogo = sPhoto;
        this.sUid = Ruid;
        this.sType = sRType;
        this.verify_type = averify_type;
        this.splatform = "Android";
        // Records the running app's version code at construction time, as a string.
        this.sVersion = "" + AppVersion.getVersionCodeFor(AppState.getApplication());
        this.contribute = acontribute;
        this.mblock_state = ablock_state;
        this.IsServerMsg = isServer;
        this.star_is_verified = user_star_is_verified;
        this.is_nearby = is_nearby_;
        this.joinEffect = joinEffectOld;
        // headEffect and inVisible are always reset here; only their setters or deserialization
        // change them.
        this.headEffect = JOIN_ANIM_TYPE_NULL;
        this.inVisible = 0;
        // Math.random() is in [0, 1), so the product is below 2.99 and the cast truncates to 0, 1
        // or 2; for example 0.7 gives 2.093, which becomes 2.
        this.random_id = (int)(Math.random() * 2.99);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<JoinChatroomMsgContent> CREATOR = new Parcelable.Creator<JoinChatroomMsgContent>() {
        @Override
        public JoinChatroomMsgContent createFromParcel(Parcel parcel) {
            return new JoinChatroomMsgContent(parcel);
        }

        @Override
        public JoinChatroomMsgContent[] newArray(int length) {
            return new JoinChatroomMsgContent[length];
        }
    };

    @Override
    public double probabilityOfShow(int loading) {
        // Always shown, whatever the loading value.
        return 1;
    }

    /**
     * Only users below ENTER_LEVEL in a room with a positive online count are throttled; all
     * others get 1.
     */
    @Override
    public double probabilityOfSend(int onlineNum) {
        if (onlineNum > 0 && getCommonData().userLevel < ENTER_LEVEL) {
            // Scales linearly with audience size: 2,000 online gives 0.2, and 20,000 gives 2.0.
            double base = 0.0001d * onlineNum;

            // Below 10,000 online the chance is quartered, so 2,000 gives 0.05; exactly 10,000 is
            // not quartered and yields 1.0.
            if (onlineNum < 10*1000) {
                return base / 4;
            }
            return base;
        } else {
            return 1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence here must match the Parcel constructor field for field, since Parcel reads are
     * positional.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, this.sLogo);
        ParcelUtils.writeToParcel(parcel, this.sMyName);
        ParcelUtils.writeToParcel(parcel, this.sUid);
        ParcelUtils.writeToParcel(parcel, this.sType);
        // verify_type, contribute and contributeV2 are boxed to Integer, while the other ints are
        // passed directly; every one is read back with readIntFromParcel.
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.verify_type));
        ParcelUtils.writeToParcel(parcel, this.splatform);
        ParcelUtils.writeToParcel(parcel, this.sVersion);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.contribute));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(contributeV2));
        ParcelUtils.writeToParcel(parcel, this.mblock_state);
        ParcelUtils.writeToParcel(parcel, this.star_is_verified);
        ParcelUtils.writeToParcel(parcel, this.is_nearby);
        ParcelUtils.writeToParcel(parcel, this.joinEffect);
        ParcelUtils.writeToParcel(parcel, this.joinEffectNew);
        ParcelUtils.writeToParcel(parcel, this.joinEffectSrc);
        ParcelUtils.writeListToParcel(parcel, this.joinEffectSrcList);
        ParcelUtils.writeToParcel(parcel, this.headEffect);
        ParcelUtils.writeToParcel(parcel, this.headEffectSrc);
        ParcelUtils.writeToParcel(parcel, this.inVisible);
        ParcelUtils.writeToParcel(parcel, type);
        ParcelUtils.writeToParcel(parcel, is_new_user);
        ParcelUtils.writeToParcel(parcel, adminType);
        ParcelUtils.writeToParcel(parcel, isShowSayHi);
        ParcelUtils.writeToParcel(parcel, usertype);
        // Common data goes last so readCommonDataFromParcel, called last in the Parcel
        // constructor, lines up with it.
        writeCommonDataToParcel(parcel);
    }

    public JoinChatroomMsgContent(Parcel parcel) {
        // The setters used for the first fields only assign, so they behave like the direct
        // assignments below.
        this.setLogo(ParcelUtils.readFromParcel(parcel));
        this.setName(ParcelUtils.readFromParcel(parcel));
        this.setUid(ParcelUtils.readFromParcel(parcel));
        this.setType(ParcelUtils.readFromParcel(parcel));
        this.setVerifyType(ParcelUtils.readIntFromParcel(parcel));
        this.splatform = ParcelUtils.readFromParcel(parcel);
        this.sVersion = ParcelUtils.readFromParcel(parcel);
        this.setContribute(ParcelUtils.readIntFromParcel(parcel));
        this.setContributeV2(ParcelUtils.readIntFromParcel(parcel));
        this.mblock_state = ParcelUtils.readIntFromParcel(parcel);
        this.star_is_verified = ParcelUtils.readFromParcel(parcel);
        this.is_nearby = ParcelUtils.readIntFromParcel(parcel);
        this.joinEffect = ParcelUtils.readIntFromParcel(parcel);
        this.joinEffectNew = ParcelUtils.readIntFromParcel(parcel);
        this.joinEffectSrc = ParcelUtils.readFromParcel(parcel);
        this.joinEffectSrcList = ParcelUtils.readListFromParcel(parcel, String.class);
        this.headEffect = ParcelUtils.readIntFromParcel(parcel);
        this.headEffectSrc = ParcelUtils.readFromParcel(parcel);
        this.inVisible = ParcelUtils.readIntFromParcel(parcel);
        this.type = ParcelUtils.readIntFromParcel(parcel);
        this.is_new_user = ParcelUtils.readIntFromParcel(parcel);
        this.adminType = ParcelUtils.readIntFromParcel(parcel);
        this.isShowSayHi = ParcelUtils.readIntFromParcel(parcel);
        this.usertype = ParcelUtils.readIntFromParcel(parcel);
        // IsServerMsg, receiveFirst and random_id are not in the Parcel, so they keep their field
        // defaults.
        readCommonDataFromParcel(parcel);
    }

    /**
     * Parses the UTF-8 JSON payload. A JSONException is printed and leaves every field after the
     * failing point at its field default.
     */
    public JoinChatroomMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // logo, name and uid default to "" when absent, matching the field defaults, so later
            // fields and the common data are still read.
            setLogo(jsonObj.optString("logo", ""));
            setName(jsonObj.optString("name", ""));
            setUid(jsonObj.optString("uid", ""));
            // When utype is missing the user type becomes "0", which isGuest treats as not a
            // guest.
            setType(jsonObj.optString("utype", "0"));
            setVerifyType(jsonObj.optInt("verify_type", 2));
            splatform = jsonObj.optString("platform", "");
            sVersion = jsonObj.optString("version", "");
            star_is_verified = jsonObj.optString("star_is_verified", "");

            // Only overwritten when the key exists; otherwise the field default 0 remains.
            if (jsonObj.has("contribute")) {
                setContribute(jsonObj.optInt("contribute", 0));
            }
            setContributeV2(jsonObj.optInt("contributev2", 0));
            // optInt without a default yields 0 when the key is absent or not numeric, and
            // optString without a default yields "" rather than null.
            mblock_state = jsonObj.optInt("block_state");
            is_nearby = jsonObj.optInt("is_nearby");
            joinEffect = jsonObj.optInt("joinEffect");
            joinEffectNew = jsonObj.optInt("joinEffectNew");
            joinEffectSrc = jsonObj.optString("joinEffectSrc");
            // optJSONArray returns null when the key is missing or not an array, which leaves the
            // list null.
            JSONArray joinSrcs = jsonObj.optJSONArray("joinEffectSrcs");

            if (joinSrcs != null) {
                ArrayList<String> srcs = new ArrayList<>();
                for (int i = 0; i < joinSrcs.length(); ++i) {
                    // Each array element is stored as its string form, in array order.
                    String src = joinSrcs.optString(i);
                    srcs.add(src);
                }
                this.setJoinEffectSrcList(srcs);
            }
            headEffect = jsonObj.optInt("headEffect");
            headEffectSrc = jsonObj.optString("headEffectSrc");
            inVisible = jsonObj.optInt("inVisible");
            type = jsonObj.optInt("type", 0);
            is_new_user = jsonObj.optInt("is_new_user");
            // Mirrored into commonData, as setIsNewUser does, before readCommonDataFromJson runs.
            commonData.isNewUser = is_new_user;
            adminType = jsonObj.optInt("adminType");
            isShowSayHi = jsonObj.optInt("isNewUserSayHi");
            usertype = jsonObj.optInt("usertype");
            receiveFirst = jsonObj.optBoolean("receiveFirst");
            commonData.adminType = adminType;
            // Common data is read after the own fields, mirroring writeCommonDataToJson at the end
            // of encode.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object with the same keys the byte[] constructor reads and returns its UTF-8
     * bytes.
     */
    @Override
    public byte[] encode() {
        JSONObject msgObj = new JSONObject();

        try {
            msgObj.put("logo", sLogo);
            msgObj.put("name", sMyName);
            msgObj.put("uid", sUid);
            msgObj.put("utype", sType);
            msgObj.put("verify_type", verify_type);
            // platform and version come from the current app, not from splatform and sVersion, so
            // re-encoding a decoded message reports this device's values.
            msgObj.put("platform", "Android");
            msgObj.put("version", "" + AppVersion.getVersionCodeFor(AppState.getApplication()));
            msgObj.put("contribute", contribute);
            msgObj.put("contributev2", contributeV2);
            msgObj.put("block_state", mblock_state);
            msgObj.put("star_is_verified", star_is_verified);
            msgObj.put("is_nearby", is_nearby);
            msgObj.put("joinEffect", joinEffect);
            msgObj.put("joinEffectNew", joinEffectNew);
            msgObj.put("joinEffectSrc", joinEffectSrc);
            // Null or empty lists produce no joinEffectSrcs key at all.
            if (joinEffectSrcList != null && !joinEffectSrcList.isEmpty()) {
                JSONArray joinSrcs = new JSONArray();
                for (String src : joinEffectSrcList) {
                    joinSrcs.put(src);
                }
                msgObj.put("joinEffectSrcs", joinSrcs);
            }
            msgObj.put("headEffect", headEffect);
            msgObj.put("headEffectSrc", headEffectSrc);
            msgObj.put("inVisible", inVisible);
            msgObj.put("type", type);
            msgObj.put("is_new_user", is_new_user);
            msgObj.put("adminType", adminType);
            msgObj.put("isNewUserSayHi", isShowSayHi);
            msgObj.put("usertype", usertype);
            msgObj.put("receiveFirst", receiveFirst);
            writeCommonDataToJson(msgObj);
        } catch (JSONException e) {
            // The exception is not rethrown; whatever keys were put before it are still encoded.
            e.getMessage();
        }

        String jsonStr = msgObj.toString();
        byte[] data = null;

        try {
            data = jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null only if the UTF-8 conversion throws.
        return data;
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

    public void setVerifyType(int verifyType) {
        verify_type = verifyType;
    }

    public int getContribute() {
        return contribute;
    }

    public int getContributeV2() {return contributeV2;}

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public void setContributeV2(int cv2) {this.contributeV2 = cv2;}

    public boolean isGuest() {
        // True only when sType is exactly "2"; TextUtils.equals also handles a null sType without
        // throwing.
        return TextUtils.equals(this.sType, UTYPE_GUEST);
    }

    public int getIs_nearby() {
        return is_nearby;
    }

    public void setIs_nearby(int is_nearby) {
        this.is_nearby = is_nearby;
    }

    public static final String UTYPE_GUEST = "2";

    /**
     * Intended for logging. platform, version, is_new_user, adminType, usertype, receiveFirst and
     * random_id are left out.
     */
    @Override
    public String toString() {
        String joinSrcString = "err";
        try {
            // "null" is printed for an absent list, and "err" if converting it fails.
            joinSrcString = joinEffectSrcList == null ? "null" : joinEffectSrcList.toString();
        } catch (Exception e) {
        }
        return "logo: " + sLogo + " name: " + sMyName + " uid: " + sUid + " utype: "
                + sType + " verify_type: " + verify_type
                + " contribute: " + contribute + " contributev2: " + contributeV2
                + " block_state: " + mblock_state
                + " star_is_verified: " + star_is_verified
                + " is_nearby: " + is_nearby
                + " joinEffect: " + joinEffect
                + " joinEffectNew: " + joinEffectNew
                + " joinEffectSrc: " + joinEffectSrc
                + " joinEffectSrcs: " + joinSrcString
                + " headEffect: " + headEffect
                + " headEffectSrc: " + headEffectSrc
                + " inVisible: " + inVisible
                + " type: " + type
                + ", isShowSayHi = " + isShowSayHi;
    }

    /**
     * Returns the integer type field, not the sType string that getType returns.
     */
    public int getMessageType() {
        return type;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    /**
     * Returns joinEffectNew; the value set through the constructors is only reachable through
     * getJoinEffectOld.
     */
    public int getJoinEffect() {
        return joinEffectNew;
    }

    public String getJoinEffectSrc() {
        return joinEffectSrc;
    }

    public void setJoinEffectSrc(String joinEffectSrc) {
        this.joinEffectSrc = joinEffectSrc;
    }

    public ArrayList<String> getJoinEffectSrcList() {
        return joinEffectSrcList;
    }

    public void setJoinEffectSrcList(ArrayList<String> list) {
        joinEffectSrcList = list;
    }

    public void setJoinEffectOld(int joinEffect) {
        this.joinEffect = joinEffect;
    }

    public int getJoinEffectOld() {
        return joinEffect;
    }

    public void setJoinEffect(int joinEffect) {
        this.joinEffectNew = joinEffect;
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
    public void setAdmin(int adminType) {
        commonData.adminType = adminType;
        this.adminType = adminType;
    }

    @Override
    public int getAdmin() {
        return adminType;
    }

    @Override
    public boolean isNewUser() {
        return is_new_user == TYPE_NEW_USER;
    }

    /**
     * True only when the payload's isNewUserSayHi value was 1.
     */
    public boolean isShowSayHi() {
        return isShowSayHi == TYPE_NEW_USER;
    }

    /**
     * Checks usertype, a separate flag from is_new_user that is only read from the JSON and the
     * Parcel.
     */
    public boolean isNewUserType() {
        return usertype == TYPE_NEW_USER;
    }

    @Override
    public void setIsNewUser(int isNewUser) {
        commonData.isNewUser = isNewUser;
        this.is_new_user = isNewUser;
    }

    public boolean isReceiveFirst() {
        return receiveFirst;
    }

    public void setReceiveFirst(boolean receiveFirst) {
        this.receiveFirst = receiveFirst;
    }

    /**
     * Returns 0, 1 or 2 for locally constructed messages and 0 for decoded ones.
     */
    public int getRandom_id() {
        return random_id;
    }

    /**
     * Reflects only what the constructor or setServerMsg set, because neither serialized form
     * carries it.
     */
    public boolean isServerMsg() {
        return IsServerMsg;
    }

    public void setServerMsg(boolean serverMsg) {
        IsServerMsg = serverMsg;
    }
}
