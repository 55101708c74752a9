/*
 * Declares the union-call controls: init, show, stop, click reporting and opening the group
 * apply-list dialog.
 */
package com.torrovex.lvvideo.chat.vcall.unionvcall;

public interface IVcallUnionControl {
    void reportUnionClick();
    void showVCallUnion();
    void stopVCallUnion();
    void initUnion();
    void onVcallNameClick();
    void reportUnionApplyListClick();
    void showGroupApplyListDialog();
}
