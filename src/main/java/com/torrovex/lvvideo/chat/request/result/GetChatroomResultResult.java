/*
 * Maps a chatroom lookup reply to status, message, room id, name and time with Gson. parse runs
 * the shared 402 login check and returns null when parsing throws or yields null.
 */
package com.torrovex.lvvideo.chat.request.result;

import com.google.gson.Gson;
import com.torrovex.db.Keepbase;

public class GetChatroomResultResult implements Keepbase {

	public int status;
	public String msg;
	public Data data;
	
	public class Data implements Keepbase {
		public String roomId;
		public String roomName;
		public String time;
	}
	
	
	public boolean isSuccess() {
		return status == 200;
	}
	
	
	public static GetChatroomResultResult parse(String ret){
		try {
			Gson gson = new Gson();
			GetChatroomResultResult result = gson.fromJson(ret, GetChatroomResultResult.class);
			AccessTokenResult.checkToken(result.status);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
