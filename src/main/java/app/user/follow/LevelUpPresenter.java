/*
 * Shows a level-up dialog or a VIP level-up dialog 1500 ms after new data arrives, through a
 * DelayHandler whose message 1 or 2 picks which one. Both dialogs share one DialogLock: showing
 * takes it with tryLock and each dialog's dismiss listener releases it, so another lock holder can
 * block the dialog. Once release runs, the dismissed flag and the null activity keep every later
 * schedule and show from displaying anything.
 */
package app.user.follow;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.app.CalvaTraCommonFlavor;
import com.app.user.dialog.LevelUpDialogNew;
import com.app.user.dialog.VipLevelUpDialog;
import com.app.user.viplevel.VipLevelUpdateContentMsg;
import com.app.util.configManager.LVConfigManager;

import app.live.room.chat.common.RightsInfo;
import app.chatroom.DialogLocks;

public class LevelUpPresenter  {
        public VipLevelUpdateContentMsg vipLevelUpMsg;
        public LevelUpDialogNew levelUpDialog;
        public DialogLocks.DialogLock interceptor;
        public Activity activity;
        public RightsInfo levelUpInfo;
        public VipLevelUpDialog vipLevelUpDialog;
        public DelayHandler delayHandler;
        /**
         * Set by release and never cleared, so a released presenter shows no more dialogs.
         */
        public boolean dismissed = false;

        /**
         * The listener argument is not stored.
         */
        public LevelUpPresenter(Activity activity, DialogLocks.DialogLock interceptor, LevelUpListener listener) {
            this.activity = activity;
            this.interceptor = interceptor;
        }

        /**
         * Also clears pending delayed messages, so a show scheduled before release does not run.
         */
        public void release(){
            dismissDialogs();
            dismissed = true;
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages((Object) null);
            }

            activity = null;
        }

        public void dismissDialogs() {
            if (levelUpDialog != null) {
                levelUpDialog.dismiss();
            }
            if (vipLevelUpDialog != null && vipLevelUpDialog.isShowing()) {
                vipLevelUpDialog.dismiss();
            }
        }

        /**
         * Replaces any open dialog and any pending VIP message, so calls within 1500 ms of each
         * other show one dialog with the latest data. A missing or finishing activity releases the
         * presenter instead.
         */
        public void scheduleVipLevelUp(VipLevelUpdateContentMsg data){
            if (activity != null && !activity.isFinishing()) {
                if (data != null) {
                    dismissDialogs();
                    vipLevelUpMsg = data;
                    if (delayHandler == null) {
                        delayHandler = new DelayHandler();
                    }

                    delayHandler.removeMessages(2);
                    delayHandler.sendEmptyMessageDelayed(2, 1500L);
                }

            } else {
                release();
            }

        }

        /**
         * Acts only when CalvaTraCommonFlavor.isDarkMode() is true and the is_shop config flag is
         * off; otherwise it does nothing, not even release.
         */
        public void scheduleLevelUp(RightsInfo info) {
            if (CalvaTraCommonFlavor.isDarkMode() && !LVConfigManager.configEnable.is_shop) {
                if (activity != null && !activity.isFinishing()) {
                    if (info != null) {
                        dismissDialogs();
                        levelUpInfo = info;
                        if (delayHandler == null) {
                            delayHandler = new DelayHandler();
                        }

                        // Dropping the pending message 1 restarts the delay, so only the latest
                        // RightsInfo is shown.
                        delayHandler.removeMessages(1);
                        delayHandler.sendEmptyMessageDelayed(1, 1500L);
                    }

                } else {
                    release();
                }
            }
        }

        public final void showLevelUpDialog() {
            if (!dismissed) {
                if (activity != null && !activity.isFinishing()) {
                    // Skips the dialog when the lock is held elsewhere; nothing retries it later.
                    if (canShow(interceptor)) {
                        levelUpDialog = LevelUpDialogNew.create(activity, levelUpInfo);
                        // The dismiss listener clears the field and unlocks, pairing with the
                        // tryLock above.
                        levelUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                levelUpDialog = null;
                                notifyInterceptor(interceptor);
                            }
                        });
                        if (activity != null && !activity.isFinishing()) {
                            levelUpDialog.show();
                        }

                    }
                }
            }
        }

        public final void showVipLevelUpDialog() {
            if (!dismissed) {
                if (activity != null && !activity.isFinishing()) {
                    if (canShow(interceptor)) {
                        vipLevelUpDialog = VipLevelUpDialog.createDialog(activity, vipLevelUpMsg);
                        vipLevelUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                vipLevelUpDialog = null;
                                notifyInterceptor(interceptor);
                            }
                        });
                        if (activity != null && !activity.isFinishing()) {
                            vipLevelUpDialog.show();
                        }

                    }
                }
            }
        }

        /**
         * A null interceptor always allows showing; otherwise the presenter itself is the lock
         * owner.
         */
        public final boolean canShow(DialogLocks.DialogLock interceptor) {
            return interceptor != null ? interceptor.tryLock(this) : true;
        }

        public final void notifyInterceptor(DialogLocks.DialogLock interceptor) {
            if (interceptor != null) {
                interceptor.unlock(this);
            }

        }

        /**
         * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
         * first schedules a dialog.
         */
        public class DelayHandler extends Handler {
            public DelayHandler() {
            }

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (activity == null || activity.isFinishing()) {
                    release();
                    return;
                }

                switch (msg.what) {
                    case 1:
                        // Level-up dialogs appear only for levels above 3: level 3 shows nothing,
                        // while level 4 shows the dialog.
                        if (levelUpInfo != null && levelUpInfo.level > 3) {
                            showLevelUpDialog();
                        }
                        break;
                    case 2:
                        if (vipLevelUpMsg != null) {
                            showVipLevelUpDialog();
                        }
                }

            }
        }
    }
