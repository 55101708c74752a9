/*
 * Settings screen for one conversation, opened for a result with a UserInfo and report URLs packed
 * into its intent. It offers a notification switch, a translate toggle, clear-history,
 * block/unblock and report actions. onCreate reads the extras, and initView configures the views
 * by user type: type 2 hides block and translate and uses MessageConst title and icon resources.
 * Other types show the nickname and avatar. onClick dispatches every tapped view by id, and most
 * actions send asynchronous requests through callback objects that hold this activity. finish
 * always returns RESULT_OK with the current translate flag.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.kit.letter.view.callback.AccountQueryCallback;
import chat.kit.letter.view.callback.BlockDialogCallback;
import chat.kit.letter.view.callback.BlockadeCallback;
import chat.kit.letter.view.callback.ClearDialogCallback;
import chat.kit.letter.view.callback.NotifyOffCallback;
import chat.kit.letter.view.callback.NotifyOnCallback;
import chat.kit.letter.view.callback.ReportCallback;
import chat.kit.letter.view.callback.TranslateCallback;
import chat.kit.letter.view.callback.UnblockCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.LetterHelpPresenter;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.Presenter.util.MessageConst;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.translate.LetterMineTranslateUpdateMessage;
import com.cmcm.letter.util.BlockadeDialog;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.NotifiSettingManager;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.notification.NotifiManagerUtils;
import com.cmcm.user.DialogSdkUtil;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.ReportDialog;
import com.cmcm.user.view.RoundImageView;

import java.util.ArrayList;

public class MsgSetActivity extends BaseActivity implements View.OnClickListener {

    public TextView blockView;
    /**
     * Chooses between the block and unblock paths in showBlockDialog and the label in
     * updateBlockLabel; it starts false.
     */
    public boolean blocked = false;
    public ImageView switchView, backView, transCheck;
    public TextView clearView, reportView, usernameView, messageLabel, transLabel;
    public LinearLayout blockLayout;
    public View transLayout;
    public RoundImageView avatarView;
    /**
     * Current notification switch state; onClick flips it before updating the image and persisting
     * the new value.
     */
    public boolean switchOn = false;
    public UserInfo userInfo;
    public Dialog mDialog;
    /**
     * Holds exactly the conversation's user id for types other than 2, and stays empty for type 2.
     */
    public ArrayList<String> userIds = new ArrayList<>();
    /**
     * Copied from userInfo.userType. Type 2 ignores the profile, block and report taps, and only
     * type 1 refreshes the profile in onResume.
     */
    public int mType;
    /**
     * Evaluated once when the activity is constructed; when false, the translate checkbox shows
     * off and cannot be clicked.
     */
    public boolean transEnabled = LetterDispatcher.getDefault().isInitialized();
    public boolean isTransOpen;
    /**
     * Cleared when a translate request is sent so further taps are ignored; nothing in this class
     * sets it back to true.
     */
    public boolean canTranslate = true;
    public String imgUrls;
    public String videoUrls;
    public String textUrls;

    public final Intent resultIntent = new Intent();

    public static void start(Activity activity, int requestCode, UserInfo accountInfo, boolean isTransOpen, String imgUrls, String videoUrls, String textUrls) {
        // Without an activity or a user there is nothing to launch, so the call returns silently.
        if (activity == null || accountInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, MsgSetActivity.class);
        intent.putExtra("account", accountInfo);
        intent.putExtra("isTransOpen", isTransOpen);
        intent.putExtra("REPORT_IMG_URLS", imgUrls);
        intent.putExtra("REPORT_VIDEO_URLS", videoUrls);
        intent.putExtra("REPORT_TEXT_URLS", textUrls);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_set);
        userInfo = getIntent().getParcelableExtra("account");
        // Defaults to translation open when the caller did not pass the flag.
        isTransOpen = getIntent().getBooleanExtra("isTransOpen", true);
        imgUrls = getIntent().getStringExtra("REPORT_IMG_URLS");
        videoUrls = getIntent().getStringExtra("REPORT_VIDEO_URLS");
        textUrls = getIntent().getStringExtra("REPORT_TEXT_URLS");
        // start() refuses a null UserInfo, so a launch through start() gives a non-null value
        // here.
        mType = userInfo.userType;
        if (mType != 2) {
            userIds.clear();
            userIds.add(userInfo.userId);
        }
        initView();

        new BaseTracerImpl("kewl_pmessage_mset")
                .putInt("kid", LetterChatAct.getTraceKid(userInfo))
                .putString("uid", userInfo.userId)
                .putString("userid2", AccountManager.getInstance().getUid())
                .report();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the profile is
        // reloaded each time the screen returns.
        refreshUserInfo();
    }

    @Override
    public void finish() {
        // System back also ends in finish() by default, so every exit hands the caller RESULT_OK
        // with the latest translate state.
        resultIntent.putExtra("isTransOpen", isTransOpen);
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * Only updates the image, reports a trace when on and refreshes the major list; it does not
     * persist anything. Because initView calls it with the stored state, the trace also fires on
     * opening when the switch is already on.
     */
    public void setSwitch(boolean isOn) {
        if (isOn) {
            switchView.setImageResource(R.drawable.check_on);

            new BaseTracerImpl("kewl_pmessage_msetcl")
                    .putInt("kid", 0)
                    .report();
        } else {
            switchView.setImageResource(R.drawable.check_off);
        }
        MsgPresenter.getInstance().refreshMajorList();
    }

    public void refreshUserInfo() {
        if (mType == 1) {
            AccountActionUtil.querySdkProfile(userInfo.userId,
                    new AccountQueryCallback(this), null);
        }
    }

    public final void openChat() {
        ChatSDKUtil.getInstance().getChatInterface().startChat(this, userInfo.userId, 0, true);
    }

    public final void initView() {
        usernameView = (TextView) findViewById(R.id.msg_set_username);
        usernameView.setOnClickListener(this);

        avatarView = (RoundImageView) findViewById(R.id.msg_set_userimg);
        avatarView.setOnClickListener(this);

        messageLabel = (TextView) findViewById(R.id.msg_set_tv);

        switchView = (ImageView) findViewById(R.id.msg_set_switch);
        switchView.setOnClickListener(this);

        transCheck = (ImageView) findViewById(R.id.msg_set_trans);
        transCheck.setOnClickListener(this);
        transLayout = findViewById(R.id.layout_trans);

        clearView = (TextView) findViewById(R.id.msg_set_clear);
        clearView.setOnClickListener(this);

        blockLayout = (LinearLayout) findViewById(R.id.msg_set_block_ll);
        blockView = (TextView) findViewById(R.id.msg_set_block);
        blockView.setOnClickListener(this);

        reportView = (TextView) findViewById(R.id.msg_set_report);
        reportView.setOnClickListener(this);

        backView = (ImageView) findViewById(R.id.msg_set_backIv);
        backView.setOnClickListener(this);

        transLabel = (TextView) findViewById(R.id.txt_trans);

        // Type 2 conversations take their title, icon and notify setting from local constants and
        // NotifiSettingManager instead of the user's profile.
        if (mType == 2) {
            blockLayout.setVisibility(View.GONE);
            transLayout.setVisibility(View.GONE);
            usernameView.setText(MessageConst.getTitleRes(userInfo.userId));
            avatarView.setImageResource(MessageConst.getIconRes(userInfo.userId));
            avatarView.setVirefiedType(3);
            switchOn = NotifiSettingManager.getInstance(this)
                    .isNotifyEnabled(userInfo.userId);
        } else {
            usernameView.setText(userInfo.userNickName);
            avatarView.loadImage(userInfo.icon, R.drawable.default_icon);
            // Made unclickable first; updateTransState re-enables it when translation is
            // available.
            transCheck.setClickable(false);
            updateTransState();
            switchOn = LetterHelpPresenter.getInstance().isEnabled(userInfo.userType, userInfo.userId);
        }

        setSwitch(switchOn);
        // Runs after the switch is set so the disabled styling for isSer users is applied last.
        updateControlsEnabled();
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping the name or avatar opens the chat, except for type 2 or when the login state is
        // blocked.
        if (i == R.id.msg_set_username || i == R.id.msg_set_userimg) {
            if (mType == 2) {
                return;
            }
            if (isLoginBlocked()) {
                return;
            }
            openChat();
        } else if (i == R.id.msg_set_backIv) {
            finish();
        } else if (i == R.id.msg_set_switch) {
            // The flip and the redraw happen before persistence, so the UI changes at once
            // whatever the request's outcome.
            switchOn = !switchOn;
            setSwitch(switchOn);
            if (mType == 2) {
                NotifiSettingManager.getInstance(this)
                        .setNotifyEnabled(userInfo.userId, switchOn);
            } else {
                LetterHelpPresenter.getInstance().setNotify(userInfo.userType, userInfo.userId, switchOn);
                // Turning the switch on sends setUserMessageOff and turning it off sends
                // setUserMessageOn.
                if (switchOn) {
                    NotifiManagerUtils.setUserMessageOff(
                            AccountManager.getInstance().getUid(),
                            2,
                            userInfo.userId, 0, 0, new NotifyOffCallback(this));

                } else {
                    NotifiManagerUtils.setUserMessageOn(
                            AccountManager.getInstance().getUid(),
                            2, userInfo.userId, new NotifyOnCallback(this));
                }
            }
        } else if (i == R.id.msg_set_clear) {
            //清除聊天记录
            new BaseTracerImpl("kewl_pmessage_msetcl")
                    .putInt("kid", 1)
                    .report();
            mDialog = DialogSdkUtil.showClearDialog(this, new ClearDialogCallback(this));
            // The dialog helper may return null, in which case nothing is shown.
            if (null != mDialog) mDialog.show();
        } else if (i == R.id.msg_set_block) {
            if (mType == 2) {
                return;
            }
            mDialog = DialogSdkUtil.showBlockDialog(this, DialogSdkUtil.DIALOG_TYPE_0, blocked, new BlockDialogCallback(this));
            if (null != mDialog) mDialog.show();
        } else if (i == R.id.msg_set_report) {// 举报
            if (mType == 2) {
                return;
            }
            new BaseTracerImpl("kewl_pmessage_msetcl")
                    .putInt("kid", 4)
                    .report();
            mDialog = ReportDialog.create(MsgSetActivity.this, DialogSdkUtil.DIALOG_TYPE_0, false, new ReportCallback(this));
            mDialog.show();
            InfocUtil.reportLiveResult(12, 1, 0);
        } else if (i == R.id.msg_set_trans) {
            // Debounced taps are dropped first; then canTranslate allows only one toggle request
            // from this screen.
            if (CommonsSDK.isDebouncedClick()) {
                return;
            }
            if (!canTranslate) {
                return;
            }
            canTranslate = false;
            toggleTranslate();
        }
    }

    public final boolean isLoginBlocked() {
        // Asks whether the current login state counts as blocked, using the same common info
        // object for both calls.
        return ApplicationDelegate.getCommonInfo().isBlocked(ApplicationDelegate.getCommonInfo().getLoginState());
    }

    /**
     * Three states: available and open gives dark text, check on and clickable. Unavailable gives
     * gray text, check off and not clickable. Available but closed gives dark text, check off and
     * clickable.
     */
    public final void updateTransState() {
        if (transEnabled && isTransOpen) {
            transLabel.setTextColor(0xFF333333);
            transCheck.setImageResource(R.drawable.check_on);
            transCheck.setClickable(true);
        } else if (!transEnabled) {
            transLabel.setTextColor(0xFFD3D3D3);
            transCheck.setImageResource(R.drawable.check_off);
            transCheck.setClickable(false);
        } else {
            transLabel.setTextColor(0xFF333333);
            transCheck.setImageResource(R.drawable.check_off);
            transCheck.setClickable(true);
        }
    }

    /**
     * The UI switches before the request is sent, and the request carries the previous state. If
     * translation was open, it sends 1 and the check already shows off.
     */
    public final void toggleTranslate() {
        boolean beforeTrans = isTransOpen;
        boolean nextTrans = !isTransOpen;
        isTransOpen = nextTrans;
        updateTransState();
        LetterMineTranslateUpdateMessage msg = new LetterMineTranslateUpdateMessage(userInfo.userId, beforeTrans ? 1 : 0,
                new TranslateCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void updateControlsEnabled() {
        // Without a user there is nothing to style, so the controls keep their current state.
        if (userInfo == null) return;
        // For isSer users the message label, switch, block and report controls are disabled and
        // grayed; the translate and clear controls are left as they are.
        if (userInfo.isSer) {
            messageLabel.setEnabled(false);
            switchView.setEnabled(false);
            blockView.setEnabled(false);
            reportView.setEnabled(false);
            messageLabel.setTextColor(0xFFD3D3D3);
            blockView.setTextColor(0xFFD3D3D3);
            reportView.setTextColor(0xFFD3D3D3);
        } else {
            messageLabel.setEnabled(true);
            switchView.setEnabled(true);
            blockView.setEnabled(true);
            reportView.setEnabled(true);
            messageLabel.setTextColor(0xFF333333);
            blockView.setTextColor(0xFF333333);
            reportView.setTextColor(0xFF333333);
        }
    }

    /**
     * An unblocked user gets the BlockadeDialog; an already blocked user is unblocked directly
     * through BlockadeDialog.unblockUser with the base handler. Each path reports its own trace
     * kid.
     */
    public final void showBlockDialog() {
        if (!blocked) {
            new BaseTracerImpl("kewl_pmessage_msetcl")
                    .putInt("kid", 2)
                    .report();
            // show block
            BlockadeDialog dialog = new BlockadeDialog(this, BlockadeDialog.STATUS_NORMAL, userInfo.userId, !String.valueOf(0).equals(userInfo.userFlag + ""), 2, new BlockadeCallback(this));
            // The flag passed in is false only when userFlag prints as "0": userFlag 0 gives false
            // and 3 gives true.
            dialog.show();
            BlockadeDialog.reportBlockade(2, 0, 1);
        } else {
            new BaseTracerImpl("kewl_pmessage_msetcl")
                    .putInt("kid", 3)
                    .report();
            BlockadeDialog.unblockUser(this, userInfo.userId, true, mBaseHandler, new UnblockCallback(this));
        }
    }

    /**
     * Must be called after blocked changes; the label is not bound to the field automatically.
     */
    public final void updateBlockLabel() {
        if (blocked) {
            blockView.setText(R.string.remove_block_list);
        } else {
            blockView.setText(R.string.add_block_list);
        }
    }

}
