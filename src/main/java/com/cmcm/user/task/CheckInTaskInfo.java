/*
 * Carries check-in task state on top of a TaskInfoNew built with fixed arguments: whether the user
 * has signed in, a StatusBO and a SparseArray of description strings. Only the signed-in flag can
 * change after construction, and getStatus2 returns the status passed in.
 */
package com.cmcm.user.task;

import android.util.SparseArray;

import com.cmcm.user.checkin.presenter.bo.StatusBO;

public class CheckInTaskInfo extends TaskInfoNew {

    private StatusBO status3;
    private boolean signedIn;
    private SparseArray<String> descriptions;

    public CheckInTaskInfo(boolean isCheckin, StatusBO status, SparseArray<String> description) {
        super(8, 0, 0, 0, 0);
        signedIn = isCheckin;
        status3 = status;
        descriptions = description;
    }


    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public SparseArray<String> getDescriptions() {
        return descriptions;
    }

    public StatusBO getStatus2() {
        return status3;
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
