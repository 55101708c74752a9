/*
 * Receives one fam entry's user list from the message store and hands it to the fragment's main
 * handler as a FamMembersUpdateRunnable.
 */
package com.app.user.fra;

import com.app.letter.data.UserInfo;

import app.data.MsgStoreListener;

import java.util.ArrayList;

public class FamMembersCallback extends MsgStoreListener {

    public final GroupBaseFrg frag;
    public final int index;
    public final ArrayList famList;

    public FamMembersCallback(GroupBaseFrg frag, int index, ArrayList famList) {
        this.frag = frag;
        this.index = index;
        this.famList = famList;
    }

    @Override
    public void onUserListI(String uid, ArrayList<UserInfo> infoList) {
        super.onUserListI(uid, infoList);
        // Results that arrive after the activity started finishing are dropped; otherwise the post
        // makes updateFamMembers run on the main looper.
        if(frag.isFinish2()){
            return;
        }
        frag.mBaseHandler.post(new FamMembersUpdateRunnable(this, uid, infoList));
    }
}
