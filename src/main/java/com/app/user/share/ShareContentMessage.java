/*
 * Carries a share type and content through the chat room as JSON with the keys share_type and
 * share_content. parse reads them and send writes them. Errors in either are swallowed.
 */
package com.app.user.share;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:sharemsgcontent")
@SuppressLint("ParcelCreator")
public class ShareContentMessage extends AbsBaseMsgContent {
	public int msgType;
	
	public String msgContent;
	public ShareContentMessage(String decodeString) {
		parse(decodeString);
	}

	/**
	 * On invalid JSON both fields keep their previous values. A missing key gives 0 or an empty
	 * string.
	 */
	public void parse(String msgContent) {
		try {
			JSONObject jsonObject = new JSONObject(msgContent);
			msgType = jsonObject.optInt("share_type");
			this.msgContent = jsonObject.optString("share_content");
		} catch (Exception e) {
		}
	}

	public void send() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("share_type", msgType);
			jsonObject.put("share_content", msgContent);
			sendMsgToChatRoom(jsonObject.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Builds an outgoing message at normal priority, marked with the sender's master flag.
	 */
	public ShareContentMessage(int type, String msgContent, boolean isMaster) {
		this.setPriority(PRIORITY_NORMAL);
		this.msgType = type;
		this.msgContent = msgContent;
		mIsMaster = isMaster;
	}
}
