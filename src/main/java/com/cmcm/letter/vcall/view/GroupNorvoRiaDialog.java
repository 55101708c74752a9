/*
 * Bottom dialog that shows one room member's avatar, nickname and levels and offers quit, mute
 * toggle, profile and close actions, reporting each choice through VcallDialogCallBack. The
 * constructor copies the user's uid and voice type into uid and muteState. show builds the dialog
 * once, stretches its window to the screen width and then calls initView, which binds the views
 * and draws the mute button through refreshMuteView. setReadOnly must be called before show to
 * hide the quit button. Callers push new state with setMuteState, and dismiss clears mDialog so a
 * later show can build a new dialog.
 */
package com.cmcm.letter.vcall.view;

import android.content.Context;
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

import common.kit.vcall.dialog.listener.DialogCancelListener;
import common.kit.vcall.dialog.listener.DialogDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.dynamic.view.utils.UIUtil;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.live.security.util.MyAlertDialog;

public class GroupNorvoRiaDialog implements View.OnClickListener {

    public Context mContext;
    public Handler handler = new Handler(Looper.getMainLooper());
    public MyAlertDialog mDialog;
    public VcallDialogCallBack callBack;
    public RoundImageView userImage;

    public TextView nicknameText;

    public ImageView mLevel;

    public ImageView anchorLevelImage;

    public TextView anchorLevelText;

    public View llBottom;

    public View quitLayout;

    public ImageView muteImage;

    public View muteLayout;

    public View mClose;

    /**
     * Voice type taken from the user; its allowed values for muting are decided in canMute.
     */
    public int muteState;

    public GroupAudioUser user;

    public String uid = "";

    /**
     * Shared by the quit and profile taps, so a quit tap also debounces a profile tap that follows
     * it.
     */
    public long lastClickTime;


    public int type;

    public boolean hideQuit = false;

    /**
     * Index 1 is used when the user is muted, index 0 otherwise.
     */
    public static final int[] MIC_ICONS = {R.drawable.icon_vcall_mirco_close, R.drawable.icon_vcall_mirco_open};
    /**
     * BG_ICONS and mAlphas are both indexed by canMute: index 0 when muting is allowed, index 1
     * when it is not, which dims the icon to 0.4.
     */
    public static final int[] BG_ICONS = {R.drawable.bg_dialog_vcall_close, R.drawable.bg_dialog_vcall_close_unable};

    public static final float[] mAlphas = {1.0f, 0.4f};
    /**
     * Read only in initView, so changing it after show has no effect on the quit button.
     */
    public boolean readOnly = false;

    public GroupNorvoRiaDialog(Context context, GroupAudioUser user, int type, boolean hideQuit, VcallDialogCallBack callBack){
        mContext = context;
        this.callBack = callBack;
        this.user = user;

        this.type = type;
        uid = user.getUid();
        muteState = user.getVoiceType();

        this.hideQuit = hideQuit;
    }

    /**
     * Static accessor for the main-thread handler.
     */
    public static Handler getHandler(GroupNorvoRiaDialog dialog) {
        return dialog.handler;
    }

    /**
     * 根据房间类型和用户状态 判断此操作项目是否可用
     * @return
     */
    public final boolean canMute(){
        // Room type 1 allows states 0 and 2, and all other types allow 0 and 1. For example,
        // muteState 2 gives true in a type 1 room and false in a type 3 room.
        if (type == 1){
            return muteState == 0 || muteState == 2;
        }else{
            return muteState == 0 || muteState == 1;
        }
    }


    public final void refreshMuteView(){
        // Needs the views bound by initView. Re-enabling muteLayout undoes the disable done by a
        // mute tap, so the button works again once new state arrives.
        muteImage.setImageResource(MIC_ICONS[user.isMuted() ? 1 : 0]);
        muteImage.setAlpha(mAlphas[canMute() ? 0 : 1]);
        muteLayout.setBackgroundResource(BG_ICONS[canMute() ? 0 : 1]);
        muteLayout.setEnabled(true);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Nulling mDialog lets show build a fresh dialog, since show returns early while it is set.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public String getUid(){
        return uid;
    }


    /**
     * Views come from the shown dialog, so this runs only after mDialog.show(). The quit button is
     * hidden when either hideQuit or readOnly is set.
     */
    public final void initView() {
        llBottom = mDialog.findViewById(R.id.ll_bottom);
        userImage = (RoundImageView) mDialog.findViewById(R.id.img_user);
        userImage.setOnClickListener(GroupNorvoRiaDialog.this);
        nicknameText = (TextView) mDialog.findViewById(R.id.txt_nickname);
        nicknameText.setOnClickListener(GroupNorvoRiaDialog.this);
        mLevel = (ImageView) mDialog.findViewById(R.id.img_level);
        anchorLevelImage = (ImageView) mDialog.findViewById(R.id.img_anchor_level);
        anchorLevelText = (TextView) mDialog.findViewById(R.id.txt_anchor_level);

        quitLayout = mDialog.findViewById(R.id.layout_quit);
        quitLayout.setOnClickListener(GroupNorvoRiaDialog.this);
        if (hideQuit || readOnly) {
            quitLayout.setVisibility(View.GONE);
        }

        muteLayout = mDialog.findViewById(R.id.layout_mute);
        muteLayout.setOnClickListener(GroupNorvoRiaDialog.this);
        mClose = mDialog.findViewById(R.id.img_close);
        mClose.setOnClickListener(GroupNorvoRiaDialog.this);
        muteImage = (ImageView) mDialog.findViewById(R.id.img_mute);
        refreshMuteView();


        userImage.displayImage(user.getFace(), R.drawable.default_icon);
        userImage.setBorder(1, Color.parseColor("#FFFFFFFF"));
        nicknameText.setText(user.getNickname());
        // The level is stored as text, so it is parsed back to an int before the icon is created.
        mLevel.setImageBitmap(UserUtils.createMessageIcon(UIUtil.Digital.parseInt(user.getLevel())));
        anchorLevelImage.setBackgroundResource(UserUtils.getAnchorLevelBgIcon(user.getAnchorLevel()));
        anchorLevelImage.setImageResource(UserUtils.getAnchorLevelIcon(user.getAnchorLevel(), 1));
        anchorLevelText.setText(UserUtils.formatLevelLabel(user.getAnchorLevel()));
    }


    @Override
    public void onClick(View v) {
        // Quit and profile taps are dropped if they come too soon after the last accepted one. A
        // mute tap is ignored when canMute is false; otherwise the button is disabled and the
        // opposite of the current mute state is requested.
        int id = v.getId();
        if (id == R.id.layout_quit) {
            if (CommonsSDK.isRecentEvent(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            callBack.onQuit(uid);
        } else if (id == R.id.layout_mute) {
            if(!canMute()){
                return;
            }
            muteLayout.setEnabled(false);
            callBack.onMuteChange(uid, !user.isMuted());
        } else if ((id == R.id.txt_nickname) || (id == R.id.img_user)) {
            if (CommonsSDK.isRecentEvent(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            callBack.onUserClick(uid);
        } else if (id == R.id.img_close) {
            mDialog.dismiss();
        }
    }

    public void show(){
        // Does nothing if a dialog already exists or there is no context.
        if (mDialog!=null){
            return;
        }
        if (mContext == null){
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext, R.style.hostBonusDialog);
        FrameLayout root = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_group_audio_beam, null);
        // The custom root is set with zero padding on all sides.
        builder.setCustomView(root, true).setView(root, 0, 0, 0, 0);
        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnDismissListener(new DialogDismissListener(this));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogCancelListener(this));

        mDialog.show();

        // Window sizing is applied after show: the width is set to the full screen pixel width and
        // the window is pinned to the bottom.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);
        initView();
    }

    // 刷新状态
    public void setMuteState(int muteState, boolean isMute) {
        this.muteState = muteState;
        user.setMute(isMute);
        refreshMuteView();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Static setter that stores the given dialog and returns it.
     */
    public static MyAlertDialog setDialog(GroupNorvoRiaDialog dialog, MyAlertDialog mDialog) {
        dialog.mDialog = mDialog;
        return mDialog;
    }


    /**
     * Each method receives the uid of the user shown in the dialog.
     */
    public interface VcallDialogCallBack{
        void onQuit(String uid);
        void onMuteChange(String uid, boolean isMute);
        void onUserClick(String uid);
    }
}
