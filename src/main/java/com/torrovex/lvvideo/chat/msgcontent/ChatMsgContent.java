/*
 * Bridges a chat text between this object and the IM library's TextMessage.
 * createTxtMsgFromChatMsg turns the sender name, logo and uid into a UserInfo and the message into
 * the content. It packs common data and an optional LetterTxtMsgContent into the extra string
 * through TextExtra, and createChatMsgFromTextMessage reverses this. mTextExtra is state shared by
 * both directions.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.net.Uri;
import android.text.TextUtils;

import com.app.letter.message.rong.LetterTxtMsgContent;
import com.live.immsgmodel.BaseContent;

import io.linkv.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.linkv.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送文本消息的消息内容
 *
 */
@MessageTag(value="chatmsgcontent", flag= 3)
public class ChatMsgContent extends BaseContent{

    /**
     * Packs common data and an optional letter into one JSON string. The letter is stored as its
     * own encoded JSON text inside a string value, not as a nested object.
     */
    public static class TextExtra{
        public CommonData commonData = new CommonData();
        public LetterTxtMsgContent letterMsg = null;

        /**
         * Any failure encoding the letter, or an empty result, just leaves the "letterMsg" key
         * out. A JSONException on the common part returns "{}".
         */
        public String toJsonString(){
            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("common", commonData.toJson());
                if(letterMsg != null){
                    String letterJson = "";
                    try{
                        letterJson = new String(letterMsg.encode(), "utf-8");
                    }catch (Exception e){
                    }
                    if(!TextUtils.isEmpty(letterJson)){
                        jsonObj.put("letterMsg", letterJson);
                    }
                }
            }catch (JSONException e){
                return "{}";
            }
            return jsonObj.toString();
        }

        /**
         * Never returns null. Empty or null input is treated as "{}", and a bad letter or bad JSON
         * still yields an object whose unread parts keep their defaults, such as a null letterMsg.
         */
        public static TextExtra fromJsonString(String extra){
            TextExtra res = new TextExtra();

            if(TextUtils.isEmpty(extra)){
                extra = "{}";
            }
            try {
                JSONObject json = new JSONObject(extra);
                res.commonData = CommonData.fromJson(json.optString("common", ""));
                String letterStr = json.optString("letterMsg", "");
                if(!TextUtils.isEmpty(letterStr)){
                    try{
                        res.letterMsg = new LetterTxtMsgContent(letterStr.getBytes("utf-8"));
                    }catch (Exception e){
                    }
                }
            }catch (JSONException e) {}
            return res;
        }
    }


    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public String message;

    /**
     * createTxtMsgFromChatMsg does not write this into the TextMessage and
     * createChatMsgFromTextMessage does not read it back, so it stays local to the object.
     */
    public boolean IsHostTag = false;

    //保存rong私信消息
    public LetterTxtMsgContent letterMsg = null;

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    public ChatMsgContent(String myName, String logo, String msg, String uid) {
        sMyName = myName;
        sLogo = logo;
        message = msg;
        sUid = uid;
    }

    public ChatMsgContent(String myName,
                          String logo,
                          String msg,
                          String uid,
                          CommonData commonData) {
        sMyName = myName;
        sLogo = logo;
        message = msg;
        sUid = uid;
        setCommonData(commonData);
    }

    /**
     * Copies the current common data and letter into mTextExtra on each call, so the extra
     * reflects the latest setCommonData and setLetterMsg.
     */
    public TextMessage createTxtMsgFromChatMsg() {
        String content = message;

        UserInfo ui = new UserInfo(sUid, sMyName, Uri.parse(sLogo));
        TextMessage msg = TextMessage.obtain(content);
        msg.setUserInfo(ui);

        mTextExtra.commonData = getCommonData();
        mTextExtra.letterMsg = getLetterMsg();
        msg.setExtra(mTextExtra.toJsonString());
        return msg;
    }

    /**
     * Field initializers run before any constructor body, so this value is in place for every
     * constructor even though it is declared after them.
     */
    public TextExtra mTextExtra = TextExtra.fromJsonString("");

    /**
     * Returns null unless the message, its user info and its content are all non-null. A missing
     * portrait becomes an empty logo, and the parsed extra restores common data and the letter
     * onto the new object.
     */
    public static ChatMsgContent createChatMsgFromTextMessage(TextMessage txtMsg) {
        ChatMsgContent res = null;

        if (txtMsg != null) {
            if (txtMsg.getUserInfo() != null && txtMsg.getContent() != null) {
                String message = txtMsg.getContent();
                String extra = txtMsg.getExtra();
                UserInfo userInfo = txtMsg.getUserInfo();
                Uri uri = userInfo.getPortraitUri();
                String sLogo = uri != null ? uri.toString() : "";
                res = new ChatMsgContent(
                                userInfo.getName(),
                                sLogo,
                                message,
                                userInfo.getUserId()
                              );

                res.mTextExtra = TextExtra.fromJsonString(extra);
                res.setCommonData(res.mTextExtra.commonData);
                res.setLetterMsg(res.mTextExtra.letterMsg);
            }
        }
        return res;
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

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String uid) {
        sUid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHostTag() {
        return IsHostTag;
    }

    public void setHostTag(boolean IsHostTag) {
        this.IsHostTag = IsHostTag;
    }

    public LetterTxtMsgContent getLetterMsg() {
        return letterMsg;
    }

    public void setLetterMsg(LetterTxtMsgContent letterMsg) {
        this.letterMsg = letterMsg;
    }
}
