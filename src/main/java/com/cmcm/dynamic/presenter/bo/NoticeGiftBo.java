/*
 * Models one gift notice: the sender, the feed the gift landed on, gift totals and an optional
 * tag. parseJson creates an instance whose field initializers already allocate every nested
 * holder, then copies keys into them with opt* calls, so absent keys read as "" or 0. The "from",
 * "feed" and "gift_info" objects are dereferenced without checks and must be present. replay_info
 * and tag are optional, and when they are absent their holders keep null and 0 fields.
 */
package com.cmcm.dynamic.presenter.bo;

import org.json.JSONObject;

public class NoticeGiftBo {

	public static NoticeGiftBo parseJson(JSONObject noticeJO) {
		NoticeGiftBo ngb = new NoticeGiftBo();
		ngb.type = noticeJO.optString("type");
		// time is kept as a string, as is the feed's add_time, not parsed to a number.
		ngb.time = noticeJO.optString("time");
		JSONObject fromJO = noticeJO.optJSONObject("from");
		JSONObject feedJO = noticeJO.optJSONObject("feed");
		JSONObject giftJO = noticeJO.optJSONObject("gift_info");
		JSONObject tagJO = noticeJO.optJSONObject("tag");

		ngb.from.uid = fromJO.optString("uid");
		ngb.from.nickname = fromJO.optString("nickname");
		ngb.from.face = fromJO.optString("face");
		ngb.from.level = fromJO.optLong("level");
		ngb.from.sex = fromJO.optString("sex");
		ngb.from.is_verified = fromJO.optInt("is_verified");

		ngb.feed.feedId = feedJO.optString("feed_id");
		ngb.feed.uid = feedJO.optString("uid");
		ngb.feed.text = feedJO.optString("text");
		ngb.feed.type = feedJO.optString("type");
		ngb.feed.addTime = feedJO.optString("add_time");
		ngb.feed.vid = feedJO.optString("vid");

		JSONObject replayJO = feedJO.optJSONObject("replay_info");
		if (replayJO != null) {
			ngb.feed.replayInfo.vid = replayJO.optString("vid");
			ngb.feed.replayInfo.vtime = replayJO.optString("vtime");
			ngb.feed.replayInfo.title = replayJO.optString("title");
			ngb.feed.replayInfo.smallCover = replayJO.optString("smallcover");
			ngb.feed.replayInfo.videoLength = replayJO.optString("videolength");
		}

		ngb.giftInfo.total_count = giftJO.optString("total_count");
		ngb.giftInfo.gold = giftJO.optInt("gold");
		ngb.giftInfo.goldCount = giftJO.optInt("gold_count");
		ngb.giftInfo.star = giftJO.optInt("star");
		ngb.giftInfo.starCount = giftJO.optInt("star_count");
		ngb.giftInfo.lastSendTime = giftJO.optLong("last_send_time");
		ngb.giftInfo.reply = giftJO.optInt("reply");
		ngb.giftInfo.lastStartIcon = giftJO.optString("last_start_icon");
		ngb.giftInfo.lastGoldIcon = giftJO.optString("last_gold_icon");
		// Example: reply 1 makes the gift not clickable; 0, a missing key read as 0, or any other
		// value leaves it clickable.
		if (ngb.giftInfo.reply == 1) {
			ngb.giftInfo.clickable = false;
		} else {
			ngb.giftInfo.clickable = true;
		}

		if (tagJO != null) {
			ngb.tag.type = tagJO.optString("type");
			ngb.tag.msg = tagJO.optString("msg");
			ngb.tag.age = tagJO.optInt("age");
			ngb.tag.country = tagJO.optString("country");
		}
		return ngb;
	}

	/**
	 * These are declared below parseJson but initialized at construction, so the nested holders
	 * exist before parseJson writes to them.
	 */
	public String type;
	public String time;// 发送时间
	public From from = new From();// 赠送客户信息
	public Feed feed = new Feed();// 礼物所在Feed信息
	public GiftInfo giftInfo = new GiftInfo();
	/**
	 * comment and parent are empty holders that parseJson never fills.
	 */
	public Comment comment = new Comment();
	public Parent parent = new Parent();
	public Tag tag = new Tag();

	public static class From {
		public String uid;
		public String nickname;
		public String face;
		public long level;
		public String sex;
		public int is_verified;
	}

	public static class Feed {
		/**
		 * An inner class, not a static one: each instance is tied to a Feed, which creates its own
		 * in the replayInfo initializer.
		 */
		public class ReplayInfo {
			public String vid;
			public String vtime;
			public String title;
			public String smallCover;
			public String videoLength;
		}

		public class Ext {
		}

		public String feedId;
		public String uid;
		public String text;
		public String type;
		public String addTime;
		public Ext ext = new Ext();
		public String vid;
		public ReplayInfo replayInfo = new ReplayInfo();
	}

	public static class GiftInfo {
		public String total_count;
		public int gold;
		public int goldCount;
		public int star;
		public int starCount;
		public long lastSendTime;
		public int reply;
		public String lastGoldIcon;
		public String lastStartIcon;
		/**
		 * Defaults to true; parseJson overwrites it from reply.
		 */
		public boolean clickable = true;
	}

	public static class Comment {
	}

	public static class Parent {
	}

	public static class Tag {
		public String type;
		public String msg;
		public int age;
		public String country;
	}
}
