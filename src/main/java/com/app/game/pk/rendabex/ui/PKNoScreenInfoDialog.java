/*
 * Shows a bottom-anchored dialog with another user's avatar, name and profile details, plus
 * buttons to end or restart a PK. show() builds the window, binds the views, starts the profile
 * request and the animated title, then displays the dialog. The profile result and the title
 * animation both go through messageHandler, so the views are changed on the handler's thread.
 * Dismissing or cancelling reports onDismiss once, clears pending handler messages and drops the
 * listener and dialog so show() can build a fresh one. The end button asks for confirmation in a
 * second dialog before calling onEnd.
 */
package com.app.game.pk.rendabex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.AlertDialogBase;
import app.dialog.ManagedDialog;
import app.user.session.LiveApi;
import app.user.session.UserSession;

public class PKNoScreenInfoDialog {
    private Context context;
    private DialogActionListener listener;
    private String userId;
    private String userName;
    private String avatarUrl;

    /**
     * Non-null only while a dialog is built or showing; show() uses it as a guard against opening
     * a second copy.
     */
    private ManagedDialog dialog;
    /**
     * Non-null while the surrender confirmation is open; cleared by its "no" button and by its
     * dismiss listener.
     */
    private ManagedDialog surrenderDialog;

    private TextView titleText;
    private RoundImageView avatarView;
    private TextView nameText;
    private View infoLayout;
    private View genderAgeLayout;
    private ImageView genderIcon;
    private TextView ageText;
    private View classLayout;
    private ImageView classIcon;
    private TextView classNameText;
    private View levelLayout;
    private TextView levelText;
    private View endButton;
    private View restartButton;

    // what 1: profile result arrived; what 2: animate the waiting dots in the title
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both branches read views set in bindViews(), so messages must only be sent after
            // show() has bound them, which requestData() guarantees by running after bindViews().
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Only rc 1 fills in the profile; for any other rc the info layout keeps the
                    // INVISIBLE state bindViews() gave it.
                    if (msg.arg1 == 1) {
                        if (!(msg.obj instanceof AccountInfo)) {
                            return;
                        }
                        AccountInfo userInfo = (AccountInfo) msg.obj;
                        infoLayout.setVisibility(View.VISIBLE);
                        // Gender "1" shows the male badge, "0" the female one and "-1" a neutral
                        // background with no icon; any other value leaves the background and icon
                        // as the layout defined them.
                        if (userInfo.gender.equals("1")) {
                            genderAgeLayout.setBackgroundResource(R.drawable.bg_gender_male);
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(R.drawable.male);
                        } else if (userInfo.gender.equals("0")) {
                            genderAgeLayout.setBackgroundResource(R.drawable.bg_gender_female);
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(R.drawable.female);
                        } else if (userInfo.gender.equals("-1")) {
                            genderAgeLayout.setBackgroundResource(R.drawable.bg_gender_secret);
                            genderIcon.setVisibility(View.GONE);
                        }
                        ageText.setText(String.valueOf(userInfo.age));
                        if (CalvaTraCommonFlavor.isDarkMode()) {
                            // The level badge appears only when the dark-mode flavor check passes
                            // and the signed-in account's isVisibleLevel() is true.
                            levelLayout.setVisibility(UserSession.getInstance().getCurrentAccount().isVisibleLevel() ? View.VISIBLE : View.GONE);
                            levelLayout.setBackgroundResource(UserUtils.getUserLevelBackgroundResId((int) userInfo.level));
                            // Levels 12 and above get yellow text and lower ones white; for
                            // example level 11 is white and level 12 is yellow.
                            levelText.setTextColor(Color.parseColor(userInfo.level >= 12 ? "#FFFFD900" : "#FFFFFFFF"));
                            levelText.setText(String.valueOf(userInfo.level));
                        } else {
                            levelLayout.setVisibility(View.GONE);
                            levelText.setVisibility(View.GONE);
                        }

                        // The class badge is shown only when the test-mode flavor check is true;
                        // otherwise it stays hidden.
                        if (CalvaTraCommonFlavor.isTestMode()) {
                            classLayout.setVisibility(View.VISIBLE);
                            classLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(userInfo.anchorLevel));
                            classIcon.setImageResource(UserUtils.getUserClassLevelResId(userInfo.anchorLevel));
                            classNameText.setText(UserUtils.getUserClassLevelNameResId(userInfo.anchorLevel));
                        } else {
                            classLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 2: {
                    // Cycles through zero to three trailing dots: arg1 0 gives no dots and
                    // schedules 1, arg1 3 gives three dots and schedules 4, which wraps back to 0.
                    // The loop reposts itself every second until removeCallbacksAndMessages runs
                    // on dismiss or cancel.
                    int count = msg.arg1 % 4;
                    StringBuilder text = new StringBuilder(AppState.getApplication().getString(R.string.pk_info_top));
                    for (int i = 0; i < count; i++) {
                        text.append(".");
                    }
                    titleText.setText(text.toString());
                    Message message = messageHandler.obtainMessage(2, count + 1, 0);
                    messageHandler.sendMessageDelayed(message, 1000);
                    break;
                }
            }
        }
    };

    /**
     * The listener may be null; every call on it is null-checked.
     */
    public PKNoScreenInfoDialog(Context context, String userId, String userName, String avatarUrl, DialogActionListener listener) {
        this.context = context;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.listener = listener;
    }

    public interface DialogActionListener {
        void onEnd();

        void onRestart();

        void onDismiss();
    }

    /**
     * Dismissing runs the dismiss listener set in show(), which does the cleanup and clears the
     * dialog field.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        // A second show() while a dialog exists does nothing, so the request and animation are not
        // started twice.
        if (dialog != null) {
            return;
        }
        dialog = new ManagedDialog(context, R.style.cashDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rendabex_no_screen_info);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the window at the bottom, full screen width and 350 dp tall.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dpToPx(350);
        dialogWindow.setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
                // Stops the dot animation and drops any profile result still queued, so no message
                // touches the views of a closed dialog.
                messageHandler.removeCallbacksAndMessages(null);
                listener = null;
                // Clearing the field lets the next show() build a new dialog.
                PKNoScreenInfoDialog.this.dialog = null;
            }
        });
        // This later call overrides the earlier false, so a touch outside cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismiss();
                }
                // Repeats the dismiss cleanup on cancel; once the listener is cleared here, a
                // later onDismiss skips its own listener call, so onDismiss is reported at most
                // once.
                messageHandler.removeCallbacksAndMessages(null);
                listener = null;
                dialog = null;
            }
        });
        // Views must be bound before requestData(), because the title message is sent at once and
        // the handler writes to those views.
        bindViews();
        requestData();
        dialog.show();
    }

    private void requestData() {
        // The callback only wraps rc and data into a what-1 message, so the UI is updated by
        // handleMessage on the handler's thread.
        LiveApi.getProfile(userId, 0, new ResultCallback() {
            @Override
            public void onResult(int rc, Object data) {
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                message.arg1 = rc;
                message.obj = data;
                messageHandler.sendMessage(message);
            }
        });
        // Starts the title animation with zero dots.
        Message message = messageHandler.obtainMessage(2, 0, 0);
        messageHandler.sendMessage(message);
    }

    private void bindViews() {
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        avatarView = (RoundImageView) dialog.findViewById(R.id.img_head);
        avatarView.displayImage(avatarUrl, R.drawable.default_icon);
        avatarView.setBorder(1, Color.parseColor("#00F0FF"));
        nameText = (TextView) dialog.findViewById(R.id.txt_name);
        nameText.setText(userName);
        infoLayout = dialog.findViewById(R.id.layout_info);
        // Kept invisible, but still taking space, until a successful profile result makes it
        // visible.
        infoLayout.setVisibility(View.INVISIBLE);
        genderAgeLayout = dialog.findViewById(R.id.layout_gender_age);
        genderIcon = (ImageView) dialog.findViewById(R.id.img_gender);
        ageText = (TextView) dialog.findViewById(R.id.txt_age);
        classLayout = dialog.findViewById(R.id.ll_class_level);
        classIcon = (ImageView) dialog.findViewById(R.id.personal_class_img);
        classNameText = (TextView) dialog.findViewById(R.id.personal_class_name_tv);
        levelLayout = dialog.findViewById(R.id.layout_level);
        levelText = (TextView) dialog.findViewById(R.id.txt_level);

        endButton = dialog.findViewById(R.id.txt_pk_end);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending goes through a confirmation first; onEnd is only called from that
                // dialog's "yes" button.
                showSurrenderConfirm();
            }
        });
        restartButton = dialog.findViewById(R.id.txt_pk_restart);
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRestart();
                }
            }
        });
    }

    private void showSurrenderConfirm() {
        // Stops repeated taps from opening several confirmation dialogs.
        if (surrenderDialog != null) {
            return;
        }
        AlertDialogBase.Builder dialogBuilder = new AlertDialogBase.Builder(context);
        dialogBuilder.setMessage(AppState.getApplication().getString(R.string.pk_end_surrend));
        // "yes" is put on the negative button and is the one that ends the PK; the confirmation's
        // dismiss listener clears surrenderDialog afterwards.
        dialogBuilder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        dialogBuilder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                surrenderDialog = null;
            }
        });
        surrenderDialog = dialogBuilder.create();
        // Clears the field on any dismissal, including outside touches, so the confirmation can be
        // opened again.
        surrenderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                surrenderDialog = null;
            }
        });
        surrenderDialog.setCanceledOnTouchOutside(true);
        surrenderDialog.show();
    }
}
