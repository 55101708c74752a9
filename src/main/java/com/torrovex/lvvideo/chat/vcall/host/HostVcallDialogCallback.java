/*
 * Callback contract for the host's call dialog: toggling visibility, managing the applicant list
 * and setting the preparing-to-live flag.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import java.util.List;

public interface HostVcallDialogCallback {

    public void show(boolean isshow);

    public boolean isShowIng();

    public boolean addDate(VCallUser user);

    public boolean deleDate(VCallUser user);

    public void clearNormalApplyDate();

    public  void setPrepareLiving(boolean isLiving);

    public List<VCallUser> getApplyList();

}
