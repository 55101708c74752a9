/*
 * Holds two uids, one for the group owner and one for the buyer who joined, set in the
 * constructor.
 */
package com.app.user.welvilio.model;

public class JoinSuccessInfo {

    public String groupUid; // 群主uid
    public String purchaserUid; // 入群购买人的uid

    public JoinSuccessInfo(String groupUid, String purchaserUid) {
        this.groupUid = groupUid;
        this.purchaserUid = purchaserUid;
    }
}
