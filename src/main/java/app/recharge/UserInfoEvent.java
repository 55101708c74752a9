package app.recharge;

/**
 * Posted on the event bus when a user's gold balance is refreshed, so open screens reload it.
 */
public class UserInfoEvent {

    private final String uid;
    private final String gold;

    public UserInfoEvent(String uid, String gold) {
        this.uid = uid;
        this.gold = gold;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }

    public String getGold() {
        return gold;
    }
}
