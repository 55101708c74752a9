/*
 * Bottom-sheet control panel for one participant of a video call, with avatar, nickname, levels,
 * and camera, switch, mute and quit buttons. The constructor reads the initial mute state from the
 * SevenVcallData. showDialog builds the dialog and calls initViews, which binds views and sets
 * icons. Button taps go through onClick to the VcallActionListener. toggleSelfMute and
 * updateHostMute feed later mute changes back in, and both redraw through updateMuteButton. Mute
 * handling differs by vcallType (1 versus 3), guestState and beamMode. In XTHREE_MODE the
 * two-entry icon arrays are indexed in reverse.
 */
package com.torrovex.video.chat.vcall;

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
import android.widget.Toast;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.UserUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.live.vcall.relay.SevenVcallData;

public class VcallDialog implements View.OnClickListener {

    /**
     * Each array is indexed by a boolean turned into 0 or 1; which entry means "on" depends on
     * beamMode.
     */
    private static final int[] MIC_ICONS = {R.drawable.icon_vcall_mirco_close,
            R.drawable.icon_vcall_mirco_open};
    private static final int[] CAMERA_ICONS = {R.drawable.icon_vcall_camera_close,
            R.drawable.icon_vcall_camera_open};

    /**
     * Index 1 is used when the host has muted the guest; the alpha of 0.4 dims the mic icon in
     * that case or when the guest state blocks muting.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_dialog_vcall_close,
            R.drawable.bg_dialog_vcall_close_unable};
    private static final float[] ALPHAS = {1, 0.4f};

    public interface VcallActionListener {

        void onAvatarClick(String userId);

        void onMuteClick(String userId,boolean isOpen);

        void onQuitClick(String userId);

        void onCloseClick(boolean isCameraOpened);

        void switchCamera();
    }

    private AlertDialogBase dialog;

    private VcallActionListener callback;

    private Context context;
    private View bottomLayout;
    private RoundImageView avatarView;

    private TextView nicknameView;
    private ImageView levelView;
    private ImageView anchorLevelIcon;
    private TextView anchorLevelText;
    private View closeLayout;
    private View switchLayout;
    private View quitLayout;
    private View closeIcon;
    private ImageView muteIcon;
    private ImageView cameraIcon;
    private View muteLayout;

    /**
     * Owns the camera-open flag that onClick flips and that initViews reads for the camera icon.
     */
    private SevenVcallData control;

    /**
     * Shared by the quit and avatar clicks, so a tap on either throttles the other too.
     */
    private long lastClickTime;

    private int vcallType;
    private String roomId = "";

    private BaseVcallControl.VCALL_NINE_TYPE nineType = BaseVcallControl.VCALL_NINE_TYPE.NORMAL;
    /**
     * Self mute and host mute are tracked apart; for vcallType 3 either one shows the mic as
     * muted, but only host mute dims it and blocks taps.
     */
    private boolean isMuteBySelf = false;
    private boolean isMuteByHost = false;

    private boolean muteEnable = true;
    /**
     * Any value other than 1 with vcallType 3 disables the mute button; 2 picks a different toast
     * text.
     */
    private int guestState;
    /**
     * Runs the re-enable callbacks for the close and switch buttons; it is cleared when the dialog
     * is dismissed or cancelled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;

    /**
     * Only reads initial state; no views exist until showDialog runs.
     */
    public VcallDialog(Context context, SevenVcallData control, int vcallType,
                       BaseVcallControl.VCALL_NINE_TYPE nineType, int guestState, Beam9DimensUtils.NineBeamMode beamMode, VcallActionListener callback) {
        this.context = context;
        this.callback = callback;
        this.control = control;
        this.vcallType = vcallType;
        roomId = control.getUser().getUid();
        this.guestState = guestState;
        this.beamMode = beamMode;
        // For vcallType 1 mute comes from the user record; for other types the audience view is
        // used, and host mute is taken as the view not being active.
        if (vcallType == 1) {
            isMuteBySelf = control.getUser().isMuted();
        } else {
            isMuteBySelf = control.getAudienceView().isMuted();
            isMuteByHost = !control.getAudienceView().isActive();
        }
        String state = "VcallDialog: isMuteByHost:  " + isMuteByHost + "    isMuteBySelf:   "
                + isMuteBySelf;
        this.nineType = nineType;
    }

    /**
     * Also clears the field here, so a following showDialog builds a new dialog even before the
     * dismiss listener runs.
     */
    public void dismissDialog() {
        if (dialog != null) {

            dialog.dismiss();
            dialog = null;
        }
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Must run after the dialog is shown, since views are looked up in the dialog's inflated
     * layout.
     */
    private void initViews() {
        bottomLayout = dialog.findViewById(R.id.ll_bottom);
        avatarView = ((RoundImageView) dialog.findViewById(R.id.img_user));
        avatarView.setOnClickListener(this);
        nicknameView = ((TextView) dialog.findViewById(R.id.txt_nickname));
        nicknameView.setOnClickListener(this);
        levelView = ((ImageView) dialog.findViewById(R.id.img_level));
        anchorLevelIcon = ((ImageView) dialog.findViewById(R.id.img_anchor_level));
        anchorLevelText = ((TextView) dialog.findViewById(R.id.txt_anchor_level));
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
        cameraIcon = (ImageView) dialog.findViewById(R.id.img_camera_close);
        updateMuteButton();
        // XTHREE mode uses the icons in reverse order
        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            // Example: with the camera open, NINE_MODE shows CAMERA_ICONS[1] and XTHREE_MODE shows
            // CAMERA_ICONS[0].
            cameraIcon.setImageResource(CAMERA_ICONS[control.isCameraOpen() ? 0 : 1]);
        } else {
            cameraIcon.setImageResource(CAMERA_ICONS[control.isCameraOpen() ? 1 : 0]);
        }
        avatarView.displayImage(control.getUser().getFace(), R.drawable.default_icon);
        avatarView.setBorder(1, Color.parseColor("#FFFFFFFF"));
        nicknameView.setText(control.getUser().getNickname());
        UserUtils.setLevelViewSrc(levelView,
                Integer.valueOf(control.getUser().getLevel()).intValue());
        if (CalvaTraCommonFlavor.isTestMode()) {
            anchorLevelIcon.setBackgroundResource(UserUtils.getUserClassLevelBgResId(control.getUser().getAnchorLevel()));
            anchorLevelIcon.setImageResource(UserUtils.getUserClassLevelResId(control.getUser().getAnchorLevel()));
            anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(control.getUser().getAnchorLevel()));
            anchorLevelIcon.setVisibility(View.VISIBLE);
            anchorLevelText.setVisibility(View.VISIBLE);
        } else {
            anchorLevelIcon.setVisibility(View.GONE);
            anchorLevelText.setVisibility(View.GONE);
        }


        // For vcallType 1 quitting is hidden and mute depends on the cloud switch; for other types
        // the close button is forced visible.
        if (vcallType == 1) {
            quitLayout.setVisibility(View.GONE);
            if (CloudConfigDefine.isCloseVoiceMute()) {
                muteLayout.setVisibility(View.GONE);
            } else {
                muteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }

        // Voice-only calls hide both the camera switch and the camera close, overriding the choice
        // above.
        if (nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
            switchLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Flips self mute on each call and re-enables the button that onClick disabled. Needs
     * initViews to have run at least once, because the views are assigned only there.
     */
    public void toggleSelfMute(int guestState) {
        this.guestState = guestState;
        muteLayout.setEnabled(true);
        isMuteBySelf = !isMuteBySelf;
        String state = "setMute: isMuteByHost:  " + isMuteByHost + "    isMuteBySelf:   " + isMuteBySelf;
        updateMuteButton();
    }

    /**
     * The host flag is stored only for vcallType 3; other types just refresh with the new guest
     * state.
     */
    public void updateHostMute(boolean isHostMute, int guestState) {
        this.guestState = guestState;
        if (vcallType == 3) {
            isMuteByHost = isHostMute;
        }
        String state = "setMuteByMessage: isMuteByHost:  " + isMuteByHost + "    isMuteBySelf:   " + isMuteBySelf;
        updateMuteButton();
    }

    /**
     * Returns early if a dialog already exists or there is no context, so repeated calls never
     * stack dialogs.
     */
    public void showDialog() {
        if (dialog != null)
            return;
        if (context == null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_control, null);
        builder.setViewWithSpacing(layout, true);
        builder.setViewWithPadding(layout, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // Both dismiss and cancel drop pending re-enable callbacks and clear the field, so later
        // showDialog calls start from a new dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacksAndMessages(null);
                dialog = null;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handler.removeCallbacksAndMessages(null);
                dialog = null;
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet spans the full screen width and sits at the bottom.
        params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        // Views are bound only once the dialog is actually showing.
        if (dialog != null && dialog.isShowing()) {
            initViews();
        }
    }

    /**
     * Example for vcallType 3 in NINE_MODE with self mute off and host mute on: MIC_ICONS[1],
     * alpha 0.4, BACKGROUNDS[1], and taps are blocked. For other types muting is always allowed
     * and only self mute picks the icon.
     */
    private void updateMuteButton() {
        String state = "updateMuteButton: isMuteByHost:  " + isMuteByHost + "    isMuteBySelf:   " + isMuteBySelf;
        if (vcallType == 3) {
            muteEnable = !isMuteByHost;
            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                muteIcon.setImageResource(MIC_ICONS[isMuteBySelf || isMuteByHost ? 0 : 1]);
            } else {
                muteIcon.setImageResource(MIC_ICONS[isMuteBySelf || isMuteByHost ? 1 : 0]);
            }
            muteIcon.setAlpha(ALPHAS[isMuteByHost ? 1 : 0]);
            muteLayout.setBackgroundResource(BACKGROUNDS[isMuteByHost ? 1 : 0]);
        } else {
            muteEnable = true;
            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                muteIcon.setImageResource(MIC_ICONS[isMuteBySelf  ? 0 : 1]);
            } else {
                muteIcon.setImageResource(MIC_ICONS[isMuteBySelf ? 1 : 0]);
            }
        }
        // Applied last, so a guest state other than 1 overrides the host-mute result: the icon is
        // dimmed but the normal background is kept.
        if (guestState != 1 && vcallType == 3) {
            muteEnable = false;
            muteIcon.setAlpha(ALPHAS[1]);
            muteLayout.setBackgroundResource(BACKGROUNDS[0]);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_close) {
            // The button stays disabled for 1.5 s to absorb repeated taps; the switch button below
            // uses 2 s.
            closeLayout.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeLayout.setEnabled(true);
                }
            }, 1500);
            // The listener gets the camera state from before this tap, then the flag is flipped
            // and the icon redrawn to match.
            callback.onCloseClick(control.isCameraOpen());
            control.setCameraOpen(!control.isCameraOpen());
            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                cameraIcon.setImageResource(CAMERA_ICONS[control.isCameraOpen() ? 0 : 1]);
            } else {
                cameraIcon.setImageResource(CAMERA_ICONS[control.isCameraOpen() ? 1 : 0]);
            }

        } else if (id == R.id.layout_switch) {
            switchLayout.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchLayout.setEnabled(true);

                }
            }, 2000);
            callback.switchCamera();
        } else if (id == R.id.layout_quit) {
            // Taps within the fast-double-click window of the last quit or avatar tap are ignored.
            if (CommonsSDK.isFastDoubleClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            callback.onQuitClick(roomId);
        } else if (id == R.id.layout_mute) {
            // A blocked tap shows a toast only when the guest state is not 1; a host-only block
            // returns silently.
            if (!muteEnable) {
                if (guestState != 1) {
                    if (vcallType == 3) {
                        int s = guestState == 2 ? R.string.beam_talk_toast : R.string.beam_talk_control_guest_toast;
                        ToastUtils.showToastFromRes(context, s, Toast.LENGTH_LONG);
                    } else {
                        int s = guestState == 2 ? R.string.beam_talk_toast : R.string.beam_talk_control_toast;
                        ToastUtils.showToastFromRes(context, s, Toast.LENGTH_LONG);
                    }
                }

                return;
            }
            // Stays disabled until toggleSelfMute re-enables it; the listener gets the self-mute
            // state from before the toggle.
            muteLayout.setEnabled(false);
            callback.onMuteClick(roomId, isMuteBySelf);

        } else if (id == R.id.txt_nickname || id == R.id.img_user) {
            if (CommonsSDK.isFastDoubleClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            callback.onAvatarClick(roomId);
        } else if (id == R.id.img_close) {
            // Goes through the dismiss listener, which clears pending callbacks and the dialog
            // field.
            dialog.dismiss();
        }
    }

}
