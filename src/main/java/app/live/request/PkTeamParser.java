/*
 * Parses a PK team array by position into a PkTeam: the element at index 0 fills the host fields
 * and the element at index 1 fills the guest fields, including their on-screen interview
 * rectangles. Only the host also gets a stream size. parseTeams is static, so subclasses, which
 * are session HTTP messages, can call it on any array.
 */
package app.live.request;

import android.text.TextUtils;

import app.user.session.SessionManager.BaseSessionHttpMsg;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PkTeamParser extends BaseSessionHttpMsg {
	protected PkTeamParser() {
		super(false);
	}

	public static class PkTeam {
		public String hostUid;
		public long hostLevel;
		public String hostNickname;
		public int hostInterviewX;
		public int hostInterviewY;
		public int hostInterviewWidth;
		public int hostInterviewHeight;

		public String guestUid;
		public long guestLevel;
		public String guestNickname;
		public int guestInterviewX;
		public int guestInterviewY;
		public int guestInterviewWidth;
		public int guestInterviewHeight;

		public int hostStreamWidth;
		public int hostStreamHeight;

		public boolean hostFlag;
		public boolean guestFlag;
	}

	/**
	 * Returns null for a null array, or when the host uid ends up empty, such as for an empty
	 * array or a first element without uid. Elements past index 1 are ignored, and a missing
	 * second element leaves the guest fields null or 0. Levels default to 1 and coordinates and
	 * sizes to 0.
	 */
	public static PkTeam parseTeams(JSONArray jsonArray) {
		if (null == jsonArray) {
			return null;
		}
		PkTeam pkTeam = new PkTeam();
		JSONObject src = null;
		for (int i = 0; i < jsonArray.length(); ++i) {
			src = (JSONObject) jsonArray.opt(i);
			if (0 == i) {
				pkTeam.hostUid = src.optString("uid", "");
				pkTeam.hostLevel = src.optLong("level", 1);
				pkTeam.hostNickname = src.optString("nickname", "");
				src.optString("faceUrl", "");
				src.optLong("contribution", 0);
				src.optInt("verify_type", 0);
				src.optLong("currentExp", 0);
				pkTeam.hostInterviewX = src.optInt("interviewx", 0);
				pkTeam.hostInterviewY = src.optInt("interviewy", 0);
				pkTeam.hostInterviewWidth = src.optInt("interviewwidth", 0);
				pkTeam.hostInterviewHeight = src.optInt("interviewheight", 0);
				pkTeam.hostStreamWidth = src.optInt("streamwidth", 0);
				pkTeam.hostStreamHeight = src.optInt("streamheight", 0);
			} else if (1 == i) {
				pkTeam.guestUid = src.optString("uid", "");
				pkTeam.guestInterviewX = src.optInt("interviewx", 0);
				pkTeam.guestInterviewY = src.optInt("interviewy", 0);
				pkTeam.guestInterviewWidth = src.optInt("interviewwidth", 0);
				pkTeam.guestInterviewHeight = src.optInt("interviewheight", 0);
				pkTeam.guestLevel = src.optLong("level", 1);
				pkTeam.guestNickname = src.optString("nickname", "");
				src.optString("faceUrl", "");
				src.optLong("contribution", 0);
				src.optInt("verify_type", 0);
				src.optLong("currentExp", 0);
			}
		}
		if (TextUtils.isEmpty(pkTeam.hostUid)) {
			return null;
		}
		return pkTeam;
	}
}
