/*
 * Holds how a photo viewer should show images: a mode, whether zooming is allowed, and whether
 * images are center-cropped; all three can be changed after construction.
 */
package com.quarenor.model.data;

import com.midelin.statemachine.StateMachine;
import com.quarenor.system.state.State;

public class PhotoViewerSettings {

    private boolean mZoomable;
    private boolean mCenterCrop;
    private Mode mMode = Mode.OTHER;

    public PhotoViewerSettings(Mode mode, boolean zoomable, boolean centercrop){
        mMode = mode;
        mZoomable = zoomable;
        mCenterCrop = centercrop;
    }

    public  boolean isCenterCrop() {
        return mCenterCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        mCenterCrop = centerCrop;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.mZoomable = zoomable;
    }

    public enum Mode {
        OTHER,
        NOPAGES,
        MYSELF;

        /**
         * Returns MYSELF only when the user's id equals the current user's id from State; any
         * exception along the way, such as a null user or no current user, yields OTHER.
         */
        public static Mode getModeForUser(User user) {
            try {
                return user.getUserid().equals(StateMachine.get(State.class).getCurrentUser().getUserid()) ? MYSELF : OTHER;
            } catch (Exception e) {
                return OTHER;
            }
        }

    }
}
