/*
 * Converts chat message data between JSON strings and small public holder classes, in both
 * directions. Most parse methods build a JSONObject, read keys with opt getters so absent keys
 * fall back to defaults instead of throwing, and print the stack trace of a JSONException. They
 * return an empty string, null, zero or -1 for bad input, depending on the method. Builders write
 * the same key names their matching parsers read, and several merge new keys into a message's
 * existing extra or extra1 text rather than replacing it. The last methods turn a BaseMsg into one
 * flat JSON record and back, and map its numeric type to display text or to a Rong MessageContent.
 */
package app.letter.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.config.FeatureFlags;
import app.context.AppState;

import com.app.chatcommon.R;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.shortvideo.presenter.NormalVidInfo;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageJsonUtil {

    /**
     * Returns the message_id value as a string. Empty or null-like input returns "" before any
     * parsing. Text that is not a JSON object, or an object without the key, also yields "",
     * because optString falls back to "" and the exception is caught.
     */
    public static String getMessageId(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return "";
        }
        String messageId = "";
        String logText = "extra=============" + extraStr;
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            messageId = jsonObject.optString("message_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageId;
    }

    /**
     * Holds the status code and message read by parseServerStatus. The defaults of 0 and "" are
     * also what a parsed object carries when the keys are absent.
     */
    public static class ServerStatus {
        public int status = 0;
        public String msg = "";
    }

    /**
     * Returns null for empty input and for text that fails to parse, because the holder is only
     * created after the JSONObject constructor succeeds. Otherwise it returns a filled
     * ServerStatus, even when both keys are missing.
     */
    public static ServerStatus parseServerStatus(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return null;
        }
        ServerStatus serverStatus = null;
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            serverStatus = new ServerStatus();
            serverStatus.status = jsonObject.optInt("status");
            serverStatus.msg = jsonObject.optString("msg");
            jsonObject.optLong("gdelay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverStatus;
    }

    /**
     * Reads translate_content from a message extra. Input that does not parse, including an empty
     * string, yields "" through the caught JSONException.
     */
    public static String parseTranslateContent(String extraStr) {
        String translateContent = "";
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            translateContent = jsonObject.optString("translate_content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return translateContent;
    }

    /**
     * Merges translate_content into the existing extra so other keys survive. An empty extra
     * starts a fresh object. A non-empty extra that is not valid JSON returns null rather than
     * dropping the old text. For example, extra {"cost":"5"} with "hola" gives
     * {"cost":"5","translate_content":"hola"}.
     */
    public static String putTranslateContent(String extraStr, String translateContent) {
        try {
            JSONObject jsonObject;
            if (TextUtils.isEmpty(extraStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(extraStr);
            }
            // Android's JSONObject.put removes the mapping when the value is null, so a null
            // translateContent leaves the key out of the result.
            jsonObject.put("translate_content", translateContent);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the cost key as a string, so a numeric value such as 5 comes back as "5". Unparseable
     * input gives "".
     */
    public static String parseCost(String extraStr) {
        String cost = "";
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            cost = jsonObject.optString("cost");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cost;
    }

    /**
     * Reads the uid key as a string. It falls back to "" when the text does not parse or the key
     * is missing.
     */
    public static String parseUid(String extraStr) {
        String cost = "";
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            cost = jsonObject.optString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cost;
    }

    /**
     * Has three results. Empty input gives null, unparseable text also gives null because vid is
     * still null when the exception is caught, and valid JSON without a vid key gives "". Callers
     * must handle both null and "".
     */
    public static String parseVid(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return null;
        }
        String vid = null;
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            vid = jsonObject.optString("vid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vid;
    }

    /**
     * Holder for a shared video. parseVideoShare fills type, feedId and coverUrl. The vid field is
     * written only by buildVidJson.
     */
    public static class VideoShare {
        public int type;
        public String feedId = "";
        public String coverUrl = "";
        public String vid = "";
    }

    /**
     * Mirror of buildVideoShareJson and reads the same three keys. It returns null for empty or
     * unparseable input. A missing type reads as 0.
     */
    public static VideoShare parseVideoShare(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            VideoShare videoShare = new VideoShare();
            videoShare.type = jsonObject.optInt("type");
            videoShare.feedId = jsonObject.optString("feed_id");
            videoShare.coverUrl = jsonObject.optString("cover_url");
            return videoShare;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirror of buildNormalVidJson. Local paths and remote URLs are read separately, so a video
     * sent from this device can still point at its local files. Missing strings become "" and a
     * missing duration becomes 0.
     */
    public static NormalVidInfo parseNormalVidInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            NormalVidInfo normalVidInfo = new NormalVidInfo();
            normalVidInfo.type = jsonObject.optInt("type");
            normalVidInfo.feedId = jsonObject.optString("feed_id");
            normalVidInfo.duration = jsonObject.optInt("duration");
            normalVidInfo.progressCount = normalVidInfo.duration; // the length in seconds, as the rows and senders keep it
            normalVidInfo.videoPath = jsonObject.optString("vid_loc_path");
            normalVidInfo.coverPath = jsonObject.optString("cover_loc_path");
            normalVidInfo.videoUrl = jsonObject.optString("vid_url");
            normalVidInfo.coverUrl = jsonObject.optString("cover_url");
            return normalVidInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirror of buildRedPacketJson. Any text that is not a JSON object, including "", yields "".
     */
    public static String parseRedPacketId(String redPacketJson) {
        String redpktId = "";
        try {
            JSONObject jsonObject = new JSONObject(redPacketJson);
            redpktId = jsonObject.optString("redpkt_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return redpktId;
    }

    /**
     * Coin gift data carried in a message extra, with an optional nested gift description in
     * giftItem.
     */
    public static class CoinGiftInfo {
        public String restCoin;
        /**
         * This "0" default only lasts when the object is built by hand. parseCoinGift always
         * overwrites expire with optString, which gives "" when the key is absent.
         */
        public String expire = "0";
        public String addExg;
        public double receiverDiamondBal;
        public GiftItem giftItem;

        public static class GiftItem {
            public String id = "";
            public String name = "";
            public String disc = "";
            public String gold;
            public int animationType;
            public String img = "";
            public String giftImage = "";
            /**
             * 101 is the default only for hand-built items. parseCoinGift replaces it with optInt,
             * which yields 0 when giftType is missing.
             */
            public int giftType = 101;
        }
    }

    /**
     * Returns null for empty or unparseable input. If the nested giftInfo text is itself invalid
     * JSON, the whole result is null, even though the outer fields were already read, because that
     * exception skips the return inside the try.
     */
    public static CoinGiftInfo parseCoinGift(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return null;
        }
        CoinGiftInfo giftInfo = null;
        try {
            JSONObject extraJson = new JSONObject(extraStr);
            giftInfo = new CoinGiftInfo();
            // A missing restCoin falls back to the explicit "0", not to "".
            giftInfo.restCoin = extraJson.optString("restCoin", "0");
            giftInfo.expire = extraJson.optString("expire");
            giftInfo.addExg = extraJson.optString("addExg");
            // optDouble returns NaN when the key is missing or not numeric, so receiverDiamondBal
            // can be NaN after parsing.
            giftInfo.receiverDiamondBal = extraJson.optDouble("receiver_diamond_bal");
            // optString turns a nested JSON object into its JSON text. The gift can therefore
            // arrive either as an embedded object, which is how buildCoinGiftJson writes it, or as
            // a string holding JSON. Both forms are re-parsed below.
            String giftItemStr = extraJson.optString("giftInfo");
            if (!TextUtils.isEmpty(giftItemStr)) {
                JSONObject giftInfoJson = new JSONObject(giftItemStr);
                CoinGiftInfo.GiftItem giftItem = new CoinGiftInfo.GiftItem();
                giftItem.id = giftInfoJson.optString("id");
                giftItem.name = giftInfoJson.optString("name");
                giftItem.disc = giftInfoJson.optString("disc");
                giftItem.gold = giftInfoJson.optString("gold");
                giftItem.animationType = giftInfoJson.optInt("animationType");
                giftItem.img = giftInfoJson.optString("img");
                giftItem.giftImage = giftInfoJson.optString("giftImage");
                giftItem.giftType = giftInfoJson.optInt("giftType");
                giftInfo.giftItem = giftItem;
            }
            return giftInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the gift fields on top of the message's existing extra, so unrelated keys such as
     * message_id are kept. A null giftInfo, an extra that does not parse, or a put that throws all
     * return "".
     */
    public static String buildCoinGiftJson(CoinGiftInfo giftInfo, BaseMsg baseMsg) {
        if (giftInfo == null) {
            return "";
        }
        try {
            JSONObject extraJson;
            if (baseMsg != null && !TextUtils.isEmpty(baseMsg.extra)) {
                extraJson = new JSONObject(baseMsg.extra);
            } else {
                extraJson = new JSONObject();
            }
            // Null string values such as an unset restCoin or addExg are dropped from the output,
            // because put with null removes the key.
            extraJson.put("restCoin", giftInfo.restCoin);
            extraJson.put("expire", giftInfo.expire);
            extraJson.put("addExg", giftInfo.addExg);
            // put rejects NaN and infinite doubles with a JSONException. A gift parsed from an
            // extra without receiver_diamond_bal carries NaN, so rebuilding it returns "".
            extraJson.put("receiver_diamond_bal", giftInfo.receiverDiamondBal);
            if (giftInfo.giftItem != null) {
                JSONObject giftJson = new JSONObject();
                giftJson.put("id", giftInfo.giftItem.id);
                giftJson.put("name", giftInfo.giftItem.name);
                giftJson.put("disc", giftInfo.giftItem.disc);
                giftJson.put("gold", giftInfo.giftItem.gold);
                giftJson.put("animationType", giftInfo.giftItem.animationType);
                giftJson.put("img", giftInfo.giftItem.img);
                giftJson.put("giftImage", giftInfo.giftItem.giftImage);
                giftJson.put("giftType", giftInfo.giftItem.giftType);
                // Stored as a nested object, which parseCoinGift reads back through optString.
                extraJson.put("giftInfo", giftJson);
            }
            return extraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Look of one action button plus the action it triggers. Key names are all lowercase in the
     * JSON, for example textcolor and boardcolor.
     */
    public static class ButtonSetting {
        public String text = "";
        public String textColor = "";
        public String bgColor = "";
        public String boardColor = "";
        public int fontSize;
        public int borderWidth;
        public InvokeAction invoke;

        /**
         * A null object gives a default button with empty strings, zero sizes and a null invoke. A
         * non-null object always gets a non-null invoke, because parseInvoke never returns null.
         */
        public static ButtonSetting parseButtonSetting(JSONObject jsonObject) {
            ButtonSetting buttonSetting = new ButtonSetting();
            if (jsonObject != null) {
                buttonSetting.text = jsonObject.optString("text");
                buttonSetting.textColor = jsonObject.optString("textcolor");
                buttonSetting.boardColor = jsonObject.optString("boardcolor");
                buttonSetting.bgColor = jsonObject.optString("bgcolor");
                buttonSetting.fontSize = jsonObject.optInt("fontsize");
                buttonSetting.borderWidth = jsonObject.optInt("borderwidth");
                buttonSetting.invoke = InvokeAction.parseInvoke(jsonObject.optJSONObject("invoke"));
            }
            return buttonSetting;
        }
    }

    /**
     * Target of a button press as a type code and URL.
     */
    public static class InvokeAction {
        public String url = "";
        /**
         * -1 survives only when the invoke object is absent. An invoke object that has no type key
         * yields 0.
         */
        public int type = -1;

        /**
         * Never returns null. A null object gives url "" and type -1.
         */
        public static InvokeAction parseInvoke(JSONObject jsonObject) {
            InvokeAction invokeAction = new InvokeAction();
            if (jsonObject != null) {
                invokeAction.type = jsonObject.optInt("type");
                invokeAction.url = jsonObject.optString("url");
            }
            return invokeAction;
        }
    }

    /**
     * Message with status-dependent buttons: two buttons for status 0 and one each for statuses 1
     * and 2. All four stay null unless the JSON has a buttons object.
     */
    public static class ActionMessage {
        public String unionId = "";
        public String content = "";
        public int action;
        public int status;
        public String messageId = "";
        public ButtonSetting status0Right;
        public ButtonSetting status0Left;
        public ButtonSetting status1;
        public ButtonSetting status2;
    }

    /**
     * Returns the function code. Empty input, unparseable text and a missing key all give 0, so 0
     * cannot tell these cases apart.
     */
    public static int parseFunction(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return 0;
        }
        int function = 0;
        String logText = "extra=============" + extraStr;
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            function = jsonObject.optInt("function");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return function;
    }

    /**
     * Returns null for empty or unparseable input. When a buttons object exists, each of the four
     * slots is filled from its full *_setting object when present, or else from the plain text
     * key. For example, {"buttons":{"status_1":"OK"}} gives status1.text "OK" with a null invoke.
     */
    public static ActionMessage parseActionMessage(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return null;
        }
        ActionMessage actionMessage = null;
        String logText = "extra=============" + extraStr;
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            actionMessage = new ActionMessage();
            actionMessage.unionId = jsonObject.optString("union_id");
            actionMessage.content = jsonObject.optString("content");
            actionMessage.messageId = jsonObject.optString("message_id");
            actionMessage.action = jsonObject.optInt("action");
            actionMessage.status = jsonObject.optInt("status");
            // optJSONObject returns null both when buttons is absent and when it is not an object,
            // and in either case all four button fields stay null.
            JSONObject statusJsonObject = jsonObject.optJSONObject("buttons");
            if (null != statusJsonObject) {
                // Each slot starts from a fresh ButtonSetting. Reusing one object would make
                // several slots share state. The text-only fallback leaves invoke null, unlike the
                // parseButtonSetting path.
                ButtonSetting buttonSetting = new ButtonSetting();
                JSONObject status0LeftObject = statusJsonObject.optJSONObject("status_0_left_setting");
                if (status0LeftObject != null) {
                    buttonSetting = ButtonSetting.parseButtonSetting(status0LeftObject);
                } else {
                    buttonSetting.text = statusJsonObject.optString("status_0_left");
                }
                actionMessage.status0Left = buttonSetting;

                buttonSetting = new ButtonSetting();
                JSONObject status0RightObject = statusJsonObject.optJSONObject("status_0_right_setting");
                if (status0RightObject != null) {
                    buttonSetting = ButtonSetting.parseButtonSetting(status0RightObject);
                } else {
                    buttonSetting.text = statusJsonObject.optString("status_0_right");
                }
                actionMessage.status0Right = buttonSetting;

                JSONObject status1Object = statusJsonObject.optJSONObject("status_1_setting");
                buttonSetting = new ButtonSetting();
                if (status1Object != null) {
                    buttonSetting = ButtonSetting.parseButtonSetting(status1Object);
                } else {
                    buttonSetting.text = statusJsonObject.optString("status_1");
                }

                actionMessage.status1 = buttonSetting;

                JSONObject status2Object = statusJsonObject.optJSONObject("status_2_setting");
                buttonSetting = new ButtonSetting();
                if (status2Object != null) {
                    buttonSetting = ButtonSetting.parseButtonSetting(status2Object);
                } else {
                    buttonSetting.text = statusJsonObject.optString("status_2");
                }
                actionMessage.status2 = buttonSetting;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionMessage;
    }

    /**
     * Always writes the *_setting form for buttons, never the plain text keys, so
     * parseActionMessage takes its full-setting branch when reading the output. A null message
     * returns "".
     */
    public static String buildActionMessageJson(ActionMessage actionMessage) {
        String actionMessageJson = "";
        if (actionMessage == null) {
            return actionMessageJson;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("union_id", actionMessage.unionId);
            jsonObject.put("content", actionMessage.content);
            jsonObject.put("action", actionMessage.action);
            jsonObject.put("status", actionMessage.status);
            jsonObject.put("message_id", actionMessage.messageId);

            // The buttons object is written even when all four buttons are null, in which case it
            // is empty.
            JSONObject actionMsgJson = new JSONObject();
            if (actionMessage.status0Left != null) {
                JSONObject buttonJson = new JSONObject();
                // Empty strings are omitted so they read back as "" through optString. fontsize
                // and borderwidth are always written, even when 0.
                if (!TextUtils.isEmpty(actionMessage.status0Left.text)) {
                    buttonJson.put("text", actionMessage.status0Left.text);
                }

                if (!TextUtils.isEmpty(actionMessage.status0Left.textColor)) {
                    buttonJson.put("textcolor", actionMessage.status0Left.textColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status0Left.boardColor)) {
                    buttonJson.put("boardcolor", actionMessage.status0Left.boardColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status0Left.bgColor)) {
                    buttonJson.put("bgcolor", actionMessage.status0Left.bgColor);
                }
                buttonJson.put("fontsize", actionMessage.status0Left.fontSize);
                buttonJson.put("borderwidth", actionMessage.status0Left.borderWidth);
                // A parsed button always has an invoke, so a round trip writes type -1 and url ""
                // when the original had no invoke object.
                if (actionMessage.status0Left.invoke != null) {
                    JSONObject invokeJson = new JSONObject();
                    invokeJson.put("type", actionMessage.status0Left.invoke.type);
                    invokeJson.put("url", actionMessage.status0Left.invoke.url);
                    buttonJson.put("invoke", invokeJson);
                }
                actionMsgJson.put("status_0_left_setting", buttonJson);
            }

            if (actionMessage.status0Right != null) {
                JSONObject buttonJson = new JSONObject();
                if (!TextUtils.isEmpty(actionMessage.status0Right.text)) {
                    buttonJson.put("text", actionMessage.status0Right.text);
                }
                if (!TextUtils.isEmpty(actionMessage.status0Right.textColor)) {
                    buttonJson.put("textcolor", actionMessage.status0Right.textColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status0Right.boardColor)) {
                    buttonJson.put("boardcolor", actionMessage.status0Right.boardColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status0Right.bgColor)) {
                    buttonJson.put("bgcolor", actionMessage.status0Right.bgColor);
                }
                buttonJson.put("fontsize", actionMessage.status0Right.fontSize);
                buttonJson.put("borderwidth", actionMessage.status0Right.borderWidth);

                if (actionMessage.status0Right.invoke != null) {
                    JSONObject invokeJson = new JSONObject();
                    invokeJson.put("type", actionMessage.status0Right.invoke.type);
                    invokeJson.put("url", actionMessage.status0Right.invoke.url);
                    buttonJson.put("invoke", invokeJson);
                }
                actionMsgJson.put("status_0_right_setting", buttonJson);
            }

            if (actionMessage.status1 != null) {
                JSONObject buttonJson = new JSONObject();
                if (!TextUtils.isEmpty(actionMessage.status1.text)) {
                    buttonJson.put("text", actionMessage.status1.text);
                }

                if (!TextUtils.isEmpty(actionMessage.status1.textColor)) {
                    buttonJson.put("textcolor", actionMessage.status1.textColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status1.boardColor)) {
                    buttonJson.put("boardcolor", actionMessage.status1.boardColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status1.bgColor)) {
                    buttonJson.put("bgcolor", actionMessage.status1.bgColor);
                }
                buttonJson.put("fontsize", actionMessage.status1.fontSize);
                buttonJson.put("borderwidth", actionMessage.status1.borderWidth);
                if (actionMessage.status1.invoke != null) {
                    JSONObject invokeJson = new JSONObject();
                    invokeJson.put("type", actionMessage.status1.invoke.type);
                    invokeJson.put("url", actionMessage.status1.invoke.url);
                    buttonJson.put("invoke", invokeJson);
                }
                actionMsgJson.put("status_1_setting", buttonJson);
            }

            if (actionMessage.status2 != null) {
                JSONObject buttonJson = new JSONObject();
                if (!TextUtils.isEmpty(actionMessage.status2.text)) {
                    buttonJson.put("text", actionMessage.status2.text);
                }

                if (!TextUtils.isEmpty(actionMessage.status2.textColor)) {
                    buttonJson.put("textcolor", actionMessage.status2.textColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status2.boardColor)) {
                    buttonJson.put("boardcolor", actionMessage.status2.boardColor);
                }
                if (!TextUtils.isEmpty(actionMessage.status2.bgColor)) {
                    buttonJson.put("bgcolor", actionMessage.status2.bgColor);
                }
                buttonJson.put("fontsize", actionMessage.status2.fontSize);
                buttonJson.put("borderwidth", actionMessage.status2.borderWidth);
                if (actionMessage.status2.invoke != null) {
                    JSONObject invokeJson = new JSONObject();
                    invokeJson.put("type", actionMessage.status2.invoke.type);
                    invokeJson.put("url", actionMessage.status2.invoke.url);
                    buttonJson.put("invoke", invokeJson);
                }

                actionMsgJson.put("status_2_setting", buttonJson);
            }
            // Any button that is null is simply missing from this object. parseActionMessage
            // treats a missing *_setting key by falling back to the plain text key, which then
            // yields empty text.
            jsonObject.put("buttons", actionMsgJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            actionMessageJson = jsonObject.toString();
        }
        return actionMessageJson;
    }

    /**
     * Game invite fields. expire is an absolute time in milliseconds when it comes from
     * parseGameInviteFromMsg, and is copied as stored by the flat parser and builder.
     */
    public static class GameInvite {
        public int state;
        public String timestamp;
        public long expire;
        public String gameId;
        public String title;
        public String pic;
        public String gameUrl;
    }

    /**
     * Reads the nested invite layout from extra1, in which game details sit under a game object.
     * Unparseable extra1 gives null. sendTime must be a decimal long string, otherwise
     * Long.valueOf throws a NumberFormatException, which this catch does not handle.
     */
    public static GameInvite parseGameInviteFromMsg(BaseMsg baseMsg) {
        GameInvite gameInvite = null;
        if (baseMsg == null) {
            return null;
        }
        try {
            JSONObject inviteJson = new JSONObject(baseMsg.extra1);
            gameInvite = new GameInvite();
            // Unlike parseGameInvite, a missing state defaults to 1 here.
            gameInvite.state = inviteJson.optInt("state", 1);
            // The expiry is derived from the send time plus a timeout in seconds, defaulting to
            // 60. For example, sendTime "1000" with no timeout gives 1000 + 60 * 1000 = 61000.
            gameInvite.expire = Long.valueOf(baseMsg.sendTime) + inviteJson.optLong("timeout", 60) * 1000;
            gameInvite.timestamp = inviteJson.optString("timestamp");

            JSONObject gameJson = inviteJson.optJSONObject("game");
            if (gameJson != null) {
                gameInvite.gameId = gameJson.optString("game_id");
                gameInvite.title = gameJson.optString("title");
                gameInvite.gameUrl = gameJson.optString("game_url");
                gameInvite.pic = gameJson.optString("pic");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gameInvite;
    }

    /**
     * Reads the flat layout written by buildGameInviteJson, using gameid instead of game_id and an
     * absolute expire instead of a timeout. Empty input gives null, and so does unparseable text.
     */
    public static GameInvite parseGameInvite(String gameInviteStr) {
        GameInvite gameInvite = null;
        if (TextUtils.isEmpty(gameInviteStr)) {
            return null;
        }
        try {
            JSONObject inviteJson = new JSONObject(gameInviteStr);
            gameInvite = new GameInvite();

            gameInvite.timestamp = inviteJson.optString("timestamp");
            // A missing state defaults to 0 here, not 1 as in the nested reader.
            gameInvite.state = inviteJson.optInt("state", 0);
            gameInvite.gameId = inviteJson.optString("gameid");
            gameInvite.expire = inviteJson.optLong("expire");
            gameInvite.title = inviteJson.optString("title");
            gameInvite.gameUrl = inviteJson.optString("game_url");
            gameInvite.pic = inviteJson.optString("pic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gameInvite;
    }

    /**
     * Writes the flat layout that parseGameInvite reads. Null string fields are left out by put
     * and read back as "".
     */
    public static String buildGameInviteJson(GameInvite gameInvite) {
        if (gameInvite == null) {
            return "";
        }
        try {
            JSONObject gameInviteJson = new JSONObject();
            gameInviteJson.put("state", gameInvite.state);
            gameInviteJson.put("expire", gameInvite.expire);
            gameInviteJson.put("timestamp", gameInvite.timestamp);
            gameInviteJson.put("pic", gameInvite.pic);
            gameInviteJson.put("title", gameInvite.title);
            gameInviteJson.put("gameid", gameInvite.gameId);
            gameInviteJson.put("game_url", gameInvite.gameUrl);
            return gameInviteJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty id returns "" without building anything. The output is the single-key object that
     * parseRedPacketId reads.
     */
    public static String buildRedPacketJson(String redPacketId) {
        if (TextUtils.isEmpty(redPacketId)) {
            return "";
        }
        try {
            JSONObject redPacketJson = new JSONObject();
            redPacketJson.put("redpkt_id", redPacketId);
            return redPacketJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the three keys read by parseVideoShare. vid is not included. buildVidJson writes that
     * one.
     */
    public static String buildVideoShareJson(VideoShare videoShare) {
        if (videoShare == null) {
            return "";
        }

        JSONObject videoShareJson = new JSONObject();
        try {
            videoShareJson.put("type", videoShare.type);
            videoShareJson.put("feed_id", videoShare.feedId);
            videoShareJson.put("cover_url", videoShare.coverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return videoShareJson.toString();
    }

    /**
     * Writes only type and vid. parseVid and parseType can read this output back.
     */
    public static String buildVidJson(VideoShare videoShare) {
        if (videoShare == null) {
            return "";
        }
        JSONObject videoShareJson = new JSONObject();
        try {
            videoShareJson.put("type", videoShare.type);
            videoShareJson.put("vid", videoShare.vid);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return videoShareJson.toString();
    }

    /**
     * The duration key is filled from progressCount, not duration. parseNormalVidInfo copies it
     * back into both fields, so the two hold the same value after a round trip.
     */
    public static String buildNormalVidJson(NormalVidInfo normalVidInfo) {
        if (normalVidInfo == null) {
            return "";
        }

        JSONObject videoShareJson = new JSONObject();
        try {
            videoShareJson.put("type", normalVidInfo.type);
            videoShareJson.put("feed_id", normalVidInfo.feedId);
            videoShareJson.put("duration", normalVidInfo.progressCount);
            videoShareJson.put("vid_loc_path", normalVidInfo.videoPath);
            videoShareJson.put("cover_loc_path", normalVidInfo.coverPath);
            videoShareJson.put("vid_url", normalVidInfo.videoUrl);
            videoShareJson.put("cover_url", normalVidInfo.coverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return videoShareJson.toString();
    }

    /**
     * Video card data read by parseVideoInfo. Missing keys leave empty strings.
     */
    public static class VideoInfo2 {
        public String videoId = "";
        public String videoSrc = "";
        public String cover = "";
        public String title = "";
    }

    /**
     * Returns null for empty or unparseable input. Only videoId, videoSrc, cover and title are
     * kept on the result.
     */
    public static VideoInfo2 parseVideoInfo(String videoInfoStr) {
        if (TextUtils.isEmpty(videoInfoStr)) {
            return null;
        }
        VideoInfo2 videoInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(videoInfoStr);
            videoInfo = new VideoInfo2();
            videoInfo.videoId = jsonObject.optString("videoId");
            videoInfo.videoSrc = jsonObject.optString("videoSrc");
            videoInfo.cover = jsonObject.optString("cover");
            videoInfo.title = jsonObject.optString("title");
            jsonObject.optString("watchNum");
            jsonObject.optString("videoLength");
            jsonObject.optString("hostId");
            jsonObject.optString("hostName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoInfo;
    }

    /**
     * Returns null for empty or unparseable input. Counts default to 0.
     */
    public static UserStats parseUserStats(String userstatsStr) {
        if (TextUtils.isEmpty(userstatsStr)) {
            return null;
        }
        UserStats userStats = null;
        try {
            JSONObject jsonObject = new JSONObject(userstatsStr);
            userStats = new UserStats();
            userStats.followerCount = jsonObject.optInt("follower_count");
            userStats.followingCount = jsonObject.optInt("following_count");
            // The address and coordinates are nested under position and then location. If either
            // level is absent, the matching fields keep their defaults of "" or 0.0.
            JSONObject positionJson = jsonObject.optJSONObject("position");
            if (positionJson != null) {
                userStats.addr = positionJson.optString("addr");
                JSONObject locationJson = positionJson.optJSONObject("location");
                if (locationJson != null) {
                    // If location exists but lacks lat or lon, optDouble returns NaN, not 0.0.
                    userStats.lat = locationJson.optDouble("lat");
                    userStats.lon = locationJson.optDouble("lon");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userStats;
    }

    /**
     * Reads the audio URL. The key spelling httpaudioUrl must match exactly, because JSON keys are
     * case-sensitive. Returns "" for empty, unparseable or missing input.
     */
    public static String parseHttpAudioUrl(String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return "";
        }
        String httpAudioUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            httpAudioUrl = jsonObject.optString("httpaudioUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return httpAudioUrl;
    }

    public static class UserStats {
        public String addr = "";
        public int followerCount;
        public int followingCount;
        public double lon;
        public double lat;
    }

    /**
     * Voice clip data stored in a message's extra1. It is written by buildVoiceJson or
     * buildVoiceExtra and read by parseVoiceInfo.
     */
    public static class VoiceInfo {
        public String path = "";
        public int duration;
        public int status;
    }

    /**
     * Returns null for empty or unparseable input. buildMessageContent relies on that null to
     * detect voice messages that have no usable extra1.
     */
    public static VoiceInfo parseVoiceInfo(String voiceInfoStr) {
        if (TextUtils.isEmpty(voiceInfoStr)) {
            return null;
        }
        VoiceInfo voiceInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(voiceInfoStr);
            voiceInfo = new VoiceInfo();
            voiceInfo.path = jsonObject.optString("path");
            voiceInfo.duration = jsonObject.optInt("duration");
            voiceInfo.status = jsonObject.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return voiceInfo;
    }

    /**
     * Image size and URIs read from a message's extra1. buildImageExtra writes the same
     * capitalised keys.
     */
    public static class ImageInfo2 {
        public int width;
        public int height;
        public String thumbUri = "";
        public String remoteUri = "";
    }

    /**
     * Returns null for empty or unparseable input. width and height read as 0 when missing.
     */
    public static ImageInfo2 parseImageInfo(String imageInfoStr) {
        if (TextUtils.isEmpty(imageInfoStr)) {
            return null;
        }
        ImageInfo2 imageInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(imageInfoStr);
            imageInfo = new ImageInfo2();
            imageInfo.thumbUri = jsonObject.optString("ThumbUri");
            jsonObject.optString("LocalUri");
            imageInfo.remoteUri = jsonObject.optString("RemoteUri");
            imageInfo.width = jsonObject.optInt("width");
            imageInfo.height = jsonObject.optInt("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageInfo;
    }

    /**
     * Returns the letter count. Empty input, unparseable text and a missing key all give 0.
     */
    public static int parseLetterCount(String letterStr) {
        if (TextUtils.isEmpty(letterStr)) {
            return 0;
        }
        int letterCount = 0;
        try {
            JSONObject jsonObject = new JSONObject(letterStr);
            letterCount = jsonObject.optInt("letter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return letterCount;
    }

    /**
     * Empty or unparseable input gives -1, while valid JSON without a type key gives 0. For
     * example, "" and "x" both give -1, but "{}" gives 0.
     */
    public static int parseType(String json) {
        if (TextUtils.isEmpty(json)) {
            return -1;
        }
        int type = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            type = jsonObject.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Holds a feed reference parsed from JSON.
     */
    public static class FeedRef {
        public String feedId;

        /**
         * Reads only feed_id, so it accepts the output of buildVideoShareJson and
         * buildNormalVidJson. Returns null for empty or unparseable input.
         */
        public static FeedRef parseFeedRef(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject feedRefJson = new JSONObject(json);
                FeedRef feedRef = new FeedRef();
                feedRef.feedId = feedRefJson.optString("feed_id");
                return feedRef;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Writes the three keys parseVoiceInfo reads. A null voiceInfo or a failed put returns "".
     */
    public static String buildVoiceJson(VoiceInfo voiceInfo) {
        if (voiceInfo == null) {
            return "";
        }
        try {
            JSONObject voiceJson = new JSONObject();
            voiceJson.put("path", voiceInfo.path);
            voiceJson.put("duration", voiceInfo.duration);
            voiceJson.put("status", voiceInfo.status);
            return voiceJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Merges the voice clip's URI and duration into the message's existing extra1, keeping other
     * keys. An extra1 that does not parse returns "".
     */
    public static String buildVoiceExtra(VoiceMessage voiceMessage, BaseMsg baseMsg) {
        if (voiceMessage == null) {
            return "";
        }
        try {
            JSONObject imageExtraJson;
            // The variable name aside, this object holds voice data.
            if (baseMsg != null && !TextUtils.isEmpty(baseMsg.extra1)) {
                imageExtraJson = new JSONObject(baseMsg.extra1);
            } else {
                imageExtraJson = new JSONObject();
            }
            imageExtraJson.put("path", voiceMessage.getUri());
            imageExtraJson.put("duration", voiceMessage.getDuration());
            // Status is always reset to 0 here, whatever the merged extra1 held before.
            imageExtraJson.put("status", 0);
            return imageExtraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Merges the image message's URIs into extra1. An extra1 that does not parse returns "". The
     * given width and height are written only when there is no prior extra1, so existing
     * dimensions are never replaced.
     */
    public static String buildImageExtra(ImageMessage imageMessage, BaseMsg baseMsg, int width, int height) {
        if (imageMessage == null) {
            return "";
        }
        try {
            JSONObject imageExtraJson;
            if (baseMsg != null && !TextUtils.isEmpty(baseMsg.extra1)) {
                imageExtraJson = new JSONObject(baseMsg.extra1);
            } else {
                imageExtraJson = new JSONObject();
                imageExtraJson.put("width", width);
                imageExtraJson.put("height", height);
            }
            // Each URI is written only when non-null, so a null URI keeps whatever value extra1
            // already held under that key.
            if (imageMessage.getThumUri() != null) {
                imageExtraJson.put("ThumbUri", imageMessage.getThumUri().toString());
            }
            if (imageMessage.getLocalUri() != null) {
                imageExtraJson.put("LocalUri", imageMessage.getLocalUri().toString());
            }
            if (imageMessage.getRemoteUri() != null) {
                imageExtraJson.put("RemoteUri", imageMessage.getRemoteUri().toString());
            }
            return imageExtraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Flattens a BaseMsg into the record parseBaseMsg reads. A null message or a failed put
     * returns null. Null string fields are omitted by put, and parseBaseMsg reads them back as "".
     */
    public static String buildMessageExtraJson(BaseMsg baseMsg) {
        if (baseMsg != null) {
            try {
                JSONObject extraJson = new JSONObject();
                // Group fields are written only for GroupMsg. Their gid is what later makes
                // parseBaseMsg rebuild a GroupMsg.
                if (baseMsg instanceof GroupMsg) {
                    extraJson.put("gid", ((GroupMsg) baseMsg).gid);
                    extraJson.put("gname", ((GroupMsg) baseMsg).gname);
                    extraJson.put("gicon", ((GroupMsg) baseMsg).gicon);
                    extraJson.put("role", ((GroupMsg) baseMsg).role);
                }
                extraJson.put("sid", baseMsg.sid);
                extraJson.put("rid", baseMsg.rid);
                extraJson.put("uname", baseMsg.uname);
                extraJson.put("level", baseMsg.level);
                extraJson.put("age", baseMsg.age);
                extraJson.put("sex", baseMsg.sex);
                extraJson.put("face", baseMsg.face);
                extraJson.put("verify", baseMsg.verify);
                extraJson.put("relation", baseMsg.relation);
                extraJson.put("content", baseMsg.content);
                extraJson.put("isHiddenNotify", baseMsg.isHiddenNotify);
                extraJson.put("type", baseMsg.type);
                // The send time goes under the key time. parseBaseMsg reads it back into sendTime
                // with a default of "0".
                extraJson.put("time", baseMsg.sendTime);
                extraJson.put("extra", baseMsg.extra);
                extraJson.put("extra1", baseMsg.extra1);
                extraJson.put("version", baseMsg.version);
                extraJson.put("miniversion", baseMsg.miniVersion);
                extraJson.put("readState", baseMsg.readState);
                extraJson.put("worn_badge", baseMsg.wornBadge);
                extraJson.put("inbubble", baseMsg.inBubble);
                extraJson.put("prime_family_id", baseMsg.primeFamilyId);
                extraJson.put("title", baseMsg.title);
                extraJson.put("img", baseMsg.img);
                extraJson.put("subtitle", baseMsg.subtitle);
                extraJson.put("cms_new_anchor", baseMsg.cmsNewAnchor);
                return extraJson.toString();
            } catch (JSONException e) {
                e.getMessage();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null for empty or unparseable input, otherwise a LetterMsg or GroupMsg. ridhastosid,
     * offon and reddot are read here but never written by buildMessageExtraJson, so a round trip
     * yields 0 for them. A GroupMsg whose gid is "" comes back as a LetterMsg.
     */
    public static BaseMsg parseBaseMsg(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            BaseMsg baseMsg;
            // a group id marks a group message, otherwise it is a letter
            if (TextUtils.isEmpty(jsonObject.optString("gid"))) {
                baseMsg = new LetterMsg();
            } else {
                GroupMsg groupMsg = new GroupMsg();
                groupMsg.gid = jsonObject.optString("gid");
                groupMsg.gname = jsonObject.optString("gname");
                groupMsg.gicon = jsonObject.optString("gicon");
                groupMsg.role = jsonObject.optInt("role");
                baseMsg = groupMsg;
            }
            baseMsg.sid = jsonObject.optString("sid");
            baseMsg.rid = jsonObject.optString("rid");
            baseMsg.uname = jsonObject.optString("uname");
            baseMsg.level = jsonObject.optInt("level");
            baseMsg.age = jsonObject.optInt("age");
            baseMsg.sex = jsonObject.optString("sex");
            baseMsg.face = jsonObject.optString("face");
            baseMsg.verify = jsonObject.optInt("verify");
            baseMsg.relation = jsonObject.optInt("relation");
            baseMsg.ridSendToSid = jsonObject.optInt("ridhastosid");
            baseMsg.offOn = jsonObject.optInt("offon");
            baseMsg.redDot = jsonObject.optInt("reddot");
            baseMsg.type = jsonObject.optInt("type");
            baseMsg.content = jsonObject.optString("content");
            baseMsg.isHiddenNotify = jsonObject.optInt("isHiddenNotify");
            // These defaults apply only when a key is missing: time "0", version 1, miniversion 1,
            // readState 2 and inbubble 0.
            baseMsg.sendTime = jsonObject.optString("time", "0");
            baseMsg.extra = jsonObject.optString("extra");
            baseMsg.extra1 = jsonObject.optString("extra1");
            baseMsg.version = jsonObject.optInt("version", 1);
            baseMsg.miniVersion = jsonObject.optInt("miniversion", 1);
            baseMsg.readState = jsonObject.optInt("readState", 2);
            baseMsg.wornBadge = jsonObject.optString("worn_badge");
            baseMsg.inBubble = jsonObject.optInt("inbubble", 0);
            baseMsg.primeFamilyId = jsonObject.optString("prime_family_id");
            baseMsg.title = jsonObject.optString("title");
            baseMsg.img = jsonObject.optString("img");
            baseMsg.subtitle = jsonObject.optString("subtitle");
            baseMsg.cmsNewAnchor = jsonObject.optString("cms_new_anchor");
            return baseMsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces content with a bracketed, localized label for image, audio, video and gift types.
     * Any other type keeps its content. baseMsg must be non-null, since its type is read
     * immediately. The label comes from the application context's resources.
     */
    public static void setMessageTypeText(BaseMsg baseMsg) {
        Context context = AppState.getApplication();
        switch (baseMsg.type) {
            // image
            case 5:
            case 1048581:
                baseMsg.content = "[" + context.getResources().getString(R.string.image) + "]";
                break;
            // audio
            case 20:
            case 1048596:
                baseMsg.content = "[" + context.getResources().getString(R.string.audio) + "]";
                break;
            // video
            case 14:
            case 1048590:
                baseMsg.content = "[" + context.getResources().getString(R.string.video) + "]";
                break;
            // gift
            case 24:
                baseMsg.content = "[" + AppState.getApplication().getString(R.string.gift_received) + "]";
                break;
        }
    }

    /**
     * Maps a message type to the Rong content object to send. Unlisted types return null. Letter
     * and group text types cast baseMsg, so it must be a LetterMsg or GroupMsg to match, or a
     * ClassCastException is thrown. baseMsg must also be non-null.
     */
    public static MessageContent buildMessageContent(BaseMsg baseMsg) {
        MessageContent messageContent = null;
        switch (baseMsg.type) {
            // letter messages sent as text content
            case 1:
            // Type 14 is labelled video in setMessageTypeText, yet it is sent here as letter text
            // content.
            case 2:
            case 14:
                messageContent = new LetterTxtMsgContent();
                ((LetterTxtMsgContent) messageContent).setLetterMsg((LetterMsg) baseMsg);
                break;
            // image messages
            case 5:
            case 1048581:
            case 1048592:
            case 1048595:
                // uri stays "" when extra1 is empty, does not parse, or lacks RemoteUri.
                // Uri.parse("") then gives an empty Uri.
                String uri = "";
                if (!TextUtils.isEmpty(baseMsg.extra1)) {
                    try {
                        JSONObject imageExtraJson = new JSONObject(baseMsg.extra1);
                        uri = imageExtraJson.optString("RemoteUri");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The remote URI is passed as both arguments, and the whole message is attached as
                // its extra in buildMessageExtraJson form.
                messageContent = ImageMessage.obtain(Uri.parse(uri), Uri.parse(uri));
                ((ImageMessage) messageContent).setExtra(MessageJsonUtil.buildMessageExtraJson(baseMsg));
                break;
            // voice messages
            case 20:
            case 1048596:
                // Without a parsable extra1 the result stays null, unless FeatureFlags.debug is
                // set, in which case an IllegalArgumentException is thrown.
                VoiceInfo voiceInfo = null;
                if (!TextUtils.isEmpty(baseMsg.extra1)) {
                    voiceInfo = MessageJsonUtil.parseVoiceInfo(baseMsg.extra1);
                }
                if (voiceInfo != null) {
                    messageContent = VoiceMessage.obtain(Uri.parse(voiceInfo.path), voiceInfo.duration);
                    ((VoiceMessage) messageContent).setExtra(MessageJsonUtil.buildMessageExtraJson(baseMsg));
                } else if (FeatureFlags.debug) {
                    throw new IllegalArgumentException("voice message extra1 is null");
                }
                break;
            // group messages sent as text content
            case 1048577:
            case 1048585:
            case 1048587:
            case 1048588:
            case 1048589:
            case 1048590:
            case 1048593:
            case 1048597:
            case 1048616:
            case 1048617:
            case 1048624:
                // Type 1048590 shares the video label in setMessageTypeText, but it is sent as
                // group text content here.
                messageContent = new GroupTxtMsgContent();
                ((GroupTxtMsgContent) messageContent).setGroupMsg((GroupMsg) baseMsg);
                break;
        }
        return messageContent;
    }
}
