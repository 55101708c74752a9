/*
 * A bottom-sheet control panel for one participant in a video call. It lets the viewer close or
 * switch the camera, quit, toggle the microphone, or open the user's profile. The constructor
 * takes the mute flags from SevenVcallData according to `type`. `show()` builds the dialog lazily
 * and then runs `initView`, which binds the views, hides buttons by `type` and `callType`, and
 * draws the mute button. Clicks are forwarded to VcallDialogCallBack. The result of a mute request
 * comes back through `setMute` or `setMuteByMessage`, and both redraw through `updateMuteButton`.
 * Every view field stays null until `show()` has built the dialog once.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.UserUtils;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

public class VcallDialog implements View.OnClickListener {
    /**
     * Each of these arrays is indexed by a boolean flag, with 0 for false and 1 for true. For
     * example, `mAlphas[1]` is the 0.4 alpha used when the mute button is dimmed.
     */
    public static final int[] mMicIcons = new int[] {R.drawable.icon_vcall_mirco_close, R.drawable.icon_vcall_mirco_open};
    public static final int[] mCameraIcons = new int[] {R.drawable.icon_vcall_camera_close, R.drawable.icon_vcall_camera_open};
    public static final int[] mMuteBackgrounds = new int[] {R.drawable.bg_dialog_vcall_close, R.drawable.bg_dialog_vcall_close_unable};
    public static final float[] mAlphas = new float[] {1.0F, 0.4F};
    public Context mContext;
    public MyAlertDialog mDialog;
    public RoundImageView userAvatar;
    public TextView nicknameText;
    public ImageView mLevel;
    public ImageView cameraIcon;
    public ImageView muteIcon;
    public ImageView anchorLevelIcon;
    public TextView anchorLevelText;
    public View closeLayout;
    /**
     * Defaults to empty, but the constructor always overwrites it with the user's uid.
     */
    public String uid = "";
    /**
     * Selects which mute flag this dialog controls and which buttons `initView` shows. The code
     * branches on the values 1, 2 and 3; any value other than 1 or 2 takes the same path as 3.
     */
    public int type;
    public BaseVcallControl.VCALL_NINE_TYPE callType = BaseVcallControl.VCALL_NINE_TYPE.NORMAL;
    public View switchLayout;
    public View quitLayout;
    public View muteLayout;
    public boolean muteBySelf = false;
    public boolean muteByHost = false;
    public boolean muteEnabled = true;
    /**
     * For types 2 and 3, any value other than 1 disables the mute button. In that state a value of
     * 2 selects the `beam_talk_toast` message on click.
     */
    public int muteStatus;
    public View bottomLayout;
    /**
     * Runs the delayed re-enables of the camera buttons on the main thread. The dismiss listener
     * clears it, so no pending runnable touches views after dismissal.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public VcallDialog.VcallDialogCallBack mCallBack;
    public SevenVcallData callData;
    public View mClose;
    /**
     * One timestamp is shared by the quit, avatar and nickname clicks, so a quick click on any of
     * them suppresses the others.
     */
    public long mLastClickTsMs;

    public VcallDialog(Context context, SevenVcallData ybUser, int type, BaseVcallControl.VCALL_NINE_TYPE callType, int muteStatus, VcallDialog.VcallDialogCallBack dialogCallBack) {
        this.mContext = context;
        this.mCallBack = dialogCallBack;
        this.callData = ybUser;
        this.type = type;
        this.uid = ybUser.getUser().getUid();
        this.muteStatus = muteStatus;
        // Type 1 reads only the user's own mute flag and leaves `muteByHost` false. Type 2 takes
        // the host flag from the group view's muted state and the self flag from mic-off. Every
        // other type swaps those two sources.
        if (type == 1) {
            this.muteBySelf = ybUser.getUser().isMute();
        } else if (type == 2) {
            this.muteByHost = ybUser.getGroupView().isMuted();
            this.muteBySelf = !ybUser.getGroupView().isMicOn();
        } else {
            this.muteBySelf = ybUser.getGroupView().isMuted();
            this.muteByHost = !ybUser.getGroupView().isMicOn();
        }

        Log.d("lxzlxz", "VcallDialog: isMuteByHost:  " + this.muteByHost + "    isMuteBySelf:   " + this.muteBySelf);
        this.callType = callType;
    }

    public boolean isShowing() {
        return this.mDialog != null && this.mDialog.isShowing();
    }

    /**
     * Confirms a mute request sent from `onClick`: it re-enables the layout that the click
     * disabled. It flips the flag this type owns: the host flag for type 2, the self flag
     * otherwise. For example, with type 2 and `muteByHost` false, the flag becomes true and the
     * button is redrawn. It needs `show()` to have run first, because it uses `muteLayout`.
     */
    public void setMute(int status) {
        this.muteStatus = status;
        this.muteLayout.setEnabled(true);
        if (this.type == 2) {
            this.muteByHost = !this.muteByHost;
        } else {
            this.muteBySelf = !this.muteBySelf;
        }

        Log.d("lxzlxz", "setMute: isMuteByHost:  " + this.muteByHost + "    isMuteBySelf:   " + this.muteBySelf);
        this.updateMuteButton();
    }

    public void dismiss() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            // Clearing the reference lets the next `show()` build a new dialog instead of
            // returning early.
            this.mDialog = null;
        }

    }

    public String getUid() {
        return this.uid;
    }

    public final void initView() {
        this.bottomLayout = this.mDialog.findViewById(R.id.ll_bottom);
        this.userAvatar = (RoundImageView)this.mDialog.findViewById(R.id.img_user);
        this.userAvatar.setOnClickListener(this);
        this.nicknameText = (TextView)this.mDialog.findViewById(R.id.txt_nickname);
        this.nicknameText.setOnClickListener(this);
        this.mLevel = (ImageView)this.mDialog.findViewById(R.id.img_level);
        this.anchorLevelIcon = (ImageView)this.mDialog.findViewById(R.id.img_anchor_level);
        this.anchorLevelText = (TextView)this.mDialog.findViewById(R.id.txt_anchor_level);
        this.closeLayout = this.mDialog.findViewById(R.id.layout_close);
        this.closeLayout.setOnClickListener(this);
        this.switchLayout = this.mDialog.findViewById(R.id.layout_switch);
        this.switchLayout.setOnClickListener(this);
        this.quitLayout = this.mDialog.findViewById(R.id.layout_quit);
        this.quitLayout.setOnClickListener(this);
        this.muteLayout = this.mDialog.findViewById(R.id.layout_mute);
        this.muteLayout.setOnClickListener(this);
        this.mClose = this.mDialog.findViewById(R.id.img_close);
        this.mClose.setOnClickListener(this);
        this.muteIcon = (ImageView)this.mDialog.findViewById(R.id.img_mute);
        this.cameraIcon = (ImageView)this.mDialog.findViewById(R.id.img_camera_close);
        this.updateMuteButton();
        // Icon index 1 is used while the camera is closed.
        this.cameraIcon.setImageResource(mCameraIcons[this.callData.isCameraClosed() ? 1 : 0]);
        this.userAvatar.displayImage(this.callData.getUser().getFace(), R.drawable.default_icon);
        this.userAvatar.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
        this.nicknameText.setText(this.callData.getUser().getNickname());
        this.mLevel.setImageBitmap(UserUtils.getLevelBitmap(Integer.valueOf(this.callData.getUser().getLevel())));
        this.anchorLevelIcon.setBackgroundResource(UserUtils.getAnchorLevelBackground(this.callData.getUser().getAnchorLevel()));
        this.anchorLevelIcon.setImageResource(UserUtils.getAnchorLevelIcon(this.callData.getUser().getAnchorLevel(), 1));
        this.anchorLevelText.setText(UserUtils.getAnchorLevelText(this.callData.getUser().getAnchorLevel()));
        // Visibility 8 is GONE and 0 is VISIBLE. Type 1 hides quit, and also hides mute when the
        // cloud config says so. Type 2 hides both camera buttons. Every other type hides only
        // camera close.
        if (this.type == 1) {
            this.quitLayout.setVisibility(8);
            if (CloudConfigDefine.isCloseVoiceMute()) {
                this.muteLayout.setVisibility(8);
            } else {
                this.muteLayout.setVisibility(0);
            }
        } else if (this.type == 2) {
            this.switchLayout.setVisibility(8);
            this.closeLayout.setVisibility(8);
        } else {
            this.closeLayout.setVisibility(8);
        }

        // Voice calls drop both camera buttons for every type. For type 1 the bottom bar is then
        // narrowed to 156dp.
        if (this.callType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
            this.switchLayout.setVisibility(8);
            this.closeLayout.setVisibility(8);
            if (this.type == 1) {
                ViewGroup.LayoutParams rootParams = this.bottomLayout.getLayoutParams();
                rootParams.width = DimenUtils.dp2px(156.0F);
                this.bottomLayout.setLayoutParams(rootParams);
            }
        }

    }

    /**
     * Applies a mute change pushed from outside, without flipping: type 3 sets the host flag and
     * type 2 sets the self flag. Type 1 changes no flag but still takes the new status and
     * redraws.
     */
    public void setMuteByMessage(boolean isMute, int status) {
        this.muteStatus = status;
        if (this.type == 3) {
            this.muteByHost = isMute;
        } else if (this.type == 2) {
            this.muteBySelf = isMute;
        }

        Log.d("lxzlxz", "setMuteByMessage: isMuteByHost:  " + this.muteByHost + "    isMuteBySelf:   " + this.muteBySelf);
        this.updateMuteButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_close) {
            this.closeLayout.setEnabled(false);
            // re-enable the camera button after a short delay
            this.handler.postDelayed(() -> this.closeLayout.setEnabled(true), 1500L);
            // The callback gets the camera state from before the toggle. For example, open (false)
            // is reported as false, then the flag becomes true and icon index 1 is shown.
            this.mCallBack.onCloseStateChanged(this.callData.isCameraClosed());
            this.callData.setCameraClosed(!this.callData.isCameraClosed());
            this.cameraIcon.setImageResource(mCameraIcons[this.callData.isCameraClosed() ? 1 : 0]);
        } else if (id == R.id.layout_switch) {
            // Disabling the button for 2 seconds limits camera switches to one per window.
            this.switchLayout.setEnabled(false);
            this.handler.postDelayed(() -> this.switchLayout.setEnabled(true), 2000L);
            this.mCallBack.switchCamera();
        } else if (id == R.id.layout_quit) {
            if (CommonsSDK.isQuickDoubleClick(this.mLastClickTsMs)) {
                return;
            }

            this.mLastClickTsMs = System.currentTimeMillis();
            this.mCallBack.onQuitClicked(this.uid);
        } else if (id == R.id.layout_mute) {
            // While the button is disabled, a click only shows a toast, and only when the status
            // is not 1. Status 2 gets a shared message; other statuses get a message that depends
            // on the type.
            if (!this.muteEnabled) {
                if (this.muteStatus != 1) {
                    if (this.type == 3) {
                        ToastUtils.showToast(this.mContext, this.muteStatus == 2 ? R.string.beam_talk_toast : R.string.beam_talk_control_guest_toast, 1);
                    } else {
                        ToastUtils.showToast(this.mContext, this.muteStatus == 2 ? R.string.beam_talk_toast : R.string.beam_talk_control_toast, 1);
                    }
                }

                return;
            }

            // The layout stays disabled until `setMute` confirms the change. The flag passed to
            // `onMuteClicked` is the state before the toggle.
            this.muteLayout.setEnabled(false);
            if (this.type == 2) {
                this.mCallBack.onMuteClicked(this.uid, this.muteByHost);
            } else {
                this.mCallBack.onMuteClicked(this.uid, this.muteBySelf);
            }
        } else if (id == R.id.txt_nickname || id == R.id.img_user) {
            if (CommonsSDK.isQuickDoubleClick(this.mLastClickTsMs)) {
                return;
            }

            this.mLastClickTsMs = System.currentTimeMillis();
            this.mCallBack.onUserClicked(this.uid);
        } else if (id == R.id.img_close) {
            // The dismiss listener set in `show()` clears `mDialog` and the pending handler
            // callbacks.
            this.mDialog.dismiss();
        }

    }

    public final void updateMuteButton() {
        Log.d("lxzlxz", "updateMuteButton: isMuteByHost:  " + this.muteByHost + "    isMuteBySelf:   " + this.muteBySelf);
        // For type 3, a host mute disables and dims the button. For type 2 the self flag plays
        // that role. In both cases the icon shows index 1 if either flag is set. Type 1 is always
        // enabled, uses only the self flag, and leaves alpha and background unchanged.
        if (this.type == 3) {
            this.muteEnabled = !this.muteByHost;
            this.muteIcon.setImageResource(mMicIcons[this.muteBySelf || this.muteByHost ? 1 : 0]);
            this.muteIcon.setAlpha(mAlphas[this.muteByHost ? 1 : 0]);
            this.muteLayout.setBackgroundResource(mMuteBackgrounds[this.muteByHost ? 1 : 0]);
        } else if (this.type == 2) {
            this.muteEnabled = !this.muteBySelf;
            this.muteIcon.setImageResource(mMicIcons[this.muteBySelf || this.muteByHost ? 1 : 0]);
            this.muteIcon.setAlpha(mAlphas[this.muteBySelf ? 1 : 0]);
            this.muteLayout.setBackgroundResource(mMuteBackgrounds[this.muteBySelf ? 1 : 0]);
        } else {
            this.muteEnabled = true;
            this.muteIcon.setImageResource(mMicIcons[this.muteBySelf ? 1 : 0]);
        }

        // This overrides the branches above for types 2 and 3. For example, type 3 with the host
        // flag false but `muteStatus` 2 still ends up disabled at 0.4 alpha.
        if (this.muteStatus != 1 && (this.type == 3 || this.type == 2)) {
            this.muteEnabled = false;
            this.muteIcon.setAlpha(mAlphas[1]);
            this.muteLayout.setBackgroundResource(mMuteBackgrounds[1]);
        }

    }

    public void show() {
        // Does nothing if a dialog already exists or there is no context. Calling it again while
        // showing does not rebuild or rebind.
        if (this.mDialog == null) {
            if (this.mContext == null) {
                return;
            }

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.mContext, R.style.hostBonusDialog);
            FrameLayout mRootView = (FrameLayout)LayoutInflater.from(this.mContext).inflate(R.layout.dialog_vcall_control, null);
            builder.setCustomView(mRootView, true).setView(mRootView, 0, 0, 0, 0);
            this.mDialog = builder.create();
            // Gravity 80 is Android's `Gravity.BOTTOM`, which anchors the sheet to the bottom of
            // the screen.
            this.mDialog.setGravity(80);
            this.mDialog.setCanceledOnTouchOutside(true);
            this.mDialog.setOnDismissListener(dialog -> {
                this.handler.removeCallbacksAndMessages(null);
                this.mDialog = null;
            });
            this.mDialog.setCanceledOnTouchOutside(true);
            this.mDialog.setOnCancelListener(dialog -> this.mDialog = null);
            this.mDialog.show();
            // The window width is set to the full screen width after `show()`. `initView` runs
            // last, so the view fields are filled only from this point on.
            Window mWindow = this.mDialog.getWindow();
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            mWindow.setGravity(80);
            mWindow.setAttributes(attributes);
            mWindow.setWindowAnimations(R.style.bonus_dialog_anim);
            this.initView();
        }

    }

    /**
     * All actions go to the owner. `onMuteClicked` leaves the mute button disabled until the owner
     * calls `setMute`.
     */
    public interface VcallDialogCallBack {
        void switchCamera();

        void onCloseStateChanged(boolean cameraClosed);

        void onUserClicked(String uid);

        void onQuitClicked(String uid);

        void onMuteClicked(String uid, boolean isMute);
    }
}
