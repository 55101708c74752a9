/*
 * Parses a PK participant array into PkUsers, sorting each element by its content, not its
 * position, into one of three slots: the broadcaster, the first non-broadcaster (guest) and the
 * second non-broadcaster (partner). Every slot keeps its uid, group divide coin and contribution
 * top-3 uids. Guest and partner also keep level, nickname and interview rectangle, and only the
 * guest keeps its face URL and stream size.
 */
package app.live.request;

import android.text.TextUtils;

import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PkUserParser extends BaseSessionHttpMsg {
	protected PkUserParser() {
		super(false);
	}

	public static class PkUsers {
		public String broadcasterUid;
		public long broadcasterGroupDivideCoin;
		public List<String> broadcasterTop3;

		public String guestUid;
		public long guestLevel;
		public String guestNickname;
		public String guestFaceUrl;
		public int guestInterviewX;
		public int guestInterviewY;
		public int guestInterviewWidth;
		public int guestInterviewHeight;
		public long guestGroupDivideCoin;
		public List<String> guestTop3;

		public String partnerUid;
		public long partnerLevel;
		public String partnerNickname;
		public int partnerInterviewX;
		public int partnerInterviewY;
		public int partnerInterviewWidth;
		public int partnerInterviewHeight;
		public long partnerGroupDivideCoin;
		public List<String> partnerTop3;

		public int guestStreamWidth;
		public int guestStreamHeight;
	}

	/**
	 * Returns null for a null array, or when no non-broadcaster with a non-empty uid was seen, so
	 * a broadcaster-only array gives null. For example,
	 * [{isBroadcaster:1,uid:a},{uid:b},{uid:c},{uid:d}] fills broadcaster a, guest b and partner
	 * c, and drops d.
	 */
	public static PkUsers parseTopUsers(JSONArray jsonArray) {
		if (null == jsonArray) {
			return null;
		}
		PkUsers pkUsers = new PkUsers();
		JSONObject src = null;
		for (int i = 0; i < jsonArray.length(); ++i) {
			src = (JSONObject) jsonArray.opt(i);

			// Any isBroadcaster other than 1, including a missing key, sends the element to the
			// guest or partner slot. A later broadcaster element overwrites the earlier
			// broadcaster uid and coin.
			int isBrocaster = src.optInt("isBroadcaster");
			if (1 == isBrocaster) {
				pkUsers.broadcasterUid = src.optString("uid", "");
				pkUsers.broadcasterGroupDivideCoin = src.optLong("group_divide_coin", 0);
				JSONArray top3 = src.optJSONArray("contribution_top3");
				// A missing contribution_top3 leaves the list null rather than empty.
				if (null != top3) {
					pkUsers.broadcasterTop3 = new ArrayList<String>();
					for (int j = 0; j < top3.length(); j++) {
						pkUsers.broadcasterTop3.add(top3.optString(j));
					}
				}
			} else if (TextUtils.isEmpty(pkUsers.guestUid)) {
				// Reached while the guest uid is still empty, so a guest element without uid
				// leaves the slot open and the next non-broadcaster overwrites it.
				pkUsers.guestUid = src.optString("uid", "");
				pkUsers.guestLevel = src.optLong("level", 1);
				pkUsers.guestNickname = src.optString("nickname", "");
				pkUsers.guestFaceUrl = src.optString("faceUrl", "");
				src.optLong("contribution", 0);
				src.optInt("verify_type", 0);
				src.optLong("currentExp", 0);
				pkUsers.guestInterviewX = src.optInt("interviewx", 0);
				pkUsers.guestInterviewY = src.optInt("interviewy", 0);
				pkUsers.guestInterviewWidth = src.optInt("interviewwidth", 0);
				pkUsers.guestInterviewHeight = src.optInt("interviewheight", 0);
				pkUsers.guestStreamWidth = src.optInt("streamwidth", 0);
				pkUsers.guestStreamHeight = src.optInt("streamheight", 0);
				pkUsers.guestGroupDivideCoin = src.optLong("group_divide_coin", 0);
				JSONArray top3 = src.optJSONArray("contribution_top3");
				if (null != top3) {
					pkUsers.guestTop3 = new ArrayList<String>();
					for (int j = 0; j < top3.length(); j++) {
						pkUsers.guestTop3.add(top3.optString(j));
					}
				}
			} else if (TextUtils.isEmpty(pkUsers.partnerUid)) {
				pkUsers.partnerUid = src.optString("uid", "");
				pkUsers.partnerInterviewX = src.optInt("interviewx", 0);
				pkUsers.partnerInterviewY = src.optInt("interviewy", 0);
				pkUsers.partnerInterviewWidth = src.optInt("interviewwidth", 0);
				pkUsers.partnerInterviewHeight = src.optInt("interviewheight", 0);
				pkUsers.partnerLevel = src.optLong("level", 1);
				pkUsers.partnerNickname = src.optString("nickname", "");
				src.optString("faceUrl", "");
				src.optLong("contribution", 0);
				src.optInt("verify_type", 0);
				src.optLong("currentExp", 0);
				pkUsers.partnerGroupDivideCoin = src.optLong("group_divide_coin", 0);
				JSONArray top3 = src.optJSONArray("contribution_top3");
				if (null != top3) {
					pkUsers.partnerTop3 = new ArrayList<String>();
					for (int j = 0; j < top3.length(); j++) {
						pkUsers.partnerTop3.add(top3.optString(j));
					}
				}
			}
		}
		if (TextUtils.isEmpty(pkUsers.guestUid)) {
			return null;
		}
		return pkUsers;
	}
}
