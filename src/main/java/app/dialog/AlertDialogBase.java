/*
 * Builds and shows alert dialogs whose layout is driven by a MyAlertController. The Builder
 * records title, message, buttons and custom view in an AlertParams; create() makes the dialog
 * with the chosen theme, copies those params into the dialog's controller, then sets cancel and
 * key behaviour. The controller is made with the dialog's window in the constructor, installs its
 * content in onCreate, sees key events first, and limits the window height after each show.
 * Showing itself goes through ManagedDialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.livecommon.R;
import com.app.security.util.MyAlertController;

public class AlertDialogBase extends ManagedDialog implements DialogInterface {
    /**
     * Settings are collected in params before any dialog exists, so setters chain in any order and
     * a later call to the same setter overwrites the earlier value.
     */
    public static class Builder {

        public final MyAlertController.AlertParams params;
        public int themeResId;

        public Builder(Context context) {
            this(context, R.style.AliDialog);
        }

        public Builder(Context context, int i) {
            params = new MyAlertController.AlertParams(context);
            themeResId = i;
        }

        public AlertDialogBase create() {
            if (params.mNegativeButtonListener == null) {
                android.content.DialogInterface.OnClickListener positiveListener = params.mPositiveButtonListener;
            }
            AlertDialogBase alertdialog = new AlertDialogBase(params.mContext, themeResId);
            // Params reach the controller before the first show, which is when onCreate calls
            // installContent to build the content from them.
            params.apply(AlertDialogBase.getController(alertdialog));
            alertdialog.setCancelable(params.mCancelable);
            alertdialog.setOnCancelListener(params.mOnCancelListener);
            // Only a non-null key listener is installed; when set, Dialog consults it before the
            // onKeyDown and onKeyUp overrides below.
            if (params.mOnKeyListener != null) {
                alertdialog.setOnKeyListener(params.mOnKeyListener);
            }
            return alertdialog;
        }

        /**
         * The cancelable flag only controls touches outside the dialog. Back-key cancel follows
         * params.mCancelable from create().
         */
        public AlertDialogBase show(boolean cancelable) {
            // Each call builds a new dialog from the same params, so calling show twice on one
            // Builder opens two separate dialogs.
            final AlertDialogBase dialog = create();
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return dialog;
        }

        public Builder setMessage(int i) {
            // The resource is resolved now with the Builder's context, not when the dialog is
            // created.
            params.mMessage = params.mContext.getText(i);
            return this;
        }

        public Builder setMessage(CharSequence charsequence) {
            params.mMessage = charsequence;
            return this;
        }

        public Builder setNegativeButton(int i, android.content.DialogInterface.OnClickListener onclicklistener) {
            params.mNegativeButtonText = params.mContext.getText(i);
            params.mNegativeButtonListener = onclicklistener;
            return this;
        }

        public Builder setNegativeButton(CharSequence charsequence, android.content.DialogInterface.OnClickListener onclicklistener) {
            params.mNegativeButtonText = charsequence;
            params.mNegativeButtonListener = onclicklistener;
            return this;
        }

        public Builder setPositiveButton(int i, android.content.DialogInterface.OnClickListener onclicklistener) {
            params.mPositiveButtonText = params.mContext.getText(i);
            params.mPositiveButtonListener = onclicklistener;
            return this;
        }

        public Builder setPositiveButton(CharSequence charsequence, android.content.DialogInterface.OnClickListener onclicklistener) {
            params.mPositiveButtonText = charsequence;
            params.mPositiveButtonListener = onclicklistener;
            return this;
        }

        public Builder setTitle(int i) {
            params.mTitle = params.mContext.getText(i);
            return this;
        }

        /**
         * The flag is stored as the transparent-background setting, and the spacing flag that
         * setViewWithPadding turns on is cleared.
         */
        public Builder setView(View view,boolean flag) {
            params.mView = view;
            params.hasViewSpacing = false;
            params.mTransparentBackground = flag;
            return this;
        }

        /** The callers' name for setView(view, flag). */
        public Builder setViewWithSpacing(View view, boolean flag) {
            return setView(view, flag);
        }

        /**
         * Unlike setView(view, flag), leaves mTransparentBackground as it was, so a flag from an
         * earlier call stays in effect.
         */
        public Builder setView(View view) {
            params.mView = view;
            params.hasViewSpacing = false;
            return this;
        }

        /**
         * The four ints are stored as left, top, right and bottom spacing, in that order, and the
         * spacing flag is turned on.
         */
        public Builder setViewWithPadding(View view, int i, int j,int k
                , int l) {
            params.mView = view;
            params.hasViewSpacing = true;
            params.viewSpacingLeft = i;
            params.viewSpacingTop = j;
            params.viewSpacingRight = k;
            params.viewSpacingBottom = l;
            return this;
        }
    }


    public MyAlertController controller;

    public AlertDialogBase(Context context, int i) {
        super(context, i);
        // Dialog's constructor has already created the window, so the controller can hold it from
        // the start.
        controller = new MyAlertController(context, this, getWindow());
    }

    public static MyAlertController getController(AlertDialogBase alertdialog) {
        return alertdialog.controller;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the controller consumes stop here; the rest get Dialog's default handling.
        if (controller.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(keyCode, event)) return true;
        // While hidden, key-ups the controller didn't take are reported as consumed so they go no
        // further.
        if (isShowing()) {
            return super.onKeyUp(keyCode, event);
        } else {
            return true;
        }
    }

    public void setAlertFlag(boolean bool) {
        controller.setCustomViewNoSpacing(bool);
    }

    /**
     * The int is handed to the controller as a gravity, not used as a resource id.
     */
    public void setIconResource(int gravity) {
        controller.setGravity(gravity);
    }

    /**
     * The int is handed to the controller as a horizontal inset, not used as a resource id.
     */
    public void setTitleResource(int inset) {
        controller.setHorizontalInset(inset);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    @Override
    public void show() {
        super.show();
        // Runs after ManagedDialog.show returns, including when that call handed the dialog to the
        // dialog manager or returned early because the context was unusable.
        controller.limitWindowHeight();
    }



}
