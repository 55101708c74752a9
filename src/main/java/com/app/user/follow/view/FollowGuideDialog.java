/*
 * Builds and immediately shows a full-screen, cancelable guide dialog around a follow control, and
 * reports a "kewl_follow_new_guide" event when shown and on each handled click. The constructor
 * fills the window to the screen, shows it, then looks up and wires the views, so lookups run
 * after setContentView. Tapping the background only closes the dialog. Tapping the follow image
 * first calls the supplied listener, then closes. The reports differ by click_type/act: shown is
 * 1/1, background close is 2/2, and follow tap is 1/2 and also carries the host id.
 */
package com.app.user.follow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;

import com.app.live.utils.DimenUtils;
import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

public class FollowGuideDialog implements View.OnClickListener {

    public interface GuideClickListener {
        void onClick();
    }

    public MemoryDialog dialog;

    public View view_root;

    public View img_follow;

    public View view_follow;

    /**
     * Horizontal offset in pixels for the follow hint; it is truncated to int when applied, so
     * 40.7 becomes 40.
     */
    public float leftMargin;

    public GuideClickListener clickListener;

    public VideoDataInfo videoInfo;

    /**
     * videoInfo must be non-null because its vid is reported here and on every click; listener
     * must be non-null for a follow-image tap.
     */
    public FollowGuideDialog(Context context, VideoDataInfo videoInfo, float leftMargin, GuideClickListener listener) {
        this.leftMargin = leftMargin;
        this.videoInfo = videoInfo;
        this.clickListener = listener;

        dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        dialog.setContentView(R.layout.dialog_follow_guide);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // Centered with zero offsets and MATCH_PARENT on both sides, so the dialog covers the
        // whole screen and view_root can catch taps anywhere outside the follow image.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();

        initViews();

        BaseTracer builder = new BaseTracerImpl("kewl_follow_new_guide");
        builder.putString("userid2", AccountManager.getInstance().getUid());
        builder.putString("liveid2", videoInfo.getVid());
        builder.putString("f_userid", "");
        builder.putInt("click_type", 1);
        builder.putInt("act", 1);
        builder.report();
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so it can be called from both
     * click branches without a check.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public MemoryDialog getDialog() {
        return dialog;
    }

    /**
     * Sets the follow hint's left margin from leftMargin and its top margin to 17 dp, converted to
     * pixels.
     */
    public final void initViews() {
        view_root = dialog.findViewById(R.id.view_root);
        view_root.setOnClickListener(this);
        img_follow = dialog.findViewById(R.id.img_follow);
        img_follow.setOnClickListener(this);
        view_follow = dialog.findViewById(R.id.view_follow);
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams)view_follow.getLayoutParams();
        if (pa == null) {
            pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        pa.setMargins((int)leftMargin, DimenUtils.dp2px(17), 0, 0);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Reshows the same dialog instance only when it is currently hidden.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.view_root) {
            dismiss();

            BaseTracer builder = new BaseTracerImpl("kewl_follow_new_guide");
            builder.putString("userid2", AccountManager.getInstance().getUid());
            builder.putString("liveid2", videoInfo.getVid());
            builder.putString("f_userid", "");
            builder.putInt("click_type", 2);
            builder.putInt("act", 2);
            builder.report();
        } else if (viewId == R.id.img_follow) {
            // The listener runs before dismiss, while the dialog is still showing.
            clickListener.onClick();
            dismiss();

            BaseTracer builder = new BaseTracerImpl("kewl_follow_new_guide");
            builder.putString("userid2", AccountManager.getInstance().getUid());
            builder.putString("liveid2", videoInfo.getVid());
            builder.putString("f_userid", videoInfo.getHostId());
            builder.putInt("click_type", 1);
            builder.putInt("act", 2);
            builder.report();
        }
    }
}
