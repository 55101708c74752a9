/*
 * Value holder whose equality and hash code depend only on uid; two objects with equal uids, or
 * both null, are equal.
 */
package com.cmcm.calvatra.personal.bo;

import android.text.TextUtils;

public class FootprintsBo {
    public String uid;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FootprintsBo) {
            return TextUtils.equals(uid, ((FootprintsBo) obj).uid);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
