/*
 * Describes one admin operation by its result, type and target uid; the no-argument constructor
 * leaves these at 0, 0 and null.
 */
package com.app.user.admin.event;

public class AdminOperateEvent {

    public int result;

    public int type;

    /**
     * 被操作者的uid
     */
    public String adminUid;

    public AdminOperateEvent() {

    }

    public AdminOperateEvent(int result, int type, String adminUid) {
        this.result = result;
        this.type = type;
        this.adminUid = adminUid;
    }


}
