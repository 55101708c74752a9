/*
 * Bridges this chat payload and the messaging library's TextMessage. createTxtMsgFromChatMsg puts
 * the text into a TextMessage, the sender's uid, name and logo into its UserInfo, and the shared
 * data plus an optional letter message into its extra string; createChatMsgFromTextMessage
 * reverses that. The nested TextExtra class owns the extra string's JSON layout: shared data under
 * common, and the letter message, itself encoded to JSON text, under letterMsg. The host tag flag
 * lives only on this object and is not carried in the TextMessage.
 */
package com.torrovex.video.chat.msgcontent;

import android.net.Uri;
import android.text.TextUtils;

import com.app.letter.message.rong.LetterTxtMsgContent;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "chatmsgcontent", flag = 3)
public class ChatMsgContent extends BaseContent {
    private String sLogo    = "";
    private String sMyName  = "";
    private String message;
    private String sUid     = "";
    private boolean IsHostTag = false;
    private LetterTxtMsgContent letterMsg = null;

    /**
     * Starts as the parse result of an empty extra, meaning a fresh CommonData and no letter
     * message; each conversion overwrites or replaces it.
     */
    private TextExtra mTextExtra = TextExtra.parse("");

    /**
     * 转换成文本消息
     */
    public TextMessage createTxtMsgFromChatMsg() {
        TextMessage mTextMessage;
        String message = this.message;
        // Uri.parse turns the stored logo string into the portrait Uri that
        // createChatMsgFromTextMessage later turns back into a string with toString.
        UserInfo sender = new UserInfo(sUid, sMyName, Uri.parse(sLogo));
        mTextMessage = TextMessage.obtain(message);
        mTextMessage.setUserInfo(sender);

        // The extra holder is refreshed from the current shared data and letter message before
        // toJson, so changes made through the setters reach the next TextMessage built.
        mTextExtra.commonData = getCommonData();
        mTextExtra.letterMsg = getLetterMsg();
        mTextMessage.setExtra(mTextExtra.toJson());
        return mTextMessage;
    }

    public static ChatMsgContent createChatMsgFromTextMessage(TextMessage mTextMessage) {
        // A message without sender info or text cannot be converted, and the caller gets null.
        if (mTextMessage == null
                || mTextMessage.getUserInfo() == null
                || mTextMessage.getContent() == null) {
            return null;
        }

        String content = mTextMessage.getContent();
        String extra = mTextMessage.getExtra();

        UserInfo sender = mTextMessage.getUserInfo();
        String logoString = "";
        Uri uri = sender.getPortraitUri();
        // A sender without a portrait gets an empty logo string.
        if (uri != null) {
            logoString = uri.toString();
        }
        ChatMsgContent chatMsgContent = new ChatMsgContent(sender.getName(), logoString, content, sender.getUserId());
        TextExtra textExtra = TextExtra.parse(extra);
        // The parsed extra is kept so a later createTxtMsgFromChatMsg starts from it instead of
        // from the default.
        chatMsgContent.mTextExtra = textExtra;
        chatMsgContent.setCommonData(textExtra.commonData);
        chatMsgContent.setLetterMsg(textExtra.letterMsg);
        return chatMsgContent;
    }

    public ChatMsgContent(String myName, String logo, String message, String uid, CommonData commonData) {
        this.sMyName = myName;
        this.sLogo   = logo;
        this.message = message;
        this.sUid    = uid;
        setCommonData(commonData);
    }

    public ChatMsgContent(String myName, String logo, String message, String uid) {
        this.sMyName = myName;
        this.sLogo   = logo;
        this.message = message;
        this.sUid    = uid;
    }

    public boolean isHostTag() {
        return IsHostTag;
    }

    public void setHostTag(boolean hostTag) {
        IsHostTag = hostTag;
    }

    public LetterTxtMsgContent getLetterMsg() {
        return letterMsg;
    }

    public void setLetterMsg(LetterTxtMsgContent letterMsg) {
        this.letterMsg = letterMsg;
    }

    public String getName() {
        return this.sMyName;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public String getLogo() {
        return this.sLogo;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public String getsUid() {
        return this.sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public double probabilityOfSend(int age) {
        return 1.0f;
    }

    @Override
    public double probabilityOfShow(int age) {
        return 1.0f;
    }

    public static class TextExtra {
        public CommonData commonData = new CommonData();
        public LetterTxtMsgContent letterMsg = null;

        public String toJson() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("common", commonData.toJson());

                if (letterMsg != null) {
                    String letterMsgString = null;
                    try {
                        // The letter message is nested as its encoded JSON text, not as a JSON
                        // object; parse decodes it back from that same string.
                        letterMsgString = new String(letterMsg.encode(), "utf-8");
                    } catch (Exception e) {
                        // If encoding fails or yields empty text, the letterMsg key is left out
                        // and the rest of the extra is still written.
                        letterMsgString = null;
                    }

                    if (!TextUtils.isEmpty(letterMsgString)) {
                        jsonObject.put("letterMsg", letterMsgString);
                    }
                }
                return jsonObject.toString();
            } catch (JSONException e) {

            }
            // A JSON error discards everything built so far and yields an empty object.
            return "{}";
        }

        public static TextExtra parse(String json) {
            TextExtra textExtra = new TextExtra();
            // A null or empty extra is treated as an empty object, so parsing yields defaults
            // instead of failing.
            if (TextUtils.isEmpty(json)) {
                json = "{}";
            }
            try {
                // If the extra is not valid JSON, the new TextExtra is returned unchanged: a fresh
                // CommonData and no letter message.
                JSONObject jsonObject = new JSONObject(json);
                // A missing common key passes an empty string to CommonData.fromJson.
                textExtra.commonData = CommonData.fromJson(jsonObject.optString("common", ""));
                String letterMsgJson = jsonObject.optString("letterMsg", "");
                LetterTxtMsgContent letterContent = null;
                if (!TextUtils.isEmpty(letterMsgJson)) {
                    try {
                        // A letter message that fails to decode is dropped, leaving letterMsg null
                        // while the shared data parsed above is kept.
                        letterContent = new LetterTxtMsgContent(letterMsgJson.getBytes("utf-8"));
                    } catch (Exception e) {
                        letterContent = null;
                    }
                }

                textExtra.letterMsg = letterContent;
            } catch (JSONException e) {

            }
            return textExtra;
        }
    }
}
