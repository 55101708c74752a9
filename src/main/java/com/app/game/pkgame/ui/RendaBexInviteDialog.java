/*
 * Shows an invitation from the user in the given data as a dialog anchored to the bottom. It
 * displays that user's avatar and badge, nickname, gender icon, class and level, plus a block
 * checkbox and close, disagree and agree buttons. showInvite builds and displays the dialog and
 * sizes its window, then finds the views and fills them from the RendaBexUserData. Button taps are
 * reported through LiveCommonReport, and agree and disagree are also passed to IDialogCallBack.
 * Each handled tap ends by hiding the dialog, and setTime can later reveal a countdown text.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.bag.view.LevelHeadView;
import com.app.util.ConfigurationHelper;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;
import com.live.security.util.MyAlertDialog;

import live.app.game.pkgame.ui.InviteDialogCancelListener;
import live.app.game.pkgame.ui.InviteDialogDismissListener;

public class RendaBexInviteDialog implements View.OnClickListener{


    public Context mAct;
    public MyAlertDialog mDialog;
    public RendaBexUserData userData;
    public interface IDialogCallBack{
        void onDisagree(boolean checked);
        void onAgree();
    }

    public String vid;
    public String streamId;
    public IDialogCallBack dialogCallBack;

    public LevelHeadView mHead;
    public TextView mNickName;
    public TextView mNickNameTv;
    public TextView countdownText;
    public LowMemImageView verifiedImg;
    public LowMemImageView mClose;
    public CheckBox blockCheckBox;
    public TextView disagreeText;
    public TextView agreeText;
    public LowMemImageView mSex;
    public View classBgView;
    public ImageView classImg;
    public TextView classNameText;
    public ImageView levelImg;

    public RendaBexInviteDialog(Context context, String vid, String streamId, IDialogCallBack dialogCallBack){
        mAct = context;
        this.vid = vid;
        this.streamId = streamId;
        this.dialogCallBack= dialogCallBack;
    }

    public void showInvite(RendaBexUserData data){
        // The call is ignored while a dialog already exists, or when data or the context is null.
        // userData is set only once the call goes ahead.
        if (mDialog != null)
            return;
        if (data == null)
            return;
        if (mAct == null)
            return;
        userData = data;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mAct, R.style.hostBonusDialog);
        FrameLayout contentLayout = (FrameLayout)(LayoutInflater.from(mAct).inflate(R.layout.dialog_rendabex_invite, null));

        builder.setView(contentLayout, true).setView(contentLayout, 0, 0,0,0);

        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);

        // Reports the dialog being shown. The click handlers below report with the same first code
        // but different later values.
        LiveCommonReport.LiveClickOrShowReport(14, 0, vid, 0);

        mDialog.setOnDismissListener(new InviteDialogDismissListener(this));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new InviteDialogCancelListener(this));
        // The window is resized after show(), and the views are looked up after that, so initView
        // and initData run on a dialog that is already displayed.
        mDialog.show();

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Landscape tablets with rotation enabled get a width from DimenUtils. Every other case
        // spans the full screen width in pixels.
        if(LVConfigManager.configEnable.is_rotation){
            if(CommonsSDK.isTabletDevice(mAct)){
                if(ConfigurationHelper.isLandscape(mAct)){
                    lp.width = DimenUtils.getLenovoWidth(mAct);
                }else{
                    lp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
                }
            }else{
                lp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            }
        }else{
            lp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
        }


        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        initView();
        initData();
    }

    public void hide(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    public boolean isShow(){
        // True only when a dialog instance exists and it reports isShowing().
        return mDialog != null && mDialog.isShowing();
    }

    public final void initView(){
        mHead = (LevelHeadView) mDialog.findViewById(R.id.head);
        countdownText = mDialog.findViewById(R.id.cutdown);
        mClose = (LowMemImageView)mDialog.findViewById(R.id.close);
        mNickName = (TextView)mDialog.findViewById(R.id.nickname);
        disagreeText = (TextView)mDialog.findViewById(R.id.disagree);
        agreeText = (TextView)mDialog.findViewById(R.id.agree);
        mNickNameTv = (TextView)mDialog.findViewById(R.id.text_name);
        verifiedImg = (LowMemImageView) mDialog.findViewById(R.id.verified);
        // The verified badge is always hidden here, and the countdown stays hidden until setTime
        // supplies text.
        verifiedImg.setVisibility(View.GONE);
        blockCheckBox = mDialog.findViewById(R.id.block_checkbt);
        mSex = (LowMemImageView) mDialog.findViewById(R.id.sex);
        classBgView = mDialog.findViewById(R.id.personal_class_bg);
        classImg = mDialog.findViewById(R.id.personal_class_img);
        classNameText = mDialog.findViewById(R.id.personal_class_name_tv);
        levelImg = (ImageView) mDialog.findViewById(R.id.levelRl);
        // The dialog itself handles close, disagree and agree taps in onClick.
        mClose.setOnClickListener(this);
        disagreeText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        countdownText.setVisibility(View.GONE);
    }

    public final void initData(){
        mHead.showHead(userData.getHeadurl(), R.drawable.default_icon, false, userData.getWorn_badge());
        mNickName.setText(userData.getNickname() + "");
        mNickNameTv.setText(ApplicationDelegate.getApplication().getString(R.string.rendabex_live_invite_dialog_hint, userData.getNickname() + ""));
        // A result of -1 means there is no gender icon, which hides the view. Otherwise the same
        // lookup is repeated to set the image.
        if(AccountInfo.getGenderIcon(this.userData.getSex(), 4) != -1){
            mSex.setVisibility(View.VISIBLE);
            mSex.setImageResource(AccountInfo.getGenderIcon(this.userData.getSex(), 4));
        }else{
            mSex.setVisibility(View.GONE);
        }
        classBgView.setBackgroundResource(UserUtils.getUserClassLevelBgResId(userData.getAnchor_level()));
        classImg.setImageResource(UserUtils.getUserClassLevelResId(userData.getAnchor_level()));
        classNameText.setText(UserUtils.getUserClassLevelNameResId(userData.getAnchor_level()));
        // The level image is a bitmap built from getLevel(), separate from the anchor-level class
        // views above.
        levelImg.setImageBitmap(UserUtils.getUserLevelBitMap(userData.getLevel()));
    }

    /**
     * countdownText exists only after showInvite has built the views, so an earlier call changes
     * nothing. Each call makes the text visible.
     */
    public void setTime(String time){
        if (countdownText != null){
            countdownText.setText(time + "");
            countdownText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each button first reports its action, then agree and disagree notify the callback, and
        // every handled button ends by hiding the dialog.
        int id = view.getId();
        if (id == R.id.close) {
            LiveCommonReport.LiveClickOrShowReport(14, 1, vid, 4);
            hide();
        } else if (id == R.id.disagree) {
            // The reported value depends on the block checkbox: 6 if checked, 2 if not. onDisagree
            // receives the same checked state.
            LiveCommonReport.LiveClickOrShowReport(14, 1, vid, blockCheckBox.isChecked() ? 6 : 2);
            if(dialogCallBack != null)
                dialogCallBack.onDisagree(blockCheckBox.isChecked());
            hide();
        } else if (id == R.id.agree) {
            // Agree reports 5 with the checkbox checked and 1 without, but onAgree itself gets no
            // checkbox state.
            LiveCommonReport.LiveClickOrShowReport(14, 1, vid, blockCheckBox.isChecked() ? 5 : 1);
            if(dialogCallBack != null)
                dialogCallBack.onAgree();
            hide();
        }
    }
}
