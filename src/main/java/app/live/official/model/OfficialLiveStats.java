/*
 * Summary counters for one official live, built from a JSON object by parse and read back through
 * getters.
 */
package app.live.official.model;

import org.json.JSONObject;

public class OfficialLiveStats {
    // 钻石总数
    private int diamonds;
    // 最高人数
    private int onlinePeak;
    // 分享数
    private int shared;
    // 关注人数
    private int followed;

    /**
     * Returns null for null input. Each key is read with optInt, so a missing or non-numeric value
     * becomes 0 instead of throwing; for example, an object holding only diamonds gives that count
     * and zero for the other three.
     */
    public static OfficialLiveStats parse(JSONObject json) {
        if (null == json) {
            return null;
        }
        OfficialLiveStats stats = new OfficialLiveStats();
        int diamonds = json.optInt("diamonds");
        int onlinePeak = json.optInt("online_peak");
        int shared = json.optInt("shared");
        int followed = json.optInt("followed");
        stats.setDiamonds(diamonds);
        stats.setOnlinePeak(onlinePeak);
        stats.setShared(shared);
        stats.setFollowed(followed);
        return stats;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getOnlinePeak() {
        return onlinePeak;
    }

    public void setOnlinePeak(int onlinePeak) {
        this.onlinePeak = onlinePeak;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }
}
