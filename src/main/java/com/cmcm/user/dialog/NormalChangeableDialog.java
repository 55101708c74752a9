/*
 * A dialog whose content comes from a DialogViewBean and a ViewType stored by create: prepareData
 * passes the type to setViewType, and bindData passes the bean to setDialogBean. It cancels on an
 * outside touch and shows no title.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.view.Window;

/**
 * 普通可改变view的对话框
 */

public class NormalChangeableDialog extends BaseChangeableDialog {

    public NormalChangeableDialog(Context context) {
        super(context);
    }

    /**
     * Both fields are set only by create; building the dialog through the constructor leaves them
     * null for prepareData and bindData.
     */
    public DialogViewBean viewBean;
    public ViewType viewType;

    public static NormalChangeableDialog create(Context context, DialogViewBean dialogViewBean,
        ViewType viewType) {

        NormalChangeableDialog dialog = new NormalChangeableDialog(context);
        dialog.viewBean = dialogViewBean;
        dialog.viewType = viewType;
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void prepareData() {
        setViewType(viewType);
    }

    @Override
    public void bindData() {
        setDialogBean(viewBean);
    }
}
