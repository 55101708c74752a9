/*
 * Applies one fam member result on the main thread: it rechecks isFinish2, since finishing may
 * begin after the post, then wraps uid and users in a UserGroup for updateFamMembers with the
 * callback's list.
 */
package com.app.user.fra;

import app.family.data.UserGroup;

import java.util.ArrayList;

public class FamMembersUpdateRunnable implements Runnable {

    public final FamMembersCallback callback;
    public final String uid;
    public final ArrayList users;

    public FamMembersUpdateRunnable(FamMembersCallback callback, String uid, ArrayList users) {
        this.callback = callback;
        this.uid = uid;
        this.users = users;
    }

    @Override
    public void run() {
            if (callback.frag.isFinish2()) {
                return;
            }
                final int index = callback.index;
                final UserGroup group = new UserGroup();

                // updateFamMembers matches title against each entry's userId.
                group.title = uid;
                group.users = users;
                    callback.frag.updateFamMembers(group, callback.famList);

    }
}
