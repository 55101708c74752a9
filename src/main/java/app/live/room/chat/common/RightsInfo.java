/*
 * Parses a level-up or rights message from a JSON array string into public fields and three lists
 * of named rights. Only the first array element is read. Missing numeric keys fall back to fixed
 * defaults. The accessor methods then answer display questions from the parsed fields.
 * canShowRights also compares the parsed level against the session's current account.
 */
package app.live.room.chat.common;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.user.session.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightsInfo {
	public int sysMsgType = 0;
	public int level = 0;
	public long curExp = 0, nextExp = 0, levelStartExp = 0;

	public int nextRightLevel;
    public int isNewUser;
    public String sendGiftId;

	public String nextLevelUrl;
	public ArrayList<RightItem> currentRights, nextRights, nextPrivileges;

	public static class RightItem {
		public String name, id;
        public String dialogImage;

		/**
		 * Returns null for null input. Only id, name and the "dialogImgNew" image are kept on the
		 * item. Missing strings become whatever optString gives for an absent key.
		 */
		public static RightItem parse(JSONObject content) {
            if (content == null) return null;
            RightItem item = new RightItem();
            int type = content.optInt("type", 0);
            int effect = content.optInt("effect", 0);
            item.id = content.optString("id");
            item.name = content.optString("name");
            String dialogImg = content.optString("dialogImg");
            item.dialogImage = content.optString("dialogImgNew");
            return item;
		}
	}

	/**
	 * Returns null for a null or empty string, for an empty array (get(0) throws a JSONException,
	 * which is caught), or for malformed JSON. Otherwise it returns a RightsInfo whose three lists
	 * are non-null, even when the matching keys are absent.
	 */
	public static RightsInfo parse(String levelRight) {
        if (!TextUtils.isEmpty(levelRight)) {
            try {
                JSONArray array = new JSONArray(levelRight);
                JSONObject content = (JSONObject) array.get(0);
                if (content != null) {
                    RightsInfo info = new RightsInfo();

                    String text = content.optString("text", "");
                    String extend = content.optString("extend", "");
                    String type = content.optString("type", "2");
                    String url = content.optString("url", "");
                    // A missing sysMsgType stays 0, so isLevelUp is false unless the message sets
                    // it to exactly 1.
                    info.sysMsgType = content.optInt("sysMsgType", 0);
                    int whylvup = content.optInt("whylvup", 1);
                    int isshow = content.optInt("isshow", 0);
                    // Absent keys give level 1 and experience values of 1.
                    info.level = content.optInt("level", 1);
                    info.curExp = content.optLong("cur_exp", 1L);
                    info.nextExp = content.optLong("next_exp", 1L);
                    info.levelStartExp = content.optLong("level_start_exp", 1L);

                    String roomRight = content.optString("levelRight", "00000000");
                    int nextRightGap = content.optInt("nextRightGap", -1);
                    info.nextLevelUrl = content.optString("open_btn", "");
                    info.isNewUser = content.optInt("is_new_user", 0);
                    // When the key is absent, optString gives the empty string rather than null.
                    info.sendGiftId = content.optString("send_gift_id");

                    // Array entries that are not JSON objects are skipped, so the list can be
                    // shorter than the source array.
                    info.currentRights = new ArrayList<>();
                    JSONArray currentRights = content.optJSONArray("currentRight");
                    for (int i = 0; currentRights != null && i < currentRights.length(); i++) {
                        JSONObject gift = currentRights.optJSONObject(i);
                        if (gift != null) {
                            RightItem item = RightItem.parse(gift);
                            if (item != null) {
                                info.currentRights.add(item);
                            }
                        }
                    }

                    info.nextRights = new ArrayList<>();
                    JSONArray nextRights = content.optJSONArray("nextRight");
                    for (int i = 0; nextRights != null && i < nextRights.length(); i++) {
                        JSONObject gift = nextRights.optJSONObject(i);
                        if (gift != null) {
                            RightItem item = RightItem.parse(gift);
                            if (item != null) {
                                info.nextRights.add(item);
                            }
                        }
                    }

                    // With no default given, a missing nextRightLevel becomes 0.
                    info.nextRightLevel = content.optInt("nextRightLevel");
                    info.nextPrivileges = new ArrayList<>();
                    JSONArray nextPrivileges = content.optJSONArray("nextPrivilege");
                    for (int i = 0; nextPrivileges != null && i < nextPrivileges.length(); i++) {
                        JSONObject gift = nextPrivileges.optJSONObject(i);
                        if (gift != null) {
                            RightItem item = RightItem.parse(gift);
                            if (item != null) {
                                info.nextPrivileges.add(item);
                            }
                        }
                    }

                    int coinGet = content.optInt("coinGet", 0);
                    int totalCoin = content.optInt("totalCoin", -1);
                    int exceedRote = content.optInt("exceedRate", -1);
                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
	}

	/**
	 * This check uses the is_new_user flag, not sysMsgType: it is true only when that flag parsed
	 * as 1.
	 */
	public boolean isSysMsg() {
        return isNewUser == 1;
    }

    public ArrayList<RightItem> getCurrentRights() {
		return currentRights;
	}

    public int getNewUserFlag(){
        return isNewUser;
    }

    public ArrayList<RightItem> getNextPrivileges() {
        return nextPrivileges;
    }

    public int getNextRightLevel() {
		return nextRightLevel;
	}

	public String getNextLevelUrl() {
		return nextLevelUrl;
	}

	/**
	 * True only when sysMsgType parsed as exactly 1. Any other value, including the default 0,
	 * gives false.
	 */
	public boolean isLevelUp() {
		return sysMsgType == 1;
	}

    /**
     * Needs both the dark-mode flavour flag and a level at or above the current account's level (a
     * stale, lower level-up shows nothing).
     */
    public boolean canShowRights() {
        return CalvaTraCommonFlavor.isDarkMode() && level >= UserSession.getInstance().getCurrentAccount().level;
    }

    public String getSendGiftId() {
        return sendGiftId;
    }
}
