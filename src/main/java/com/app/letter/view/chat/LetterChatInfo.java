/*
 * Models one chat letter: its ids, server and local times, message type, text, sender profile and
 * row display state. Nested types turn the JSON strings carried by system messages into link
 * lists, skip targets, image-text cards, verification flags and level data. Each parser takes a
 * raw string, prints and swallows JSONException, and returns whatever it filled before the
 * failure, so callers get partly filled objects instead of exceptions. Letters travel as a
 * Parcelable: writeToParcel and the Parcel constructor handle the same fields in the same order,
 * and only those fields survive the trip.
 */
package com.app.letter.view.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatInfo implements Parcelable {
    public String gid = "";
    public String sid = "";
    public String rid = "";
    /**
     * Holds -1 until a value is assigned; equals compares it while hashCode leaves it out.
     */
    public long severTime = -1;

    public int offOn;

    public int type;
    public String content = "";
    public String extra = "";
    //扩展字段
    public String uname = "";
    public int level;
    public String face = "";
    public int verify;
    public int followType;
    public String gender = "";

    public int sendMsgStatus = 262;

    public int postionType;

    public int needDisplayTime = 0;

    public String extra1 = "";
    public String videoId = "";
    public String videoSrc = "";
    public int version;
    public int miniVersion;
    public String wornBadge = "";
    public int inBubble = 0;

    /**
     * A copy rebuilt from a Parcel has makeFrom 0, because it is not written to the parcel.
     */
    public int makeFrom = 0;

    /**
     * Parcelled right after severTime, and used by both equals and hashCode.
     */
    public long localTime;

    //家族Id
    public String primeFamilyId;

    // The chat adapter's row state (not parcelled): the sender's grade, the owner of the row, the
    // read state shown under a sent letter.
    public int grade, readState;
    /**
     * A copy made from a Parcel has the empty string here and 0 in grade and readState.
     */
    public String ownerId = "";

    public enum SendMsgStatus {
        //开始
        START,
        //对方拉黑
        BLOCKED_OTHERS,
        //自己拉黑
        BLOCKED_SELF,
        //网络错误
        NETWORK_ERROR,
        //未知错误
        NUKNOW_ERROR,
        //成功
        SUCCESS
    }

    //查看全文
    public List<TextLinkInfo> textLinkInfos;

    //查看全文
    public static class TextLinkInfo {
        //当前文本原始文本信息
        public String text;
        //url链接地址
        public String url;
        //类型
        public int type;

        /**
         * Returns null for a null or empty string, an empty list for "[]", and on malformed JSON
         * only the items parsed before the error; each element's cText and cUrl become text and
         * url.
         */
        public static List<TextLinkInfo> parseList(String jsonArray) {
            List<TextLinkInfo> linkInfos = null;
            if (TextUtils.isEmpty(jsonArray)) {
                return linkInfos;
            }
            linkInfos = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(jsonArray);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    linkInfos.add(fromJson(object));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return linkInfos;
        }

        /**
         * optString gives "" and optInt gives 0 for missing keys, so a parsed item never holds
         * null fields; a null object yields null.
         */
        public static TextLinkInfo fromJson(JSONObject object) {
            TextLinkInfo linkInfo = null;
            if (object != null) {
                linkInfo = new TextLinkInfo();
                linkInfo.text = object.optString("cText");
                linkInfo.url = object.optString("cUrl");
                linkInfo.type = object.optInt("type");
            }
            return linkInfo;
        }
    }

    //系统跳转参数
    public List<SysSkipInfo> sysSkipInfos;

    public static class SysSkipInfo {
        //当前文本原始文本信息
        public String text;
        //额外信息
        public String extend;
        //类型
        public int type;
        //跳转所需对应数据
        public String url;
        //Feed跳转，补充的feedId
        public String feedId;

        /**
         * Unlike fromJson, an empty or unparsable string yields a fresh SysSkipInfo with null
         * strings and type 0 rather than null, so the card parsers can use the result without a
         * null check.
         */
        public static SysSkipInfo parse(String jsonObject) {
            SysSkipInfo skipInfo = null;
            try {
                if (!TextUtils.isEmpty(jsonObject)) {
                    skipInfo = fromJson(new JSONObject(jsonObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return skipInfo == null ? new SysSkipInfo() : skipInfo;
        }

        public static SysSkipInfo fromJson(JSONObject object) {
            SysSkipInfo linkInfo = null;
            if (object != null) {
                linkInfo = new SysSkipInfo();
                linkInfo.text = object.optString("text", "");
                linkInfo.extend = object.optString("extend", "");
                String extend1 = object.optString("extend1", "");
                // -1 marks an absent type, so a parsed skip info with no type differs from the
                // type 0 that parse returns on bad input.
                linkInfo.type = object.optInt("type", -1);
                linkInfo.url = object.optString("url", "");
                linkInfo.feedId = object.optString("feedId", "");
            }
            return linkInfo;
        }
    }

    //图文混排
    public LetterChatInfo.ImageTextMsg imageTextMsg;

    //图文混排
    public static class ImageTextMsg {

        //标题
        public String title;
        //副标题
        public String summary;
        //图片
        public String image;
        public long time;
        //图文混排实际类型设置
        public int type;
        public String extend;
        public String extend1;
        //图片宽
        public int width;
        //图片高
        public int height;
        //跳转结构
        public SysSkipInfo skipInfo;

        /**
         * Expects an outer object with type, extend and a type_img_text string that itself holds
         * JSON; the card fields come from that inner object. Never returns null: on empty input
         * every field stays at its default.
         */
        public static ImageTextMsg parse(String jsonObject) {
            ImageTextMsg imageTextMsg = new ImageTextMsg();
            try {
                if (!TextUtils.isEmpty(jsonObject)) {
                    JSONObject object = new JSONObject(jsonObject);
                    String imgTextStr = object.optString("type_img_text");
                    imageTextMsg.type = object.optInt("type");
                    imageTextMsg.extend = object.optString("extend");
                    // If type_img_text is missing, optString gave "" and this constructor throws,
                    // so type and extend are kept but title, image, sizes and skipInfo stay unset.
                    object = new JSONObject(imgTextStr);
                    imageTextMsg.title = object.optString("title");
                    imageTextMsg.summary = object.optString("summary");
                    imageTextMsg.image = object.optString("img");
                    imageTextMsg.width = object.optInt("width");
                    imageTextMsg.height = object.optInt("height");
                    String skipStr = object.optString("skip");
                    // The skip value is itself a JSON string; parse turns it into a non-null
                    // SysSkipInfo even when it is absent.
                    imageTextMsg.skipInfo = SysSkipInfo.parse(skipStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return imageTextMsg;
        }

        @Override
        public String toString() {
            return "ImageTextMsg{" +
                    "title='" + title + '\'' +
                    ", content='" + summary + '\'' +
                    ", image='" + image + '\'' +
                    ", time=" + time +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", extend1='" + extend1 + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", sysSkipInfo=" + skipInfo +
                    '}';
        }
    }

    //是否认证
    public LetterChatInfo.VerifiedMsg verifiedMsg;

    //是否认证
    public static class VerifiedMsg {
        //是否认证
        public int isVerified;

        /**
         * Reads is_verified from the JSON nested in type_verified; for example,
         * {"type_verified":"{\"is_verified\":1}"} gives 1. A missing or malformed nested string
         * leaves 0.
         */
        public static VerifiedMsg parse(String jsonObject) {
            VerifiedMsg verifiedMsg = new VerifiedMsg();
            try {
                if (!TextUtils.isEmpty(jsonObject)) {
                    JSONObject object = new JSONObject(jsonObject);
                    String verifiedJson = object.optString("type_verified");
                    object = new JSONObject(verifiedJson);
                    verifiedMsg.isVerified = object.optInt("is_verified");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return verifiedMsg;
        }
    }

    //等级数据
    public LetterChatInfo.LevelMsg levelMsg;

    //等级数据
    public static class LevelMsg {
        //当前文本原始文本信息
        public String text;
        //url链接地址
        public String url;
        //类型
        public int type;
        //扩展字段
        public String extend;

        //消息类型
        public int sysMsgType;
        public String whyLvUp;
        public String isShow;
        public long level;
        public long levelStartExp;
        public long curExp;
        public long nextExp;

        /**
         * Reads only the first element of a JSON array; "[]" or bad input returns an object with 0
         * numbers and null strings. text, url and extend are never filled here.
         */
        public static LevelMsg parse(String jsonObject) {
            LevelMsg levelMsg = new LevelMsg();
            if (!TextUtils.isEmpty(jsonObject)) {
                try {
                    JSONArray array = new JSONArray(jsonObject);
                    JSONObject object = null;
                    if (array.length() > 0) {
                        object = array.getJSONObject(0);
                    }
                    if (object != null) {
                        levelMsg.type = object.optInt("type");
                        levelMsg.sysMsgType = object.optInt("sysMsgType");
                        levelMsg.whyLvUp = object.optString("whylvup");
                        levelMsg.isShow = object.optString("isshow");
                        levelMsg.level = object.optLong("level");
                        levelMsg.levelStartExp = object.optLong("level_start_exp");
                        levelMsg.curExp = object.optLong("cur_exp");
                        levelMsg.nextExp = object.optLong("next_exp");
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

    //矩形图文消息
    public static class RectImageAndText {
        //跳转结构
        public SysSkipInfo skipInfo;
        public String content;
        //标题
        public String title;
        //图片
        public String image;
        //图文混排实际类型设置
        public int type;
        public String extend;

        /**
         * Uses the same outer and inner layout as ImageTextMsg, but the card sits in
         * type_rect_img_text. content is never set by this parser, and the result is non-null even
         * for empty input.
         */
        public static RectImageAndText parse(String jsonObject) {
            RectImageAndText imageTextMsg = new RectImageAndText();
            if (TextUtils.isEmpty(jsonObject)) {
                return imageTextMsg;
            }
            try {
                JSONObject object = new JSONObject(jsonObject);
                String imgTextStr = object.optString("type_rect_img_text");
                imageTextMsg.type = object.optInt("type");
                imageTextMsg.extend = object.optString("extend");
                object = new JSONObject(imgTextStr);
                imageTextMsg.title = object.optString("title");
                // 类型 3 及以上优先取 image 字段，取不到再用 img
                if (imageTextMsg.type >= 3) {
                    imageTextMsg.image = object.optString("image");
                    if (TextUtils.isEmpty(imageTextMsg.image)) {
                        imageTextMsg.image = object.optString("img");
                    }
                } else {
                    imageTextMsg.image = object.optString("img");
                }
                String skipStr = object.optString("skip");
                imageTextMsg.skipInfo = SysSkipInfo.parse(skipStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return imageTextMsg;
        }

        @Override
        public String toString() {
            return "RectImageAndText{" +
                    "sysSkipInfo=" + skipInfo +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    '}';
        }
    }

    //圆形图+图文消息
    public static class RoundImageAndText {
        //跳转结构
        public SysSkipInfo skipInfo;
        public String content;
        //标题
        public String title;
        //图片
        public String image;
        //图文混排实际类型设置
        public int type;
        public String extend;
        public List<AccountInfo> accountInfos;

        /**
         * The card JSON sits in type_round_img_text; besides title, image and skip, it lists users
         * whose faces become AccountInfo entries. Empty input returns a non-null object with
         * defaults.
         */
        public static RoundImageAndText parse(String jsonObject) {

            RoundImageAndText imageTextMsg = new RoundImageAndText();
            if (TextUtils.isEmpty(jsonObject)) {
                return imageTextMsg;
            }
            try {
                JSONObject object = new JSONObject(jsonObject);
                String roundImgTextStr = object.optString("type_round_img_text");
                imageTextMsg.type = object.optInt("type");
                imageTextMsg.extend = object.optString("extend");
                object = new JSONObject(roundImgTextStr);
                imageTextMsg.title = object.optString("title");
                imageTextMsg.image = object.optString("img");
                String skipStr = object.optString("skip");
                imageTextMsg.skipInfo = SysSkipInfo.parse(skipStr);
                // The list is created only after the inner object has parsed, so when
                // type_round_img_text is missing accountInfos stays null rather than empty.
                imageTextMsg.accountInfos = new ArrayList<>();
                String usersarr = object.optString("users");
                if (!TextUtils.isEmpty(usersarr)) {

                    JSONArray array = new JSONArray(usersarr);
                    if (array.length() >= 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // If an element is not an object, getJSONObject throws and the list
                            // keeps only the users before it.
                            imageTextMsg.accountInfos.add(parseAccount(array.getJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return imageTextMsg;
        }

        /**
         * Copies only the face field, leaving the other AccountInfo fields at their defaults; null
         * input gives null.
         */
        public static AccountInfo parseAccount(JSONObject jsonObject) {
            AccountInfo info = null;
            if (jsonObject != null) {
                info = new AccountInfo();
                info.face = jsonObject.optString("face");
            }
            return info;
        }

        @Override
        public String toString() {
            return "RoundImageAndText{" +
                    "sysSkipInfo=" + skipInfo +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", accountInfos=" + accountInfos +
                    '}';
        }
    }

    //矩形图文消息
    public LetterChatInfo.RectImageAndText rectImageAndText;

    //头像圆形+文本消息
    public LetterChatInfo.RoundImageAndText roundImageAndText;

    //特殊消息类型
    public boolean isSpecialType() {
        // True for exactly four type codes; any other value, including 0, is not special.
        return type == 5 ||
                type == 1048581 ||
                type == 1048592 ||
                type == 1048595;
    }

    /**
     * Any exception, including one from a null or malformed string, is swallowed and the empty
     * string returned; a valid object without report_source also yields "" through optString.
     */
    public static String getReportSource(String reportSourceStr) {
        String reportSource = "";
        try {
            JSONObject object = new JSONObject(reportSourceStr);
            reportSource = object.optString("report_source");
        } catch (Exception e) {
            String message = e.getMessage();
        }
        return reportSource;
    }

    /**
     * Returns 0 for empty input, malformed JSON or a missing type key; for example, {"type":7}
     * gives 7.
     */
    public static int parseType(String type_round_img_text) {
        int type = 0;
        if (TextUtils.isEmpty(type_round_img_text)) {
            return type;
        }
        try {
            JSONObject object = new JSONObject(type_round_img_text);
            type = object.optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Takes the type from the message's extra1 JSON; a null content and a parsed type of 0 both
     * give 0, so 0 means no usable type.
     */
    public static int getTypeFromContent(LetterSysMsgContent content) {
        if (content != null) {
            int type = parseType(content.extra1);
            if (type != 0) {
                return type;
            }
        }
        return 0;
    }

    /**
     * Builds skip targets with fromJson, so items without a type get -1. Null or empty input gives
     * null, and malformed JSON gives only the items read before the error.
     */
    public static List<SysSkipInfo> parseSysSkipInfos(String linkInfoStr) {
        List<SysSkipInfo> linkInfos = null;
        if (TextUtils.isEmpty(linkInfoStr)) {
            return linkInfos;
        }
        try {
            linkInfos = new ArrayList<>();
            JSONArray array = new JSONArray(linkInfoStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                linkInfos.add(SysSkipInfo.fromJson(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LetterChatInfo that = (LetterChatInfo) o;

        if (localTime != that.localTime) return false;
        if (severTime != that.severTime) return false;
        if (sid != null ? !sid.equals(that.sid) : that.sid != null)
            return false;
        if (rid != null ? !rid.equals(that.rid) : that.rid != null)
            return false;
        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        int result = sid != null ? sid.hashCode() : 0;
        result = 31 * result + (rid != null ? rid.hashCode() : 0);
        result = 31 * result + (int) (localTime ^ (localTime >>> 32));
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LetterChatInfo{" +
                "postionType=" + postionType +
                ", gid='" + gid + '\'' +
                ", sid='" + sid + '\'' +
                ", rid='" + rid + '\'' +
                ", offon=" + offOn +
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
                ", miniversion=" + miniVersion +
                ", videoId='" + videoId + '\'' +
                ", videoSrc='" + videoSrc + '\'' +
                ", worn_badge='" + wornBadge + '\'' +
                ", inbubble=" + inBubble +
                ", make_from=" + makeFrom +
                ", mSysSkipInfos=" + sysSkipInfos +
                ", mImageTextMsg=" + (imageTextMsg == null ? "" : imageTextMsg.toString()) +
                ", mVerifiedMsg=" + verifiedMsg +
                ", mLevelMsg=" + (levelMsg == null ? "" : levelMsg.toString()) +
                ", mRectImageAndText=" + (rectImageAndText == null ? "" : rectImageAndText.toString()) +
                ", mRoundImageAndText=" + (roundImageAndText == null ? "" : roundImageAndText.toString()) +
                ", prime_family_id=" + primeFamilyId +
                '}';
    }

    /**
     * Rebuilds letters through the Parcel constructor, so unparcelled fields start at their
     * declared defaults.
     */
    public static final Creator<LetterChatInfo> CREATOR = new Creator<LetterChatInfo>() {
        @Override
        public LetterChatInfo createFromParcel(Parcel in) {
            return new LetterChatInfo(in);
        }

        @Override
        public LetterChatInfo[] newArray(int size) {
            return new LetterChatInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(postionType);
        dest.writeString(gid);
        dest.writeString(sid);
        dest.writeString(rid);
        dest.writeInt(offOn);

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
        dest.writeInt(miniVersion);
        dest.writeString(wornBadge);
        dest.writeInt(inBubble);
        dest.writeString(primeFamilyId);
    }

    /**
     * Reads in exactly writeToParcel's order; fields not in the parcel keep their declared initial
     * values, such as the empty ownerId.
     */
    public LetterChatInfo(Parcel in) {
        postionType = in.readInt();
        gid = in.readString();
        sid = in.readString();
        rid = in.readString();
        offOn = in.readInt();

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
        miniVersion = in.readInt();
        wornBadge = in.readString();
        inBubble = in.readInt();
        primeFamilyId = in.readString();
    }

    /**
     * Fields start at their declared defaults: empty strings for most text, -1 for severTime, and
     * null for primeFamilyId and every nested message.
     */
    public LetterChatInfo() {
    }


}
