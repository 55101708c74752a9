/*
 * Shows a centered, cancelable dialog for a family level, with a badge, a title and one or two
 * privilege rows taken from FamilyPrivilegeConfig for that level. The constructor builds and fills
 * the whole view and sends a report click, and show() then displays it. Tapping the confirm view
 * reports, calls onUpgradeConfirmed and dismisses; tapping close reports and dismisses only.
 */
package com.cmcm.letter.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.chatview.R;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.report.GroupReport;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;

public class FamilyUpgradeDialog implements View.OnClickListener {

    public View view;
    public View close;
    public ServerImageView badgeImage;
    public TextView levelText;
    public View secondLayout;
    public View line;
    public TextView text1;
    public TextView text2;
    public ImageView image1View;
    public ImageView image2View;
    public MemoryDialog mDialog;
    public CallBack callBack;
    public int level;
    public String gid;

    /**
     * The constructor sends its report as soon as the dialog is built, whether or not show is ever
     * called.
     */
    public FamilyUpgradeDialog(Context context, String gid, int familyLevel, CallBack callBack){
        this.callBack = callBack;
        this.gid = gid;
        this.level = familyLevel;

        mDialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_family_upgrade);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        // Width is fixed at 288 dp and height follows the content; these attributes take effect
        // only once they are written back through setAttributes.
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        view = mDialog.findViewById(R.id.txt_view);
        close = mDialog.findViewById(R.id.img_close);
        badgeImage = mDialog.findViewById(R.id.img_badge);
        levelText = mDialog.findViewById(R.id.txt_fam_level);
        secondLayout = mDialog.findViewById(R.id.layout_2);
        line = mDialog.findViewById(R.id.line);
        text1 = mDialog.findViewById(R.id.txt_1);
        text2 = mDialog.findViewById(R.id.txt_2);
        image1View = mDialog.findViewById(R.id.img_1);
        image2View = mDialog.findViewById(R.id.img_2);

        view.setOnClickListener(this);
        close.setOnClickListener(this);
        badgeImage.displayImageByTag(FamilyPrivilegeConfig.getIconFileName(familyLevel));
        levelText.setText(FamilyPrivilegeConfig.getTitleRes(level));
        // Both arrays are read by matching index, so texts needs at least one entry and images
        // needs at least as many entries as texts.
        int[] texts = FamilyPrivilegeConfig.getPrivilegeTexts(familyLevel);
        int[] images = FamilyPrivilegeConfig.getPrivilegeIcons(familyLevel);
        text1.setText(texts[0]);
        image1View.setImageResource(images[0]);
        // With one privilege, the second row and its divider are hidden; with two or more, only
        // the first two are shown.
        if(texts.length == 1){
            secondLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            text2.setText(texts[1]);
            image2View.setImageResource((images[1]));
        }

        GroupReport.reportClick(gid, familyLevel, 6, 1);
    }

    public boolean isShowing(){
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_close){

            GroupReport.reportClick(gid, level, 8, 2);

            mDialog.dismiss();
            return;
        }
        // The callback runs before dismiss, so callBack must be non-null for a confirm tap.
        if(v.getId() == R.id.txt_view){

            GroupReport.reportClick(gid, level, 7, 2);

            callBack.onUpgradeConfirmed();
            mDialog.dismiss();
            return;
        }

    }

    /**
     * Calling show while the dialog is already showing does nothing.
     */
    public void show(){
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
            return;
        }

    }

    public interface CallBack {
        void onUpgradeConfirmed();
    }

}
