/*
 * Contract for showing and dismissing live-room dialogs and for per-Priority display locks.
 * Priority ranks HIGH at 2 and LOW at 1, while NO_LIMIT uses Integer.MAX_VALUE so it outranks
 * both.
 */
package com.torrovex.lvvideo.chat.manager.dialog;

import android.app.Dialog;

import com.live.security.util.MemoryDialog;

import java.util.List;

public interface IDialogManager {

    enum Priority {
        NO_LIMIT(Integer.MAX_VALUE),//该级别不受锁限制
        HIGH(2), //该级别受锁限制，且优先级最高
        LOW(1)//该级别受锁限制，但优先级最低
        ;

        /**
         * Public and not final, so callers can both read and reassign the rank.
         */
        public int mPriority;

        Priority(int priority) {
            this.mPriority = priority;
        }
    }

    void dismissDialogs(List<Dialog> filterDialogs);

    /**
     * 刷新底部按钮相关状态
     */
    void refreshBottomEntries();

    /**
     * 申请锁定一个分级的Dialog展示
     */
    boolean acquireLock(Priority pri, Object object);

    /**
     * 释放某个分级下的dialog展示锁
     */
    boolean releaseLock(Priority pri, Object object);

    void dismissDialog(MemoryDialog dialog);

    /**
     * 清空某个优先级下的锁
     */
    void clearLock(Priority pri);

    void showDialog(MemoryDialog dialog);

    public List<MemoryDialog> getDialogs();

    interface OnBottomEntryDialogListener {

        void onBottomEntryChanged();

    }
}
