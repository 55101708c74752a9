/*
 * Maps a JSON reply holding a user id and token onto fields with Gson, and starts the login flow
 * when the reply status is 402.
 */
package com.torrovex.video.chat.request.result;

import com.google.gson.Gson;

import app.context.AppState;

/**
 * {
 "data": {
 "userId": "<userId>",
 "token": "<token>"
 },
 "status": 200
 }
 */
public class AccessTokenResult {

	public class Data {
		public String userId;
		public String token;
	}
	private String msg;

	public int status;
	public Data data;

	/**
	 * Status 402 starts login with fixed arguments 1 and 5; every other status is ignored.
	 */
	public static void checkToken(int status) {
		if(status == 402){
			AppState.getActions().startLogin(AppState.getApplication(), 1, 5);
		}
	}
	public static AccessTokenResult parse(String respData) {
		try {
			Gson gson = new Gson();
			AccessTokenResult result = gson.fromJson(respData,
							AccessTokenResult.class);
			checkToken(result.status);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isSuccess() {
		return (status == 200);
	}
}
