/*
 * Holds one chat letter message, copies it to and from an Android Parcel, and parses JSON strings
 * from its fields into small nested view models. writeToParcel and the Parcel constructor move the
 * outer class's plain fields in one fixed order. The nested objects, the lists and makeFrom are
 * filled only by the static parse methods and never go into the parcel. Each parser catches JSON
 * errors, so a caller gets null, a default object or a partly filled one instead of an exception.
 * equals and hashCode identify a message by sender, receiver, times and content.
 */
package com.cmcm.letter.view.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import core.kit.letter.chat.parcel.LetterChatInfoCreator;

import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体消息类
 */
public class LetterChatInfo implements Parcelable{
    /**
     * Message kind. isSpecialType tests it against fixed values. parseType reads a separate type
     * from extra1 JSON and does not set this field.
     */
    public int type;
    public String gid = "";            //  群ID
    public String sid = "";            //  发送用户ID
    public String rid = "";            //  接受用户ID
    public int offon;                  // 用来标识单条短消息的多条
    public String content = "";             //  消息内容
    /**
     * Starts at -1 rather than 0. equals compares it but hashCode does not.
     */
    public long severTime = -1;        //  服务器时间
    public String extra = "";               //  和content 同时显示
    public String uname = "";               //  发送者昵称
    public int level;                  //  等级信息
    public String face = "";                //  头像url
    public int verify;                 //  是否实名认证
    public int followType;             //  关注状态
    public String gender = "";              //  用户性别
    public long localTime;             //  本地时间
    /**
     * A new instance starts at 262. This is a plain int, not a SendMsgStatus value, and it is
     * parceled like the other ints.
     */
    public int sendMsgStatus = 262; //消息发送状态
    public int needDisplayTime = 0;  //是否必须显示时间
    public String extra1 = "";   // 扩展字段
    public int positionType;   //信件位置类型
    public String videoId = "";
    public String videoSrc="";
    public int version;
    public int miniversion;
    public String worn_badge = "";         //佩戴的勋章信息
    public int inBubble = 0;  //是否使用气泡背景
    /**
     * Not written to or read from the parcel, so it stays 0 after a parcel round trip. It appears
     * only in toString.
     */
    public int makeFrom = 0;  // 消息来源
    /**
     * This field and the nested objects below are filled from the parse methods and are left null
     * by both constructors.
     */
    public List<ImageFullTextInfo> imageFullTextInfos;
    public List<SysSkipInfo> skipInfos;
    public ImageTextMsg imageTextMsg;
    public VerifiedMsg verifiedMsg;
    public LevelMsg levelMsg;
    public RectImageAndText rectImageAndText;
    public RoundImageAndText roundImageAndText;
    public  String prime_family_id;
    public LetterChatInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side without the other shifts every later value into the wrong field. A string
     * written as null comes back null and replaces the "" default.
     */
    public LetterChatInfo(Parcel in) {
        positionType = in.readInt();
        gid = in.readString();
        sid = in.readString();
        rid = in.readString();
        offon = in.readInt();
        severTime = in.readLong();
        localTime = in.readLong();
        type = in.readInt();
        content = in.readString();
        extra = in.readString();
        uname = in.readString();
        level = in.readInt();
        face = in.readString();
        verify = in.readInt();
        followType = in.readInt();
        gender = in.readString();
        sendMsgStatus = in.readInt();
        needDisplayTime = in.readInt();
        extra1 = in.readString();
        videoId = in.readString();
        videoSrc = in.readString();
        version = in.readInt();
        miniversion = in.readInt();
        worn_badge = in.readString();
        inBubble = in.readInt();
        prime_family_id = in.readString();
    }

    /**
     * Parcelable requires a public static CREATOR. Building instances from a Parcel is handed to
     * LetterChatInfoCreator.
     */
    public static final Creator<LetterChatInfo> CREATOR = new LetterChatInfoCreator();



    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static class ImageFullTextInfo {
        public String cText;
        public String cUrl;
        public int type;

        /**
         * Returns null only when obj is null. Missing keys give "" for the texts and 0 for type.
         */
        public static ImageFullTextInfo parseItem(JSONObject obj) {
            ImageFullTextInfo info = null;
            if (obj != null) {
                info = new ImageFullTextInfo();
                info.cText = obj.optString("cText");
                info.cUrl = obj.optString("cUrl");
                info.type = obj.optInt("type");
            }
            return info;
        }

        /**
         * Null or empty input gives null, and anything else gives a list. On bad JSON the list
         * keeps what was added before the failure. For example, "[{\"cText\":\"a\"},5]" yields one
         * item, then getJSONObject(1) throws and the loop stops.
         */
        public static List<ImageFullTextInfo> parse(String objStr) {
            List<ImageFullTextInfo> list = null;
            if (!TextUtils.isEmpty(objStr)) {
                list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(objStr);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseItem(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
    }

    public static class SysSkipInfo {
        public int type;
        public String text;
        public String url;
        public String extend;
        public String extend1;
        public String feedId;

        /**
         * Never returns null. Empty or invalid text gives a bare instance with type 0 and null
         * strings. This differs from parse(JSONObject) with missing keys, which gives type -1 and
         * "" strings.
         */
        public static SysSkipInfo parse(String objStr) {
            SysSkipInfo info = null;
            try {
                if (!TextUtils.isEmpty(objStr)) {
                    JSONObject obj = new JSONObject(objStr);
                    info = parse(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (info == null) {
                info = new SysSkipInfo();
            }
            return info;
        }

        /**
         * Returns null only for a null object. Each missing key falls back to "" or, for type, to
         * -1.
         */
        public static SysSkipInfo parse(JSONObject obj) {
            SysSkipInfo info = null;
            if (obj != null) {
                info = new SysSkipInfo();
                info.text = obj.optString("text", "");
                info.extend = obj.optString("extend", "");
                info.extend1 = obj.optString("extend1", "");
                info.type = obj.optInt("type", -1);
                info.url = obj.optString("url", "");
                info.feedId = obj.optString("feedId", "");
            }
            return info;
        }
    }

    public static class ImageTextMsg {
        public String title;
        public String content;
        public String image;
        public long time;
        public int type;
        public String extend;//泛型 json 文本
        public String extend1;
        public int width;
        public int height;
        public SysSkipInfo sysSkipInfo; //跳转

        /**
         * The outer object carries type, extend and, under type_img_text, a JSON text holding the
         * card fields. type and extend are read before the inner text is parsed. If type_img_text
         * is missing, optString gives "", the inner parse throws, and the result keeps type and
         * extend while title, content and image stay null and width and height stay 0. time and
         * extend1 are never set here.
         */
        public static ImageTextMsg parse(String objStr) {
            ImageTextMsg msg = new ImageTextMsg();
            if (!TextUtils.isEmpty(objStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(objStr);
                    String text = jsonObject.optString("type_img_text");
                    msg.type = jsonObject.optInt("type");
                    msg.extend = jsonObject.optString("extend");
                    // optString also renders a nested JSON object as text, so both a quoted string
                    // and a real object under type_img_text parse here.
                    JSONObject jsonObject1 = new JSONObject(text);
                    msg.title = jsonObject1.optString("title");
                    msg.content = jsonObject1.optString("summary");
                    msg.image = jsonObject1.optString("img");
                    msg.width = jsonObject1.optInt("width");
                    msg.height = jsonObject1.optInt("height");
                    // Once the inner parse succeeds, sysSkipInfo is non-null even without a skip
                    // key, because the String overload of parse never returns null.
                    msg.sysSkipInfo = SysSkipInfo.parse(jsonObject1.optString("skip"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return msg;
        }

        @Override
        public String toString() {
            return "ImageTextMsg{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", image='" + image + '\'' +
                    ", time=" + time +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", extend1='" + extend1 + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", sysSkipInfo=" + sysSkipInfo +
                    '}';
        }
    }


    public static class VerifiedMsg {
        public int is_verified;

        /**
         * The flag is nested one level down under type_verified. It stays 0 when the input is
         * empty, that key is missing, or either level fails to parse.
         */
        public static VerifiedMsg parse(String objStr) {
            VerifiedMsg verifiedMsg = new VerifiedMsg();
            if (!TextUtils.isEmpty(objStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(objStr);
                    String text = jsonObject.optString("type_verified");
                    JSONObject jsonObject1 = new JSONObject(text);
                    verifiedMsg.is_verified = jsonObject1.optInt("is_verified");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return verifiedMsg;

        }
    }

    public static class LevelMsg {
        public String text;
        public String url;
        public int type;
        public String extend; //泛型 可能是 null json text
        public int sysMsgType;
        public String whyLvUp;
        public String isShow;
        public long level;
        public long levelStartExp;
        public long curExp;
        public long nextExp;

        /**
         * Expects a JSON array and reads only its first element. An empty array, a non-object
         * element or bad text leaves every field at its default. text, url and extend are never
         * set here.
         */
        public static LevelMsg parse(String objStr) {
            LevelMsg levelMsg = new LevelMsg();
            if (!TextUtils.isEmpty(objStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(objStr);
                    JSONObject obj = null;
                    // Guards getJSONObject(0), which would throw on an empty array.
                    if (jsonArray.length() > 0) {
                        obj = jsonArray.getJSONObject(0);
                    }
                    if (obj != null) {
                        levelMsg.type = obj.optInt("type");
                        levelMsg.sysMsgType = obj.optInt("sysMsgType");
                        levelMsg.whyLvUp = obj.optString("whylvup");
                        levelMsg.isShow = obj.optString("isshow");
                        levelMsg.level = obj.optLong("level");
                        levelMsg.levelStartExp = obj.optLong("level_start_exp");
                        levelMsg.curExp = obj.optLong("cur_exp");
                        levelMsg.nextExp = obj.optLong("next_exp");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return levelMsg;
        }

        @Override
        public String toString() {
            return "LevelMsg{" +
                    "text='" + text + '\'' +
                    ", url='" + url + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", sysMsgType=" + sysMsgType +
                    ", whylvup='" + whyLvUp + '\'' +
                    ", isShow='" + isShow + '\'' +
                    ", level=" + level +
                    ", levelStartExp=" + levelStartExp +
                    ", curExp=" + curExp +
                    ", nextExp=" + nextExp +
                    '}';
        }
    }

    public static class RectImageAndText {
        public String title;
        public String content;
        public String image;
        public int type;
        public String extend;//泛型 json 文本
        public SysSkipInfo sysSkipInfo; //跳转

        /**
         * Same two-level layout as ImageTextMsg, but the inner text sits under type_rect_img_text.
         * type must be read before the image choice below, because that choice depends on it.
         * content is never set.
         */
        public static RectImageAndText parse(String objStr) {
            RectImageAndText msg = new RectImageAndText();
            if (!TextUtils.isEmpty(objStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(objStr);
                    String text = jsonObject.optString("type_rect_img_text");
                    msg.type = jsonObject.optInt("type");
                    msg.extend = jsonObject.optString("extend");
                    JSONObject jsonObject1 = new JSONObject(text);
                    msg.title = jsonObject1.optString("title");
                    //type 大于等于3 时优先用 image字段，没有再用img字段
                    if(msg.type >= 3){
                        msg.image = jsonObject1.optString("image");
                        // For type 4 with image "" and img "b.png", image becomes "b.png". If both
                        // keys are missing, it stays "".
                        if(TextUtils.isEmpty(msg.image)){
                            msg.image =  jsonObject1.optString("img");
                        }
                    }else{
                        // For types below 3, including the default 0, the image key is ignored
                        // even when present.
                        msg.image = jsonObject1.optString("img");
                    }
                    msg.sysSkipInfo = SysSkipInfo.parse(jsonObject1.optString("skip"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return msg;
        }

        @Override
        public String toString() {
            return "RectImageAndText{" +
                    "sysSkipInfo=" + sysSkipInfo +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    '}';
        }
    }




    public static class RoundImageAndText {
        public String title;
        public String content;
        public String image;
        public int type;
        public String extend;//泛型 json 文本
        public SysSkipInfo sysSkipInfo; //跳转
        public List<AccountInfo> accountInfos; //用户列表

        /**
         * Same layout again, with the inner text under type_round_img_text. accountInfos stays
         * null if the inner parse fails. Otherwise it is created before users is read, so it is
         * non-null and may be empty. If the users array is bad, the list keeps the entries added
         * before the failure.
         */
        public static RoundImageAndText parse(String objStr) {
            RoundImageAndText msg = new RoundImageAndText();
            if (!TextUtils.isEmpty(objStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(objStr);
                    String text = jsonObject.optString("type_round_img_text");
                    msg.type = jsonObject.optInt("type");
                    msg.extend = jsonObject.optString("extend");
                    JSONObject jsonObject1 = new JSONObject(text);
                    msg.title = jsonObject1.optString("title");
                    msg.image = jsonObject1.optString("img");
                    msg.sysSkipInfo = SysSkipInfo.parse(jsonObject1.optString("skip"));
                    msg.accountInfos = new ArrayList<>();
                    String userListStr = jsonObject1.optString("users");
                    if(!TextUtils.isEmpty(userListStr)){
                        JSONArray jsonArray = new JSONArray(userListStr);
                        if(jsonArray.length() >= 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element becomes one AccountInfo in the same order.
                                msg.accountInfos.add(parseAccountInfo(jsonArray.getJSONObject(i)));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return msg;
        }



        /**
         * Copies only face onto a new AccountInfo and leaves its other fields at their defaults. A
         * null object gives null.
         */
        public static AccountInfo parseAccountInfo(JSONObject obj){
            AccountInfo accountInfo = null;
            if(obj != null){
                accountInfo = new AccountInfo();
                accountInfo.face = obj.optString("face");
            }
            return accountInfo;
        }

        @Override
        public String toString() {
            return "RoundImageAndText{" +
                    "sysSkipInfo=" + sysSkipInfo +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", accountInfos=" + accountInfos +
                    '}';
        }
    }

    /**
     * 私聊消息内容发送状态
     */
    public enum SendMsgStatus {
        START,               // 开始状态
        BLOCKED_OTHERS,      // 被对方拉黑
        BLOCKED_SELF,        // 自己拉黑了对方
        NETWORK_ERROR,       // 网络异常
        NUKNOW_ERROR,        // 未知错误
        SUCCESS              // 发送成功
    }


    /**
     * 是否是特殊消息
     */
    public boolean isSpecialType() {
        // Exact match against four values. Any other type, including the default 0, returns false.
        return type == 5 || type == 1048581 || type == 1048592 || type == 1048595;
    }


    /**
     * Reads the type key from extra1 JSON. For example, "{\"type\":7}" returns 7. Empty text,
     * invalid JSON or a missing key gives 0.
     */
    public static int parseType(String extra1) {
        int type = 0;
        if (!TextUtils.isEmpty(extra1)) {
            try {
                JSONObject json = new JSONObject(extra1);
                type = json.optInt("type", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Unlike parseType, this has no empty check. It relies on catching any exception, so empty or
     * unparseable input returns "". A missing report_source key also gives "".
     */
    public static String parseReportSource(String extra){
        String reportSource = "";
        try {
            JSONObject json = new JSONObject(extra);
            reportSource = json.optString("report_source");
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        return reportSource;
    }

    /**
     * Returns 0 for null content. Otherwise the result is decided by parseType on that content's
     * extra1.
     */
    public static int parseTypeFromContent(LetterSysMsgContent content) {
        int type = 0;
        if (content != null) {
            type = parseType(content.extra1);
        }
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must match the Parcel constructor field for field.
        // makeFrom, the lists and the nested objects are not written.
        dest.writeInt(positionType);
        dest.writeString(gid);
        dest.writeString(sid);
        dest.writeString(rid);
        dest.writeInt(offon);
        dest.writeLong(severTime);
        dest.writeLong(localTime);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(uname);
        dest.writeInt(level);
        dest.writeString(face);
        dest.writeInt(verify);
        dest.writeInt(followType);
        dest.writeString(gender);
        dest.writeInt(sendMsgStatus);
        dest.writeInt(needDisplayTime);
        dest.writeString(extra1);
        dest.writeString(videoId);
        dest.writeString(videoSrc);
        dest.writeInt(version);
        dest.writeInt(miniversion);
        dest.writeString(worn_badge);
        dest.writeInt(inBubble);
        dest.writeString(prime_family_id);
    }

    /**
     * 解析 系统消息
     */
    public static List<SysSkipInfo> parse(String jsonString){
        // Null only for empty input. The list is created before the array is parsed, so invalid
        // text gives an empty list, and a failure partway keeps the items already added.
        List<SysSkipInfo> list = null;
        if(!TextUtils.isEmpty(jsonString)){
            try {
                list = new ArrayList<>();
                JSONArray array = new JSONArray(jsonString);
                int len = array.length();
                for(int i = 0; i < len; i++){
                    // Uses the JSONObject overload, so an element with no type key gets -1, not 0.
                    SysSkipInfo info = SysSkipInfo.parse(array.getJSONObject(i));
                    list.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly this class, so an instance of a subclass is never equal to a plain
        // LetterChatInfo.
        if (o == null || LetterChatInfo.class != o.getClass()) {
            return false;
        }
        LetterChatInfo that = (LetterChatInfo) o;
        // Two messages are equal when localTime, severTime, sid, rid and content all match. Other
        // fields such as type or gid are ignored.
        if (localTime != that.localTime) {
            return false;
        }
        if (severTime != that.severTime) {
            return false;
        }
        if (sid != null ? !sid.equals(that.sid) : that.sid != null) {
            return false;
        }
        if (rid != null ? !rid.equals(that.rid) : that.rid != null) {
            return false;
        }
        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        // Uses sid, rid, localTime and content, a subset of what equals compares. Leaving out
        // severTime still keeps equal objects at equal hashes. Any field added here must also be
        // compared in equals.
        int result = sid != null ? sid.hashCode() : 0;
        result = 31 * result + (rid != null ? rid.hashCode() : 0);
        // Folds the 64-bit time into an int. For localTime 0x100000002, the shift gives 1, the XOR
        // gives 0x100000003, and the cast keeps 3.
        result = 31 * result + (int) (localTime ^ (localTime >>> 32));
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The nested message objects print "" when null, while skipInfos and verifiedMsg print the
        // word null. Some labels differ from the field names, so search logs by the label text.
        return "LetterChatInfo{" +
                "postionType=" + positionType +
                ", gid='" + gid + '\'' +
                ", sid='" + sid + '\'' +
                ", rid='" + rid + '\'' +
                ", offon=" + offon +
                ", severTime=" + severTime +
                ", localTime=" + localTime +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                ", uname='" + uname + '\'' +
                ", level=" + level +
                ", face='" + face + '\'' +
                ", verify=" + verify +
                ", followType=" + followType +
                ", gender='" + gender + '\'' +
                ", sendMsgStatus=" + sendMsgStatus +
                ", needDisplayTime=" + needDisplayTime +
                ", extra1='" + extra1 + '\'' +
                ", version=" + version +
                ", miniversion=" + miniversion +
                ", videoId='" + videoId + '\'' +
                ", videoSrc='" + videoSrc + '\'' +
                ", worn_badge='" + worn_badge + '\'' +
                ", inbubble=" + inBubble +
                ", make_from=" + makeFrom +
                ", mSysSkipInfos=" + skipInfos +
                ", mImageTextMsg=" + (imageTextMsg == null ? "" : imageTextMsg.toString()) +
                ", mVerifiedMsg=" + verifiedMsg +
                ", mLevelMsg=" + (levelMsg == null ? "" : levelMsg.toString()) +
                ", mRectImageAndText=" + (rectImageAndText == null ? "" : rectImageAndText.toString()) +
                ", mRoundImageAndText=" + (roundImageAndText == null ? "" : roundImageAndText.toString()) +
                ", prime_family_id="+prime_family_id+
                '}';
    }
}
