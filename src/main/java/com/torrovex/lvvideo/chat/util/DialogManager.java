/*
 * Relays a dialog's dismiss, show and cancel events to optional callbacks held in the three
 * M-listener fields. Three wrapper objects forward events to this manager; after a cancel or
 * dismiss, clearListeners empties the wrappers, so any later event reaching them stops there.
 * mDialog is cleared on cancel and dismiss but is set nowhere in this class.
 */
package com.torrovex.lvvideo.chat.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;

public class DialogManager implements OnDismissListener, OnShowListener, OnCancelListener {
    /**
     * Each wrapper points at this manager until clear() runs; after that it forwards nothing.
     */
    public WrapDismissListener dismissWrapper = WrapDismissListener.of(this);
    public WrapShowListener showWrapper = WrapShowListener.of(this);
    public WrapCancelListener cancelWrapper = WrapCancelListener.of(this);
    public DialogManager.MOnDismissListener mOnDismissListener;
    public DialogManager.MOnShowListener mOnShowListener;
    public DialogManager.MOnCancelListener mOnCancelListener;
    public Dialog mDialog;

    /**
     * Only empties the wrappers; the manager's own callback fields stay set.
     */
    public final void clearListeners() {
        if (this.dismissWrapper != null) {
            this.dismissWrapper.clear();
        }

        if (this.showWrapper != null) {
            this.showWrapper.clear();
        }

        if (this.cancelWrapper != null) {
            this.cancelWrapper.clear();
        }

    }

    /**
     * Clears the dialog reference, notifies the caller's callback, then empties the wrappers; a
     * dismiss arriving through dismissWrapper after a cancel is therefore not forwarded.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.mDialog != null) {
            this.mDialog = null;
        }

        if (this.mOnCancelListener != null) {
            this.mOnCancelListener.onCancel(dialog);
        }

        this.clearListeners();
    }

    /**
     * Same order as onCancel; once it runs, a later cancel or show through the wrappers is
     * dropped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.mDialog != null) {
            this.mDialog = null;
        }

        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(dialog);
        }

        this.clearListeners();
    }

    /**
     * Showing leaves the wrappers in place, so dismiss and cancel still reach this manager
     * afterwards.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (this.mOnShowListener != null) {
            this.mOnShowListener.onShow(dialog);
        }

    }

    /**
     * Forwards cancel events to the held listener until clear() sets it to null.
     */
    public static class WrapCancelListener implements OnCancelListener {
        public OnCancelListener cancelListener;

        public WrapCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
        }

        public static DialogManager.WrapCancelListener of(OnCancelListener listener) {
            return new DialogManager.WrapCancelListener(listener);
        }

        public void clear() {
            this.cancelListener = null;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (this.cancelListener != null) {
                this.cancelListener.onCancel(dialog);
            }

        }
    }

    /**
     * Forwards show events until clear() drops the held listener.
     */
    public static class WrapShowListener implements OnShowListener {
        public OnShowListener showListener;

        public WrapShowListener(OnShowListener listener) {
            this.showListener = listener;
        }

        public static DialogManager.WrapShowListener of(OnShowListener listener) {
            return new DialogManager.WrapShowListener(listener);
        }

        public void clear() {
            this.showListener = null;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (this.showListener != null) {
                this.showListener.onShow(dialog);
            }

        }
    }

    /**
     * Forwards dismiss events until clear() drops the held listener.
     */
    public static class WrapDismissListener implements OnDismissListener {
        public OnDismissListener dismissListener;

        public WrapDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
        }

        public static DialogManager.WrapDismissListener of(OnDismissListener listener) {
            return new DialogManager.WrapDismissListener(listener);
        }

        public void clear() {
            this.dismissListener = null;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(dialog);
            }

        }
    }

    public interface MOnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    public interface MOnShowListener {
        void onShow(DialogInterface dialog);
    }

    public interface MOnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
