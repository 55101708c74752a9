/*
 * Shows a full-width guide dialog anchored to the bottom of the screen. Its title and description
 * are chosen by the superAdmin flag, and up to four keywords in the description are drawn in the
 * button color. show builds and displays the dialog and only then binds its views and text, so
 * bindViews and bindText depend on the dialog already existing. The dialog field is the showing
 * state: show returns early while it is set, and the dismiss and cancel callbacks clear it so the
 * dialog can be shown again.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.livesdk.R;

import app.context.AppState;
import app.dialog.AlertDialogBase;

public class AdminGuideDialog implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public TextView contentView;
    public boolean superAdmin;
    public DismissListener listener;
    public AlertDialogBase dialog;

    public AdminGuideDialog(Context context, boolean superAdmin, DismissListener listener) {
        this.context = context;
        this.superAdmin = superAdmin;
        this.listener = listener;
    }


    /**
     * Removing the system dismiss listener first keeps DismissListener.onDismiss from firing
     * twice, once from that callback and once from the explicit call below.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }


    /**
     * Reads the text from the application resources, and the views must already be bound by
     * bindViews.
     */
    public final void bindText(){
        if(superAdmin){
            titleView.setText(R.string.admin_guide_super_admin);
        }else {
            titleView.setText(R.string.admin_guide_admin);
        }
        String des = AppState.getApplication().getResources().getString(R.string.admin_guide_super_admin_des);
        if(!superAdmin){
            des = AppState.getApplication().getResources().getString(R.string.admin_guide_admin_des);
        }
        String one = AppState.getApplication().getResources().getString(R.string.adming_guide_change_color_one);
        String two = AppState.getApplication().getResources().getString(R.string.adming_guide_change_color_two);
        String three = AppState.getApplication().getResources().getString(R.string.adming_guide_change_color_three);
        String four = AppState.getApplication().getResources().getString(R.string.adming_guide_change_color_four);

        // Highlight each keyword found in the description
        int oneIndex = des.indexOf(one);
        // indexOf finds only the first occurrence of each keyword. A keyword not found returns -1
        // and gets no span.
        int twoIndex = des.indexOf(two);
        int threeIndex = des.indexOf(three);
        int fourIndex = des.indexOf(four);
        SpannableString builder = new SpannableString(des);
        if(oneIndex >=0){
            // The span ends at index plus keyword length, so a 4-character keyword found at index
            // 9 is colored over characters 9 to 12.
            builder.setSpan(new ForegroundColorSpan(AppState.getApplication().getResources().getColor(R.color.common_color_button)),oneIndex,oneIndex+one.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(twoIndex >=0){
            builder.setSpan(new ForegroundColorSpan(AppState.getApplication().getResources().getColor(R.color.common_color_button)),twoIndex,twoIndex+two.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(threeIndex >=0){
            builder.setSpan(new ForegroundColorSpan(AppState.getApplication().getResources().getColor(R.color.common_color_button)),threeIndex,threeIndex+three.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(fourIndex >=0){
            builder.setSpan(new ForegroundColorSpan(AppState.getApplication().getResources().getColor(R.color.common_color_button)),fourIndex,fourIndex+four.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(builder);
    }

    /**
     * Looks the views up in the shown dialog, so it needs a non-null dialog and is called only
     * from show after dialog.show().
     */
    public final void bindViews(){
        titleView = dialog.findViewById(R.id.guide_title);
        contentView = dialog.findViewById(R.id.guide_tv);
    }


    public void show() {
        if (dialog != null) {
            return;
        }
        final AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dialog_admin_guide, null);

        builder.setViewWithSpacing(layout, true);
        builder.setViewWithPadding(layout, 0, 0, 0, 0);

        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        // Handles dismissals not started through dismiss(), such as an outside touch or back
        // press: it notifies the listener and clears the field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
                AdminGuideDialog.this.dialog = null;
            }
        });
        // Android dismisses a dialog after cancelling it, so the dismiss callback above still runs
        // and the listener is still notified; clearing the field twice is harmless.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AdminGuideDialog.this.dialog = null;
            }
        });


        dialog.show();


        // The window is stretched to the full screen width and pinned to the bottom edge after the
        // dialog is shown.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = AppState.getApplication().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);

        bindViews();
        bindText();


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called once each time the dialog closes, whether through dismiss() or the system dismiss
     * callback.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
