/*
 * Adapts a HostVCallListDialog to HostVcallDialogCallback by passing each call through. When the
 * dialog is null, queries return false and actions do nothing.
 */
package com.torrovex.cmvideo.chat.vcall.host;

public class HostVcallDialogCallbackImpl implements HostVcallDialogCallback {

    /**
     * A null value here is allowed; every method checks it before use.
     */
    public HostVCallListDialog mDialog;

    public HostVcallDialogCallbackImpl(HostVCallListDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public boolean isShowing() {
        if(mDialog!=null){
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public boolean addVCallUser(VCallUser user) {
        if(mDialog!=null){
            return mDialog.addVCallUser(user);
        }
        return false;
    }

    @Override
    public boolean removeVCallUser(VCallUser user) {
        if(mDialog!=null){
            return mDialog.removeVCallUser(user);
        }
        return false;
    }

    @Override
    public void refresh() {
        if(mDialog!=null){
           mDialog.refresh();
        }
    }

    @Override
    public void show(boolean isShow) {
        if(mDialog!=null){
            mDialog.show(isShow);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(mDialog!=null){
            mDialog.setEnabled(enabled);
        }
    }
}
