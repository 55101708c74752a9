/*
 * A bottom sheet for the host that shows a user's call application as in progress, declined or
 * unanswered, and sends the host's button choice back to HostVCallHintManage. `show(true)` builds
 * the dialog lazily through `init`, registers it with the live context's dialog manager, and
 * rebinds the last user and type passed to `bindUser`. Visibility changes are reported with
 * `manage.notifyHintState`, from both the dialog listeners and `show`. `show(false)` dismisses the
 * dialog and drops it, so the next `show(true)` rebuilds it.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.manager.ILiveContext;
import com.torrovex.cmvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.cmvideo.chat.manager.dialog.IDialogManager;

import java.util.ArrayList;
import java.util.List;

public class HostVCallHintDialog implements View.OnClickListener {

    public MyAlertDialog mDialog;

    public View mRootView;

    public TextView vcall_other_cancel, vcall_other_true, vcall_coning_cancel;

    public HostVCallHintManage manage;

    public Context context;

    public ImageView user_level_bg;

    public TextView user_level_number;

    public TextView vcall_name;

    public TextView vcall_msg;

    public RoundImageView vcall_head;

    public LinearLayout vcall_other_buttons, vcall_buttons;

    /**
     * The last user and hint type, kept so that `show(true)` can re-render them after a rebuild.
     */
    public VCallUser mUser;

    public HostVCallHintManage.HostVCallHintType mType;

    public HostVCallHintDialog(Context context, HostVCallHintManage manage) {
        this.context = context;
        this.manage = manage;
    }

    public final void init(Context context) {

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_vcall_simple_hostalert, null);
        builder.setCustomView(mRootView, true).setView(mRootView, 0, 0, 0, 0);

        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);

        // A cancel reports hidden here; the dismiss listener below reports it as well.
        mDialog.setOnCancelListener(dialog -> manage.notifyHintState(false));

        mDialog.setOnDismissListener(dialog -> {
            // A dismiss from an older dialog instance is ignored so it cannot clear the current
            // one. When `mDialog` is already null, as after `show(false)`, the state is still
            // reported.
            if (mDialog != null && mDialog != dialog) {
                return;
            }
            manage.notifyHintState(false);
            mDialog = null;
        });

        mDialog.setOnShowListener(dialog -> manage.notifyHintState(true));

        initView();
    }

    public final void initView() {
        vcall_head = mRootView.findViewById(R.id.vcall_head);

        user_level_bg = mRootView.findViewById(R.id.user_level_bg);
        user_level_number = mRootView.findViewById(R.id.user_level_number);

        vcall_name = mRootView.findViewById(R.id.vcall_name);
        vcall_msg = mRootView.findViewById(R.id.vcall_msg);
        vcall_other_cancel = mRootView.findViewById(R.id.vcall_other_cancel);
        vcall_other_true = mRootView.findViewById(R.id.vcall_other_true);
        vcall_coning_cancel = mRootView.findViewById(R.id.vcall_coning_cancel);
        vcall_other_buttons = mRootView.findViewById(R.id.vcall_other_buttons);
        vcall_buttons = mRootView.findViewById(R.id.vcall_buttons);

        vcall_other_cancel.setOnClickListener(this);
        vcall_other_true.setOnClickListener(this);
        vcall_coning_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one hint type that the manager handles.
        if (v == vcall_other_cancel) {
            manage.handleHintType(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_OTHER_HANGP);
        } else if (v == vcall_other_true) {
            manage.handleHintType(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY);
        } else if (v == vcall_coning_cancel) {
            manage.handleHintType(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_HANGP);
        }
    }

    public void show(boolean isShow) {
        if (isShow) {
            // A second `show(true)` while the dialog is visible returns early, without rebinding.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
        }
        if (isShow) {

            if (mDialog == null) {

                init(context);
                // Registration happens only when the context wraps a live context with a dialog
                // manager under the key `MANAGER_DIALOG`.
                if (context instanceof ILiveContextWrapper) {
                    ILiveContext ilc = ((ILiveContextWrapper) context).getLiveContext();
                    if (ilc != null) {
                        IDialogManager manager = (IDialogManager) ilc.getManager("MANAGER_DIALOG");
                        if (manager != null) {
                            List<Dialog> dialogs = new ArrayList<Dialog>();
                            if (mDialog != null) {
                                dialogs.add(mDialog);
                            }

                            manager.registerDialogs(dialogs);
                        }
                    }

                }

            }

            mDialog.show();
            Window mWindow = mDialog.getWindow();
            WindowManager.LayoutParams attr = mWindow.getAttributes();
            attr.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;// 设置dialog的宽度为当前手机屏幕的宽度

            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setAttributes(attr);
            mWindow.setWindowAnimations(R.style.bonus_dialog_anim);
            manage.notifyHintState(true);
            // Rebinds the stored values; if none were bound yet, `bindUser` returns immediately.
            bindUser(mUser, mType);
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

    }

    public void bindUser(VCallUser mUser, final HostVCallHintManage.HostVCallHintType mType) {

        if (mUser == null)
            return;
        // The values are stored before the view check, so a call made before the first `show` is
        // kept and rendered later.
        this.mUser = mUser;
        this.mType = mType;

        // The views are null until `init` has run.
        if (user_level_number == null)
            return;
        user_level_number.setText("");
        // The level must be a decimal integer string, or `parseInt` throws.
        user_level_bg.setImageBitmap(UserUtils.getLevelBitmap(Integer.parseInt(mUser.getLevel())));

        vcall_name.setText("" + mUser.getNickname());

        if (!StringUtil.isEmpty(mUser.getFace())) {
            vcall_head.setImageURL(mUser.getFace(), R.drawable.default_icon);
        } else {
            vcall_head.setImageResource(R.drawable.default_icon);
        }

        // The verify type is parsed only when present, and must also be numeric.
        if (mUser.getVerify_type() != null) {
            vcall_head.setVirefiedType(Integer.parseInt(mUser.getVerify_type()));
        }

        // `SQ_HOST_APPLY` shows the in-progress text with `vcall_buttons`. Declined and timeout
        // show `vcall_other_buttons`, whose cancel and confirm map to the hang-up and re-apply
        // types in `onClick`. Other types leave the text and buttons unchanged.
        switch (mType) {
            case SQ_HOST_APPLY:
                vcall_msg.setText(R.string.vcall_host_hint_dialog_coning);
                vcall_other_buttons.setVisibility(View.GONE);
                vcall_buttons.setVisibility(View.VISIBLE);

                break;
            case SQ_HOST_APPLY_AUDIENCE_DISACCEPT:
                vcall_msg.setText(R.string.vcall_host_hint_dialog_declined);
                vcall_buttons.setVisibility(View.GONE);
                vcall_other_buttons.setVisibility(View.VISIBLE);

                break;
            case SQ_HOST_APPLY_TIMEOUT:
                vcall_msg.setText(R.string.vcall_host_hint_dialog_no_answer);
                vcall_buttons.setVisibility(View.GONE);
                vcall_other_buttons.setVisibility(View.VISIBLE);
                break;
        }

    }

}
