/*
 * Shows a bottom-anchored call hint dialog for the host, showing one user's avatar, level badge,
 * name and a message that depends on the hint type. show(true) builds the dialog lazily, sizes it
 * to the screen and re-applies the last user and type stored by UpDateView. The three buttons
 * route back to HostVCallHintManage through SwitchHostVCallHint. The show, cancel and dismiss
 * callbacks keep the manager's call-type flag and this class's mDialog field in step.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;
import com.live.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class HostVCallHintDialog implements View.OnClickListener{

    public View mRootView;
    public Context context;
    public HostVCallHintManage mHostVCallHintManage;
    public MyAlertDialog mDialog;

    public RoundImageView vcall_head;
    public ImageView user_level_bg;
    public TextView user_level_number;
    public TextView vcall_name;
    public TextView vcall_msg;

    public LinearLayout vcall_other_buttons;
    public TextView vcall_other_cancel;
    public TextView vcall_other_true;
    public LinearLayout vcall_buttons;
    public TextView vcall_coning_cancel;

    public HostVCallHintManage.HostVCallHintType mType;
    public VCallUser mUser;

    public HostVCallHintDialog(Context context, HostVCallHintManage hostVCallHintManage) {
        this.context = context;
        this.mHostVCallHintManage = hostVCallHintManage;
    }

    /**
     * Builds a new dialog and view tree on each call, so it runs only when mDialog is null; the
     * view fields it fills stay null until the first show(true).
     */
    private void init(Context context) {

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_vcall_simple_hostalert, null);
        builder.setView(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        mDialog = builder.create();
        // show() sets the same gravity on the window again.
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clearing mDialog here lets the dismiss callback that follows a cancel pass its
                // guard and reset the call type.
                mHostVCallHintManage.showFragment(false);
                mDialog = null;
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skips the reset when mDialog already points to a different dialog, so a late
                // callback from an older dialog cannot clear a newer one.
                if (mDialog != null && mDialog != dialog) {
                    return;
                }
                mHostVCallHintManage.updataVcallType(false);
                mDialog = null;
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mHostVCallHintManage.updataVcallType(true);
            }
        });
        initView();
    }

    private void initView() {

        vcall_head = (RoundImageView) mRootView.findViewById(R.id.vcall_head);
        user_level_bg = (ImageView) mRootView.findViewById(R.id.user_level_bg);
        user_level_number = (TextView) mRootView.findViewById(R.id.user_level_number);
        vcall_name = (TextView) mRootView.findViewById(R.id.vcall_name);
        vcall_msg = (TextView) mRootView.findViewById(R.id.vcall_msg);
        vcall_other_cancel = (TextView) mRootView.findViewById(R.id.vcall_other_cancel);
        vcall_other_true = (TextView) mRootView.findViewById(R.id.vcall_other_true);
        vcall_coning_cancel = (TextView) mRootView.findViewById(R.id.vcall_coning_cancel);
        vcall_other_buttons = (LinearLayout) mRootView.findViewById(R.id.vcall_other_buttons);
        vcall_buttons = (LinearLayout) mRootView.findViewById(R.id.vcall_buttons);

        vcall_other_cancel.setOnClickListener(this);
        vcall_other_true.setOnClickListener(this);
        vcall_coning_cancel.setOnClickListener(this);

    }

    /**
     * Stores user and type before any view work, so a call made before the views exist is not
     * lost: show(true) later replays it with UpDateView(mUser, mType). A null user leaves the
     * stored values unchanged.
     */
    public void UpDateView(VCallUser user , HostVCallHintManage.HostVCallHintType type){

        if (user == null) return;
        mUser = user;
        mType = type;

        // Views are bound only after init(), so this return covers calls made before the dialog
        // was first shown.
        if(user_level_number == null)
            return;


        user_level_number.setText("");

        // The level must parse as a decimal integer, or parseInt throws NumberFormatException.
        user_level_bg.setImageBitmap(UserUtils.getUserLevelBitMap(Integer.parseInt(user.getLevel())));
        vcall_name.setText(""+user.getNickname());

        if (!StringUtil.isEmpty(user.getFace())) {
            vcall_head.loadImage(user.getFace(), R.drawable.default_icon);
        } else {
            vcall_head.setImageResource(R.drawable.default_icon);
        }
        if (user.getVerify_type() != null) {
            vcall_head.setVirefiedType(Integer.parseInt(user.getVerify_type()));
        }

        // Apply and timeout show the retry/cancel pair; a type not listed here leaves the message
        // and buttons as they were.
        switch (type){
            //开始连麦
            case SQ_HOST_APPLY:
                vcall_msg.setText(R.string.vcall_host_hint_dialog_coning);
                vcall_other_buttons.setVisibility(View.GONE);
                vcall_buttons.setVisibility(View.VISIBLE);
                break;
            //连麦被拒绝
            case SQ_HOST_APPLY_AUDIENCE_DISACCEPT:
                vcall_msg.setText(R.string.vcall_host_hint_dialog_declined);
                vcall_buttons.setVisibility(View.GONE);
                vcall_other_buttons.setVisibility(View.VISIBLE);
                break;
            //连麦超时
            case SQ_HOST_APPLY_TIMEOUT:
                vcall_msg.setText(R.string.vcall_host_hint_dialog_no_answer);
                vcall_buttons.setVisibility(View.GONE);
                vcall_other_buttons.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each button sends a fixed hint type to the manager: retry sends SQ_HOST_APPLY, and the two
     * cancel buttons send the two hang-up types.
     */
    @Override
    public void onClick(View v) {

        if (v == vcall_other_cancel) {
            mHostVCallHintManage.SwitchHostVCallHint(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_OTHER_HANGP);
        } else if (v == vcall_other_true) {
            mHostVCallHintManage.SwitchHostVCallHint(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY);
        } else if (v == vcall_coning_cancel) {
            mHostVCallHintManage.SwitchHostVCallHint(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_HANGP);
        }
    }

    /**
     * show(true) on a dialog that is already showing does nothing; show(false) dismisses and drops
     * the dialog, so the next show(true) builds it again.
     */
    public void show(boolean isshow) {

        if(isshow){
            if(mDialog != null && mDialog.isShowing()){
                return;
            }
        }
        if(isshow){
            // A dialog that exists but is hidden is shown again as it is, without rebuilding or
            // contacting the dialog manager.
            if (mDialog == null) {
                init(context);
                Context context = this.context;
                if(context instanceof ILiveContextWrapper){
                    ILiveContext liveContext = ((ILiveContextWrapper) context).getLiveContext();
                    if(liveContext != null){
                        // The dialog manager is looked up by key from the live context; if any
                        // link in that chain is missing, the dialog is shown without calling it.
                        IDialogManager dialogManager = (IDialogManager)liveContext.getManager("MANAGER_DIALOG");
                        if(dialogManager != null){
                            List<Dialog> list = new ArrayList<Dialog>();
                            if(mDialog != null){
                                list.add(mDialog);
                            }

                            // The list holds only the dialog just built.
                            dialogManager.dismissDialogs(list);
                        }
                    }
                }
            }
            mDialog.show();
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is the full display width, except when rotation is enabled on a tablet in
            // landscape, where DimenUtils.getLenovoWidth is used.
            if(LVConfigManager.configEnable.is_rotation){
                if(CommonsSDK.isTabletDevice(context)){
                    if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        params.width = DimenUtils.getLenovoWidth(context);
                    }else{
                        params.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
                    }
                }else{
                    params.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
                }
            }else {
                params.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            }
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            // Sets the call type right away, and the show listener sets it again, so the flag is
            // true as soon as show() returns.
            mHostVCallHintManage.updataVcallType(true);
            // Replays the stored user and type into the views, which are new when this call built
            // the dialog.
            UpDateView(mUser , mType);
        }else{
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }
}
