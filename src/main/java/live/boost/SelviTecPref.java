/*
 * Decides and persists the boost broadcast options for the current account. loadConfig recomputes
 * eligibility from an account flag and an MD5 bucket of the uid. It then either parses the per-uid
 * string that saveConfig wrote or falls back to defaultConfig. Whether a stored value existed is
 * passed into the returned BoostStatus.
 */
package live.boost;

import android.text.TextUtils;

import com.app.util.LogUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;

import app.user.session.UserSession;
import app.context.AppState;
import app.live.config.Md5Utils;
import app.audio.game.boost.BoostStatus;
import app.config.FeatureFlags;
import app.prefs.AppPreferences;

import java.util.Arrays;
import java.util.List;

public class SelviTecPref {
    /**
     * allUidSuffixes applies when wideRollout is set and limitedUidSuffixes otherwise; a hash
     * character outside 1–8 matches neither list.
     */
    public static final String[] allUidSuffixes = {"1", "2", "3", "4", "5", "6", "7", "8"};
    public static final String[] limitedUidSuffixes = {"4", "5"};

    public static BoostStatus loadConfig() {
        // Eligibility is recomputed on every load and never read from storage, so it can differ
        // from its value when the options were saved.
        boolean eligible = isEligibleUid();
        int defaultMaxBeam = Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum();
        String uid = UserSession.getInstance().getCurrentAccount().uid;
        String stored = AppPreferences.initInstance(AppState.getAppContext()).getLastBroadcastOption(uid);
        boolean hasStored = !TextUtils.isEmpty(stored);
        if (hasStored) {
            // Stored value has the "%d_%d_%d" form written by saveConfig
            String[] parts = stored.split("_");
            // These defaults survive only when the string does not split into exactly three parts.
            // For example, "2_1_9" gives pipNum 2, join true and maxBeam 9, while a non-numeric
            // part becomes -1 through parseIntSafe.
            int pipNum = 1;
            boolean join = false;
            int maxBeam = defaultMaxBeam;
            if (parts.length == 3) {
                pipNum = parseIntSafe(parts[0]);
                int isJoinInt = parseIntSafe(parts[1]);
                join = (isJoinInt == 1);
                maxBeam = parseIntSafe(parts[2]);
            }
            return new BoostStatus(eligible, pipNum, join, maxBeam, hasStored);
        } else {
            return defaultConfig(eligible, hasStored);
        }
    }

    /**
     * Eligible users get one pip, joining per isSelviTecSupported, and the fixed maximum from
     * getMaxBeamNum. Others get one pip, no joining, and the nine-beam mode's maximum.
     */
    public static BoostStatus defaultConfig(boolean eligible, boolean hasStored) {
        if (eligible) {
            boolean isSupported = BoostHelper.isSelviTecSupported();
            int maxBeamNum = BoostHelper.getMaxBeamNum();
            return new BoostStatus(true, 1, isSupported, maxBeamNum, hasStored);
        } else {
            return new BoostStatus(false, 1, false, Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum(), hasStored);
        }
    }

    /**
     * Returns -1 for null, empty or unparseable text, so callers cannot tell a stored -1 from a
     * bad value.
     */
    public static int parseIntSafe(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                LogUtils.e("SelviTecPre", e);
            }
        }
        return -1;
    }

    /**
     * Only accounts the server flags for the new-user up-mic boost (is_new_user_upmai) take part.
     * Also false if hashing throws or gives fewer than 4 characters.
     */
    public static boolean isEligibleUid() {
        if (!UserSession.getInstance().getCurrentAccount().isNewUserUpmai()) {
            return false;
        }

        String uid = UserSession.getInstance().getCurrentAccount().uid;
        try {
            String md5Value = Md5Utils.md5String(uid);
            LogUtils.d("SelviTecPre", "uid = " + uid + " md5Value = " + md5Value);
            if (!TextUtils.isEmpty(md5Value) && md5Value.length() >= 4) {
                // Users are bucketed by the fourth-to-last character of the uid's MD5
                String lastChar = md5Value.substring(md5Value.length() - 4, md5Value.length() - 3);
                String[] targetArr = FeatureFlags.wideRollout ? allUidSuffixes : limitedUidSuffixes;
                List<String> targetList = Arrays.asList(targetArr);
                return targetList.contains(lastChar);
            }
        } catch (Exception e) {
            LogUtils.e("SelviTecPre", e);
        }
        return false;
    }

    public static void saveConfig(int curLimitNum, boolean isSupport, int maxNum) {
        String uid = UserSession.getInstance().getCurrentAccount().uid;
        // The join flag is stored as 1 or 0, the form that loadConfig compares against 1.
        String saveValue = String.format("%d_%d_%d", curLimitNum, isSupport ? 1 : 0, maxNum);
        AppPreferences.initInstance(AppState.getAppContext()).setLastBroadcastOption(uid, saveValue);
    }
}
