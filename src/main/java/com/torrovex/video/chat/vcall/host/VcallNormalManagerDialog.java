/*
 * Shows a bottom sheet in which the host acts on one call participant: toggle their camera, switch
 * cameras, remove them, or mute them. showDialog builds and shows the dialog, and only then
 * bindViews looks up the views, fills the avatar, nickname and level and chooses which actions are
 * visible. Each action click forwards the request to the HostActionListener and then dismisses;
 * the dialog itself never changes the VCallUser. The dismiss and cancel listeners clear the dialog
 * field and call listener.dismiss, so after either one showDialog can build a new sheet.
 */
package com.torrovex.video.chat.vcall.host;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.dialog.AlertDialogBase;

public class VcallNormalManagerDialog implements View.OnClickListener {

    //操作={关闭镜头、切换摄像头、踢观众下麦、关闭自己声音}
    public static final int[] micIcons = {R.drawable.icon_vcall_mirco_close, R.drawable.icon_vcall_mirco_open};
    /**
     * Indexed by state: the camera icon uses index 1 when the camera is open and 0 when closed.
     * The mic icon uses index 0 when the mic is open and 1 when closed.
     */
    public static final int[] cameraIcons = {R.drawable.icon_vcall_camera_close, R.drawable.icon_vcall_camera_open};

    /**
     * Bound to the main looper; its queue is emptied whenever the sheet is dismissed or cancelled.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    /**
     * Non-null only while a sheet exists; showDialog refuses to build a second one until this is
     * cleared.
     */
    public AlertDialogBase dialog;
    public HostActionListener listener;
    public VCallUser user;
    /**
     * The call type passed in by the caller; 1 limits the sheet to the quit action, and any other
     * value also shows the camera actions.
     */
    public int type;

    public VcallNormalManagerDialog(Context context, VCallUser vCallUser, int vcallType, HostActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.user = vCallUser;
        this.type = vcallType;
    }

    /**
     * Nulls the field right away so that showDialog may run again; the dismiss listener set in
     * showDialog also runs and calls listener.dismiss.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public RoundImageView avatarView;
    public TextView nicknameView;
    public ImageView levelView;
    public View quitLayout, muteLayout, closeLayout, switchLayout, bottomLayout;
    public ImageView muteIcon, cameraCloseIcon;
    public View closeIcon;

    /**
     * Must run only after the dialog has been created and shown, because every view is looked up
     * through dialog.findViewById.
     */
    public final void bindViews() {
        bottomLayout = dialog.findViewById(R.id.ll_bottom);
        avatarView = (RoundImageView) dialog.findViewById(R.id.img_user);
        avatarView.setOnClickListener(this);
        nicknameView = (TextView) dialog.findViewById(R.id.txt_nickname);
        nicknameView.setOnClickListener(this);
        levelView = (ImageView) dialog.findViewById(R.id.img_level);
        closeLayout = dialog.findViewById(R.id.layout_close);
        closeLayout.setOnClickListener(this);
        switchLayout = dialog.findViewById(R.id.layout_switch);
        switchLayout.setOnClickListener(this);
        quitLayout = dialog.findViewById(R.id.layout_quit);
        quitLayout.setOnClickListener(this);
        muteLayout = dialog.findViewById(R.id.layout_mute);
        muteLayout.setOnClickListener(this);

        closeIcon = dialog.findViewById(R.id.img_close);
        closeIcon.setOnClickListener(this);
        muteIcon = (ImageView) dialog.findViewById(R.id.img_mute);
        cameraCloseIcon = (ImageView) dialog.findViewById(R.id.img_camera_close);

        avatarView.displayImage(user.getFace(), R.drawable.default_icon);
        avatarView.setBorder(1, Color.parseColor("#FFFFFFFF"));
        nicknameView.setText(user.getNickname());
        // The user's level must hold integer text; a null or non-numeric level makes
        // Integer.valueOf throw here, during showDialog.
        UserUtils.setLevelViewSrc(levelView, Integer.valueOf(user.getLevel()));

        cameraCloseIcon.setImageResource(cameraIcons[user.isCameraOpen() ? 1 : 0]);
        muteIcon.setImageResource(micIcons[user.isMicOpen() ? 0 : 1]);

        // The mute layout is hidden in both branches; the branches differ only in whether the
        // camera close and switch layouts are shown.
        if (type == 1) {
            quitLayout.setVisibility(View.VISIBLE);
            muteLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
        } else {
            quitLayout.setVisibility(View.VISIBLE);
            muteLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showDialog() {
        // A second call while a sheet exists does nothing, which prevents stacked sheets for
        // repeated taps.
        if (dialog != null) {
            return;
        }
        if (context == null) return;

        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout
                .dialog_normal_vcall_control, null);
        builder.setViewWithSpacing(view, true);
        builder.setViewWithPadding(view, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // Clears state and notifies the listener however the sheet closes, whether through an
        // action click, the close icon or dismissDialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                VcallNormalManagerDialog.this.dialog = null;
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // A cancel, for example a tap outside the sheet, also dismisses the dialog, so on a cancel
        // both this and the dismiss listener run and listener.dismiss is called twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                VcallNormalManagerDialog.this.dialog = null;
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        // show is called before the window is adjusted and the views are bound, because getWindow
        // attributes and the inflated content are set up by show.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Stretches the sheet to the full screen width taken from the application's display
        // metrics and pins it to the bottom edge.
        wl.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.bonus_dialog_anim);

        if (dialog != null && dialog.isShowing()) {
            bindViews();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_close) {
            if (listener != null) {
                // Passes the opposite of the current camera state, for example false when the
                // camera is open. Updating user.cameraOpen is left to the listener.
                listener.onCameraToggle(!user.isCameraOpen());
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.layout_switch) {
            if (listener != null) {
                listener.switchCamera();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.layout_quit) {
            if (listener != null) {
                listener.onQuitUser(user);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.layout_mute) {
            if (listener != null) {
                // The open argument is the inverse of the current mic state, so an open mic sends
                // false.
                listener.onMuteUser(user.getUid(), !user.isMicOpen());
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id != R.id.txt_nickname && id != R.id.img_user && id == R.id.img_close) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Implemented by the host screen; every action method is followed by a dismiss, which in turn
     * triggers dismiss().
     */
    public interface HostActionListener {
        void dismiss();

        void onCameraToggle(boolean cameraOpen);

        void switchCamera();

        void onQuitUser(VCallUser user);

        void onMuteUser(String uid, boolean open);
    }
}
