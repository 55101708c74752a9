/*
 * Task entry holding check-in state: whether the user checked in, a status object and messages
 * keyed by int, built on TaskInfoNew with fixed base arguments.
 */
package com.app.user.task;

import android.util.SparseArray;

import com.app.user.checkin.presenter.bo.StatusBO;

public class CheckInTaskInfo extends TaskInfoNew {
    public boolean checkedIn;

    public SparseArray<String> messages;

    public StatusBO status2;


    public CheckInTaskInfo(boolean checkedIn, StatusBO status, SparseArray<String> messages) {
        // The base task values are fixed here; only the three fields below vary.
        super(8, 0, 0, 0,0);
        this.checkedIn = checkedIn;
        this.status2 = status;
        this.messages = messages;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public SparseArray<String> getMessages() {
        return messages;
    }

    public StatusBO getStatus2() {
        return status2;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }
}
