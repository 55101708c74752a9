/*
 * Bottom sheet that tells the host about a call request with one audience user: an incoming apply,
 * an apply that timed out, or one that was declined. showDialog(true) builds the dialog lazily
 * through createDialog and bindViews, registers it with the activity's dialog manager panel when
 * there is one, shows it at full screen width and then fills it through bindUser. Button clicks do
 * not act on their own; each becomes a HostVCallHintType event for HostVCallHintManage. The dialog
 * field is cleared on cancel, dismiss and hide, so the next show builds a fresh dialog, and the
 * manager is told when the preview appears or goes away.
 */
package com.torrovex.video.chat.vcall.host;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.live.config.StringUtils;
import app.live.panel.HasPanelManager;
import app.live.panel.PanelManager;

import java.util.ArrayList;
import java.util.List;

public class HostVCallHintDialog implements View.OnClickListener {
    public AlertDialogBase dialog;
    public View dialogView;
    public RoundImageView headView;
    public TextView nameView;
    public ImageView levelBg;
    public TextView levelNumber;

    public LinearLayout otherButtons;
    public LinearLayout buttons;

    public TextView otherCancelButton;
    public TextView otherConfirmButton;
    public TextView comingCancelButton;
    public TextView messageView;

    public Context context;
    /**
     * The last user and hint type passed to bindUser; showDialog binds them again after the views
     * are built.
     */
    public VCallUser user;
    public HostVCallHintManage hintManage;
    public HostVCallHintManage.HostVCallHintType hintType;

    public HostVCallHintDialog(Context context, HostVCallHintManage manage) {
        this.context = context;
        hintManage = manage;
    }

    public void bindUser(VCallUser user, HostVCallHintManage.HostVCallHintType type) {

        // A null user leaves the previous user and type in place.
        if (user == null)
            return;

        this.user = user;
        this.hintType = type;

        // The user and type are stored before this check, so calling bindUser while no dialog
        // exists only caches them for the next showDialog(true).
        if (this.levelNumber == null) {
            return;
        }

        // The level number text is cleared, so the level shows only through the background image
        // picked from the numeric level.
        levelNumber.setText("");
        UserUtils.setLevelViewSrc(levelBg, Integer.parseInt(user.getLevel()));
        nameView.setText("" + user.getNickname());
        if (!StringUtils.isEmpty(user.getFace())) {
            headView.loadImage(user.getFace(), R.drawable.default_icon);
        } else {
            headView.setImageResource(R.drawable.default_icon);
        }
        if (user.getVerifiedType() != null) {
            headView.setVirefiedType(Integer.parseInt(user.getVerifiedType()));
        }

        // An incoming apply shows the row with the incoming cancel button, while a timeout or a
        // decline shows the other row with cancel and confirm. Any other hint type leaves the
        // message and both rows as they were.
        switch (type) {
            case SQ_HOST_APPLY:
                messageView.setText(R.string.vcall_host_hint_dialog_coning);
                otherButtons.setVisibility(View.GONE);
                buttons.setVisibility(View.VISIBLE);

                break;
            case SQ_HOST_APPLY_TIMEOUT:
                messageView.setText(R.string.vcall_host_hint_dialog_no_answer);
                buttons.setVisibility(View.GONE);
                otherButtons.setVisibility(View.VISIBLE);
                break;
            case SQ_HOST_APPLY_AUDIENCE_DISACCEPT:
                messageView.setText(R.string.vcall_host_hint_dialog_declined);
                buttons.setVisibility(View.GONE);
                otherButtons.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    public final void createDialog(Context context) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(
                context, R.style.hostBonusDialog);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_vcall_simple_hostalert, null);
        builder.setViewWithSpacing(dialogView, true);

        builder.setViewWithPadding(dialogView, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling also hides the apply panel, and clearing the field makes the next show build
        // a new dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hintManage.setApplyPanelVisible(false);
                HostVCallHintDialog.this.dialog = null;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Ignores the dismissal of an older dialog once the field points to a newer one,
                // so a late callback cannot hide the preview of the current dialog.
                if (HostVCallHintDialog.this.dialog != null && HostVCallHintDialog.this.dialog != dialog) {
                    return;
                }
                hintManage.notifyPreviewVisible(false);
                HostVCallHintDialog.this.dialog = null;
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                hintManage.notifyPreviewVisible(true);
            }
        });
        // Views are looked up only after the new layout is inflated, so the fields always point
        // into this dialog's layout.
        bindViews();
    }

    public final void bindViews() {
        headView = (RoundImageView) dialogView.findViewById(R.id.vcall_head);
        levelBg = (ImageView) dialogView.findViewById(R.id.user_level_bg);
        levelNumber = (TextView) dialogView.findViewById(R.id.user_level_number);
        nameView = (TextView)dialogView.findViewById(R.id.vcall_name);
        messageView = (TextView)dialogView.findViewById(R.id.vcall_msg);

        otherCancelButton = (TextView)dialogView.findViewById(R.id.vcall_other_cancel);
        otherConfirmButton = (TextView)dialogView.findViewById(R.id.vcall_other_true);


        comingCancelButton = (TextView)dialogView.findViewById(R.id.vcall_coning_cancel);


        otherButtons =(LinearLayout) dialogView.findViewById(R.id.vcall_other_buttons);
        buttons = (LinearLayout)dialogView.findViewById(R.id.vcall_buttons);

        otherCancelButton.setOnClickListener(this);
        otherConfirmButton.setOnClickListener(this);
        comingCancelButton.setOnClickListener(this);

    }

    public void showDialog(boolean bShow) {


        if (bShow) {
            // Showing while the dialog is already showing does nothing, so its views are not bound
            // again.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
        }

        Window window;
        WindowManager.LayoutParams params;
        if (bShow) {
            if (dialog == null) {
                createDialog(context);
                if (context instanceof HasPanelManager) {
                    PanelManager pml = ((HasPanelManager) context).getPanelManager();
                    if (pml != null) {
                        // The dialog manager panel receives a list that holds only this dialog.
                        IDialogManager dlm = (IDialogManager) pml.getPanel("MANAGER_DIALOG");
                        if (dlm != null) {
                            List<Dialog> dialogs = new ArrayList<>();
                            if (dialog != null)
                                dialogs.add(dialog);
                            dlm.setDialogs(dialogs);
                        }
                    }
                }
            }
            dialog.show();
            window = dialog.getWindow();
            params = window.getAttributes();
            // The window is read from the dialog after show, then set to the display width in
            // pixels and anchored to the bottom.
            params.width = (AppState.getApplication()
                    .getResources().getDisplayMetrics().widthPixels);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            // The onShow listener also reports preview visibility, and both calls pass true.
            hintManage.notifyPreviewVisible(true);
            // Binding comes last so the views exist, and it uses the user and type cached by an
            // earlier bindUser.
            bindUser(user, hintType);

        } else {
            if (dialog != null) {
                dialog.dismiss();
                // Cleared after dismiss so that a later show creates a new dialog.
                dialog = null;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Cancel in the other row sends SQ_HOST_APPLY_OTHER_HANGP, confirm tries again with
        // SQ_HOST_APPLY, and cancel on an incoming apply sends SQ_HOST_APPLY_HANGP; the manager
        // decides what happens next.
        if (v == otherCancelButton) {
            hintManage.onHintEvent(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_OTHER_HANGP);
        } else if (v == otherConfirmButton) {
            hintManage.onHintEvent(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY);
        }else if (v == comingCancelButton) {
            hintManage.onHintEvent(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_HANGP);
        }
    }
}
