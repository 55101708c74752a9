/*
 * Builds a centered, cancelable dialog announcing a level. The level picks a badge, a level title
 * and one or two privilege rows through AppState.getActions(). Construction does all the binding
 * and logs one event; showDialog only displays the dialog. Close logs and dismisses, while details
 * logs, calls DetailListener, then dismisses.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatview.R;
import com.app.view.ServerImageView;

import app.context.AppState;
import app.dialog.ManagedDialog;
import app.family.FamilyEventLogger;
import app.util.DimensionUtils;

public class FamilyUpgradeDialog implements View.OnClickListener {
    public ManagedDialog dialog;
    public View detailView;
    public View closeView;
    public ServerImageView badgeImage;
    public TextView levelText;
    public DetailListener listener;
    public View privilegeLayout;
    public View divider;
    public TextView text1;
    public TextView text2;
    public ImageView image1;
    public ImageView image2;
    public String source;
    public int level;

    /**
     * Both privilege arrays come from the same level and are read in pairs: a text entry and an
     * image entry at the same index form one row.
     */
    public FamilyUpgradeDialog(Context context, String source, int level, DetailListener listener) {
        this.listener = listener;
        this.source = source;
        this.level = level;
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 标题栏
        dialog.setContentView(R.layout.dialog_family_upgrade);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimensionUtils.dpToPx(288.0F); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        detailView = dialog.findViewById(R.id.txt_view);
        closeView = dialog.findViewById(R.id.img_close);
        badgeImage = dialog.findViewById(R.id.img_badge);
        levelText = dialog.findViewById(R.id.txt_fam_level);
        privilegeLayout = dialog.findViewById(R.id.layout_2);
        divider = dialog.findViewById(R.id.line);
        text1 = dialog.findViewById(R.id.txt_1);
        text2 = dialog.findViewById(R.id.txt_2);
        image1 = dialog.findViewById(R.id.img_1);
        image2 = dialog.findViewById(R.id.img_2);
        detailView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        badgeImage.displayImageByTag(AppState.getActions().getBigBadgeResource(level));
        levelText.setText(AppState.getActions().getLevelText(level));
        // textArray must hold at least one entry, and imgArray must have an entry for every text
        // index read; only the first two are ever shown.
        int[] textArray = AppState.getActions().getPrivilegeContentText(level);
        int[] imgArray = AppState.getActions().getPrivilegeContentImage(level);
        text1.setText(textArray[0]);
        image1.setImageResource(imgArray[0]);
        // A single privilege hides the second row and the line above it. For example, text [a]
        // with image [x] leaves only row 1, while [a, b] with [x, y] fills both rows.
        if (textArray.length == 1) {
            privilegeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            text2.setText(textArray[1]);
            image2.setImageResource(imgArray[1]);
        }
        // Logged at construction, before showDialog is ever called.
        FamilyEventLogger.logClick(source, level, 6, 1);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            FamilyEventLogger.logClick(source, level, 8, 2);
            dialog.dismiss();
        } else if (id == R.id.txt_view) {
            // Unlike FamilyGuideDialog, the event here is logged before the listener runs.
            FamilyEventLogger.logClick(source, level, 7, 2);
            listener.onDetailClick();
            dialog.dismiss();
        }
    }

    /**
     * This is a separate type from FamilyGuideDialog.DetailListener, so one implementation serves
     * both dialogs only by implementing each interface.
     */
    public interface DetailListener {
        void onDetailClick();
    }
}
