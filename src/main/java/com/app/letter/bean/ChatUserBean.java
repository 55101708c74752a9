/*
 * Holds one chat user's profile: id, nickname, face, sex, status, last time and vid, as public
 * fields with getters and setters. The static parse builds an instance from a JSONObject. A new
 * object and a JSON object without "status" both give status 2.
 */
package com.app.letter.bean;

import org.json.JSONObject;

public class ChatUserBean {
	public String userId;
	public String nickname;
	public String face;
	public String sex;
	/**
	 * Starts at 2, the same fallback that parse uses when the JSON has no "status" key.
	 */
	public int status = 2;
	public int lastTime;
	public String vid;
	public String getFace() {
		return face;
	}
	public int getLastTime() {
		return lastTime;
	}
	public String getNickname() {
		return nickname;
	}
	
	public String getSex() {
		return sex;
	}
	
	public int getStatus() {
		return status;
	}
	/**
	 * The uid accessors read and write the userId field, which parse fills from the JSON key
	 * "uid".
	 */
	public String getUid() {
		return userId;
	}
	public void setFace(String face) {
		this.face = face;
	}
	
	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUid(String userId) {
		this.userId = userId;
	}
	
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	/**
	 * Returns null for a null object. org.json's optString gives "" for a missing key, so missing
	 * text fields become empty strings, never null. A missing lastTime becomes 0.
	 */
	public static ChatUserBean parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		ChatUserBean cub = new ChatUserBean();
		cub.userId = json.optString("uid");
		cub.nickname = json.optString("nickname");
		cub.face = json.optString("face");
		cub.sex = json.optString("sex");
		cub.status = json.optInt("status", 2);
		cub.lastTime = json.optInt("lastTime", 0);
		cub.vid = json.optString("vid");
		return cub;
	}

}
