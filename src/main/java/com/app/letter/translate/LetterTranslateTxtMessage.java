/*
 * Sends one text for translation to /translate/trans and returns the translated content. The
 * constructor decides who is sender and who is translator from dispathLocation and the current
 * account, then attaches the callback and signature. getPostTextParam posts those ids with the
 * text, a fixed type of 1 and a fixed chid. onRawResultContent reads data.status and data.content
 * into a Result.
 */
package com.app.letter.translate;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterTranslateTxtMessage extends SessionManager.BaseSessionHttpMsg2 {
	public String senderId;  //发送方ID
	/**
	 * Posted as tid. receiverId is set equal to it in both constructor branches.
	 */
	public String translatorId;
	public String receiverId;
	public String content;   //原始文本

	public LetterTranslateTxtMessage(String rid, String content, int dispathLocation, AsyncActionCallback callback) {
        super(true);

		// With 0, rid is the sender and the current user both translates and receives, e.g. rid
		// "42" gives sid 42 and tid and rid set to the current id. Any other value makes the
		// current user the sender and rid the translator and receiver.
		if(dispathLocation == 0){
			this.senderId = rid;
			this.translatorId = AccountManager.getInst().getCurrentUserId();
			this.receiverId = this.translatorId;
		}else{
			this.senderId = AccountManager.getInst().getCurrentUserId();
			this.translatorId = rid;
			this.receiverId = this.translatorId;
		}
		this.content = content;

		this.setCallback(callback);
		this.addSignature();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> m = new HashMap<String, String>();
		m.put("tid", this.translatorId);
        m.put("sid", this.senderId);
        m.put("rid", this.receiverId);
		m.put("content", this.content);

		m.put("type", "1");

		m.put("chid", "5001");
        return SignatureGen.getRequestString(m);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/translate/trans";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (status == 200) {
				JSONObject dataObj = obj.optJSONObject("data");
				Result result = null;
				// A 200 reply with no data object stores null and still returns 1. A missing
				// content field reads as an empty string, and a missing status as 0.
				if(dataObj != null){
					result = new Result();
					result.status = dataObj.optInt("status");
					result.content = dataObj.optString("content");
				}
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result{
        public int status;
        public String content;
    }
}
