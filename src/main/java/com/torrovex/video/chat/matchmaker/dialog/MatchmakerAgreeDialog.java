/*
 * Shows a full-width invitation dialog anchored to the bottom of the screen, filled from a
 * SevenVcallData user, and reports the user's choice through InviteActionListener. show() builds
 * the dialog, sizes its window after showing it, then fills its views in initViews. Dismiss,
 * cancel and dismissDialog each clear the dialog field, so a later show() can build a new one.
 * Avatar and nickname taps are debounced and open the inviter by uid, while agree and decline
 * notify the listener and close the dialog.
 */
package com.torrovex.video.chat.matchmaker.dialog;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.live.vcall.relay.SevenVcallData;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

public class MatchmakerAgreeDialog implements View.OnClickListener {
    private Context context;
    private AlertDialogBase dialog;
    /**
     * Bound to the main looper. The dismiss and cancel listeners clear every pending callback and
     * message on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SevenVcallData inviteInfo;
    private String targetUid = "";
    /**
     * Time of the last accepted profile tap, passed to CommonsSDK.isFastClick so that taps
     * arriving too soon after it are dropped.
     */
    private long lastClickTime;

    private InviteActionListener listener;

    /**
     * targetUid is read once here, so inviteInfo.getUser() must be non-null at construction.
     */
    public MatchmakerAgreeDialog(Context context, SevenVcallData vo, InviteActionListener listener) {
        this.context = context;
        this.inviteInfo = vo;
        this.listener = listener;
        this.targetUid = inviteInfo.getUser().getUid();
    }

    private RoundImageView avatarView;
    private TextView nicknameView;
    private ImageView levelIcon;
    private ImageView anchorLevelIcon;
    private TextView anchorLevelText;
    private Button declineButton;
    private Button agreeButton;

    /**
     * Does nothing when no dialog exists. Clearing the field afterwards lets show() build a new
     * dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Runs only after dialog.show() inside show(), so the inflated layout is in place before its
     * views are looked up and bound.
     */
    private void initViews() {
        avatarView = (RoundImageView) dialog.findViewById(R.id.img_user);
        avatarView.setOnClickListener(this);
        nicknameView = (TextView) dialog.findViewById(R.id.txt_nickname);
        nicknameView.setOnClickListener(this);
        levelIcon = (ImageView) dialog.findViewById(R.id.img_level);
        anchorLevelIcon = (ImageView) dialog.findViewById(R.id.img_anchor_level);
        anchorLevelText = (TextView) dialog.findViewById(R.id.txt_anchor_level);
        declineButton = (Button) dialog.findViewById(R.id.btn_decline_invitation);
        declineButton.setOnClickListener(this);
        agreeButton = (Button) dialog.findViewById(R.id.btn_agree_invitation);
        agreeButton.setOnClickListener(this);

        avatarView.displayImage(inviteInfo.getUser().getFace(), R.drawable.default_icon);
        avatarView.setBorder(1, Color.parseColor("#FFFFFFFF"));
        nicknameView.setText(inviteInfo.getUser().getNickname());
        // Integer.parseInt throws NumberFormatException if the level string is null or not a plain
        // decimal integer, so the user level must be numeric text such as "12".
        levelIcon.setImageBitmap(UserUtils.getUserLevelBitMap(Integer.parseInt(inviteInfo.getUser().getLevel())));
        anchorLevelIcon.setBackgroundResource(UserUtils.getUserClassLevelBgResId(inviteInfo.getUser().getAnchorLevel()));
        anchorLevelIcon.setImageResource(UserUtils.getUserClassLevelResId(inviteInfo.getUser().getAnchorLevel()));
        anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(inviteInfo.getUser().getAnchorLevel()));
    }

    public void show() {
        // Returns early while a dialog is already open, so repeated calls never stack a second
        // one. It also returns when no context was given.
        if (dialog != null || context == null) {
            return;
        }

        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dialog_matchmaker_agree, null);
        builder.setViewWithSpacing(frameLayout, true);
        builder.setViewWithPadding(frameLayout, 0, 0, 0, 0);

        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // Clearing the field on dismiss is what lets show() run again; without it, the guard at
        // the top would block every later call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                MatchmakerAgreeDialog.this.dialog = null;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                MatchmakerAgreeDialog.this.dialog = null;
            }
        });
        dialog.show();

        // Window attributes are set after show(), so the width change applies to the created
        // window. For example, on a 1080-pixel-wide display the dialog becomes 1080 pixels wide.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.bonus_dialog_anim);

        initViews();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_nickname || id == R.id.img_user) {
            // Taps on the avatar or nickname that isFastClick reports as too soon after
            // lastClickTime are ignored. The time is updated only for accepted taps.
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            listener.onUserClick(targetUid);
        }else if (id == R.id.btn_agree_invitation) {
            // The success toast is shown before onAgree runs. The dismiss that follows clears the
            // dialog field through the dismiss listener.
            Toast.makeText(context, context.getString(R.string.matchmaker_invite_success), Toast.LENGTH_LONG).show();
            listener.onAgree();
            dialog.dismiss();
        }else if (id == R.id.btn_decline_invitation) {
            listener.onDecline();
            dialog.dismiss();
        }
    }

    public interface InviteActionListener {
        void onAgree();
        void onDecline();
        void onUserClick(String uid);
    }
}
