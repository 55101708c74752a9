/*
 * Base DialogFragment that reports the user's choice to a single listener and then closes itself.
 * Each action builds a DialogAction and notifies the listener at most once, because the listener
 * is cleared after the first call. Dismissal without an action is reported as a neutral action
 * with a null item. Showing always uses the class's simple name as the fragment tag.
 */
package com.quarenor.base.dialog;

import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

public class NormalDialog extends DialogFragment implements Dialogs {

    protected DialogListener listener;

    @Override
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPositiveAction(Object item) {
        // Clearing the listener after the first report means that the onDismiss triggered by
        // dismissAllowingStateLoss, which calls onNeutralAction, sends no second event.
        if (listener != null) {
            listener.onAction(new DialogAction(DialogAction.Action.POSITIVE, item));
            listener = null;
        }
        // getDialog() is null when no dialog has been created, and in that case the dismiss call
        // is skipped.
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onNegativeAction(Object item) {
        if (listener != null) {
            listener.onAction(new DialogAction(DialogAction.Action.NEGATIVE, item));
            listener = null;
        }
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onNeutralAction(Object item) {
        if (listener != null) {
            listener.onAction(new DialogAction(DialogAction.Action.NEUTRAL, item));
            listener = null;
        }
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, such as a back press or outside touch, reaches the listener as NEUTRAL
        // with a null item, unless a prior action already cleared the listener.
        onNeutralAction(null);
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager) {
        try {
            // Calling super.show uses the DialogFragment method directly rather than the override
            // below, which would throw. An IllegalStateException from showing is swallowed, so the
            // dialog is then simply not shown.
            super.show(manager, getClass().getSimpleName());
        } catch (IllegalStateException ise) {
            // we just discard them silently
        }
    }

    @Override
    public void showAt(FragmentManager manager, View anchor, @Locate int locate, int offsetx, int offsety) {
        // The anchor, position and offsets are ignored; the dialog is shown the same way as with
        // show(manager).
        show(manager);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Every call throws, so custom tags are never allowed, and callers must use
        // show(FragmentManager).
        throw(new RuntimeException("Because i'm evil, i don't allow Dialogs with different Tags, just for now."));
    }

}
