/*
 * Builds a centered, cancelable dialog that shows a badge image from a URL with confirm, details
 * and close buttons. It logs one event when constructed and one per button press. The constructor
 * does all the setup, so showDialog only displays the dialog. Every button dismisses the dialog
 * after logging, and the details button calls the DetailListener first.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.chatview.R;
import com.app.view.LowMemImageView;

import app.dialog.ManagedDialog;
import app.family.FamilyEventLogger;
import app.util.DimensionUtils;

public class FamilyGuideDialog implements View.OnClickListener {
    public ManagedDialog dialog;
    public View okView;
    public View detailView;
    public View closeView;
    public LowMemImageView badgeImage;
    public DetailListener listener;
    public String source;
    public int type;

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public FamilyGuideDialog(Context context, String url, String source, int type, DetailListener listener) {
        this.listener = listener;
        this.source = source;
        this.type = type;
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 标题栏
        dialog.setContentView(R.layout.dialog_family_guide);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Fixed 288dp width, with the height following the content; these values take effect only
        // through the setAttributes call that follows.
        lp.width = DimensionUtils.dpToPx(288.0F); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        okView = dialog.findViewById(R.id.txt_ok);
        detailView = dialog.findViewById(R.id.txt_view);
        closeView = dialog.findViewById(R.id.img_close);
        badgeImage = dialog.findViewById(R.id.img_badge);
        okView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        badgeImage.displayImage(url, 0);

        // Logged at construction, not in showDialog, so building the dialog counts even if it is
        // never shown.
        FamilyEventLogger.logClick(source, type, 2, 1);
    }

    public void showDialog() {
        // The guard keeps repeated calls from showing the dialog twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing with the back button, which setCancelable(true) allows, bypasses this method
        // and logs nothing.
        int id = v.getId();
        if (id == R.id.txt_ok) {
            FamilyEventLogger.logClick(source, type, 3, 2);
            dialog.dismiss();
        } else if (id == R.id.img_close) {
            FamilyEventLogger.logClick(source, type, 5, 2);
            dialog.dismiss();
        } else if (id == R.id.txt_view) {
            // The listener runs before the event is logged and before the dialog is dismissed.
            listener.onDetailClick();
            FamilyEventLogger.logClick(source, type, 4, 2);
            dialog.dismiss();
        }
    }

    public interface DetailListener {
        void onDetailClick();
    }
}
