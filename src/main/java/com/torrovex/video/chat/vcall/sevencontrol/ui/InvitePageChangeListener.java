package com.torrovex.video.chat.vcall.sevencontrol.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * The invite dialog's pages: a selected page moves the cursor by the page distance and repaints
 * the tabs.
 */
public class InvitePageChangeListener implements ViewPager.OnPageChangeListener {
    public final VcallInviteDialog dialog;

    public InvitePageChangeListener(VcallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        VcallInviteDialog.startCursorAnimation(dialog, position - VcallInviteDialog.getLastPos(dialog));
        VcallInviteDialog.setLastPos(dialog, position);
        VcallInviteDialog.setCurrPos(dialog, position);
        VcallInviteDialog.refreshTabColors(dialog);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
