/*
 * Converts chat messages between small holder classes and the JSON strings stored in a message's
 * extra and extra1 fields, and builds IM library content objects for sending. Parsers take a JSON
 * string and return a filled holder, or null or a default value when the input is empty or fails
 * to parse. Builders do the reverse and return an empty string or null on failure. buildMsgJson
 * and convertMsgFromJson serialize a whole BaseMsg, and genMessageContent attaches that serialized
 * form as the extra of image and voice content. Several builders merge new keys into an existing
 * extra or extra1 string instead of starting fresh, so keys a caller already stored there survive.
 */
package com.app.letter.message.rong;

import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonConflict;
import com.app.shortvideo.presenter.NormalVidInfo;

import io.linkv.imlib.model.MessageContent;
import io.linkv.message.ImageMessage;
import io.linkv.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTools {

    /**
     * Filled by convertLiveMsgFromJson. String fields start empty, and optString also yields text
     * for absent keys, so a parsed instance never holds null strings.
     */
    public static class LiveMsg {
        public String videoId = "";
        public String videoSrc = "";
        public String cover = "";
        public String title = "";
        public String watchLivePerson = "";
        public String startTime = "";
        public String hostId = "";
        public String hostName = "";
    }

    /**
     * Filled by convertCardMsgFromJson from the top-level counts and the nested position object;
     * coordinates stay 0.0 when there is no location object.
     */
    public static class CardMsg {
        public String address = "";
        public double latitude;
        public double longitude;
        public int followerCount;
        public int followingCount;
    }

    /**
     * Mirrors the keys buildImgContentJson writes (ThumbUri, LocalUri, RemoteUri, width, height),
     * which convertImgMsgFromJson reads back.
     */
    public static class ImgMsg {
        public String thumbUriPath = "";
        public String localUriPath = "";
        public String remoteUriPath = "";
        public int width;
        public int height;
    }

    /**
     * Voice data kept as JSON in extra1 under the KEY_VOICE_* keys; genMessageContent needs it
     * parsed to get the path and duration for the IM content.
     */
    public static class VoiceMsg {
        /**
         * Voice JSON merged by buildVoiceContentJson(VoiceMessage, BaseMsg) is always given this
         * status, and an absent status key also parses to this value.
         */
        public static final int STATUS_UNREAD = 0;
        public static final int STATUS_READ = 1;

        public String path = "";
        public int duration;
        public int status;
    }

    /**
     * The four label fields come from a nested buttons object keyed status_0_left, status_0_right,
     * status_1 and status_2, written and read by buildGuildJsonStr and convertToGuildMsg.
     */
    public static class GuildMsg {
        public String unionId = "";
        public String content = "";
        public int action;
        public int status;
        public String status0Left = "";
        public String status0Right = "";
        public String status1 = "";
        public String status2 = "";
    }

    /**
     * Parsed by convertToGuildOptResult; gdelay is read as a long, the other number as an int.
     */
    public static class GuildOptResult {
        public int status;
        public String msg = "";
        public long gdelay;
    }

    /**
     * Only type, feedId and coverUrl round-trip through buildThanksExtraJson and
     * convertThanksMsgFromJson; vid is written by buildThanksExtraParamJson and no parser here
     * fills it.
     */
    public static class ThanksMsg {
        public int type;            // 1--动态感谢, 2--未关注该用户
        public String feedId = "";
        public String coverUrl = "";
        public String vid = "";
    }

    /**
     * Gift payload stored in a message's extra; GiftInfo is nested under the giftInfo key by
     * buildChatGiftExtraJson and convertChatGiftMsgFromJson.
     */
    public static class ChatGiftMsg {
        public int restCoin;
        /**
         * New instances start at "0", but a parsed instance holds an empty string when the expire
         * key is absent.
         */
        public String expire = "0";
        /**
         * Starts null, unlike most strings here; JSONObject.put with a null value removes the key,
         * so buildChatGiftExtraJson then writes no addExg.
         */
        public String addExg;
        public GiftInfo giftInfo;

        public static class GiftInfo {
            public String id = "";
            public String name = "";
            public String disc = "";
            /**
             * Also starts null, so a GiftInfo built in code without a gold value produces no gold
             * key.
             */
            public String gold;
            public int animationType;
            public String img = "";
            public String giftImage = "";
        }
    }

    /**
     * Filled from two JSON shapes: the raw incoming extra1 through
     * convertGameInviteMsgFromRawExtra, and the flat stored form written by
     * buildInviteGameExtraJson and read by convertGameInviteMsgFromJson.
     */
    public static class GameInviteMsg {
        public static final int STATE_INVALID = 0;
        public static final int STATE_MATCHING = 1; //匹配中
        public static final int STATE_MATCHED = 2; //匹配到了

        public int state;   //见上文
        /**
         * Absolute expiry in the units of sendTime; the raw parser computes it from sendTime plus
         * the timeout multiplied by 1000.
         */
        public long expire;
        public String timestamp;
        public String pic;
        public String title;
        public String gameid;
        public String game_url;
    }

    /**
     * Keys for video JSON shared by buildVidContentJson and convertVidMsgFromJson; changing one
     * stops already stored data from being read.
     */
    public static final String KEY_VID_TYPE = "type";
    public static final String KEY_VID_FEED_ID = "feed_id";
    public static final String KEY_VID_DURATION = "duration";
    public static final String KEY_VID_LOC_PATH = "vid_loc_path";
    public static final String KEY_VID_COVER_LOC_PATH = "cover_loc_path";
    public static final String KEY_VID_URL = "vid_url";
    public static final String KEY_VID_COVER_URL = "cover_url";

    /**
     * Values stored under KEY_IMG_TXT_TYPE, the key ThanksMsg.type is written to.
     */
    public static final int TYPE_IMG_TXT_THANKS = 1;
    public static final int TYPE_IMG_TXT_FOLLOW = 2;

    public static final String KEY_IMG_TXT_TYPE = "type";
    public static final String KEY_IMG_TXT_FEED_ID = "feed_id";
    public static final String KEY_IMG_TXT_COVER_URL = "cover_url";
    public static final String KEY_IMG_TXT_VID = "vid";

    /**
     * Written by both buildVoiceContentJson overloads and read by convertVoiceMsgFromJson.
     */
    public static final String KEY_VOICE_PATH = "path";
    public static final String KEY_VOICE_DURATION = "duration";
    public static final String KEY_VOICE_STATUS = "status";


    /**
     * Replaces the content of listed non-text types with a bracketed placeholder taken from a
     * string resource; any other type keeps its content. The application from ApplicationDelegate
     * must be available, since its resources are read.
     */
    public static void fillNonTextMsgContent(BaseMsg baseMsg){
        ContextWrapper application = ApplicationDelegate.getApplication();
        switch (baseMsg.type) {
            case 5:
            case 1048581:
                baseMsg.content = "[" + application.getResources().getString(R.string.image) + "]";
                break;
            case 20:
            case 1048596:
                baseMsg.content = "[" + application.getResources().getString(R.string.audio) + "]";
                break;
            case 14:
            case 1048590:
                baseMsg.content = "[" + application.getResources().getString(R.string.video) + "]";
                break;
            case 24://礼物
                baseMsg.content = "[" + ApplicationDelegate.getApplication().getString(R.string.gift_received) + "]";
                break;
            default:
                break;
        }
    }

    // Builds the IM content for a message by its type; returns null for unsupported types
    public static MessageContent genMessageContent(BaseMsg baseMsg) {
        // Stays null for any type not listed, and also for a voice message whose extra1 cannot be
        // parsed outside the debug server environment.
        MessageContent messageContent = null;
        switch (baseMsg.type) {
            // Types 1, 2 and 14 must arrive as a LetterMsg, or the cast below throws
            // ClassCastException.
            case 1:
            case 2:
            case 14: {
                LetterTxtMsgContent letterContent = new LetterTxtMsgContent();
                messageContent = letterContent;
                letterContent.setLetterMsg((LetterMsg) baseMsg);
                break;
            }
            // The remote URI is read from the RemoteUri key of extra1 and passed as both URIs to
            // ImageMessage.obtain; an empty or malformed extra1 leaves it empty.
            case 5:
            case 1048581:
            case 1048592:
            case 1048595: {
                String remoteUri = "";
                if (!TextUtils.isEmpty(baseMsg.extra1)) {
                    try {
                        JSONObject extraJson = new JSONObject(baseMsg.extra1);
                        remoteUri = extraJson.optString("RemoteUri");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        remoteUri = "";
                    }
                }

                // Uri.parse of an empty string still returns a Uri, so image content is built even
                // without a remote address.
                ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(remoteUri), Uri.parse(remoteUri));
                messageContent = imageMessage;
                // Carries the whole serialized message in the shape convertMsgFromJson parses.
                imageMessage.setExtra(buildMsgJson(baseMsg));
                break;
            }
            // Voice content needs a parseable extra1 to supply the file path and duration.
            case 20:
            case 1048596: {
                VoiceMsg voiceMsg = null;
                if (!TextUtils.isEmpty(baseMsg.extra1)) {
                    voiceMsg = convertVoiceMsgFromJson(baseMsg.extra1);
                }

                if (voiceMsg != null) {
                    VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.parse(voiceMsg.path), voiceMsg.duration);
                    messageContent = voiceMessage;
                    voiceMessage.setExtra(buildMsgJson(baseMsg));
                    break;
                }

                // With no usable voice data, debug server environments fail loudly here; elsewhere
                // the branch ends and the method returns null.
                if (CommonConflict.DEBUG_SERVER_ENV) {
                    throw new IllegalArgumentException("voice message extra1 is null");
                }
                break;
            }
            // These group types must arrive as a GroupMsg, or the cast throws ClassCastException.
            case 1048577:
            case 1048585:
            case 1048587:
            case 1048588:
            case 1048589:
            case 1048590:
            case 1048593:
            case 1048597:
            case 1048616:
            case 1048617: {
                GroupTxtMsgContent groupContent = new GroupTxtMsgContent();
                messageContent = groupContent;
                groupContent.setGroupMsg((GroupMsg) baseMsg);
                break;
            }
            default:
                break;
        }
        return messageContent;
    }

    /**
     * Merges gift fields into baseMsg.extra when it is non-empty, keeping unrelated keys and
     * overwriting same-named ones. Returns an empty string for a null giftMsg or when extra is not
     * valid JSON.
     */
    public static String buildChatGiftExtraJson(ChatGiftMsg giftMsg, BaseMsg baseMsg) {
        if (giftMsg == null) {
            return "";
        }

        JSONObject mainJson = null;
        try {
            if (baseMsg != null && !TextUtils.isEmpty(baseMsg.extra)) {
                mainJson = new JSONObject(baseMsg.extra);
            } else {
                mainJson = new JSONObject();
            }

            mainJson.put("restCoin", giftMsg.restCoin);
            mainJson.put("expire", giftMsg.expire);

            // A null addExg removes any addExg key inherited from baseMsg.extra rather than
            // writing a null value.
            mainJson.put("addExg", giftMsg.addExg);

            // Without giftInfo, a giftInfo object already present in extra is left as it was.
            if (giftMsg.giftInfo != null) {
                JSONObject giftJson = new JSONObject();
                giftJson.put("id", giftMsg.giftInfo.id);
                giftJson.put("name", giftMsg.giftInfo.name);
                giftJson.put("disc", giftMsg.giftInfo.disc);
                giftJson.put("gold", giftMsg.giftInfo.gold);

                giftJson.put("animationType", giftMsg.giftInfo.animationType);
                giftJson.put("img", giftMsg.giftInfo.img);
                giftJson.put("giftImage", giftMsg.giftInfo.giftImage);

                mainJson.put("giftInfo", giftJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }



    /**
     * Builds a fresh voice JSON in the form convertVoiceMsgFromJson reads; path a.amr, duration 5,
     * status 1 gives {"path":"a.amr","duration":5,"status":1}.
     */
    public static String buildVoiceContentJson(VoiceMsg voiceMsg) {
        if (voiceMsg == null) {
            return "";
        }

        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put(KEY_VOICE_PATH, voiceMsg.path);
            mainJson.put(KEY_VOICE_DURATION, voiceMsg.duration);
            mainJson.put(KEY_VOICE_STATUS, voiceMsg.status);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }

    /**
     * Merges the VoiceMessage's URI and duration into the existing extra1, keeping its other keys,
     * and resets status to unread. Returns an empty string if extra1 is not valid JSON.
     */
    public static String buildVoiceContentJson(VoiceMessage voiceMessage, BaseMsg baseMsg) {
        if (voiceMessage == null) {
            return "";
        }

        JSONObject mainJson = null;
        try {
            if (baseMsg != null && !TextUtils.isEmpty(baseMsg.extra1)) {
                mainJson = new JSONObject(baseMsg.extra1);
            } else {
                mainJson = new JSONObject();
            }
            mainJson.put(KEY_VOICE_PATH, voiceMessage.getUri());
            mainJson.put(KEY_VOICE_DURATION, voiceMessage.getDuration());
            mainJson.put(KEY_VOICE_STATUS, VoiceMsg.STATUS_UNREAD);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }

    /**
     * Merges the image's URIs into the existing extra1. Width and height are written only when
     * there is no extra1, so dimensions already stored there win and the arguments are ignored.
     */
    public static String buildImgContentJson(ImageMessage imageMessage, BaseMsg baseMsg, int width, int height) {
        if (imageMessage == null) {
            return "";
        }

        JSONObject mainJson = null;
        try {
            if (baseMsg != null && !TextUtils.isEmpty(baseMsg.extra1)) {
                mainJson = new JSONObject(baseMsg.extra1);
            } else {
                mainJson = new JSONObject();
                mainJson.put("width", width);
                mainJson.put("height", height);
            }
            Uri thumUri = imageMessage.getThumUri();
            // Each URI key is written only for a non-null URI, so a missing URI leaves any value
            // already in extra1 in place.
            if (thumUri != null) {
                mainJson.put("ThumbUri", thumUri.toString());
            }

            Uri localUri = imageMessage.getLocalUri();
            if (localUri != null) {
                mainJson.put("LocalUri", localUri.toString());
            }

            Uri remoteUri = imageMessage.getRemoteUri();
            if (remoteUri != null) {
                mainJson.put("RemoteUri", remoteUri.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }

    /**
     * Wraps the id under redpkt_id, the key convertBonusIdFromJson reads; a null or empty id gives
     * an empty string.
     */
    public static String buildBonusJson(String bonusId) {
        if (TextUtils.isEmpty(bonusId)) {
            return "";
        }

        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put("redpkt_id", bonusId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }

    /**
     * Returns an empty string when the input is not valid JSON or lacks redpkt_id.
     */
    public static String convertBonusIdFromJson(String bonusJson) {
        String bonusId = "";
        try {
            JSONObject mainJson = new JSONObject(bonusJson);
            bonusId = mainJson.optString("redpkt_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bonusId;
    }

    /**
     * Returns null for empty input, malformed top-level JSON, or a malformed nested giftInfo,
     * since that inner parse throws inside the same try.
     */
    public static ChatGiftMsg convertChatGiftMsgFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        ChatGiftMsg giftMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra);

            giftMsg = new ChatGiftMsg();
            giftMsg.restCoin = mainJson.optInt("restCoin");
            giftMsg.expire = mainJson.optString("expire");
            giftMsg.addExg = mainJson.optString("addExg");
            // optString renders a nested giftInfo object as JSON text, which is parsed again
            // below.
            String giftInfo = mainJson.optString("giftInfo");
            if (!TextUtils.isEmpty(giftInfo)) {
                JSONObject giftJson = new JSONObject(giftInfo);
                ChatGiftMsg.GiftInfo giftInfo0 = new ChatGiftMsg.GiftInfo();

                giftInfo0.id = giftJson.optString("id");
                giftInfo0.name = giftJson.optString("name");
                giftInfo0.disc = giftJson.optString("disc");
                giftInfo0.gold = giftJson.optString("gold");
                giftInfo0.animationType = giftJson.optInt("animationType");
                giftInfo0.img = giftJson.optString("img");
                giftInfo0.giftImage = giftJson.optString("giftImage");
                giftMsg.giftInfo = giftInfo0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return giftMsg;
    }

    /**
     * Returns null for empty or malformed input; otherwise every field is set, with absent keys
     * giving an empty path and 0 for duration and status.
     */
    public static VoiceMsg convertVoiceMsgFromJson(String extra1) {
        if (TextUtils.isEmpty(extra1)) {
            return null;
        }

        VoiceMsg voiceMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra1);

            voiceMsg = new VoiceMsg();
            voiceMsg.path = mainJson.optString(KEY_VOICE_PATH);
            voiceMsg.duration = mainJson.optInt(KEY_VOICE_DURATION);
            voiceMsg.status = mainJson.optInt(KEY_VOICE_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return voiceMsg;
    }

    /**
     * Reads the letter key; empty input, malformed JSON and a missing key all yield 0.
     */
    public static int convertLetterTypeFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return 0;
        }

        int letterType;
        try {
            JSONObject mainJson = new JSONObject(extra);
            letterType = mainJson.optInt("letter");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }

        return letterType;
    }

    /**
     * Null for empty or malformed input; absent keys give empty paths and zero dimensions.
     */
    public static ImgMsg convertImgMsgFromJson(String extra1) {
        if (TextUtils.isEmpty(extra1)) {
            return null;
        }

        ImgMsg imgMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra1);

            imgMsg = new ImgMsg();
            imgMsg.thumbUriPath = mainJson.optString("ThumbUri");
            imgMsg.localUriPath = mainJson.optString("LocalUri");
            imgMsg.remoteUriPath = mainJson.optString("RemoteUri");
            imgMsg.width = mainJson.optInt("width");
            imgMsg.height = mainJson.optInt("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return imgMsg;
    }

    /**
     * Null for empty or malformed input. Some JSON keys differ from the field names: watchNum
     * fills watchLivePerson and videoLength fills startTime.
     */
    public static LiveMsg convertLiveMsgFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        LiveMsg liveMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra);

            liveMsg = new LiveMsg();
            liveMsg.videoId = mainJson.optString("videoId");
            liveMsg.videoSrc = mainJson.optString("videoSrc");
            liveMsg.cover = mainJson.optString("cover");
            liveMsg.title = mainJson.optString("title");
            liveMsg.watchLivePerson = mainJson.optString("watchNum");
            liveMsg.startTime = mainJson.optString("videoLength");
            liveMsg.hostId = mainJson.optString("hostId");
            liveMsg.hostName = mainJson.optString("hostName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return liveMsg;
    }

    /**
     * For example {"position":{"addr":"x"}} gives address x, both counts 0 and latitude and
     * longitude left at 0.0; null for empty or malformed input.
     */
    public static CardMsg convertCardMsgFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        CardMsg cardMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra);

            cardMsg = new CardMsg();
            cardMsg.followerCount = mainJson.optInt("follower_count");
            cardMsg.followingCount = mainJson.optInt("following_count");

            JSONObject positionJson = mainJson.optJSONObject("position");
            if (positionJson != null) {
                cardMsg.address = positionJson.optString("addr");
                JSONObject locJson = positionJson.optJSONObject("location");
                if (locJson != null) {
                    // optDouble yields NaN when lat or lon is absent inside an existing location
                    // object.
                    cardMsg.latitude = locJson.optDouble("lat");
                    cardMsg.longitude = locJson.optDouble("lon");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cardMsg;
    }

    /**
     * Reverses buildGuildJsonStr; the labels are read only when a buttons object is present,
     * otherwise they stay empty. Null for empty or malformed input.
     */
    public static GuildMsg convertToGuildMsg(String extra1) {
        if (TextUtils.isEmpty(extra1)) {
            return null;
        }

        GuildMsg guildMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra1);
            guildMsg = new GuildMsg();
            guildMsg.unionId = mainJson.optString("union_id");
            guildMsg.content = mainJson.optString("content");
            guildMsg.action = mainJson.optInt("action");
            guildMsg.status = mainJson.optInt("status");

            JSONObject buttonsJson = mainJson.optJSONObject("buttons");
            if (buttonsJson != null) {
                guildMsg.status0Left = buttonsJson.optString("status_0_left");
                guildMsg.status0Right = buttonsJson.optString("status_0_right");
                guildMsg.status1 = buttonsJson.optString("status_1");
                guildMsg.status2 = buttonsJson.optString("status_2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return guildMsg;
    }

    /**
     * Null for empty or malformed input; absent keys give 0, empty text and 0L.
     */
    public static GuildOptResult convertToGuildOptResult(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        GuildOptResult guildMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra);
            guildMsg = new GuildOptResult();
            guildMsg.status = mainJson.optInt("status");
            guildMsg.msg = mainJson.optString("msg");
            guildMsg.gdelay = mainJson.optLong("gdelay");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return guildMsg;
    }

    /**
     * Returns null when baseMsg is null or serialization fails; otherwise a new JSON holding only
     * translate_content, which is {} when transContent is null because a null put removes the key.
     */
    public static String buildTransTxtExtralJson(BaseMsg baseMsg, String transContent) {
        if (baseMsg == null) {
            return null;
        }

        try {
            JSONObject mainJson = new JSONObject();
            mainJson.put("translate_content", transContent);
            return mainJson.toString();
        } catch (JSONException e) {
            e.getMessage();
        }

        return null;
    }

    /**
     * Returns an empty string when extra is not valid JSON or has no translate_content key.
     */
    public static String convertTransTxtFromJson(String extra) {
        String transTxt = "";
        try {
            JSONObject mainJson = new JSONObject(extra);
            transTxt = mainJson.optString("translate_content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return transTxt;
    }

    /**
     * Adds or overwrites translate_content inside extra, keeping its other keys; an empty extra
     * starts a new object and a malformed one makes the result null.
     */
    public static String buildTransTxtExtralJson(String extra, String transTxt) {
        try {
            JSONObject mainJson;
            if (TextUtils.isEmpty(extra)) {
                mainJson = new JSONObject();
            } else {
                mainJson = new JSONObject(extra);
            }

            mainJson.put("translate_content", transTxt);
            return mainJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reverses buildMsgJson; returns null for empty input or malformed JSON.
     */
    public static BaseMsg convertMsgFromJson(String msgJson) {
        if (TextUtils.isEmpty(msgJson)) {
            return null;
        }
        BaseMsg msg = null;
        try {
            JSONObject mainJson = new JSONObject(msgJson);

            // optString gives an empty string for a missing gid, so only a non-empty gid produces
            // a GroupMsg with group fields; otherwise a LetterMsg.
            if (TextUtils.isEmpty(mainJson.optString("gid"))) {
                msg = new LetterMsg();
            } else {
                msg = new GroupMsg();
                ((GroupMsg)msg).gid = mainJson.optString("gid");
                ((GroupMsg)msg).gname = mainJson.optString("gname");
                ((GroupMsg)msg).gicon = mainJson.optString("gicon");
                ((GroupMsg)msg).role = mainJson.optInt("role");
            }
            msg.sid = mainJson.optString("sid");
            msg.rid = mainJson.optString("rid");
            msg.uname = mainJson.optString("uname");

            msg.level = mainJson.optInt("level");
            msg.age = mainJson.optInt("age");
            msg.sex = mainJson.optString("sex");
            msg.face = mainJson.optString("face");
            msg.verify = mainJson.optInt("verify");
            msg.relation = mainJson.optInt("relation");
            // buildMsgJson does not write ridhastosid, offon or reddot, so a message that
            // round-trips through these two methods has them at 0.
            msg.ridSendToSid = mainJson.optInt("ridhastosid");
            msg.offOn = mainJson.optInt("offon");
            msg.redDot = mainJson.optInt("reddot");
            msg.type = mainJson.optInt("type");
            msg.content = mainJson.optString("content");
            msg.isHiddenNotify = mainJson.optInt("isHiddenNotify");
            // Absent keys fall back to time "0", version and miniversion 1, readState 2 and
            // inbubble 0; other ints default to 0 and strings to empty.
            msg.sendTime = mainJson.optString("time", "0");
            msg.extra = mainJson.optString("extra");
            msg.extra1 = mainJson.optString("extra1");
            msg.version = mainJson.optInt("version", 1);
            msg.miniVersion = mainJson.optInt("miniversion", 1);
            msg.readState = mainJson.optInt("readState", 2);

            msg.wornBadge = mainJson.optString("worn_badge");
            msg.inBubble = mainJson.optInt("inbubble", 0);

            msg.primeFamilyId = mainJson.optString("prime_family_id");

            msg.title = mainJson.optString("title");
            msg.img = mainJson.optString("img");
            msg.subtitle = mainJson.optString("subtitle");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Empty or malformed input gives -1, but valid JSON without a type key gives 0, since optInt
     * defaults to 0; for example "{}" returns 0.
     */
    public static int convertMsgTypeFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return -1;
        }

        int transTxt = -1;
        try {
            JSONObject mainJson = new JSONObject(extra);
            transTxt = mainJson.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return transTxt;
    }

    /**
     * Gives 0 on malformed JSON or a missing type key; there is no empty check, so an empty string
     * fails to parse and also gives 0.
     */
    public static int convertGroupTypeFromJson(String extra) {
        int type = 0;
        try {
            JSONObject mainJson = new JSONObject(extra);
            type = mainJson.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * Returns null for a null message or on a JSONException; for a GroupMsg the group keys are
     * added before the shared ones.
     */
    public static String buildMsgJson(BaseMsg msg) {
        String msgJson = null;
        if (null != msg) {
            try {
                JSONObject mainJson = new JSONObject();

                if (msg instanceof GroupMsg) {
                    mainJson.put("gid", ((GroupMsg) msg).gid);
                    mainJson.put("gname", ((GroupMsg) msg).gname);
                    mainJson.put("gicon", ((GroupMsg) msg).gicon);
                    mainJson.put("role", ((GroupMsg) msg).role);
                }

                mainJson.put("sid", msg.sid);
                mainJson.put("rid", msg.rid);
                mainJson.put("uname", msg.uname);

                mainJson.put("level", msg.level);
                mainJson.put("age", msg.age);
                mainJson.put("sex", msg.sex);
                mainJson.put("face", msg.face);
                mainJson.put("verify", msg.verify);
                mainJson.put("relation", msg.relation);
                mainJson.put("content", msg.content);
                mainJson.put("isHiddenNotify", msg.isHiddenNotify);
                mainJson.put("type", msg.type);
                mainJson.put("time", msg.sendTime);
                // extra and extra1 are embedded as JSON string values, not nested objects, so
                // readers must parse them a second time.
                mainJson.put("extra", msg.extra);
                mainJson.put("extra1", msg.extra1);
                mainJson.put("version", msg.version);
                mainJson.put("miniversion", msg.miniVersion);
                mainJson.put("readState", msg.readState);

                mainJson.put("worn_badge", msg.wornBadge);
                mainJson.put("inbubble", msg.inBubble);
                mainJson.put("prime_family_id", msg.primeFamilyId);

                mainJson.put("title", msg.title);
                mainJson.put("img", msg.img);
                mainJson.put("subtitle", msg.subtitle);

                msgJson = mainJson.toString();
            } catch (JSONException e) {
                e.getMessage();
            }
        }

        return msgJson;
    }

    /**
     * Writes type and vid, a different key set from buildThanksExtraJson; convertVidFromJson reads
     * the vid back.
     */
    public static String buildThanksExtraParamJson(ThanksMsg thanksMsg) {
        if (thanksMsg == null) {
            return "";
        }

        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put("type", thanksMsg.type);
            mainJson.put("vid", thanksMsg.vid);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }


    /**
     * Writes type, feed_id and cover_url, the keys convertThanksMsgFromJson reads.
     */
    public static String buildThanksExtraJson(ThanksMsg thanksMsg) {
        if (thanksMsg == null) {
            return "";
        }

        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put(KEY_IMG_TXT_TYPE, thanksMsg.type);
            mainJson.put(KEY_IMG_TXT_FEED_ID, thanksMsg.feedId);
            mainJson.put(KEY_IMG_TXT_COVER_URL, thanksMsg.coverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }

    /**
     * Null for empty or malformed input; vid is not read, so it stays empty.
     */
    public static ThanksMsg convertThanksMsgFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        ThanksMsg thanksMsg = null;
        try {
            JSONObject mainJson = new JSONObject(extra);
            thanksMsg = new ThanksMsg();
            thanksMsg.type = mainJson.optInt(KEY_IMG_TXT_TYPE);
            thanksMsg.feedId = mainJson.optString(KEY_IMG_TXT_FEED_ID);
            thanksMsg.coverUrl = mainJson.optString(KEY_IMG_TXT_COVER_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return thanksMsg;
    }

    /**
     * Returns an empty string for a null guildMsg; otherwise the buttons object is always nested,
     * even when every label is empty.
     */
    public static String buildGuildJsonStr(GuildMsg guildMsg) {
        if (guildMsg == null) {
            return "";
        }

        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject();
            mainJson.put("union_id", guildMsg.unionId);
            mainJson.put("content", guildMsg.content);
            mainJson.put("action", guildMsg.action);
            mainJson.put("status", guildMsg.status);

            JSONObject buttonsJson = new JSONObject();
            buttonsJson.put("status_0_left", guildMsg.status0Left);
            buttonsJson.put("status_0_right", guildMsg.status0Right);
            buttonsJson.put("status_1", guildMsg.status1);
            buttonsJson.put("status_2", guildMsg.status2);
            mainJson.put("buttons", buttonsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (mainJson != null) ? mainJson.toString() : "";
    }


    /**
     * Parses the raw invite in extra1, where game details sit in a nested game object and the
     * timeout is relative; state defaults to STATE_MATCHING and timeout to 60.
     */
    public static GameInviteMsg convertGameInviteMsgFromRawExtra(BaseMsg baseMsg) {
        if (null == baseMsg) {
            return null;
        }
        try {
            GameInviteMsg gameInviteMsg = null;

            JSONObject extraJson = new JSONObject(baseMsg.extra1);
            gameInviteMsg = new GameInviteMsg();

            gameInviteMsg.state = extraJson.optInt("state", GameInviteMsg.STATE_MATCHING);
            // For example sendTime "5000" with timeout 30 gives 5000 + 30 * 1000 = 35000. A
            // sendTime that is not a number throws NumberFormatException, which this catch does
            // not handle.
            gameInviteMsg.expire = Long.valueOf(baseMsg.sendTime) + extraJson.optLong("timeout", 60) * 1000;
            gameInviteMsg.timestamp = extraJson.optString("timestamp");

            // Without a game object, gameid, title, game_url and pic stay null.
            JSONObject gameJson = extraJson.optJSONObject("game");
            if(null != gameJson){
                gameInviteMsg.gameid = gameJson.optString("game_id");
                gameInviteMsg.title = gameJson.optString("title");
                gameInviteMsg.game_url = gameJson.optString("game_url");
                gameInviteMsg.pic = gameJson.optString("pic");
            }

            return gameInviteMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the flat form from buildInviteGameExtraJson; state defaults to STATE_INVALID and
     * expire is used as stored, not recomputed. Null for empty or malformed input.
     */
    public static GameInviteMsg convertGameInviteMsgFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        GameInviteMsg gameInviteMsg = null;

        try {
            JSONObject mainJson = new JSONObject(extra);

            gameInviteMsg = new GameInviteMsg();
            gameInviteMsg.timestamp = mainJson.optString("timestamp");
            gameInviteMsg.state = mainJson.optInt("state", GameInviteMsg.STATE_INVALID);
            gameInviteMsg.gameid = mainJson.optString("gameid");
            gameInviteMsg.expire = mainJson.optLong("expire");
            gameInviteMsg.title = mainJson.optString("title");
            gameInviteMsg.game_url = mainJson.optString("game_url");
            gameInviteMsg.pic = mainJson.optString("pic");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return gameInviteMsg;
    }

    /**
     * Writes the flat stored form: gameid instead of game_id, and the absolute expire.
     */
    public static String buildInviteGameExtraJson(GameInviteMsg gameInviteMsg) {
        if (gameInviteMsg == null) {
            return "";
        }

        try {
            JSONObject mainJson = new JSONObject();
            mainJson.put("state", gameInviteMsg.state);
            mainJson.put("expire", gameInviteMsg.expire);
            mainJson.put("timestamp", gameInviteMsg.timestamp);
            mainJson.put("pic", gameInviteMsg.pic);
            mainJson.put("title", gameInviteMsg.title);
            mainJson.put("gameid", gameInviteMsg.gameid);
            mainJson.put("game_url", gameInviteMsg.game_url);

            return mainJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Serializes the video info under the KEY_VID_* keys; returns an empty string for null input.
     */
    public static String buildVidContentJson(NormalVidInfo vidInfo) {
        if (vidInfo == null) {
            return "";
        }

        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put(KEY_VID_TYPE, vidInfo.type);
            mainJson.put(KEY_VID_FEED_ID, vidInfo.feedId);
            mainJson.put(KEY_VID_DURATION, vidInfo.duration);
            mainJson.put(KEY_VID_LOC_PATH, vidInfo.videoPath);
            mainJson.put(KEY_VID_COVER_LOC_PATH, vidInfo.coverPath);
            mainJson.put(KEY_VID_URL, vidInfo.videoUrl);
            mainJson.put(KEY_VID_COVER_URL, vidInfo.coverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return mainJson.toString();
    }

    /**
     * Null for empty or malformed input; absent keys give 0 for numbers and empty strings.
     */
    public static NormalVidInfo convertVidMsgFromJson(String vidJson) {
        if (TextUtils.isEmpty(vidJson)) {
            return null;
        }

        NormalVidInfo vidInfo = null;
        try {
            JSONObject mainJson = new JSONObject(vidJson);

            vidInfo = new NormalVidInfo();
            vidInfo.type = mainJson.optInt(KEY_VID_TYPE);
            vidInfo.feedId = mainJson.optString(KEY_VID_FEED_ID);
            vidInfo.duration = mainJson.optInt(KEY_VID_DURATION);
            vidInfo.videoPath = mainJson.optString(KEY_VID_LOC_PATH);
            vidInfo.coverPath = mainJson.optString(KEY_VID_COVER_LOC_PATH);
            vidInfo.videoUrl = mainJson.optString(KEY_VID_URL);
            vidInfo.coverUrl = mainJson.optString(KEY_VID_COVER_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vidInfo;
    }

    /**
     * Null for empty input or malformed JSON, since vid starts as null; an empty string when valid
     * JSON lacks vid.
     */
    public static String convertVidFromJson(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return null;
        }

        String vid = null;
        try {
            JSONObject mainJson = new JSONObject(extraJson);
            vid = mainJson.optString("vid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vid;
    }

    /**
     * Reads the cost key as text; malformed input or a missing key gives an empty string.
     */
    public static String convertUpdatePriceFromJson(String extraJson) {
        String price = "";
        try {
            JSONObject mainJson = new JSONObject(extraJson);
            price = mainJson.optString("cost");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * Reads the uid key the same way; malformed input or a missing key gives an empty string.
     */
    public static String convertUpdateUidFromJson(String extraJson) {
        String uid = "";
        try {
            JSONObject mainJson = new JSONObject(extraJson);
            uid = mainJson.optString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uid;
    }
}
