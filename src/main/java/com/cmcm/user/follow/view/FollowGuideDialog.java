/*
 * Shows a full-screen, cancelable guide dialog as soon as it is constructed, and reports analytics
 * for the display and for each handled tap. The constructor sets the content and window size,
 * shows the dialog, and then initView looks up the views inside it and wires clicks to this
 * object. A tap on the root view only dismisses. A tap on the follow image first calls the
 * OnFollowListener and then dismisses. Every report uses the event "kewl_follow_new_guide": act is
 * 1 for the display and 2 for a tap, and click_type is 2 only for the root tap.
 */
package com.cmcm.user.follow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;

import com.cm.common.common.DimenUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

public class FollowGuideDialog implements View.OnClickListener {
    public MemoryDialog mDialog;
    /**
     * Horizontal offset in pixels that initView uses as the follow view's left margin; any
     * fraction is dropped by the int cast.
     */
    public float left;
    public OnFollowListener followListener;
    /**
     * Supplies the video id sent in every report and, after a follow tap, the user id.
     */
    public VideoDataInfo videoInfo;

    public View mRootView;

    public View followImage;
    public View followView;

    public interface OnFollowListener {
        void onClick();
    }

    public FollowGuideDialog(Context context, VideoDataInfo item, float left, OnFollowListener followListener) {
        this.left = left;
        this.videoInfo = item;
        this.followListener = followListener;
        mDialog = new MemoryDialog(context, R.style.PhoneEmailDialog);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_follow_guide);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT on both axes makes the dialog window cover the screen, so a tap anywhere
        // outside the follow image reaches view_root.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mDialog.show();
        // initView runs after setContentView, because it finds the views inside the dialog's
        // content.
        initView();

        // Display report: act 1, click_type 1 and an empty f_userid.
        new BaseTracerImpl("kewl_follow_new_guide")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", item.getVideoId())
                .putString("f_userid", "")
                .putInt("click_type", 1)
                .putInt("act", 1).report();
    }

    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public MemoryDialog getDialog() {
        return mDialog;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public final void initView() {
        mRootView = mDialog.findViewById(R.id.view_root);
        mRootView.setOnClickListener(this);

        followImage = mDialog.findViewById(R.id.img_follow);
        followImage.setOnClickListener(this);

        followView = mDialog.findViewById(R.id.view_follow);

        // The cast assumes followView sits in a LinearLayout; any other parent's params would
        // throw ClassCastException here.
        LayoutParams params = (LayoutParams) followView.getLayoutParams();
        if (null == params) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Left margin is left pixels, and the top margin is 17 dp converted to pixels.
        params.setMargins((int) left, DimenUtils.dp2px(17.0f), 0, 0);
    }

    public boolean isShowing() {
        boolean isShow = false;
        if (null != mDialog) {
            isShow = mDialog.isShowing();
        }
        return isShow;
    }

    @Override
    public void onClick(View v) {
        // Only view_root and img_follow are handled; taps on other ids do nothing.
        int id = v.getId();
        if (id == R.id.view_root) {
            dismiss();
            new BaseTracerImpl("kewl_follow_new_guide")
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putString("liveid2", videoInfo.getVideoId())
                    .putString("f_userid", "")
                    .putInt("click_type", 2)
                    .putInt("act", 2).report();
        } else if (id == R.id.img_follow) {
            // The listener runs before the dialog closes and before the report is sent.
            followListener.onClick();
            dismiss();
            // Only the follow report fills f_userid, with the video's user id.
            new BaseTracerImpl("kewl_follow_new_guide")
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putString("liveid2", videoInfo.getVideoId())
                    .putString("f_userid", videoInfo.getUserId())
                    .putInt("click_type", 1)
                    .putInt("act", 2).report();
        }
    }
}
