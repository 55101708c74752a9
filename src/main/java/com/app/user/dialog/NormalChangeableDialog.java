/*
 * Builds a BaseChangeableDialog from a view type and options given to the static create factory.
 * The factory stores both in public fields, and the two overridden base-class hooks pass them on
 * to setViewType and setOptions.
 */
package com.app.user.dialog;

import android.content.Context;
import android.view.Window;

public class NormalChangeableDialog extends BaseChangeableDialog {

    public DialogOptions listener;

    public ViewType viewType2;

    public NormalChangeableDialog(Context context) {
        super(context);
    }

    @Override
    public void initBeforeContent() {
        setViewType(viewType2);
    }

    @Override
    public void initAfterViews() {
        setOptions(listener);
    }

    /**
     * Fills the fields that the hooks read, lets a touch outside cancel the dialog, and hides the
     * title bar.
     */
    public static NormalChangeableDialog create(Context context, DialogOptions listener, ViewType viewType) {
        NormalChangeableDialog dialog = new NormalChangeableDialog(context);
        dialog.listener = listener;
        dialog.viewType2 = viewType;
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
