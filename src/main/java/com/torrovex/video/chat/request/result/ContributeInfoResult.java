/*
 * Parses a user's contribution profile into a Data record that extends the shared icon-list entry
 * with decoration images, popularity figures, fan and guard levels, an activity key count and up
 * to three effect configurations picked from a privilege list. isSuccess holds only for status
 * 200, and setError forces a failing status.
 */
package com.torrovex.video.chat.request.result;

import app.effect.model.EffectConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributeInfoResult {

	public static class Data extends IconListResult.Data {
		public String liveTopBg;
		public String liveBottomBg;
		public int praise;
		public int hotValue;
		public int hotRank;
		public String rewardPrivilege;
		public String other;
		public int hideEffect = 0;
		public int titleBg;
		public int fanLevel = 0;
		public int guardType = 0;

		//活动
		public int keyCount = 0;

		public EffectConfig joinEffectBean;
		public EffectConfig danmakuEffectBean;
		public EffectConfig headborderEffectBean;
	}

	private int status;
	private String msg;
	public Data data;

	public void setError() {
		status = 1;
	}
	
	public static ContributeInfoResult parse(String respData) {
		try {
			ContributeInfoResult result = new ContributeInfoResult();
			result.data = new Data();
			JSONObject jsobj = new JSONObject(respData);
			// status, msg, data and the uid, nickname and face inside data use throwing getters,
			// so a reply lacking any of them makes parse return null.
			result.status = jsobj.getInt("status");
			result.msg = jsobj.getString("msg");
			JSONObject jsd = jsobj.getJSONObject("data");
			result.data.uid = jsd.getString("uid");
			result.data.nickname = jsd.getString("nickname");
			result.data.face = jsd.getString("face");

			// A missing reg_type becomes "1", and "0" is also rewritten to "1".
			result.data.type = jsd.optString("reg_type", "1");
			if(result.data.type.equals("0"))
			{
				result.data.type = "1";
			}

			result.data.verify_type = jsd.optInt("verify_type", 2);
			result.data.contribute = jsd.optInt(
					"contribution", 0);
			// When the keys are absent, rewardPrivilege defaults to "0000", hotValue to -1 and
			// hotRank to 500.
			result.data.rewardPrivilege = jsd.optString("rewardPrivilege", "0000");
			result.data.praise = jsd.optInt("praise", 0);
			result.data.hotValue = jsd.optInt("hotValue", -1);
			result.data.hotRank = jsd.optInt("hotRank", 500);

			result.data.fanLevel = jsd.optInt("fanLevel", 0);
			result.data.guardType = jsd.optInt("guardType", 0);

			JSONObject activity = jsd.optJSONObject("activity");
			if (activity != null) {
				result.data.keyCount = activity.optInt("keyCount", 0);
			}

			JSONObject decUrlObj = jsd.optJSONObject("decUrl");
			if (decUrlObj != null) {
				result.data.liveTopBg = decUrlObj.optString("top_img");
				result.data.liveBottomBg = decUrlObj.optString("bottom_img");
			}

			// decorativeFrame defaults to 0 when absent.
			result.data.titleBg = jsd.optInt("decorativeFrame");

			JSONArray bagPrivileges = jsd.optJSONArray("bagPrivilege");
			if (bagPrivileges != null) {
				// The raw privilege array is kept as text in other before its entries are sorted
				// by type.
				result.data.other = bagPrivileges.toString();
				// Each entry is routed by its type code; a later entry of the same type overwrites
				// an earlier one, and null or unmatched entries are skipped. For type 10, any
				// nonzero effect value sets hideEffect to 1.
				for (int i = 0; i < bagPrivileges.length(); i++) {
					EffectConfig effectConfig = EffectConfig.parse(bagPrivileges.optJSONObject(i));
					if (effectConfig != null && effectConfig.getType() == 15) {
						result.data.joinEffectBean = effectConfig;
					} else if (effectConfig != null && effectConfig.getType() == 1) {
						result.data.danmakuEffectBean = effectConfig;
					} else if (effectConfig != null && effectConfig.getType() == 3) {
						result.data.headborderEffectBean = effectConfig;
					} else if (effectConfig != null && effectConfig.getType() == 10) {
						result.data.hideEffect = effectConfig.getEffect() == 0 ? 0 : 1;
					}
				}
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isSuccess() {
		return (status == 200);
	}
}
