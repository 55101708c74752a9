/*
 * Plain data holder for an admin operation's result code, operation type and admin uid; both
 * constructors only set these public fields.
 */
package com.cmcm.user.admin.event;

public class AdminOperateEvent {

    public int result;
    public int type;
    public String adminUid;

    public AdminOperateEvent(){}

    public AdminOperateEvent(int result, int type, String adminUid){
        this.result = result;
        this.type = type;
        this.adminUid = adminUid;
    }
}
