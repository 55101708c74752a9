/*
 * Holds two plain values for a live room: an enabled flag that starts false and an int room status
 * that starts at 0. Both are read and written only through their getters and setters.
 */
package com.app.live.activity.viewmodel;

import androidx.lifecycle.ViewModel;

public class LiveRoomDataViewModel extends ViewModel {
    public boolean enabled = false;
    public int roomStatus;

    public LiveRoomDataViewModel() {
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getRoomStatus() {
        return this.roomStatus;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
