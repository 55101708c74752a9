/*
 * Parses one user's contribution and profile reply with org.json into a Data that extends the icon
 * list entry with effect, background and popularity fields. A missing status, msg, data, uid,
 * nickname or face throws a JSONException, which turns the whole result into null; other fields
 * fall back to defaults. The bagPrivilege array is kept as raw text and is also scanned for effect
 * entries.
 */
package com.torrovex.lvvideo.chat.request.result;

import com.app.user.bag.model.ProductEffect;
import com.torrovex.db.Keepbase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributeInfoResult implements Keepbase {

	public int status;
	public String msg;
	public Data data;

	public boolean isSuccess() {
		return status == 200;
	}

	public void setError() {
		status = 1;
	}

	public static ContributeInfoResult parse(String ret) {
		try {
			ContributeInfoResult rtn = new ContributeInfoResult();
			rtn.data = new Data();
			JSONObject json = new JSONObject(ret);
			rtn.status = json.getInt("status");
			rtn.msg = json.getString("msg");


			JSONObject jsonItem = json.getJSONObject("data");
			rtn.data.uid = jsonItem.getString("uid");
			rtn.data.nickname = jsonItem.getString("nickname");
			rtn.data.face = jsonItem.getString("face");
			// A missing reg_type and the value "0" both end up as "1".
			rtn.data.type = jsonItem.optString("reg_type", "1");
			if(rtn.data.type.equals("0")){
				rtn.data.type = "1";
			}
			rtn.data.verify_type = jsonItem.optInt("verify_type", 2);
			rtn.data.contribute = jsonItem.optInt("contribution", 0);
			rtn.data.rewardPrivilege = jsonItem.optString("rewardPrivilege", "0000");
			rtn.data.praise = jsonItem.optInt("praise", 0);
			rtn.data.hotValue = jsonItem.optInt("hotValue", -1);
			rtn.data.hotRank = jsonItem.optInt("hotRank", 500);
			rtn.data.fanLevel = jsonItem.optInt("fanLevel", 0);
			rtn.data.guardType = jsonItem.optInt("guardType", 0);

			JSONObject activity = jsonItem.optJSONObject("activity");
			if (activity != null) {
				rtn.data.keyCount = activity.optInt("keyCount", 0);
			}

			JSONObject decUrl = jsonItem.optJSONObject("decUrl");
			if (decUrl != null) {
				rtn.data.liveTopBg = decUrl.optString("top_img");
				rtn.data.liveBottomBg = decUrl.optString("bottom_img");
			}

			JSONArray jsonArray = jsonItem.optJSONArray("bagPrivilege");
			if (jsonArray != null) {
				// Entries are matched by ProductEffect type: 15, 1 and 3 fill the join, danmaku
				// and head border beans, and 10 sets hideEffect to 0 when its effect is 0 and to 1
				// otherwise. A later entry of the same type replaces an earlier one; other types
				// and null beans are ignored.
				rtn.data.other = jsonArray.toString();
				for (int i = 0; i < jsonArray.length(); i++) {
					ProductEffect bean = ProductEffect.parse(jsonArray.optJSONObject(i));
					if (bean != null && bean.getType() == 15) { //入场特效
						rtn.data.joinEffectBean = bean;
					} else if (bean != null && bean.getType() == 1) { //弹幕特效
						rtn.data.danmakuEffectBean = bean;
					} else if (bean != null && bean.getType() == 3) { //头像边框
						rtn.data.headborderEffectBean = bean;
					} else if (bean != null && bean.getType() == 10) {
						rtn.data.hideEffect = bean.getEffect() == 0 ? 0 : 1;
					}
				}
			}

			return rtn;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fields inherited from IconListResult.Data that parse never sets, such as level, keep their
	 * declared defaults.
	 */
	public static class Data extends IconListResult.Data {
		public ProductEffect joinEffectBean; //入场特效
		public ProductEffect danmakuEffectBean; // 弹幕特效
		public ProductEffect headborderEffectBean; // 头像框
		public String other;
		public int hideEffect = 0;


		public String liveTopBg; //直播间顶部背景
		public String liveBottomBg; // 直播间底部背景

		public int fanLevel = 0; // 粉丝等级

		public String rewardPrivilege;
		public int praise; //点赞数量
		public int hotValue; //人气值
		public int hotRank; // 人气排名
		public int guardType = 0; // 守护类型
		public int keyCount = 0; // 个人钥匙数
	}
}
