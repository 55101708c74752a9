/*
 * Receives the result of a join request started by GroupFra.joinFam and hands the code, data and
 * fam entry to the fragment's handler as a FamJoinResultTask.
 */
package com.app.user.fra;

import com.app.letter.view.BO.MyFamInfo;

import app.net.callback.ResultCallback;

public class FamJoinCallback implements ResultCallback {
    public final MyFamInfo info;
    public final GroupFra owner;

    public FamJoinCallback(GroupFra owner, MyFamInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onResult(int code, Object data) {
        owner.mBaseHandler.post(new FamJoinResultTask(this, code, data));
    }
}
