package com.torrovex.cmvideo.chat.vcall.host;

/**
 * Callback that controls the host vcall list dialog.
 */

public interface HostVcallDialogCallback {

    /**
     * Reports whether the host vcall list dialog is currently shown.
     */
    boolean isShowing();

    boolean addVCallUser(VCallUser user);

    boolean removeVCallUser(VCallUser user);


    void refresh();

    void show(boolean isShow);

    void setEnabled(boolean enabled);

}
