/*
 * Parses a JSON list of users into Data entries with org.json, along with status, message and a
 * count. A missing data, status or msg, a missing uid, nickname or face in any entry, or an entry
 * that is not an object throws JSONException, and the whole result becomes null. Data is also the
 * base of ContributeInfoResult.Data.
 */
package com.torrovex.lvvideo.chat.request.result;

import com.app.user.account.AccountInfoOptional;
import com.torrovex.db.Keepbase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconListResult implements Keepbase {

	public int status;
	public String msg;
	public ArrayList<Data> data;
	public int count;
	public String timezone;
	
	
	public boolean isSuccess() {
		return status == 200;
	}
	

	public void setError() {
		status = 1;
	}
	
	
	public static IconListResult parse(String ret) {
		try {
			IconListResult rtn = new IconListResult();
			rtn.data = new ArrayList<IconListResult.Data>();

			JSONObject json = new JSONObject(ret);
			JSONArray jsonArray = json.getJSONArray("data");
			
			rtn.status = json.getInt("status");
			
			// count comes from the reply when present and otherwise from the array size, so it can
			// differ from data.size().
			if (json.has("count")) {
				rtn.count = json.getInt("count");
			} else {
				rtn.count = jsonArray.length();
			}
			
			rtn.msg = json.getString("msg");

			for (int i = 0, len = jsonArray.length(); i < len; ++i) {
				JSONObject jsonItem = jsonArray.getJSONObject(i);
				Data data = new Data();

				data.uid = jsonItem.getString("uid");
				data.nickname = jsonItem.getString("nickname");
				data.face = jsonItem.getString("face");
				// reg_type defaults to "1", and "0" is mapped to "1", the same rule
				// ContributeInfoResult applies.
				data.type = jsonItem.optString("reg_type", "1");
				if (data.type.equals("0")) {
					data.type = "1";
				}
				data.verify_type = jsonItem.optInt("verify_type", 2);
				data.contribute = jsonItem.optInt("contribution", 0);
				data.level = jsonItem.optString("level", "1");

				data.headEffect = jsonItem.optInt("headEffect", 0);
				data.headEffectSrc = jsonItem.optString("headEffectSrc");
				data.inVisible = jsonItem.optInt("inVisible", 0);

				rtn.data.add(data);
			}
			return rtn;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * parse never fills platform, version, badgeUrl or mOptionalRight; they keep their declared
	 * values unless set elsewhere.
	 */
	public static class Data implements Keepbase {
		public String uid;
		public String nickname;
		public String face;
		public String type;
		public int verify_type;
		public int contribute;
		public String platform;
		public String version;
		public String level = "1";
		public String badgeUrl = "";
		public int headEffect = 0;
		public String headEffectSrc;
		public AccountInfoOptional.AccountOptionalRight mOptionalRight;
		public int inVisible = 0;
	}
	public int getCount(){
		return count;
	}
}
