/*
 * Manages the queue of top-flash animations for anchor level-up events, along with a level-up
 * dialog. showTopFlash enqueues data into a TopFansMgr built on the supplied handler. That manager
 * calls back into AnchorLevelTopFlashListener, which reaches this object's context, dialog, click
 * listener and playTopFlash through the static access methods. clear empties the queue and
 * dismisses the dialog if it is showing.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torrovex.lvvideo.chat.util.TopFansMgr;

import anchor.level.dialog.ui.callback.AnchorLevelTopFlashListener;

public class AnchorLevelDialogManager {
    public Context mContext;
    public Handler mBaseHandler;
    public TopFansMgr topFlashMgr;
    public AnchorLevelUpDialog levelUpDialog;
    public View.OnClickListener listener;

    public AnchorLevelDialogManager(Context context, Handler handler,
                                    View.OnClickListener listener) {
        this.mContext = context;
        this.mBaseHandler = handler;
        this.listener = listener;
        // mTopFlashTriggerListener is set by a field initializer, and Java runs field initializers
        // before this constructor body. So setListener receives a non-null listener even though
        // the field is declared further down.
        topFlashMgr = new TopFansMgr(mBaseHandler);
        topFlashMgr.setListener(mTopFlashTriggerListener);
    }

    // Static accessors used by the top-flash listener
    public static Context accessContext(AnchorLevelDialogManager manager) {
        return manager.mContext;
    }

    public static AnchorLevelUpDialog accessLevelUpDialog(AnchorLevelDialogManager manager) {
        return manager.levelUpDialog;
    }

    public static void accessPlayTopFlash(AnchorLevelDialogManager manager) {
        manager.playTopFlash();
    }

    public static View.OnClickListener accessClickListener(AnchorLevelDialogManager manager) {
        return manager.listener;
    }

    /**
     * Stores the dialog on the manager and returns the same instance, so the caller can assign it
     * and use it in one expression.
     */
    public static AnchorLevelUpDialog accessSetLevelUpDialog(AnchorLevelDialogManager manager, AnchorLevelUpDialog dialog) {
        manager.levelUpDialog = dialog;
        return dialog;
    }

    public void clear() {
        if (topFlashMgr != null) {
            topFlashMgr.clearQueue();
        }
        // Dismisses the dialog only while it is showing; a dialog that is not showing stays
        // referenced.
        if (levelUpDialog != null && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }
    }

    public void showTopFlash(AnchorLevelUpData anchorLevelUpData) {
        if (topFlashMgr != null) {
            topFlashMgr.enqueue(anchorLevelUpData);
        }
    }

    /**
     * Calls stopAnim on the flash manager. The listener reaches this method through
     * accessPlayTopFlash.
     */
    public final void playTopFlash() {
        if (topFlashMgr != null) {
            topFlashMgr.stopAnim();
        }
    }

    public TopFansMgr.OnTriggerAnimListener mTopFlashTriggerListener = new AnchorLevelTopFlashListener(this);
}
