/*
 * Holds a string key together with a UserInfo2 record, both given to the constructor and readable
 * through getters or the public fields.
 */
package app.user.privacy;

import app.user.privacy.model.UserInfo2;

public class UserEntry {
    public String key;
    public UserInfo2 info;

    public UserEntry(String key, UserInfo2 info) {
        this.key = key;
        this.info = info;
    }

    public String getKey() {
        return key;
    }

    public UserInfo2 getInfo() {
        return info;
    }
}
