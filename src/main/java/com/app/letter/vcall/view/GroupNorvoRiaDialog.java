/*
 * Shows a bottom-anchored dialog for one participant of a group audio call, with avatar, nickname,
 * level badges, a mute toggle and a quit control, and passes taps to a BeamActionListener. The
 * constructor takes the user id and rank from the GroupAudioUser. show() builds the dialog once,
 * stretches its window to the screen width and then calls initViews(), which looks up and fills
 * the views and draws the mute control through refreshControls(). The dialog field is shared
 * state: dismissDialog() and the dismiss and cancel listeners all set it back to null, so a later
 * show() builds a new dialog. setQuitHidden() only has an effect if it is called before show(),
 * and applyRoleAndMute() needs the views that show() creates.
 */
package com.app.letter.vcall.view;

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

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UIUtil;
import com.app.util.UserUtils;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.letter.vcall.GroupAudioUser;

public class GroupNorvoRiaDialog implements View.OnClickListener {

    /**
     * Callbacks for the dialog's actions; each one receives the id of the user the dialog was
     * opened for.
     */
    public interface BeamActionListener {
        void onProfileClick(String userId);

        void onMuteToggle(String userId, boolean mute);

        void onQuitClick(String userId);
    }

    /**
     * micIcons is indexed by muted ? 0 : 1, while micBackgrounds and micAlphas are indexed by
     * canSpeak() ? 0 : 1. Index 0 of the alphas (1.0) is therefore the speaking state, and index 1
     * (0.4) dims the control.
     */
    public static final int[] micIcons =
            new int[]{R.drawable.icon_vcall_mirco_close, R.drawable.icon_vcall_mirco_open};
    public static final int[] micBackgrounds =
            new int[]{R.drawable.bg_dialog_vcall_close, R.drawable.bg_dialog_vcall_close_unable};
    public static final float[] micAlphas = new float[]{1.0f, 0.4f};

    public View closeButton;
    public TextView nicknameText;
    public RoundImageView userAvatar;
    public TextView anchorLevelText;
    public ImageView anchorLevelImage;
    public ImageView levelImage;
    public View bottomLayout;
    public View muteLayout;
    public View quitLayout;
    public ImageView muteIcon;

    public Context context;
    public AlertDialogBase dialog;
    public BeamActionListener listener;
    public GroupAudioUser userInfo;
    public String userId = "";
    /**
     * Time of the last accepted quit or profile tap; both actions share it for the fast-click
     * check.
     */
    public long lastClickTime;
    public int roomType;
    /**
     * Starts as the user's rank and is replaced by applyRoleAndMute(); canSpeak() reads it on
     * every refresh and every mute tap.
     */
    public int userRole;
    public boolean isHost = false;
    /**
     * Posts to the main thread; its queue is cleared whenever the dialog is dismissed or
     * cancelled.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only in initViews(), so it must be set before show() to hide the quit control.
     */
    public boolean quitHidden = false;

    public GroupNorvoRiaDialog(
            Context context,
            GroupAudioUser userData,
            int roomType,
            boolean isHost,
            BeamActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.userInfo = userData;
        this.roomType = roomType;
        // userData must not be null, because its id and rank are read here.
        this.userId = userInfo.getUserId();
        this.userRole = userInfo.getRank();
        this.isHost = isHost;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public String getUserId() {
        return userId;
    }

    // Room type 1 allows roles 0 and 2, every other room type allows roles 0 and 1.
    public final boolean canSpeak() {
        // For example, role 1 gives false in room type 1 but true in room type 2.
        if (roomType == 1) {
            return userRole == 0 || userRole == 2;
        }
        return userRole == 0 || userRole == 1;
    }

    /**
     * Requires a created dialog; show() calls it after dialog.show().
     */
    public final void initViews() {
        bottomLayout = dialog.findViewById(R.id.ll_bottom);

        userAvatar = (RoundImageView) dialog.findViewById(R.id.img_user);
        userAvatar.setOnClickListener(this);
        nicknameText = (TextView) dialog.findViewById(R.id.txt_nickname);
        nicknameText.setOnClickListener(this);
        levelImage = (ImageView) dialog.findViewById(R.id.img_level);
        anchorLevelImage = (ImageView) dialog.findViewById(R.id.img_anchor_level);
        anchorLevelText = (TextView) dialog.findViewById(R.id.txt_anchor_level);

        quitLayout = dialog.findViewById(R.id.layout_quit);
        quitLayout.setOnClickListener(this);
        // The quit control is hidden for the host, or when setQuitHidden(true) was called before
        // show().
        if (isHost || quitHidden) {
            quitLayout.setVisibility(View.GONE);
        }

        muteLayout = dialog.findViewById(R.id.layout_mute);
        muteLayout.setOnClickListener(this);
        closeButton = dialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        muteIcon = (ImageView) dialog.findViewById(R.id.img_mute);

        // refreshControls() uses muteIcon and muteLayout, so it has to run after those lookups.
        refreshControls();

        userAvatar.displayImage(userInfo.getFace(), R.drawable.default_icon);
        userAvatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
        nicknameText.setText(userInfo.getNickname());
        UserUtils.setLevelViewSrc(levelImage, UIUtil.Digital.parseInt(userInfo.getLevel()));

        // Anchor level badges are shown only in test mode; otherwise both views are removed from
        // the layout.
        if (CalvaTraCommonFlavor.isTestMode()) {
            anchorLevelImage.setBackgroundResource(UserUtils.getUserClassLevelBgResId(userInfo.getAnchorLevel()));
            anchorLevelImage.setImageResource(UserUtils.getUserClassLevelResId(userInfo.getAnchorLevel()));
            anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(userInfo.getAnchorLevel()));
            anchorLevelImage.setVisibility(View.VISIBLE);
            anchorLevelText.setVisibility(View.VISIBLE);
        } else {
            anchorLevelImage.setVisibility(View.GONE);
            anchorLevelText.setVisibility(View.GONE);
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setQuitHidden(boolean hidden) {
        this.quitHidden = hidden;
    }

    /**
     * Call this after the listener has handled a mute toggle. refreshControls() re-enables the
     * mute control that onClick disabled.
     */
    public void applyRoleAndMute(int newRole, boolean isMuted) {
        this.userRole = newRole;
        userInfo.setMuted(isMuted);
        refreshControls();
    }

    public void show() {
        // Returning early when a dialog already exists stops repeated calls from stacking dialogs.
        // A null context also leaves nothing shown.
        if (dialog != null) {
            return;
        }

        Context ctx = this.context;
        if (ctx == null) {
            return;
        }

        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(ctx, R.style.hostBonusDialog);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        FrameLayout contentView = (FrameLayout) inflater.inflate(R.layout.dialog_group_audio_beam, null);
        builder.setView(contentView, true);
        builder.setViewWithPadding(contentView, 0, 0, 0, 0);

        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // The dismiss and cancel listeners do the same cleanup, so whichever one fires, pending
        // handler work is dropped and show() can open a fresh dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mainHandler.removeCallbacksAndMessages(null);
                dialog = null;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mainHandler.removeCallbacksAndMessages(null);
                dialog = null;
            }
        });
        dialog.show();

        // The window attributes are applied after dialog.show(). The width becomes the full
        // display width and the window is pinned to the bottom edge.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        // Views are looked up only after the dialog is shown and its content view exists.
        initViews();
    }

    /**
     * Example: a muted user who can speak gets icon 0, alpha 1.0 and background 0. An unmuted user
     * who cannot speak gets icon 1, alpha 0.4 and background 1. Every call re-enables muteLayout.
     */
    public final void refreshControls() {
        muteIcon.setImageResource(micIcons[userInfo.isMuted() ? 0 : 1]);
        muteIcon.setAlpha(micAlphas[canSpeak() ? 0 : 1]);
        muteLayout.setBackgroundResource(micBackgrounds[canSpeak() ? 0 : 1]);
        muteLayout.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Quit and profile taps are dropped while CommonsSDK.isFastClick() reports a tap too soon
        // after lastClickTime.
        if (id == R.id.layout_quit) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            listener.onQuitClick(userId);
        } else if (id == R.id.layout_mute) {
            // Users who cannot speak get no mute action. Otherwise the control stays disabled
            // until refreshControls() runs again, which blocks repeat toggles, and the listener is
            // asked for the opposite of the current mute state.
            if (!canSpeak()) {
                return;
            }
            muteLayout.setEnabled(false);
            listener.onMuteToggle(userId, !userInfo.isMuted());
        } else if (id == R.id.txt_nickname || id == R.id.img_user) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            listener.onProfileClick(userId);
        } else if (id == R.id.img_close) {
            // This dismiss triggers the dismiss listener, which clears the dialog field.
            dialog.dismiss();
        }
    }
}
