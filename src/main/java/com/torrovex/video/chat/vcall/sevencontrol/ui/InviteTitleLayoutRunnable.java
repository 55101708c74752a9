package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Runs once the invite dialog's tab row is laid out: the cursor becomes one tab wide, that width
 * is the cursor's step, and it is placed under the current tab without animating.
 */
public class InviteTitleLayoutRunnable implements Runnable {
    public final VcallInviteDialog dialog;

    public InviteTitleLayoutRunnable(VcallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int width = VcallInviteDialog.getRecentText(dialog).getWidth();
        View cursor = VcallInviteDialog.getCursor(dialog);
        cursor.getLayoutParams().width = width;
        VcallInviteDialog.setCursorStep(dialog, width);
        ObjectAnimator.ofFloat(cursor, View.TRANSLATION_X,
                VcallInviteDialog.getCursorStep(dialog) * VcallInviteDialog.getCurrPos(dialog)).setDuration(0).start();
        VcallInviteDialog.refreshTabColors(dialog);
    }
}
