/*
 * Lets dialog managers share a lock so only one holds it at a time. Subclasses implement
 * tryShowDialog, and dismissDialog releases the lock on behalf of this manager. With an
 * IDialogManager the lock calls go to it under the stored priority; without one, an AtomicBoolean
 * and an owner object form a local lock.
 */
package com.torrovex.lvvideo.chat.util;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ExclusiveDialogBaseManager {
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;

    public ExclusiveDialogBaseManager(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        this.dialogLock = lock;
    }

    public abstract void tryShowDialog();

    public void dismissDialog() {
        if(this.dialogLock != null) {
            // Releases with this as the target, so it only succeeds if this manager locked with
            // itself as the target.
            this.dialogLock.unLock(this);
        }

    }

    public static class ExclusiveDialogLock {
        public AtomicBoolean value = new AtomicBoolean(false);
        public Object target = null;
        public IDialogManager dialogManager;
        public IDialogManager.Priority priority;

        public ExclusiveDialogLock(IDialogManager dialogManager, IDialogManager.Priority priority) {
            this.dialogManager = dialogManager;
            this.priority = priority;
        }

        /**
         * No dialogManager, so every lock call uses the local flag.
         */
        public ExclusiveDialogLock() {
            this.priority = IDialogManager.Priority.NO_LIMIT;
        }

        public boolean tryLock(Object target) {
            if (this.dialogManager != null) {
                return this.dialogManager.acquireLock(priority, target);
            }

            // A null target never locks.
            if (target == null) {
                return false;
            } else {
                KewlLiveLogger.log(this.toString() + " tryLock my " + (this.target == null ? "null" : this.target.toString()) + " target " + target.toString());
                // compareAndSet lets only one caller move the flag from false to true; the owner
                // is stored only after winning.
                if (this.value.compareAndSet(false, true)) {
                    this.target = target;
                    KewlLiveLogger.log(this.toString() + " tryLocktrue " + target.toString());
                    return true;
                } else {
                    return false;
                }
            }
        }

        public boolean unLock(Object target) {
            if (this.dialogManager != null) {
                return this.dialogManager.releaseLock(priority, target);
            }

            if (target == null) {
                return false;
            } else {
                KewlLiveLogger.log(this.toString() + " unlock my " + (this.target == null ? "null" : this.target.toString()) + " target " + target.toString());
                // Compares by identity: if A holds the lock and B calls unLock, it returns false
                // and A keeps it.
                if (this.target == target) {
                    KewlLiveLogger.log(this.toString() + " unLocktrue " + target.toString());
                    this.target = null;
                    return this.value.compareAndSet(true, false);
                } else {
                    return false;
                }
            }
        }

        /**
         * Resets the lock whoever holds it.
         */
        public void clear() {
            if (this.dialogManager != null) {
                this.dialogManager.clearLock(priority);
            } else {
                this.value.set(false);
                this.target = null;
            }

        }
    }
}
