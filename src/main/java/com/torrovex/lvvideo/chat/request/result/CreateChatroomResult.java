/*
 * Maps a create-chatroom reply to status, message, room id and room name with Gson, and runs the
 * shared 402 login check. parse returns null when Gson throws or yields null, and setError marks a
 * failure with status 1.
 */
package com.torrovex.lvvideo.chat.request.result;

import com.google.gson.Gson;
import com.torrovex.db.Keepbase;

public class CreateChatroomResult implements Keepbase {

	public int status;
	public String msg;
	public Data data;
	
	public class Data implements Keepbase{
		public String roomId;
		public String roomName;
	}
	
	
	public boolean isSuccess() {
		return status == 200;
	}
	

	public void setError() {
		status = 1;
	}
	
	
	public static CreateChatroomResult parse(String ret){
		try {
			Gson gson = new Gson();
			CreateChatroomResult result = gson.fromJson(ret, CreateChatroomResult.class);
			AccessTokenResult.checkToken(result.status);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
