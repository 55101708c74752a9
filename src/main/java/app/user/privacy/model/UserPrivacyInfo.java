/*
 * Holds the current user's privacy settings parsed from a JSON object and exposes two integer
 * flags as booleans, where 0 means visible or time shown.
 */
package app.user.privacy.model;

import org.json.JSONObject;

public class UserPrivacyInfo {
    public int unShowTime;
    public int invisible;

    /**
     * data must be non-null; a missing key reads as 0, so an empty object gives a visible user
     * whose time is shown.
     */
    public static UserPrivacyInfo parse(JSONObject data) {
        UserPrivacyInfo info = new UserPrivacyInfo();
        info.setFans(data.optInt("fans"));
        info.setFriends(data.optInt("friends"));
        info.setUnShowTime(data.optInt("unShowTime"));
        info.setInvisible(data.optInt("invisible"));
        return info;
    }

    public void setFans(int fans) {
    }

    public void setFriends(int friends) {
    }

    public boolean isVisible() {
        return invisible == 0;
    }

    public boolean isTimeShown() {
        return unShowTime == 0;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setUnShowTime(int unShowTime) {
        this.unShowTime = unShowTime;
    }
}
