/*
 * Shows a level-up notice 1.5 seconds after a message arrives, and coordinates with a shared
 * exclusive-dialog lock so these dialogs don't show on top of others that use the same lock.
 * show() stores the latest message, dismisses any open dialog and reschedules MSG_SHOW on a
 * handler, which then picks either the badge dialog or the rights-based level-up dialog. Each show
 * method takes the lock before building its dialog, and that dialog's dismiss listener releases
 * it. Closing a level-1 badge chains into the older LevelUpDialog1. Once clear() runs, the cleared
 * flag stops every show method and pending messages are dropped.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.live.room.chat.common.RightsInfo;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.torrovex.video.chat.activity.LevelUpMsgBean;

public class LevelUpDialogsManager {
    public static final int MSG_SHOW = 1;

    public LevelBadgeDialog levelBadgeDialog;
    public LevelUpDialog1 levelUpDialog;
    public LevelUpDialogNew newLevelUpDialog;
    public Activity activity;
    public LevelUpMsgBean levelUpMsg;
    public Handler handler;
    public LevelUpDialog1.DialogActionInterF dialogActionListener;
    public boolean cleared = false;

    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;

    public LevelUpDialogsManager(Activity act, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock,
                                 LevelUpDialog1.DialogActionInterF actionListener) {
        activity = act;
        dialogActionListener = actionListener;
        this.dialogLock = dialogLock;
    }

    /**
     * A null lock counts as acquired, so without a lock the dialogs are shown with no exclusivity
     * check.
     */
    public final boolean tryLockDialog(ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock) {
        return dialogLock == null || dialogLock.tryLock(this);
    }

    /**
     * Releases on behalf of the given manager; a null lock makes this a no-op.
     */
    public static void unlockDialog(LevelUpDialogsManager manager, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock) {
        if (dialogLock != null)
            dialogLock.unLock(manager);
    }

    private void showLevelBadgeDialog() {
        if (cleared)
            return;

        if (activity == null || activity.isFinishing())
            return;
        if (!tryLockDialog(dialogLock))
            return;

        levelBadgeDialog = new LevelBadgeDialog(activity);
        // Level and message are captured now because show() may replace levelUpMsg while the badge
        // is open; the dismiss listener compares references to tell whether a newer message has
        // taken over.
        final int level = levelUpMsg.level;
        final LevelUpMsgBean badgeMsg = levelUpMsg;
        levelBadgeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The lock is released before chaining, so the follow-up dialog must acquire it
                // again through its own tryLockDialog call.
                unlockDialog(LevelUpDialogsManager.this, dialogLock);
                levelBadgeDialog = null;
                // A first-level badge is followed by the level-up dialog
                if (level == 1 && levelUpMsg == badgeMsg)
                    showLevelUpDialog();
            }
        });
        levelBadgeDialog.level = levelUpMsg.level;
        if (activity != null && !activity.isFinishing())
            levelBadgeDialog.show();
    }

    private void showLevelUpDialog() {
        if (cleared)
            return;

        if (activity == null || activity.isFinishing())
            return;
        if (!tryLockDialog(dialogLock))
            return;

        levelUpDialog = LevelUpDialog1.createDialog(activity);
        levelUpDialog.setmLevelUpMsgBean(levelUpMsg);
        levelUpDialog.setmDialogActionInterF(dialogActionListener);

        levelUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                levelUpDialog = null;
                unlockDialog(LevelUpDialogsManager.this, dialogLock);
            }
        });

        if (activity != null && !activity.isFinishing())
            levelUpDialog.show();
    }

    private void showNewLevelUpDialog() {

        if (cleared)
            return;
        if (activity == null || activity.isFinishing())
            return;

        if (!tryLockDialog(dialogLock))
            return;

        // The dialog content comes from the message's levelRight data, parsed into a RightsInfo.
        newLevelUpDialog = LevelUpDialogNew.create(activity, RightsInfo.parse(levelUpMsg.levelRight));

        newLevelUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                newLevelUpDialog = null;
                unlockDialog(LevelUpDialogsManager.this, dialogLock);
            }
        });

        if (activity != null && !activity.isFinishing())
            newLevelUpDialog.show();

    }

    /**
     * The cleared flag blocks any later show attempt, including one chained from a badge dismiss
     * listener. Dropping the activity reference keeps the manager from holding the Activity after
     * it ends.
     */
    public void clear() {
        disMissAll();
        cleared = true;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        activity = null;
    }

    public void disMissAll() {
        // The first two dialogs are dismissed only while showing; the new-style dialog is
        // dismissed whenever it is non-null.
        if (levelBadgeDialog != null  && levelBadgeDialog.isShowing())
            levelBadgeDialog.dismiss();

        if (levelUpDialog != null && levelUpDialog.isShowing())
            levelUpDialog.dismiss();

        if (newLevelUpDialog != null)
            newLevelUpDialog.dismiss();
    }

    public void show(LevelUpMsgBean msgBean) {


        // When this config flag is off, the call returns at once: nothing is scheduled and any
        // open dialog stays as it is.
        if(!LVConfigManager.configEnable.is_all_diamond){
            return;
        }

        // A missing or finishing activity ends the manager for good, not just for this message.
        if (activity == null || activity.isFinishing()) {
            clear();
            return;
        }
        if (msgBean == null)
            return;
        // Any dialog from a previous message is closed before its message is replaced.
        disMissAll();
        levelUpMsg = msgBean;

        if (handler == null) {
            // Created lazily on the first show; the no-argument Handler binds to the calling
            // thread's Looper.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == MSG_SHOW) {
                        // Example: gold 50 and level 1 shows the badge, then LevelUpDialog1 after
                        // it closes; level 3, or gold 0, goes straight to the new dialog.
                        if (getLevelUpMsg() != null
                                && getLevelUpMsg().getGold() > 0 && getLevelUpMsg().level == 1){
                            showLevelBadgeDialog();
                        } else {
                            showNewLevelUpDialog();
                        }
                    }
                }
            };
        }
        // Removing the pending message means several calls within 1.5 seconds produce a single
        // dialog, for the last message passed in.
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessageDelayed(MSG_SHOW, 1500);
    }

    private LevelUpMsgBean getLevelUpMsg() {
        return levelUpMsg;
    }
}
