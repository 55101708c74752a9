/*
 * Queues incoming bonus messages and shows them one at a time, first as a chest dialog and then,
 * depending on the result, as a task dialog. addBonus enqueues an item and sends message 1000 to a
 * handler on a HandlerPool looper. On that looper, dispatchNext takes the next item only while the
 * suspended flag is true and the current item is idle, marks it showing and posts showChestDialog
 * to uiHandler. The chest result goes to handleResult, and each path back to idle goes through
 * resetCurrentItem, which sends 1000 again. Both dialogs must take the shared dialogHost lock,
 * which their dismissal releases. init must run first, because handler stays null until then.
 */
package app.chat.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.video.chat.ChestDialog;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;

import app.live.config.HandlerPool;
import app.chatroom.DialogLocks;
import app.live.redpacket.CoinDropTracker;
import app.pelmenia.OpenBoxRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BonusDialogManager {

    /**
     * Items are added and polled under queueLock. The queue becomes null after clearQueue or
     * destroy, and from then on nothing more is queued or dispatched.
     */
    public Queue<BonusItem> pendingQueue;
    /**
     * The item on screen; its state moves from -1 to 0 in dispatchNext, to 3 in handleResult, and
     * back to -1 in resetCurrentItem. It starts as an empty idle item so the first bonus can be
     * accepted.
     */
    public BonusItem currentItem;
    public Context context;
    public String roomId;
    public boolean isVip = false;
    /**
     * Dialogs are posted through this handler, while handler runs the queue logic on a background
     * looper.
     */
    public Handler uiHandler;
    public DialogLocks.DialogLock dialogHost;
    public Handler handler;
    public Dialog chestDialog;
    public Dialog taskDialog;
    public OpenCallback resultCallback;
    public ChestListener listener;
    public boolean isAnchor = false;
    /**
     * Keys are bonusId joined directly to userId, e.g. bonus "b1" from user "u9" gives "b1u9"; a
     * present key marks a bonus already opened.
     */
    public HashMap<String, Boolean> openedMap;
    public final Object queueLock = new Object();
    /**
     * Dispatch happens only while this is true. init and the task-dialog dismissal set it to true,
     * and a bonus handed to resultCallback sets it to false.
     */
    public boolean suspended;

    public BonusDialogManager(Context context, DialogLocks.DialogLock dialogLock, Handler uiHandler, String roomId, boolean isVip) {
        this.currentItem = new BonusItem();
        this.pendingQueue = new ConcurrentLinkedQueue<>();
        this.openedMap = new HashMap<>();
        this.suspended = false;
        this.context = context;
        this.dialogHost = dialogLock;
        this.uiHandler = uiHandler;
        this.roomId = roomId;
        this.isVip = isVip;
    }

    /**
     * A null message is ignored. A bonus already in openedMap is not queued again; when
     * resultCallback is set, dispatch is stopped and, unless the message is a new chest, the
     * callback gets the message's red-packet URL.
     */
    public void addBonus(BonusMsgContent bonusContent) {
        if (bonusContent != null) {
            BonusItem item = new BonusItem(bonusContent);
            String bonusMapKey = bonusContent.getBonusId() + bonusContent.getUserId();
            HashMap<String, Boolean> opened = this.openedMap;
            if (opened == null || !opened.containsKey(bonusMapKey)) {
                Queue<BonusItem> queue = this.pendingQueue;
                // An item is accepted only when nothing is showing and the queue is empty, so a
                // bonus that arrives while another is pending or on screen is dropped rather than
                // queued.
                if (this.currentItem.state < 0 && queue != null && queue.isEmpty() && !queue.contains(item)) {
                    synchronized (this.queueLock) {
                        queue.add(item);
                    }

                    // handler is null before init, so an item added earlier waits in the queue
                    // until init sends its own 1000 message.
                    if (this.handler != null) {
                        this.handler.sendEmptyMessage(1000);
                    }
                }
            } else if (this.resultCallback != null) {
                this.setSuspended(false);
                if (bonusContent.isNewChest()) {
                    return;
                }
                this.resultCallback.onRedPacketOpened(item.bonusId, bonusContent.getRedpkt_url());
            }

        }
    }

    public void setListener(ChestListener listener) {
        this.listener = listener;
    }

    public void setResultCallback(OpenCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Returns the current item to idle and asks for the next queued one; each finished or
     * abandoned display ends here.
     */
    public final void resetCurrentItem() {
        this.currentItem.state = -1;
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1000);
        }

    }

    /**
     * With the queue null, addBonus accepts nothing and dispatchNext returns at once.
     */
    public void clearQueue() {
        if (this.pendingQueue != null) {
            this.pendingQueue.clear();
            this.pendingQueue = null;
        }
    }

    public final boolean isCurrentIdle() {
        return this.currentItem != null && this.currentItem.state == -1;
    }

    /**
     * The state-3 check stops the same result from being handled twice. A successful result
     * records the bonus in openedMap, so a repeat message for it is not queued. Status 2 skips the
     * task dialog and calls the callback with an empty URL. Any other status reports the click (1
     * for VIP, 2 otherwise) and shows the task dialog.
     */
    public final void handleResult(BonusResult result) {
        if (this.currentItem.state != 3) {
            this.currentItem.state = 3;
            if (result.success && this.openedMap != null) {
                this.openedMap.put(this.currentItem.bonusId + this.currentItem.userId, Boolean.TRUE);
            }

            if (result.status == 2) {
                if (this.resultCallback != null) {
                    this.setSuspended(false);
                    this.resultCallback.onRedPacketOpened(this.currentItem.bonusId, "");
                }

                this.resetCurrentItem();
            } else {
                if (result != null) {
                    CoinDropTracker.reportClick(this.roomId, this.isVip ? 1 : 2, result.title, result.bonusType);
                }

                // context must be an Activity for this cast. If the activity is finishing or
                // another dialog holds the lock, the item is reset so the queue keeps moving.
                if (!((Activity) this.context).isFinishing() && this.canShow()) {
                    this.taskDialog = BonusReceiveTaskDialog.showWithDismissListener(this.context, this.listener, new BonusReceiveTaskDialog.DismissCallback() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // setSuspended(true) runs before resetCurrentItem, so it is the 1000
                            // message sent by the reset that can find the item idle.
                            BonusDialogManager.this.notifyHostDismissed();
                            BonusDialogManager.this.taskDialog = null;
                            BonusDialogManager.this.setSuspended(true);
                            BonusDialogManager.this.resetCurrentItem();
                        }
                    });
                    ((BonusReceiveTaskDialog) this.taskDialog).setResultData(result, this.currentItem, this.isVip, this.roomId);
                    this.taskDialog.show();
                } else {
                    this.resetCurrentItem();
                }

            }
        }
    }

    /**
     * Runs on the UI thread through uiHandler. A null result resets the item; a non-null one goes
     * to handleResult, which decides when to reset.
     */
    public final void showChestDialog() {
        if (!((Activity) this.context).isFinishing() && this.canShow()) {
            this.chestDialog = ChestDialog.createNormalDialog(this.context, this.currentItem, this.isAnchor, this.uiHandler, new ChestDialog.ResultListener() {
                @Override
                public void onNormalResult(BonusResult result) {
                    if (result != null) {
                        BonusDialogManager.this.handleResult(result);
                    } else {
                        BonusDialogManager.this.resetCurrentItem();
                    }

                }

                @Override
                public void onTaskResult(OpenBoxRequest.BoxResult result) {
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the chest only releases the lock and drops the reference; the item
                    // is not reset here.
                    BonusDialogManager.this.notifyHostDismissed();
                    BonusDialogManager.this.chestDialog = null;
                }
            });
            this.chestDialog.show();
            if (this.listener != null) {
                this.listener.onChestShown();
            }
        } else {
            this.resetCurrentItem();
        }

    }

    /**
     * Returns a new list holding whichever of the two dialogs exist, so it has zero to two
     * entries.
     */
    public List<Dialog> getActiveDialogs() {
        List<Dialog> result = new ArrayList<>();
        if (this.chestDialog != null) {
            result.add(this.chestDialog);
        }

        if (this.taskDialog != null) {
            result.add(this.taskDialog);
        }

        return result;
    }

    /**
     * The queue handler gets a looper from HandlerPool. setSuspended(true) then enables dispatch
     * and sends the first 1000 message, which picks up any bonus queued before init.
     */
    public void init() {
        this.handler = new MessageHandler(HandlerPool.getCpuHandler().getLooper());
        this.setSuspended(true);
    }

    /**
     * The chest dialog is dismissed only while it is showing; the task dialog is dismissed
     * whenever it is set.
     */
    public void dismissDialogs() {
        if (this.chestDialog != null && this.chestDialog.isShowing()) {
            this.chestDialog.dismiss();
        }

        if (this.taskDialog != null) {
            this.taskDialog.dismiss();
        }

    }

    /**
     * Removes pending 1000 messages and drops the queue and opened map. After this, addBonus
     * queues nothing and handleResult records nothing.
     */
    public void destroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.pendingQueue != null) {
            this.pendingQueue.clear();
            this.pendingQueue = null;
        }

        if (this.openedMap != null) {
            this.openedMap.clear();
            this.openedMap = null;
        }

    }

    /**
     * Only true sends a 1000 message; false just blocks dispatch and leaves queued items in place.
     */
    public void setSuspended(boolean suspend) {
        this.suspended = suspend;
        if (suspend && this.handler != null) {
            this.handler.sendEmptyMessage(1000);
        }

    }

    /**
     * Takes the shared dialog lock with this manager as owner; without a dialogHost nothing can be
     * shown.
     */
    public final boolean canShow() {
        return this.dialogHost != null ? this.dialogHost.tryLock(this) : false;
    }

    /**
     * Runs on the handler's looper for message 1000. It does nothing unless the queue is
     * non-empty, the flag is true and the current item is idle.
     */
    public final void dispatchNext() {
        if (this.pendingQueue != null && !this.pendingQueue.isEmpty()) {
            if (this.suspended) {
                if (this.isCurrentIdle()) {
                    BonusItem next;
                    synchronized (this.queueLock) {
                        Queue<BonusItem> queue = this.pendingQueue;
                        next = queue != null ? queue.poll() : null;
                        if (next != null) {
                            // State 0 is set inside the lock and before posting, so later 1000
                            // messages see a busy item and cannot open a second chest.
                            this.currentItem = next;
                            this.currentItem.state = 0;
                        }
                    }

                    if (next != null) {
                        // The chest is posted to uiHandler instead of being shown from the
                        // background looper.
                        this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BonusDialogManager.this.showChestDialog();
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Releases the lock taken by canShow; each dialog's dismiss callback calls this.
     */
    public final void notifyHostDismissed() {
        if (this.dialogHost != null) {
            this.dialogHost.unlock(this);
        }

    }

    // Message 1000 asks to show the next queued bonus
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1000) {
                BonusDialogManager.this.dispatchNext();
            }

        }
    }

    // state: -1 idle, 0 showing, 3 result handled
    public static class BonusItem {
        public String coinDesc;
        public String bonusId;
        public int gold;
        public String userId;
        public String nickname;
        public String logoUrl;
        public int state = -1;

        public BonusItem() {
        }

        /**
         * Copies the fields from the message; state keeps its initial -1.
         */
        public BonusItem(BonusMsgContent bonusContent) {
            this.bonusId = bonusContent.getBonusId();
            this.gold = bonusContent.getGold();
            this.userId = bonusContent.getUserId();
            this.nickname = bonusContent.getUserNickname();
            this.logoUrl = bonusContent.getUserLogoUrl();
            bonusContent.getPermill();
            this.coinDesc = bonusContent.getCoin_desc();
        }
    }

    /**
     * success marks the bonus as opened. status 2 sends the result to the callback instead of the
     * task dialog, which receives the whole object.
     */
    public static class BonusResult {
        public boolean success;
        public String title;
        public int status;
        public int amount;
        public String url;
        public int bonusType;
        public String content;
        public String buttonText;
        public String tip;

        public BonusResult() {
            this.success = false;
        }
    }

    /**
     * Receives the bonus id together with the message's red-packet URL, or an empty string when
     * the result has status 2.
     */
    public interface OpenCallback {
        void onRedPacketOpened(String bonusId, String url);
    }

    public interface ChestListener {
        void onChestShown();

        void onChestClosed();
    }
}
