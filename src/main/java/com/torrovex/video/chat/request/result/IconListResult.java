/*
 * Parses a JSON list of user entries, together with status, message, count and VIP icon type, into
 * an IconListResult. Its nested Data record is also reused by the ranking and contribution
 * parsers. isSuccess holds only for status 200.
 */
package com.torrovex.video.chat.request.result;

import app.user.session.AccountHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconListResult {

	public static class Data {
		public String uid;
		public String nickname;
		public String face;

		public String level = "1";  // 默认value为1

		/**
		 * 1 普通用户，2 认证用户
		 */
		public String type;
		public String platform;
		public String version;
		public int verify_type;
		public int contribute;//贡献粉丝的人贡献值

		public String badgeUrl = ""; //普通身份标
		public String headEffectSrc; //动态头像
		public int headEffect = 0; //动态头像

		public int inVisible = 0; // 隐身

		public AccountHolder.FlashConfig mOptionalRight;
	}

	private int status;
	private int count;
	private String msg;
	public int vip_ico;//VIP图标类型
	public ArrayList<Data> data;
	public String timezone;
	public long countdown;

	public static IconListResult parse(String respData) {
		try {
			String s1 = "respData=================" + respData;
			IconListResult result = new IconListResult();
			result.data = new ArrayList<Data>();
			JSONObject jsobj = new JSONObject(respData);
			// data, status, msg, vip_ico and each entry's uid, nickname and face are read with
			// throwing getters, so missing any of them makes parse return null.
			JSONArray jsary = jsobj.getJSONArray("data");
			result.status = jsobj.getInt("status");
			// Without an explicit count, the number of entries in the data array is used.
			if(jsobj.has("count")){
				result.count = jsobj.getInt("count");
			}else{
				result.count = jsary.length();
			}
			
			result.msg = jsobj.getString("msg");
			result.vip_ico = jsobj.getInt("vip_ico");
			int length = jsary.length();
			for (int i = 0; i < length; i++) {
				JSONObject subObj = jsary.getJSONObject(i);
				Data data = new Data();
				data.uid = subObj.getString("uid");
				data.nickname = subObj.getString("nickname");
				data.face = subObj.getString("face");

				// A missing reg_type defaults to "1", and "0" is rewritten to "1".
				data.type = subObj.optString("reg_type", "1");
				if(data.type.equals("0"))
				{
					data.type = "1";
				}

				data.verify_type = subObj.optInt("verify_type", 2);
				data.contribute = subObj.optInt(
						"contribution", 0);

				data.level = subObj.optString("level", "1");
				data.headEffect = subObj.optInt("headEffect", 0);
				data.headEffectSrc = subObj.optString("headEffectSrc");

				data.inVisible = subObj.optInt("inVisible", 0);

				result.data.add(data);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}


	public int getCount() {
		return count;
	}

	/**
	 * Status 1 is not 200, so isSuccess returns false afterwards.
	 */
	public void setError() {
		status = 1;
	}

	public boolean isSuccess() {
		return (status == 200);
	}



}
