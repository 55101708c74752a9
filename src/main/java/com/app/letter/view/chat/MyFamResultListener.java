/*
 * Receives a fam request result and reposts it, together with the fragment and the fam info it
 * concerns, as a MyFamResultTask on the fragment's handler, where the result is handled.
 */
package com.app.letter.view.chat;

import com.app.letter.view.BO.MyFamInfo;
import com.app.user.fra.GroupFra;

import app.net.callback.ResultCallback;

public class MyFamResultListener implements ResultCallback {

    public final GroupFra act;
    public final MyFamInfo info;

    public MyFamResultListener(GroupFra act, MyFamInfo info) {
        this.act = act;
        this.info = info;
    }

    @Override
    public void onResult(int type, Object result) {
        act.mBaseHandler.post(new MyFamResultTask(this, type, result));
    }
}
