/*
 * Shows a sheet at the bottom of the screen that presents another user's avatar, nickname, gender
 * and level, with agree and disagree buttons and a block checkbox. show(user) builds and shows the
 * dialog and sizes it to the screen width. initView then looks up the views, and bindData fills
 * them from the stored user. Taps go through onClick, which reports the choice, passes it to the
 * IDialogCallBack and hides the dialog. The countdown label stays hidden until setCountdownText is
 * called, and a non-null mDialog blocks a second show.
 */
package com.cmcm.game.rendabex.ui;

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

import app.live.rendabex.ui.listener.InviteCancelListener;
import app.live.rendabex.ui.listener.InviteDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.bag.view.LevelHeadView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;

public class RendaBexInviteDialog implements View.OnClickListener {

    public Context mAct;

    public MyAlertDialog mDialog;

    /**
     * Set by show before any view is filled; bindData reads it and depends on show's null check
     * having passed.
     */
    public RendaBexUserData userData;
    public String vid;
    public String streamId;

    public LevelHeadView mHead;
    public TextView nameTextView;
    public TextView mNickName;
    public TextView cutdownView;
    public TextView disagreeButton;
    public TextView agreeButton;
    public CheckBox blockCheckBox;
    public LowMemImageView mClose;
    public LowMemImageView mSex;
    public LowMemImageView verifiedView;
    public ImageView levelIconView;
    public TextView classNameView;
    public ImageView levelImageView;

    /**
     * Optional; every call to it in onClick checks for null first.
     */
    public IDialogCallBack callback;

    public RendaBexInviteDialog(Context context, String vid, String streamId,
                              IDialogCallBack callBack) {
        mAct = context;
        this.vid = vid;
        this.streamId = streamId;
        this.callback = callBack;
    }

    // Lets the dialog listeners replace the dialog reference
    public static MyAlertDialog setDialog(RendaBexInviteDialog dialog, MyAlertDialog mDialog) {
        // Clearing mDialog through here is what allows show to build the dialog again.
        dialog.mDialog = mDialog;
        return mDialog;
    }

    public void show(RendaBexUserData user) {
        if (mDialog != null) {
            return;
        }
        // A null user, a null context or an existing dialog makes show return without creating or
        // reporting anything.
        if (user == null) {
            return;
        }
        if (mAct == null) {
            return;
        }
        userData = user;
        final MyAlertDialog.Builder b = new MyAlertDialog.Builder(mAct,
                R.style.hostBonusDialog);
        final FrameLayout layout = (FrameLayout) LayoutInflater.from(mAct).inflate(
                R.layout.dialog_rendabex_invite, null);
        b.setCustomView(layout, true).setView(layout, 0, 0, 0, 0);
        mDialog = b.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);

        // Reported once for each dialog built, only after all three guards pass.
        LiveCommonReport.report(14, 0, vid, 0);

        mDialog.setOnDismissListener(new InviteDismissListener(this));
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnCancelListener(new InviteCancelListener(this));
        mDialog.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The full screen width in pixels, applied after mDialog.show() together with bottom
        // gravity and the window animation style.
        wl.width = ApplicationDelegate.getApplication().getResources()
                .getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        // initView runs after the dialog is shown and before bindData, which writes into the views
        // that initView finds.
        initView();
        bindData();
    }

    public final void bindData() {
        mHead.setHeadInfo(userData.getHeadurl(), R.drawable.default_icon, false, userData.getWorn_badge());
        // Concatenating with "" turns a null nickname into the text "null" instead of throwing.
        mNickName.setText(userData.getNickname() + "");

        nameTextView.setText(
                ApplicationDelegate.getApplication()
                        .getString(R.string.rendabex_live_invite_dialog_hint,
                                userData.getNickname() + ""));

        // getGenderIcon returning -1 means there is no icon, so the gender view is removed from
        // the layout rather than left showing an old image.
        int sexRes = AccountInfo.getGenderIcon(userData.getSex(), 4);
        if (sexRes != -1) {
            mSex.setVisibility(View.VISIBLE);
            mSex.setImageResource(sexRes);
        } else {
            mSex.setVisibility(View.GONE);
        }

        // The anchor level drives both the icon and the label, while the separate user level
        // produces the bitmap badge.
        levelIconView.setImageResource(UserUtils.getAnchorLevelIcon(userData.getAnchor_level(), 1));
        classNameView.setText(UserUtils.formatLevelLabel(userData.getAnchor_level()));
        levelImageView.setImageBitmap(UserUtils.createMessageIcon(userData.getLevel()));
    }

    public boolean isDialogShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        mHead = (LevelHeadView) mDialog.findViewById(R.id.head);
        cutdownView = (TextView) mDialog.findViewById(R.id.cutdown);
        mClose = (LowMemImageView) mDialog.findViewById(R.id.close);
        mNickName = (TextView) mDialog.findViewById(R.id.nickname);
        disagreeButton = (TextView) mDialog.findViewById(R.id.disagree);
        agreeButton = (TextView) mDialog.findViewById(R.id.agree);

        nameTextView = (TextView) mDialog.findViewById(R.id.text_name);
        verifiedView = (LowMemImageView) mDialog.findViewById(R.id.verified);
        // The verified mark is hidden here, and nothing else in this class makes it visible.
        verifiedView.setVisibility(View.GONE);
        blockCheckBox = (CheckBox) mDialog.findViewById(R.id.block_checkbt);
        mSex = (LowMemImageView) mDialog.findViewById(R.id.sex);
        levelIconView = (ImageView) mDialog.findViewById(R.id.personal_class_img);
        classNameView = (TextView) mDialog.findViewById(R.id.personal_class_name_tv);
        levelImageView = (ImageView) mDialog.findViewById(R.id.levelRl);

        mClose.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        // Hidden until setCountdownText first supplies text.
        cutdownView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each branch reports first, then calls back, then hides. The fourth report argument
        // depends on the button and the checkbox: for example, agree with the box ticked sends 5
        // and unticked sends 1, while close always sends 4.
        if (v.getId() == R.id.close) {
            LiveCommonReport.report(14, 1, vid, 4);
            hide();
        } else if (v.getId() == R.id.disagree) {
            // Disagree sends 6 when the block box is ticked and 2 otherwise, and passes the same
            // ticked state to onDisagree.
            LiveCommonReport.report(14, 1, vid, blockCheckBox.isChecked() ? 6 : 2);
            if (callback != null) {
                callback.onDisagree(blockCheckBox.isChecked());
            }
            hide();
        } else if (v.getId() == R.id.agree) {
            LiveCommonReport.report(14, 1, vid, blockCheckBox.isChecked() ? 5 : 1);
            if (callback != null) {
                callback.onAgree();
            }
            hide();
        }
    }

    public void setCountdownText(final String text) {
        // Before initView has run the view is null and the text is dropped; a null text is shown
        // as "null".
        if (cutdownView != null) {
            cutdownView.setText(""+text);
            cutdownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the user's choice; the flag passed to onDisagree is the block checkbox state at the
     * moment of the tap.
     */
    public interface IDialogCallBack {
        void onAgree();
        void onDisagree(boolean block);
    }
}
