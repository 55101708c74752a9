/*
 * Footprint entry whose equality and hash depend only on uid, so sets and lists treat entries with
 * the same uid as duplicates.
 */
package com.app.live.personal.bo;

import android.text.TextUtils;

/**
 * 足迹对象，按 uid 判断是否相同
 */
public class FootprintsBo {
	/**用户的uid*/
    public String uid;

    @Override
    public boolean equals(Object o) {
        if (o instanceof FootprintsBo) {
            return TextUtils.equals(uid, ((FootprintsBo)o).uid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0; two null uids are equal, so this stays consistent with equals.
        return uid == null ? 0 : uid.hashCode();
    }
}
