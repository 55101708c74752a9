package app.recommend.model;

public class UserItem {
    public boolean verified;
    public String uid;
    public int level;
    public String nickname;
    public String face;
    public String relation;

    /**
     * Two items are equal when their uid values match; the other item's uid must be non-null or
     * this throws. No other field takes part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof UserItem)) {
            return false;
        }
        UserItem o = (UserItem) obj;
        return o.uid.equals(this.uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
