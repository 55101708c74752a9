/*
 * Shows one level-up dialog at a time for level-up data fed through a TopFansMgr. showLevelUp
 * passes data to that manager, which has animListener registered in the constructor. The listener
 * opens a dialog only when none is held, and dismissing it clears the reference and stops the
 * manager's animation. clear releases the manager and closes any dialog still showing.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.torrovex.cmvideo.chat.util.TopFansMgr;

public class AnchorLevelDialogManager {

    public Context mContext;
    public Handler mBaseHandler;
    public AnchorLevelUpDialog levelUpDialog;
    public View.OnClickListener listener;

    public TopFansMgr topFansMgr;

    public TopFansMgr.OnTriggerAnimListener animListener = new TopFansMgr.OnTriggerAnimListener() {
        @Override
        public void triggerAnim(AnchorLevelUpData mData) {
            // Null data is ignored, and a non-null levelUpDialog means one is already open, so new
            // data does not open a second dialog.
            if (mData != null && levelUpDialog == null) {
                levelUpDialog = new AnchorLevelUpDialog(mContext, mData, listener);
                levelUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Resetting the field is what lets the next triggerAnim call show a dialog
                        // again.
                        levelUpDialog = null;
                        stopTopFansAnim();
                    }
                });
                levelUpDialog.show();
            }
        }
    };

    /**
     * The click listener is kept and handed to every AnchorLevelUpDialog that triggerAnim creates.
     */
    public AnchorLevelDialogManager(Context context, Handler mBaseHandler, View.OnClickListener clickListener) {
        mContext = context;
        this.mBaseHandler = mBaseHandler;
        listener = clickListener;
        topFansMgr = new TopFansMgr(this.mBaseHandler);
        topFansMgr.setOnTriggerAnimListener(animListener);
    }

    public final void stopTopFansAnim() {
        if (topFansMgr != null) {
            topFansMgr.stopAnim();
        }
    }

    public void clear() {
        if (topFansMgr != null) {
            topFansMgr.release();
        }
        if (levelUpDialog != null && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }
    }

    public void showLevelUp(AnchorLevelUpData mData) {
        if (topFansMgr != null) {
            topFansMgr.addLevelUpData(mData);
        }
    }
}
