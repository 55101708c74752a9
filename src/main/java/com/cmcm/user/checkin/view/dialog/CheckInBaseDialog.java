/*
 * Base dialog for check-in screens that keeps the Context it was built with in mContext for
 * subclasses.
 */
package com.cmcm.user.checkin.view.dialog;

import android.content.Context;

import com.live.security.util.MemoryDialog;

public class CheckInBaseDialog extends MemoryDialog {
    public Context mContext = null;

    public CheckInBaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
}
