/*
 * Converts between the app's BaseMsg records, the JSON text kept in their extra and extra1 fields,
 * and the Rong library's MessageContent types. The nested static classes are plain holders: parse
 * methods fill them from JSON and the matching ToJson methods write them back, mostly with the
 * same keys, so a holder can round-trip through a message's extra text. toMessageContent picks a
 * content class from the numeric message type and embeds the whole message through baseMsgToJson,
 * which parseBaseMsg reverses. Parse failures are caught and turned into null, an empty string, -1
 * or a partly filled holder, and missing keys fall back to opt defaults. All methods are static
 * and share no state.
 */
package com.cmcm.letter.message.rong;

import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.shortvideo.presenter.NormalVidInfo;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTools {
	/**
	 * Result of a guild operation as read by parseGuildOptResult; delay comes from the "gdelay"
	 * key.
	 */
	public static class GuildOptResult{
		public long delay;
		public int status;
		public String msg = "";
	}
	/**
	 * Guild message body; the four status strings travel inside a nested "buttons" object in
	 * guildMsgToJson and parseGuildMsg.
	 */
	public static class GuildMsg{
		public int action;
		public int status;
		public String unionId = "";
		public String content = "";
		public String status0Left = "";
		public String status0Right = "";
		public String status1 = "";
		public String status2 = "";
	}
	/**
	 * Thanks message; the brief JSON form carries vid, while the full form carries feedId and
	 * coverUrl instead.
	 */
	public static class ThanksMsg{
		public int type;
		public String feedId = "";
		public String coverUrl = "";
		public String vid = "";
	}
	/**
	 * Live share payload; startTime is filled from the "videoLength" key, not a start-time key.
	 */
	public static class LiveMsg{
		public String videoId = "";
		public String videoSrc = "";
		public String cover = "";
		public String title = "";
		public String watchNum = "";
		public String startTime = "";
		public String hostId = "";
		public String hostName = "";
	}
	public static class ImgMsg{
		public String thumbUri = "";
		public String localUri = "";
		public String remoteUri = "";
		public int width;
		public int height;
	}
	public static class VoiceMsg{
		public String path = "";
		public int duration;
		public int status;
	}
	public static class CardMsg{
		public int followerCount;
		public int followingCount;
		public String address = "";
		public double latitude;
		public double longitude;
	}
	/**
	 * Gift payload; expire starts as "0" but parseChatGiftMsg overwrites it with an empty string
	 * when the key is missing.
	 */
	public static class ChatGiftMsg{
		public int restCoin;
		public String expire = "0";
		public String addExg;
		public static class GiftInfo {
			public String id = "";
			public String name = "";
			public String disc = "";
			public String gold;
			public int animationType;
			public String img = "";
			public String giftImage = "";
		}
		public GiftInfo giftInfo;
	}
	/**
	 * Game invite; expire is an absolute time in the same unit as BaseMsg.time when built by
	 * parseGameInviteMsg.
	 */
	public static class GameInviteMsg{
		public int state;
		public long expire;
		public String timestamp;
		public String pic;
		public String title;
		public String gameid;
		public String gameUrl;
	}
	

	/**
	 * Returns null for any type not listed below, so callers must handle a missing content object.
	 */
	public static MessageContent toMessageContent(BaseMsg msg) {
		MessageContent content = null;
		// The casts below assume the concrete subclass matches the type code; a LetterMsg code on
		// a GroupMsg object, or the reverse, throws ClassCastException.
		switch (msg.type) {
		case 1:
		case 2:
		case 14:
			LetterMsg letterMsg = (LetterMsg) msg;
			
			LetterTxtMsgContent letterTxtMsgContent = new LetterTxtMsgContent();
			letterTxtMsgContent.setLetterMsg(letterMsg);
			content = letterTxtMsgContent;
			break;
		case 1048577:
		case 1048585:
		case 1048587:
		case 1048588:
		case 1048589:
		case 1048590:
		case 1048593:
		case 1048597:
		case 1048616:
		case 1048617:
			GroupMsg grpMsg = (GroupMsg) msg;
			GroupTxtMsgContent groupTxtMsgContent = new GroupTxtMsgContent();
			groupTxtMsgContent.setGroupMsg(grpMsg);
			content = groupTxtMsgContent;
			break;
		// {{{ image
		case 5:
		case 1048581:
		case 1048592:
		case 1048595:
			// Stays empty when extra1 is empty, malformed or lacks "RemoteUri", so the image is
			// built from an empty Uri rather than failing.
			String remoteUri = "";
			if (!TextUtils.isEmpty(msg.extra1)) {
				try {
					JSONObject object = new JSONObject(msg.extra1);
					remoteUri = object.optString("RemoteUri");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The same remote Uri is passed for both the thumbnail and the image.
			ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(remoteUri), Uri.parse(remoteUri));
			// The full serialized message rides along as the extra so the receiver can rebuild it
			// with parseBaseMsg.
			imageMessage.setExtra(baseMsgToJson(msg));
			content = imageMessage;
			break;
		// }}}
		// {{{ audio
		case 20:
		case 1048596:
			MessageTools.VoiceMsg voiceMsg = null;
			String voicePath = msg.extra1;
			if (!TextUtils.isEmpty(voicePath)) {
				voiceMsg = MessageTools.parseVoiceMsg(voicePath);
			}
			if (voiceMsg != null) {
				VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.parse(voiceMsg.path), voiceMsg.duration);
				voiceMessage.setExtra(baseMsgToJson(msg));
				content = voiceMessage;
			} else {
				// Without a parsed voice payload no content is produced; the throw only happens
				// when the main-thread check flag is on, otherwise null is returned.
				if (CommonConflict.mainThreadCheckEnabled) {
					throw new IllegalArgumentException("voice message extra1 is null");
				}
			}
			break;
		// }}}
		}

		return content;
	}

	/**
	 * Reads the "letter" count from extra; empty or malformed text and a missing key all give 0.
	 */
	public static int parseLetterCount(String extra) {
		int result = 0;
		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject object = new JSONObject(extra);
				result = object.optInt("letter");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Unlike parseLetterCount there is no empty check, so an empty extra reaches the parser and
	 * the caught exception yields an empty string.
	 */
	public static String parseCost(String extra) {
		String result = "";
		try {
			JSONObject object = new JSONObject(extra);
			result = object.optString("cost");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String parseUid(String extra) {
		String result = "";
		try {
			JSONObject object = new JSONObject(extra);
			result = object.optString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the value written by putTranslateContent or translateToJson; malformed text yields an
	 * empty string.
	 */
	public static String parseTranslateContent(String extra) {
		String result = "";
		try {
			JSONObject object = new JSONObject(extra);
			result = object.optString("translate_content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/* Adds the translated content to the given JSON extra, or to a new object if it is empty */
	public static String putTranslateContent(String extra, String content) {
		// Merges into the existing object so the other keys in extra survive; malformed extra
		// gives null rather than an empty string.
		try {
			JSONObject jobj;
			if (TextUtils.isEmpty(extra)) {
				jobj = new JSONObject();
			} else {
				jobj = new JSONObject(extra);
			}
			jobj.put("translate_content", content);
			return jobj.toString();
		} catch (JSONException ex) {
			return null;
		}
	}

	/**
	 * Returns null for empty or malformed extra, but an empty string when the text parses and has
	 * no "vid" key.
	 */
	public static String parseVid(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			return jobj.optString("vid");
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the same keys normalVidInfoToJson writes, so the two round-trip.
	 */
	public static NormalVidInfo parseNormalVidInfo(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			NormalVidInfo normalVidInfo = new NormalVidInfo();
			normalVidInfo.type = jobj.optInt("type");
			normalVidInfo.feedId = jobj.optString("feed_id");
			normalVidInfo.duration = jobj.optInt("duration");
			normalVidInfo.videoPath = jobj.optString("vid_loc_path");
			normalVidInfo.coverPath = jobj.optString("cover_loc_path");
			normalVidInfo.videoUrl = jobj.optString("vid_url");
			normalVidInfo.coverUrl = jobj.optString("cover_url");
			return normalVidInfo;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Mirror of voiceMsgToJson; toMessageContent uses it on extra1 to find the audio path and
	 * duration.
	 */
	public static VoiceMsg parseVoiceMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			VoiceMsg voiceMsg = new VoiceMsg();
			voiceMsg.path = jobj.optString("path");
			voiceMsg.duration = jobj.optInt("duration");
			voiceMsg.status = jobj.optInt("status");
			return voiceMsg;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the keys imageMessageToJson writes; absent width or height come back as 0.
	 */
	public static ImgMsg parseImgMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			ImgMsg imgMsg = new ImgMsg();
			imgMsg.thumbUri = jobj.optString("ThumbUri");
			imgMsg.localUri = jobj.optString("LocalUri");
			imgMsg.remoteUri = jobj.optString("RemoteUri");
			imgMsg.width = jobj.optInt("width");
			imgMsg.height = jobj.optInt("height");
			return imgMsg;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes only type and vid; parseThanksMsg does not read vid, so this brief form is not
	 * restored by it.
	 */
	public static String thanksMsgToBriefJson(ThanksMsg thanksMsg) {
		if (thanksMsg == null) {
			return "";
		}

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", thanksMsg.type);
			jobj.put("vid", thanksMsg.vid);
		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}

		return jobj.toString();
	}

	public static String voiceMsgToJson(VoiceMsg voiceMsg) {
		if (voiceMsg == null) {
			return "";
		}

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("path", voiceMsg.path);
			jobj.put("duration", voiceMsg.duration);
			jobj.put("status", voiceMsg.status);
		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}

		return jobj.toString();
	}

	/**
	 * When extra1 already holds JSON it is reused and the width and height arguments are ignored,
	 * keeping the stored size and any other keys.
	 */
	public static String imageMessageToJson(ImageMessage message, BaseMsg msg, int width, int height) {
		if (message == null) {
			return "";
		}
		JSONObject jsonObject;
		try {
			if (msg != null && !TextUtils.isEmpty(msg.extra1)) {
				jsonObject = new JSONObject(msg.extra1);
			} else {
				jsonObject = new JSONObject();
				jsonObject.put("width", width);
				jsonObject.put("height", height);
			}
			// Each URI key is only overwritten when the message has that URI, so a null thumbnail
			// keeps a thumbnail value already stored in extra1.
			if (message.getThumUri() != null) {
				jsonObject.put("ThumbUri", message.getThumUri().toString());
			}
			if (message.getLocalUri() != null) {
				jsonObject.put("LocalUri", message.getLocalUri().toString());
			}
			if (message.getRemoteUri() != null) {
				jsonObject.put("RemoteUri", message.getRemoteUri().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return jsonObject.toString();
	}

	/**
	 * Starts from extra1 when present so unrelated keys are kept, then overwrites path and
	 * duration from the message.
	 */
	public static String voiceMessageToJson(VoiceMessage message, BaseMsg msg) {
		if (message == null) {
			return "";
		}
		JSONObject jsonobj;
		try {
			if (msg != null && !TextUtils.isEmpty(msg.extra1)) {
				jsonobj = new JSONObject(msg.extra1);
			} else {
				jsonobj = new JSONObject();
			}
			jsonobj.put("path", message.getUri());
			jsonobj.put("duration", message.getDuration());
			// Status is always reset to 0 here regardless of any stored value.
			jsonobj.put("status", 0);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return jsonobj.toString();
	}

	public static String normalVidInfoToJson(NormalVidInfo normalVidInfo) {
		if (normalVidInfo == null) {
			return "";
		}

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", normalVidInfo.type);
			jobj.put("feed_id", normalVidInfo.feedId);
			jobj.put("duration", normalVidInfo.duration);
			jobj.put("vid_loc_path", normalVidInfo.videoPath);
			jobj.put("cover_loc_path", normalVidInfo.coverPath);
			jobj.put("vid_url", normalVidInfo.videoUrl);
			jobj.put("cover_url", normalVidInfo.coverUrl);
		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}

		return jobj.toString();
	}

	/**
	 * Pairs with parseThanksMsg; vid is not written, unlike the brief form.
	 */
	public static String thanksMsgToJson(ThanksMsg thanksMsg) {
		if (thanksMsg == null) {
			return "";
		}

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", thanksMsg.type);
			jobj.put("feed_id", thanksMsg.feedId);
			jobj.put("cover_url", thanksMsg.coverUrl);
		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}

		return jobj.toString();
	}

	/**
	 * A missing type comes back as 0 and missing strings as empty strings.
	 */
	public static ThanksMsg parseThanksMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			ThanksMsg thanksMsg = new ThanksMsg();
			thanksMsg.type = jobj.optInt("type");
			thanksMsg.feedId = jobj.optString("feed_id");
			thanksMsg.coverUrl = jobj.optString("cover_url");
			return thanksMsg;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static ChatGiftMsg parseChatGiftMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			ChatGiftMsg chatGiftMsg = new ChatGiftMsg();
			chatGiftMsg.restCoin = jobj.optInt("restCoin");
			chatGiftMsg.expire = jobj.optString("expire");
			chatGiftMsg.addExg = jobj.optString("addExg");

			// optString returns a nested object's JSON text, so this accepts giftInfo both as an
			// object and as an encoded string; a malformed value makes the whole parse return
			// null.
			String giftInfoStr = jobj.optString("giftInfo");
			if (!TextUtils.isEmpty(giftInfoStr)) {
				JSONObject giftInfoObj = new JSONObject(giftInfoStr);
				ChatGiftMsg.GiftInfo giftInfo = new ChatGiftMsg.GiftInfo();
				giftInfo.id = giftInfoObj.optString("id");
				giftInfo.name = giftInfoObj.optString("name");
				giftInfo.disc = giftInfoObj.optString("disc");
				giftInfo.gold = giftInfoObj.optString("gold");
				giftInfo.animationType = giftInfoObj.optInt("animationType");
				giftInfo.img = giftInfoObj.optString("img");
				giftInfo.giftImage = giftInfoObj.optString("giftImage");

				chatGiftMsg.giftInfo = giftInfo;
			}

			return chatGiftMsg;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds on msg.extra, not extra1, so other keys already in extra are kept; giftInfo is
	 * written as a nested object, which parseChatGiftMsg also accepts.
	 */
	public static String chatGiftToJson(ChatGiftMsg chatGiftMsg, BaseMsg msg) {
		if (chatGiftMsg == null) {
			return "";
		}

		JSONObject jobj;
		try {
			if (msg != null && !TextUtils.isEmpty(msg.extra)) {
				jobj = new JSONObject(msg.extra);
			} else {
				jobj = new JSONObject();
			}
			
			jobj.put("restCoin", chatGiftMsg.restCoin);
			jobj.put("expire", chatGiftMsg.expire);
			jobj.put("addExg", chatGiftMsg.addExg);

			if (chatGiftMsg.giftInfo != null) {
				JSONObject giftInfoObj = new JSONObject();
				giftInfoObj.put("id", chatGiftMsg.giftInfo.id);
				giftInfoObj.put("name", chatGiftMsg.giftInfo.name);
				giftInfoObj.put("disc", chatGiftMsg.giftInfo.disc);
				giftInfoObj.put("gold", chatGiftMsg.giftInfo.gold);
				giftInfoObj.put("animationType", chatGiftMsg.giftInfo.animationType);
				giftInfoObj.put("img", chatGiftMsg.giftInfo.img);
				giftInfoObj.put("giftImage", chatGiftMsg.giftInfo.giftImage);
				jobj.put("giftInfo", giftInfoObj);
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}

		return jobj.toString();
	}

	/**
	 * Writes flat keys that parseGameInviteJson reads back; the game URL uses the "game_url" key.
	 */
	public static String gameInviteToJson(GameInviteMsg gameInviteMsg) {
		if (gameInviteMsg == null)
			return "";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("state", gameInviteMsg.state);
			jobj.put("expire", gameInviteMsg.expire);
			jobj.put("timestamp", gameInviteMsg.timestamp);
			jobj.put("pic", gameInviteMsg.pic);
			jobj.put("title", gameInviteMsg.title);
			jobj.put("gameid", gameInviteMsg.gameid);
			jobj.put("game_url", gameInviteMsg.gameUrl);
			return jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the incoming invite layout from extra1, where game details sit in a nested "game"
	 * object and expiry is given as a relative timeout.
	 */
	public static GameInviteMsg parseGameInviteMsg(BaseMsg baseMsg) {
		if (baseMsg == null) {
			return null;
		}

		try {
			JSONObject jobject = new JSONObject(baseMsg.extra1);
			GameInviteMsg gameInviteMsg = new GameInviteMsg();
			// A missing state defaults to 1 here, whereas parseGameInviteJson defaults it to 0.
			gameInviteMsg.state = jobject.optInt("state", 1);
			long timeout = jobject.optLong("timeout", 60);
			// Expiry is the message time plus the timeout in milliseconds, for example time
			// "1000000" with no timeout gives 1000000 + 60 * 1000 = 1060000; a non-numeric time
			// throws NumberFormatException, which this catch does not handle.
			gameInviteMsg.expire = Long.valueOf(baseMsg.time) + timeout * 1000;
			gameInviteMsg.timestamp = jobject.optString("timestamp");
			JSONObject game = jobject.optJSONObject("game");
			if (game != null) {
				gameInviteMsg.gameid = game.optString("game_id");
				gameInviteMsg.title = game.optString("title");
				gameInviteMsg.gameUrl = game.optString("game_url");
				gameInviteMsg.pic = game.optString("pic");
			}
			return gameInviteMsg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the flat layout written by gameInviteToJson, taking expire as stored rather than
	 * recomputing it.
	 */
	public static GameInviteMsg parseGameInviteJson(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			GameInviteMsg gameInviteMsg = new GameInviteMsg();
			gameInviteMsg.timestamp = jobj.optString("timestamp");
			gameInviteMsg.state = jobj.optInt("state", 0);
			gameInviteMsg.gameid = jobj.optString("gameid");
			gameInviteMsg.expire = jobj.optLong("expire");
			gameInviteMsg.title = jobj.optString("title");
			gameInviteMsg.gameUrl = jobj.optString("game_url");
			gameInviteMsg.pic = jobj.optString("pic");
			return gameInviteMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String guildMsgToJson(GuildMsg msg) {
		if (msg == null) {
			return "";
		}

		// Because the object exists before the puts, a failure partway still returns the keys
		// written so far rather than an empty string.
		JSONObject jobj = null;
		try {
			jobj = new JSONObject();
			jobj.put("union_id", msg.unionId);
			jobj.put("content", msg.content);
			jobj.put("action", msg.action);
			jobj.put("status", msg.status);

			JSONObject btnObj = new JSONObject();
			btnObj.put("status_0_left", msg.status0Left);
			btnObj.put("status_0_right", msg.status0Right);
			btnObj.put("status_1", msg.status1);
			btnObj.put("status_2", msg.status2);
			jobj.put("buttons", btnObj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return (jobj != null) ? jobj.toString() : "";
	}

	public static GuildMsg parseGuildMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		// Stays null only if the text fails to parse; a later failure returns the partly filled
		// message.
		GuildMsg msg = null;
		try {
			JSONObject jobj = new JSONObject(extra);
			msg = new GuildMsg();
			msg.unionId = jobj.optString("union_id");
			msg.content = jobj.optString("content");
			msg.action = jobj.optInt("action");
			msg.status = jobj.optInt("status");

			JSONObject btnObj = jobj.optJSONObject("buttons");
			if (btnObj != null) {
				msg.status0Left = btnObj.optString("status_0_left");
				msg.status0Right = btnObj.optString("status_0_right");
				msg.status1 = btnObj.optString("status_1");
				msg.status2 = btnObj.optString("status_2");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return msg;
	}

	/**
	 * A missing "gdelay" gives a delay of 0, and text that fails to parse gives null.
	 */
	public static GuildOptResult parseGuildOptResult(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		GuildOptResult result = null;
		try {
			JSONObject jobj = new JSONObject(extra);
			result = new GuildOptResult();
			result.status = jobj.optInt("status");
			result.msg = jobj.optString("msg");
			result.delay = jobj.optLong("gdelay");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Group fields are written only for GroupMsg instances; parseBaseMsg uses a non-empty gid to
	 * decide whether to rebuild a GroupMsg.
	 */
	public static String baseMsgToJson(BaseMsg msg) {
		if (msg != null) {
			try {
				JSONObject jb = new JSONObject();
				if (msg instanceof GroupMsg) {
					jb.put("gid", ((GroupMsg) msg).gid);
					jb.put("gname", ((GroupMsg) msg).gname);
					jb.put("gicon", ((GroupMsg) msg).gicon);
					jb.put("role", ((GroupMsg) msg).role);
				}
				jb.put("sid", msg.sid);
				jb.put("rid", msg.rid);
				jb.put("uname", msg.uname);
				jb.put("level", msg.level);
				jb.put("age", msg.age);
				jb.put("sex", msg.sex);
				jb.put("face", msg.face);
				jb.put("verify", msg.verify);

				jb.put("relation", msg.relation);
				jb.put("content", msg.content);
				jb.put("isHiddenNotify", msg.isHiddenNotify);
				jb.put("type", msg.type);
				jb.put("time", msg.time);
				jb.put("extra", msg.extra);
				jb.put("extra1", msg.extra1);

				jb.put("version", msg.version);
				jb.put("miniversion", msg.miniversion);
				jb.put("readState", msg.readState);
				jb.put("worn_badge", msg.worn_badge);
				jb.put("inbubble", msg.inBubble);
				jb.put("prime_family_id", msg.prime_family_id);
				jb.put("title", msg.title);
				jb.put("img", msg.img);
				jb.put("subtitle", msg.subtitle);
				return jb.toString();
			} catch (JSONException e) {
				// Any failure falls through to the null return below.
				Log.e("JSONException", e.getMessage());
			}

		}
		return null;
	}

	/**
	 * The message is only checked for null; the result holds just translate_content and, unlike
	 * putTranslateContent, keeps no existing keys.
	 */
	public static String translateToJson(BaseMsg msg, String content) {
		if (msg != null) {
			try {
				JSONObject jb = new JSONObject();

				jb.put("translate_content", content);
				return jb.toString();
			} catch (JSONException e) {
				Log.e("JSONException", e.getMessage());
			}

		}
		return null;
	}

	/**
	 * Reverses baseMsgToJson; a group message whose gid is empty comes back as a LetterMsg.
	 */
	public static BaseMsg parseBaseMsg(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			try {
				JSONObject jobject = new JSONObject(json);
				BaseMsg baseMsg;
				if (TextUtils.isEmpty(jobject.optString("gid"))) {
					baseMsg = new LetterMsg();
				} else {
					baseMsg = new GroupMsg();
					((GroupMsg) baseMsg).gid = jobject.optString("gid");
					((GroupMsg) baseMsg).gname = jobject.optString("gname");
					((GroupMsg) baseMsg).gicon = jobject.optString("gicon");
					((GroupMsg) baseMsg).role = jobject.optInt("role");
				}
				baseMsg.sid = jobject.optString("sid");
				baseMsg.rid = jobject.optString("rid");
				baseMsg.uname = jobject.optString("uname");
				baseMsg.level = jobject.optInt("level");
				baseMsg.age = jobject.optInt("age");
				baseMsg.sex = jobject.optString("sex");
				baseMsg.face = jobject.optString("face");
				baseMsg.verify = jobject.optInt("verify");
				baseMsg.relation = jobject.optInt("relation");
				// These three keys are never written by baseMsgToJson, so after a round trip they
				// read as 0.
				baseMsg.ridSendToSid = jobject.optInt("ridhastosid");
				baseMsg.offOn = jobject.optInt("offon");
				baseMsg.redDot = jobject.optInt("reddot");
				baseMsg.type = jobject.optInt("type");
				baseMsg.content = jobject.optString("content");
				baseMsg.isHiddenNotify = jobject.optInt("isHiddenNotify");
				// Defaults below apply when keys are absent: time "0", version and miniversion 1,
				// readState 2, inbubble 0.
				baseMsg.time = jobject.optString("time", "0");
				baseMsg.extra = jobject.optString("extra");
				baseMsg.extra1 = jobject.optString("extra1");

				baseMsg.version = jobject.optInt("version", 1);
				baseMsg.miniversion = jobject.optInt("miniversion", 1);
				baseMsg.readState = jobject.optInt("readState", 2);
				baseMsg.worn_badge = jobject.optString("worn_badge");
				baseMsg.inBubble = jobject.optInt("inbubble", 0);
				baseMsg.prime_family_id = jobject.optString("prime_family_id");
				baseMsg.title = jobject.optString("title");
				baseMsg.img = jobject.optString("img");
				baseMsg.subtitle = jobject.optString("subtitle");
				return baseMsg;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Gives -1 for empty or malformed extra but 0 when the text parses without a "type" key.
	 */
	public static int parseMsgType(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return -1;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			return jobj.optInt("type");
		} catch (JSONException ex) {
			ex.printStackTrace();
			return -1;
		}
	}

	/**
	 * Empty id gives an empty string instead of an object with an empty value.
	 */
	public static String redPacketJson(String id) {
		if (TextUtils.isEmpty(id)) {
			return "";
		}
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("redpkt_id", id);
			return jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static CardMsg parseCardMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			CardMsg cardMsg = new CardMsg();
			cardMsg.followerCount = jobj.optInt("follower_count");
			cardMsg.followingCount = jobj.optInt("following_count");

			// Address and coordinates sit under "position" and "position.location"; a missing
			// level leaves the defaults.
			JSONObject objPos = jobj.optJSONObject("position");
			if (objPos != null) {
				cardMsg.address = objPos.optString("addr");
				JSONObject objLocation = objPos.optJSONObject("location");
				if (objLocation != null) {
					// optDouble yields NaN for a missing key, so a location object without "lat"
					// or "lon" sets NaN, while a missing location object leaves 0.0.
					cardMsg.latitude = objLocation.optDouble("lat");
					cardMsg.longitude = objLocation.optDouble("lon");
				}
			}
			return cardMsg;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static LiveMsg parseLiveMsg(String extra) {
		if (TextUtils.isEmpty(extra)) {
			return null;
		}

		try {
			JSONObject jobj = new JSONObject(extra);
			LiveMsg liveMsg = new LiveMsg();
			liveMsg.videoId = jobj.optString("videoId");
			liveMsg.videoSrc = jobj.optString("videoSrc");
			liveMsg.cover = jobj.optString("cover");
			liveMsg.title = jobj.optString("title");
			liveMsg.watchNum = jobj.optString("watchNum");
			liveMsg.startTime = jobj.optString("videoLength");
			liveMsg.hostId = jobj.optString("hostId");
			liveMsg.hostName = jobj.optString("hostName");
			return liveMsg;
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/* Replaces the content of media and gift messages with a bracketed placeholder text */
	public static void setMsgContentByType(BaseMsg baseMsg) {
		// baseMsg must not be null; the placeholder strings come from the application's resources
		// and types not matched below keep their content.
		ContextWrapper application = ApplicationDelegate.getApplication();
		int type = baseMsg.type;
		// Only these two image codes are matched, while toMessageContent treats two further codes
		// as images as well.
		if (type == 5
				|| type == 1048581) {
			baseMsg.content = "[" + application.getResources().getString(R.string.image) + "]";
		} else if (type == 20
				|| type == 1048596) {
			baseMsg.content = "[" + application.getResources().getString(R.string.audio) + "]";
		} else if (type == 14
				|| type == 1048590) {
			baseMsg.content = "[" + application.getResources().getString(R.string.video) + "]";
		} else if (type == 24) {
			baseMsg.content = "[" + ApplicationDelegate.getApplication().getString(R.string.gift_received) + "]";
		}
	}
}
