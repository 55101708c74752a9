package shared.base.user.footprint.data.model;

/**
 * A star in the footprint row: who it is, how it shows (avatar, verified badge, level) and whether
 * it is live or active now.
 */
public class StarFootprintItem extends StarFootprintItemEntry {
    public String userId;
    public String name;
    public String avatarUrl;
    public int verifiedType;
    public int level;
    public int liveStatus;
    public int activeStatus;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getVerifiedType() {
        return verifiedType;
    }

    public int getLevel() {
        return level;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getActiveStatus() {
        return activeStatus;
    }
}
