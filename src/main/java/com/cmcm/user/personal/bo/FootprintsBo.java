/*
 * Plain record for one footprint entry; equality and hashing use only uid, so two entries with the
 * same uid, or both with a null uid, count as one in sets and maps.
 */
package com.cmcm.user.personal.bo;

import android.text.TextUtils;

public class FootprintsBo {
    public String faceUrl;
    public long level;
    public int isVerified;
    public String gender;
    public String name;
    public int relationFlag; // 1 when relation is 50001 or 50008, otherwise 0
    public long time;
    public String uid;

    @Override
    public boolean equals(Object o) {
        if (o instanceof FootprintsBo) {
            return TextUtils.equals(uid, ((FootprintsBo) o).uid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
