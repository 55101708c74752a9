/*
 * Holds one visitor entry from the footprint list; equality and hash use only uid, so entries with
 * the same uid match in sets and map keys.
 */
package com.app.user.personal.bo;

import android.text.TextUtils;

public class FootprintsBo {
    public String faceUrl;
    public long level;
    public String name;
    public long time;
    public String uid;
    public String gender;
    public int relation;
    public int verifyType;

    @Override
    public boolean equals(Object o) {
        if (o instanceof FootprintsBo) {
            FootprintsBo bo = (FootprintsBo) o;
            return TextUtils.equals(uid,bo.uid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0, which stays consistent with TextUtils.equals treating two null
        // uids as equal.
        return uid == null ? 0 : uid.hashCode();
    }
}
