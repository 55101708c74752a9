/*
 * Shows a bottom sheet of controls for one participant of a multi-seat video call and turns taps
 * into VcallDialogCallBack calls. The constructor reads the participant and the initial mute flags
 * from SevenVcallData. show builds the dialog, and initView binds and configures its views. Later,
 * setMute or setMuteByMessage change the mute flags and redraw the mute button through
 * updateMuteButton. Those two setters touch views that initView assigns, so show must run first.
 * Dismissing or cancelling drops pending handler tasks and clears mDialog, so a later show
 * rebuilds the dialog.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.UserUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;
import com.live.security.util.MyAlertDialog;

public class VcallDialog implements View.OnClickListener {
    /**
     * Milliseconds the camera on/off button stays disabled after a tap; TIME_SWITCH is the same
     * for the switch-camera button.
     */
    public static final int TIME_CLICK = 1500;
    public static final int TIME_SWITCH = 2000;

    /**
     * Values of type: the host's own seat, the host viewing another guest's seat, and a guest's
     * own seat. Each decides which buttons show and how the two mute flags are read.
     */
    public static final int TYPE_HOST_SELF = 1;
    public static final int TYPE_HOST_OTHER = 2;
    public static final int TYPE_AUDIENCE_SELF = 3;

    /**
     * Index 0 is the closed icon and index 1 the open icon, picked by the closed or muted state;
     * mCameraImgs follows the same order.
     */
    public static final int[] mMircoPhoneImgs = {R.drawable.icon_vcall_mirco_close,
            R.drawable.icon_vcall_mirco_open};

    public static final int[] mCameraImgs = {R.drawable.icon_vcall_camera_close,
            R.drawable.icon_vcall_camera_open};

    /**
     * Index 0 is the normal mute background and index 1 the disabled one; mAlphas uses the same
     * index for full or 40% opacity.
     */
    public static final int[] mMuteBgs = {R.drawable.bg_dialog_vcall_close,
            R.drawable.bg_dialog_vcall_close_unable};

    public static final float[] mAlphas = {1.0f, 0.4f};

    public View mClose;
    public View mCloseView;
    public View mSwitchView;
    public View mQuitView;
    public View mMuteView;
    public RoundImageView headImg;
    public TextView mNameTv;
    public ImageView mLevel;
    public View mBottomView;
    public ImageView mALevelIv;
    public TextView mALevelTv;
    public ImageView  mMuteIv;
    public ImageView mCloseIv;
    public VcallDialogCallBack mCallBack;
    public SevenVcallData mSevenVcallData;
    public Context mContext;
    public MyAlertDialog mDialog;
    public String uid = "";
    public long mLastSwitchTime;
    public long mLastCloseTime;
    public int type;
    public BaseVcallControl.VCALL_NINE_TYPE mVideoSubType = BaseVcallControl.VCALL_NINE_TYPE.NORMAL;
    /**
     * The two mute flags mean different things by type, as set in the constructor; isMuteAble says
     * whether a mute tap may go to the callback.
     */
    public boolean isMuteBySelf = false;
    public boolean isMuteByHost = false;
    public boolean isMuteAble = true;
    /**
     * Main-thread handler for the delayed re-enable tasks; its queue is cleared when the dialog
     * closes.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * nineTalkMode value 1 lets the mute button act for guest-related seats; other values lock it,
     * and 2 picks a different toast text.
     */
    public int nineTalkMode;
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public int mVtype;
    /**
     * Shared by the quit and profile-card taps, so one debounce window covers both.
     */
    public long mLastClickTsMs;

    public VcallDialog(Context context, SevenVcallData sevenVcallData, int talkType,
                       BaseVcallControl.VCALL_NINE_TYPE videoSubType, int nineTalkMode,
                       Beam9DimensUtils.NineBeamMode mode,
                       VcallDialogCallBack back) {

        mContext = context;
        mCallBack = back;
        mSevenVcallData = sevenVcallData;
        type = talkType;
        uid = sevenVcallData.getvCallUser().getUid();
        this.nineTalkMode = nineTalkMode;
        this.beamMode = mode;

        // The host's own seat takes only the user's mute flag. For another guest viewed by the
        // host, the group view's muted state is the host's mute and its inactivity the guest's own
        // mute; for the guest's own seat the two meanings swap.
        if (type == TYPE_HOST_SELF) {
            isMuteBySelf = sevenVcallData.getvCallUser().isMute();
        } else {
            if (type == TYPE_HOST_OTHER) {
                isMuteByHost = sevenVcallData.getBaseSevenInformationGroupView().isMuted();
                isMuteBySelf = !sevenVcallData.getBaseSevenInformationGroupView().isActive();
            } else {
                isMuteBySelf = sevenVcallData.getBaseSevenInformationGroupView().isMuted();
                isMuteByHost = !sevenVcallData.getBaseSevenInformationGroupView().isActive();
            }
        }
        new StringBuilder("VcallDialog: isMuteByHost:  ").append(isMuteByHost).append("    isMuteBySelf:   ")
                .append(isMuteBySelf);
        mVideoSubType = videoSubType;
    }

    public void show() {
        // A dialog already exists, so a repeated call does nothing.
        if (mDialog != null) {
            return;
        }
        if (mContext == null) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext, R.style.hostBonusDialog);
        FrameLayout layout = (FrameLayout) LayoutInflater.from(mContext).inflate(
                R.layout.dialog_vcall_control, null);
        builder.setView(layout, true).setView(layout, 0, 0, 0, 0);
        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        // Both dismiss and cancel clear pending re-enable tasks and null mDialog, which lets show
        // build a new dialog next time.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                mDialog = null;
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                mDialog = null;
            }
        });
        mDialog.show();
        // Window attributes are set after show, stretching the sheet to the full display width.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);
        initView();
    }

    private void initView() {

        mBottomView = mDialog.findViewById(R.id.ll_bottom);

        headImg = (RoundImageView) mDialog.findViewById(R.id.img_user);
        headImg.setOnClickListener(this);
        mNameTv = (TextView) mDialog.findViewById(R.id.txt_nickname);
        mNameTv.setOnClickListener(this);

        mLevel = (ImageView) mDialog.findViewById(R.id.img_level);

        mALevelIv = (ImageView) mDialog.findViewById(R.id.img_anchor_level);

        mALevelTv = (TextView) mDialog.findViewById(R.id.txt_anchor_level);

        mCloseView = mDialog.findViewById(R.id.layout_close);
        mCloseView.setOnClickListener(this);

        mSwitchView = mDialog.findViewById(R.id.layout_switch);
        mSwitchView.setOnClickListener(this);

        mQuitView = mDialog.findViewById(R.id.layout_quit);
        mQuitView.setOnClickListener(this);

        mMuteView = mDialog.findViewById(R.id.layout_mute);
        mMuteView.setOnClickListener(this);

        mClose = mDialog.findViewById(R.id.img_close);
        mClose.setOnClickListener(this);

        mMuteIv = (ImageView) mDialog.findViewById(R.id.img_mute);

        mCloseIv = (ImageView) mDialog.findViewById(R.id.img_camera_close);

        // Must follow the lookups above, because it writes mMuteIv and mMuteView.
        updateMuteButton();

        mCloseIv.setImageResource(mCameraImgs[mSevenVcallData.isCameraClose() ? 0 : 1]);

        headImg.displayImage(mSevenVcallData.getvCallUser().getFace(), R.drawable.default_icon);
        headImg.setBorder(1, Color.parseColor("#FFFFFFFF"));

        mNameTv.setText(mSevenVcallData.getvCallUser().getNickname());

        mLevel.setImageBitmap(UserUtils.getUserLevelBitMap(Integer.valueOf(mSevenVcallData
                .getvCallUser().getLevel())));

        mALevelIv.setBackgroundResource(UserUtils.getUserClassLevelBgResId(mSevenVcallData
                .getvCallUser().getAnchorlevel()));
        mALevelIv.setImageResource(UserUtils.getUserClassLevelResId(mSevenVcallData
                .getvCallUser().getAnchorlevel()));
        mALevelTv.setText(UserUtils.getUserClassLevelNameResId(mSevenVcallData
                .getvCallUser().getAnchorlevel()));

        // The host's own seat has no quit button and hides mute when the cloud setting says so.
        // Another guest's seat seen by the host lacks camera switching and closing. A guest's own
        // seat keeps camera closing only in XTHREE_MODE.
        if (type == TYPE_HOST_SELF) {
            mQuitView.setVisibility(View.GONE);
            if (CloudConfigDefine.isCloseVoiceMute()) {
                mMuteView.setVisibility(View.GONE);
            } else {
                mMuteView.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_HOST_OTHER) {
            mSwitchView.setVisibility(View.GONE);
            mCloseView.setVisibility(View.GONE);
        } else {
            if (beamMode != Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                mCloseView.setVisibility(View.GONE);
            }
        }

        // Voice-only calls drop both camera buttons; for the host's own seat the bottom bar is
        // narrowed to 156dp.
        if (mVideoSubType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
            mSwitchView.setVisibility(View.GONE);
            mCloseView.setVisibility(View.GONE);
            if (type == TYPE_HOST_SELF) {
                ViewGroup.LayoutParams layoutParams = mBottomView.getLayoutParams();
                layoutParams.width = DimenUtils.dp2px(156);
                mBottomView.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateMuteButton() {
        new StringBuilder("updateMuteButton: isMuteByHost:  ").append(isMuteByHost).append("    isMuteBySelf:   ")
                .append(isMuteBySelf);
        // For a guest's own seat, the host's mute locks and dims the button, and either flag shows
        // the closed icon; for another guest seen by the host, the guest's own mute locks it
        // instead. Example: guest seat with isMuteByHost true and isMuteBySelf false gives
        // isMuteAble false, the closed icon, alpha 0.4 and the disabled background.
        if (type == TYPE_AUDIENCE_SELF) {
            isMuteAble = !isMuteByHost;
            mMuteIv.setImageResource(mMircoPhoneImgs[(isMuteByHost || isMuteBySelf) ? 0 : 1]);
            mMuteIv.setAlpha(mAlphas[isMuteByHost ? 1 : 0]);
            mMuteView.setBackgroundResource(mMuteBgs[isMuteByHost ? 1 : 0]);
        } else if (type == TYPE_HOST_OTHER) {
            isMuteAble = !isMuteBySelf;
            mMuteIv.setImageResource(mMircoPhoneImgs[(isMuteBySelf || isMuteByHost) ? 0 : 1]);
            mMuteIv.setAlpha(mAlphas[isMuteBySelf ? 1 : 0]);
            mMuteView.setBackgroundResource(mMuteBgs[isMuteBySelf ? 1 : 0]);
        } else {
            isMuteAble = true;
            mMuteIv.setImageResource(mMircoPhoneImgs[isMuteBySelf ? 0 : 1]);
        }
        // Outside talk mode 1, both guest-related types are locked and dimmed regardless of the
        // flags above.
        if (nineTalkMode != 1) {
            if (type == TYPE_AUDIENCE_SELF || type == TYPE_HOST_OTHER) {
                isMuteAble = false;
                mMuteIv.setAlpha(mAlphas[1]);
                mMuteView.setBackgroundResource(mMuteBgs[1]);
            }
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_close) {
            // The button stays disabled for TIME_CLICK, and the handler re-enables it unless the
            // dialog closes first.
            mCloseView.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCloseView.setEnabled(true);
                }
            }, TIME_CLICK);
            // The callback gets the closed state from before the tap; the stored state and icon
            // are flipped right afterwards without waiting for a reply.
            mCallBack.closeCamera(mSevenVcallData.isCameraClose());
            mSevenVcallData.setCameraClose(!mSevenVcallData.isCameraClose());
            mCloseIv.setImageResource(mCameraImgs[mSevenVcallData.isCameraClose() ? 0 : 1]);

        } else if (i == R.id.layout_switch) {
            mSwitchView.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwitchView.setEnabled(true);
                }
            }, TIME_SWITCH);
            mCallBack.switchCamera();
        } else if (i == R.id.layout_quit) {
            // Taps closer together than the quick double-click rule allows are dropped.
            if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
                return;
            }
            mLastClickTsMs = System.currentTimeMillis();
            mCallBack.quit(uid);
        } else if (i == R.id.layout_mute) {
            // A locked button only shows a toast, and only outside talk mode 1: mode 2 gets the
            // general text, other modes a guest- or host-specific one.
            if (!isMuteAble) {
                if (nineTalkMode != 1) {
                    if (type == TYPE_AUDIENCE_SELF) {
                        ToastUtils.showToast(mContext, nineTalkMode == 2
                                ? R.string.beam_talk_toast : R.string.beam_talk_control_guest_toast, Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showToast(mContext, nineTalkMode == 2
                                ? R.string.beam_talk_toast : R.string.beam_talk_control_toast, Toast.LENGTH_LONG);
                    }
                }
                return;
            }
            // Stays disabled until setMute reports the result. The callback receives the current
            // flag: the host's for another guest's seat, the user's own otherwise.
            mMuteView.setEnabled(false);
            if (type == TYPE_HOST_OTHER) {
                mCallBack.mute(uid, isMuteByHost);
            } else {
                mCallBack.mute(uid, isMuteBySelf);
            }
        } else if (i == R.id.txt_nickname || i == R.id.img_user) {
            if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
                return;
            }
            mLastClickTsMs = System.currentTimeMillis();
            mCallBack.showCard(uid);
        } else if (i == R.id.img_close) {
            mDialog.dismiss();

        }
    }

    public String getUid() {
        return uid;
    }

    public boolean isShowIng() {
        // False after dismiss or cancel, since both clear mDialog.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Confirms a mute toggle started from the dialog. It re-enables the button, flips the same
     * flag that was passed to the callback, stores the new talk mode and redraws. Needs show to
     * have run, since it uses mMuteView.
     */
    public void setMute(int mode) {
        nineTalkMode = mode;
        mMuteView.setEnabled(true);
        if (type == TYPE_HOST_OTHER) {
            isMuteByHost = !isMuteByHost;
        } else {
            isMuteBySelf = !isMuteBySelf;
        }
        new StringBuilder("setMute: isMuteByHost:  ").append(isMuteByHost).append("    isMuteBySelf:   ")
                .append(isMuteBySelf);
        updateMuteButton();
    }

    /**
     * Applies a mute set elsewhere: for a guest's own seat it is the host's mute, and for another
     * guest seen by the host it is the guest's own. For the host's own seat, only the mode changes
     * before the redraw.
     */
    public void setMuteByMessage(boolean muteByMessage, int mode) {
        nineTalkMode = mode;
        if (type == TYPE_AUDIENCE_SELF) {
            isMuteByHost = muteByMessage;
        } else if (type == TYPE_HOST_OTHER) {
            isMuteBySelf = muteByMessage;
        }
        new StringBuilder("setMuteByMessage: isMuteByHost:  ").append(isMuteByHost).append("    isMuteBySelf:   ")
                .append(isMuteBySelf);
        updateMuteButton();
    }


    public interface VcallDialogCallBack {

        /**
         * isCurOpen receives the camera-closed flag as it was before the tap.
         */
        void closeCamera(boolean isCurOpen);

        void switchCamera();

        void quit(String uid);

        /**
         * isCurOpen receives the mute flag as it was before the tap.
         */
        void mute(String uid, boolean isCurOpen);

        void showCard(String uid);
    }
}
