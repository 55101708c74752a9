/*
 * Plain record for one person in a footprint list, filled by SelfFootprintRequest.
 */
package app.live.accountdecor.model;

import android.text.TextUtils;

public class FriendInfo {


    public String nickname;
    public long level;
    public String gender;
    public int verified;
    public String avatarUrl;
    public String uid;
    public long timestamp;
    public int relation;


    /**
     * Equality rests on uid alone; the other fields are ignored, and two null uids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FriendInfo) {
            FriendInfo info = (FriendInfo) o;
            return TextUtils.equals(uid, info.uid);
        }
        return false;
    }
}
