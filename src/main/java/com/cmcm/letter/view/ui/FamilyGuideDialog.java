/*
 * Wraps a MemoryDialog that shows a family guide with a badge image loaded from url. The
 * constructor builds a centered window 288 dp wide, wires the ok, view and close buttons to
 * onClick, and sends one GroupReport.reportClick; show then displays the dialog. Each button sends
 * its own report code and dismisses the dialog, and the view button first calls the CallBack.
 */
package com.cmcm.letter.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.chatview.R;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.report.GroupReport;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class FamilyGuideDialog implements View.OnClickListener{
    public View ok;
    public View view;
    public View close;
    public LowMemImageView badgeImage;
    public MemoryDialog mDialog;
    public String gid;
    public int level;
    public FamilyGuideDialog.CallBack callBack;



    public FamilyGuideDialog(Context context,String url,String gid,int level,FamilyGuideDialog.CallBack callBack){
        this.callBack = callBack;
        this.gid = gid;
        this.level = level;

        mDialog = new MemoryDialog(context,R.style.PhoneEmailDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_family_guide);
        mDialog.setCancelable(true);

        final Window window = mDialog.getWindow();
        // The attributes are edited in place and written back with setAttributes so that the size
        // and position take effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ok = mDialog.findViewById(R.id.txt_ok);
        view = mDialog.findViewById(R.id.txt_view);
        close = mDialog.findViewById(R.id.img_close);
        badgeImage = mDialog.findViewById(R.id.img_badge);
        ok.setOnClickListener(this);
        view.setOnClickListener(this);
        close.setOnClickListener(this);
        badgeImage.displayImage(url,0);
        GroupReport.reportClick(gid,level,2,1);
    }

    public void show() {
        // Skips the call while the dialog is already showing, so repeated calls open it only once.
        if(mDialog!=null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.txt_ok) {
            GroupReport.reportClick(gid,level,3,2);
            mDialog.dismiss();
        }else if(id == R.id.img_close) {
            GroupReport.reportClick(gid,level,5,2);
            mDialog.dismiss();
        }else if(id == R.id.txt_view) {
            // callBack is called without a null check, so it must be supplied whenever the view
            // button can be tapped.
            callBack.onViewClick();
            GroupReport.reportClick(gid,level,4,2);
            mDialog.dismiss();
        }

    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public interface CallBack {
        void onViewClick();
    }

}
