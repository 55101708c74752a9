/*
 * Queues anchor level-up data and shows one dialog for each item as the queue delivers it.
 * onLevelUp hands data to a MessageQueue built with the supplied handler. The queue's callback,
 * presenterListener.onItem, picks the small popup for levels up to 3 and the big dialog above
 * that, records the show time and sends a report with length 0. Each dialog's dismiss listener
 * clears its field, calls stopPresenter and reports again with the number of seconds it was on
 * screen. release clears the queue and dismisses whichever dialog is showing.
 */
package app.anchor.level;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.app.user.anchor.level.AnchorLevelUpData;
import com.app.user.anchor.level.AnchorLevelUpDialog;

import analytics.event.BatchEvent;
import app.chatroom.MessageQueue;
import app.user.session.UserSession;

/**
 * Queues anchor-level-up data and shows a small or a big level-up dialog for each item,
 * reporting each display.
 */

public class AnchorLevelUpHelper {
    /**
     * Non-null only from showBigDialog until that dialog is dismissed.
     */
    public AnchorLevelUpDialog levelUpDialog;
    /**
     * Non-null only from showSmallDialog until that popup is dismissed.
     */
    public AnchorLevelUpDialog2 levelUpPopup;
    public MessageQueue presenter;
    public View.OnClickListener dismissListener;
    public Handler handler;
    public Context context;
    public String vid = "";
    /**
     * Seconds since the epoch when the latest dialog was shown. The dismiss handlers subtract it
     * from the current time to get the display length.
     */
    public long lastShowTime;

    public AnchorLevelUpHelper(Context context,
                               String vid,
                               Handler handler,
                               View.OnClickListener dismissListener) {
        this.context = context;
        this.handler = handler;
        this.dismissListener = dismissListener;
        this.vid = vid;

        // Instance field initializers run before the constructor body, so presenterListener is
        // already non-null here even though it is declared further down.
        presenter = new MessageQueue(handler);
        presenter.setCallback(presenterListener);
    }

    /**
     * Enqueue an anchor-level-up alert for display.
     * @param data contains anchor-level and upgrade info of the current anchor
     */
    public void onLevelUp(AnchorLevelUpData data) {
        if (presenter != null) {
            presenter.enqueue(data);
        }
    }

    /**
     * Clean up states and hide any dialogue currently showing.
     */
    public void release() {
        if (presenter != null) {
            presenter.clear();
        }

        // Dismissing fires the OnDismissListener set in showSmallDialog or showBigDialog, so each
        // dismissal here also resets the queue and sends a length report.
        if (levelUpDialog != null && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }

        if (levelUpPopup != null && levelUpPopup.isShowing()) {
            levelUpPopup.dismiss();
        }
    }

    public final void stopPresenter() {
        if (presenter != null) {
            presenter.reset();
        }
    }

    /**
     * Sends one batch event immediately. length is 0 when a dialog appears and the time it was
     * shown, in whole seconds, when it is dismissed.
     */
    public final void sendLevelUpReport(int level, int length) {
        BatchEvent batchEvent = BatchEvent.createBatchEvent("kewl_anchor_level");
        batchEvent.setReportNow(true);
        batchEvent.putString("uid", UserSession.getInstance().getUserId());
        batchEvent.putString("vid", vid);
        batchEvent.putInt("length", length);
        batchEvent.putInt("level", level);
        batchEvent.putInt("is_verified", UserSession.getInstance().getCurrentAccount().isVerified);
        batchEvent.send();
    }

    public MessageQueue.Consumer2 presenterListener = new MessageQueue.Consumer2() {
        @Override
        public void onItem(Object obj) {
            // items that are not level-up data are skipped
            if (!(obj instanceof AnchorLevelUpData)) {
                stopPresenter();
                return;
            }

            // If the context is not an Activity, or the Activity is finishing or destroyed, the
            // item is dropped without showing a dialog, sending a report or resetting the queue.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            } else {
                return;
            }

            final AnchorLevelUpData data = (AnchorLevelUpData) obj;

            // Levels 3 and below get the small popup; level 4 and up get the big dialog.
            if (data.level <= 3) {
                showSmallDialog(data);
            } else {
                showBigDialog(data);
            }

            sendLevelUpReport(data.level, 0);
            // Set after either dialog path so the dismiss handler can compute elapsed time. A
            // dialog shown at 1000 s and dismissed at 1012.7 s reports 12, because the millisecond
            // value is integer-divided.
            lastShowTime = System.currentTimeMillis() / 1000;
        }
    };

    public final void showSmallDialog(final AnchorLevelUpData data) {
        levelUpPopup = AnchorLevelUpDialog2.create(context, data, dismissListener);
        levelUpPopup.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                levelUpPopup = null;
                stopPresenter();
                sendLevelUpReport(data.level, (int) (System.currentTimeMillis() / 1000 - lastShowTime));
            }
        });

        levelUpPopup.show();
    }

    public final void showBigDialog(final AnchorLevelUpData data) {
        levelUpDialog = AnchorLevelUpDialog.showDialog(context, data);

        levelUpDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // cancelAnimations is called through the field, so it must run before the field is
                // set to null.
                levelUpDialog.cancelAnimations();
                levelUpDialog = null;
                stopPresenter();
                sendLevelUpReport(data.level, (int) (System.currentTimeMillis() / 1000 - lastShowTime));
            }
        });
    }
}
