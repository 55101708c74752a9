package com.app.live.activity.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Runs once the invite dialog is laid out: the "get" line and the two free-coin lines shrink
 * (down to half their size) until each fits the dialog's width.
 */
public class InviteTextLayoutRunnable implements Runnable {

    public final WeakReference<InviteDialog> dialogRef;

    public InviteTextLayoutRunnable(InviteDialog dialog) {
        dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void run() {
        InviteDialog dialog = dialogRef.get();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        View root = InviteDialog.getRootViewOf(dialog);
        if (root == null) {
            return;
        }
        int width = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
        fit(InviteDialog.getTextViewOf(dialog), width);
        fit(InviteDialog.getFreeCoins1Of(dialog), width);
        fit(InviteDialog.getFreeCoins2Of(dialog), width);
    }

    public static void fit(TextView view, int width) {
        if (view == null || width <= 0 || view.getText() == null) {
            return;
        }
        float size = view.getTextSize();
        float min = size / 2;
        String text = view.getText().toString();
        while (size > min && view.getPaint().measureText(text) > width) {
            size -= 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
