/*
 * Holds DialogLock, a per-priority gate with two modes. When an IDialogManager is attached,
 * tryLock, unlock and release only forward to it with the lock's priority and return its result.
 * Without a manager, the lock is an AtomicBoolean plus an owner object: compare-and-set takes it,
 * and only the same owner gives it back.
 */
package app.chatroom;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DialogLocks {
    public static class DialogLock {
        public IDialogManager dialogManager;
        public IDialogManager.Priority priority = IDialogManager.Priority.NO_LIMIT;
        public AtomicBoolean locked = new AtomicBoolean(false);
        public Object owner = null;

        public DialogLock(IDialogManager dialogManager, IDialogManager.Priority priority) {
            this.dialogManager = dialogManager;
            this.priority = priority;
        }

        /**
         * In the local mode a null locker always fails; the compare-and-set lets exactly one
         * concurrent caller win, and owner is written just after that.
         */
        public boolean tryLock(Object locker) {
            if (dialogManager != null) {
                return dialogManager.isShowing(priority, locker);
            }

            if(locker == null) {
                return false;
            }

            KewlLiveLogger.log(toString()+" tryLock my "+(owner == null ? "null" : owner.toString())+" target "+locker.toString());

            if(locked.compareAndSet(false, true)) {
                owner = locker;
                KewlLiveLogger.log(toString()+" tryLock"+true+" "+locker.toString());
                return true;
            }

            return false;
        }

        public boolean unlock(Object locker) {
            if (dialogManager != null) {
                return dialogManager.canShow(priority, locker);
            }

            if(locker == null) {
                return false;
            }

            KewlLiveLogger.log(toString()+" unlock my "+(owner == null ? "null" : owner.toString())+" target "+locker.toString());

            // The owner is compared by reference, so only the exact object that locked can unlock.
            if(owner == locker) {
                KewlLiveLogger.log(toString()+" unLock"+true+" "+locker.toString());
                owner = null;
                return locked.compareAndSet(true, false);
            }

            return false;
        }

        /**
         * In the local mode this clears the lock whoever holds it.
         */
        public void release() {
            if (dialogManager != null) {
                dialogManager.setPriority(priority);
                return;
            }

            locked.set(false);
            owner = null;
        }

        /**
         * Leaves dialogManager null, so this lock always uses the local mode.
         */
        public DialogLock() {
        }
    }

}
