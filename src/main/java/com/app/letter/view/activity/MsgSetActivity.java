/*
 * Settings screen for one chat peer: onCreate reads the peer's UserInfo and flags from the
 * launching Intent, builds the views, then lets the user toggle notifications, pin the chat, clear
 * history, block and report. fromType 2 conversations keep their notification switch in
 * ChatSettings and lose the profile, block and report actions, while other types use
 * MessageConfig. Pinning is applied to the local ConversationItem at once and rolled back if the
 * server rejects it, with topEnabled allowing one request at a time. finish() returns transOpen,
 * the pin state and any clear-history flag to the caller through resultIntent.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.view.RoundImageView;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.config.AppDiagnostics;
import app.family.data.ConversationItem;
import app.letter.dispatch.ChatSettings;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.SimpleCallback;
import app.letter.dispatch.VoiceStateListener;
import app.group.ConversationManager;
import app.group.MessageConfig;
import app.letter.convert.InboxIconHelper;
import app.group.request.ProcessPinRequest;
import app.data.MsgStoreListener;
import app.live.push.ConverseMessageApi;
import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import java.util.ArrayList;

/**
 * 私信设置页
 */
public class MsgSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Peer whose chat is configured; read from the "account" extra and dereferenced without checks
     * throughout, relying on launch refusing a null UserInfo.
     */
    public UserInfo userInfo;
    /**
     * Only set from the fetched blockState (fromType 1) or flipped by toggleBlock; drives the
     * block row label and the block dialog.
     */
    public boolean blocked = false;
    public boolean notifyOn = false;
    /**
     * Copied from userInfo in onCreate; the value 2 hides profile, block and report and switches
     * notification storage to ChatSettings.
     */
    public int fromType;

    public TextView usernameTv;
    public RoundImageView userImg;
    public TextView msgTv;
    public ImageView switchIv;
    public TextView clearTv;
    public LinearLayout blockLl;
    public TextView blockTv;
    public TextView reportTv;
    public ImageView backIv;
    public ImageView topIv;

    /**
     * Last confirmation dialog shown (clear or block); replaced on each tap.
     */
    public Dialog dialog;
    public boolean transOpen;
    /**
     * Parsed from the integer "isTopOpen" extra, where only 1 means pinned, and sent back the same
     * way in finish.
     */
    public boolean topOn = false;
    public ReportAndAppealDialog reportDialog;
    public String reportImgUrls;
    /**
     * Always holds exactly this peer's id after onCreate; it is the target list for clearing
     * history.
     */
    public ArrayList<String> uidList = new ArrayList<String>();
    /**
     * Gate for the pin switch: cleared when a pin request starts, set again when its reply is
     * handled.
     */
    public boolean topEnabled = true;
    /**
     * Filled by fetchAccountInfo and reused by showReportDialog; stays null for types other than
     * 1.
     */
    public AccountInfo accountInfo;

    /**
     * Accumulates result extras over the screen's life; finish() attaches it to RESULT_OK.
     */
    public final Intent resultIntent = new Intent();

    /**
     * Returns without starting anything when activity or userInfo is null. isTopOpen is 1 for
     * pinned; the reply arrives in the caller's onActivityResult under reqCode.
     */
    public static void launch(Activity activity, int reqCode, UserInfo userInfo, boolean isTransOpen, String reportImgUrls, String reportVideoUrls, String reportTextUrls, int isTopOpen, String reportAudioUrls){
        if(activity == null || userInfo == null) return;
        Intent intent = new Intent(activity, MsgSetActivity.class);
        intent.putExtra("account", userInfo);
        intent.putExtra("isTransOpen", isTransOpen);
        intent.putExtra("isTopOpen", isTopOpen);
        intent.putExtra("REPORT_IMG_URLS", reportImgUrls);
        intent.putExtra("REPORT_VIDEO_URLS", reportVideoUrls);
        intent.putExtra("REPORT_TEXT_URLS", reportTextUrls);
        intent.putExtra("REPORT_AUDIO_URLS", reportAudioUrls);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_set);
        userInfo = getIntent().getParcelableExtra("account");
        // Defaults to true when the extra is absent; the value is never changed here, only handed
        // back in finish.
        transOpen = getIntent().getBooleanExtra("isTransOpen", true);
        topOn = getIntent().getIntExtra("isTopOpen", 0) == 1;
        reportImgUrls = getIntent().getStringExtra("REPORT_IMG_URLS");
        //get from type
        fromType = userInfo.fromType;
        // Reset before adding so the list holds this peer only.
        uidList.clear();
        uidList.add(userInfo.userId);
        initView();
        // Analytics for opening the screen: kid is the peer's type key, uid the peer and userid2
        // the signed-in user.
        EventBuilder batch = BatchEvent.createBatch("kewl_pmessage_mset");//私信与某人的聊天设置：
        batch.putInt("kid", LetterChatAct.getUserTypeKey(userInfo));
        batch.putString("uid", userInfo.userId);
        batch.putString("userid2", UserSession.getInstance().getUserId());
        batch.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up block changes made on other screens.
        fetchAccountInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The report dialog gets the permission results only while it is visible.
        if (reportDialog != null && reportDialog.isVisible()) {
            reportDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only fromType 1 peers fetch account data; for others blocked keeps its initial false. On rs
     * 1 the result is stored from the callback thread, and the label update is posted to
     * mBaseHandler, the handler used throughout for UI work. Example: blockState 1 makes blocked
     * true and the row reads as the remove-block string.
     */
    public void fetchAccountInfo() {
        if (fromType == 1) {
            LiveApi.fetchRecommendations(userInfo.userId, new ResultCallback() {
                @Override
                public void onResult(int rs, final Object obj) {
                    if (rs == 1) {
                        accountInfo = (AccountInfo) obj;
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                blocked = accountInfo.blockState == 1;
                                refreshBlockLabel();
                            }
                        });
                    }
                }
            }, null);
        }
    }

    /**
     * Also called from initView, so opening the screen with notifications on sends the kid 0 event
     * too. refreshAdapter makes the conversation list redraw with the new setting.
     */
    public void updateMsgSwitch(boolean on) {
        if (on) {
            switchIv.setImageResource(R.drawable.check_on);
            ClientEvent cEvent = new ClientEvent("kewl_pmessage_msetcl");
            cEvent.putInt("kid", 0);//开启消息推送
            cEvent.send();
        } else {
            switchIv.setImageResource(R.drawable.check_off);
        }

        ConversationManager.getInstance().refreshAdapter();
    }

    public final void updateTopSwitch(boolean on) {
        if (on) {
            topIv.setImageResource(R.drawable.check_on);
        } else {
            topIv.setImageResource(R.drawable.check_off);
        }
    }

    /**
     * op is 1 to pin and 2 to unpin, as chosen in onClick. The reply is handled on the UI thread;
     * obj is cast to String, so the callback must pass a String or null.
     */
    public final void requestSetTop(String peerId, int op) {
        ProcessPinRequest req = new ProcessPinRequest(peerId, op, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object obj) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset first so the pin switch works again whichever branch follows.
                        topEnabled = true;
                        String errMsg = (String) obj;
                        // Code 1 is success: the local change from onClick stands and the item's
                        // convInfo is sent on.
                        if (code == 1) {
                            ConversationItem item = ConversationManager.getInstance().getMainSessions().getByKey(fromType, userInfo.userId);
                            if (item != null) {
                                DataController.getInstance().sendUserInfo(item.convInfo);
                            }
                            String msgSuccess = MsgSetActivity.this.getResources().getString(R.string.letter_set_up_success);
                            ToastUtils.showToastFromText(MsgSetActivity.this, msgSuccess, Toast.LENGTH_SHORT);
                            LetterDispatcher.getInstance().setGroupDisturb(userInfo.userId, topOn ? 1 : 0);
                            ConversationManager.getInstance().selectSession(userInfo.userId);
                        } else {
                            // Failure undoes the flip from onClick on the flag, the switch and the
                            // cached item. Example: pinning (op 1) fails, topOn returns to false,
                            // specialFlag to 0 and topTime to 0.
                            topOn = !topOn;
                            updateTopSwitch(topOn);
                            ConversationItem item = ConversationManager.getInstance().getMainSessions().getByKey(fromType, userInfo.userId);
                            if (item != null) {
                                item.setSpecialFlag(topOn ? 1 : 0);
                                item.setTopTime(topOn ? System.currentTimeMillis() : 0L);
                            }
                            // The server's message is shown when present, the generic failure
                            // string otherwise.
                            if (TextUtils.isEmpty(errMsg)) {
                                String msgFailed = MsgSetActivity.this.getResources().getString(R.string.letter_set_up_failed);
                                ToastUtils.showToastFromText(MsgSetActivity.this, msgFailed, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToastFromText(MsgSetActivity.this, errMsg, Toast.LENGTH_SHORT);
                            }
                            LetterDispatcher.getInstance().setGroupDisturb(userInfo.userId, topOn ? 1 : 0);
                            ConversationManager.getInstance().selectSession(userInfo.userId);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(req);
    }

    /**
     * A locked peer disables the message text, notification switch, block and report and gives
     * their text the disabled color; the clear and pin controls are not touched. Returns early if
     * userInfo is null.
     */
    public final void refreshBlockEnabled() {
        if (userInfo == null) return;
        if (userInfo.locked) {
            msgTv.setEnabled(false);
            switchIv.setEnabled(false);
            blockTv.setEnabled(false);
            reportTv.setEnabled(false);
            msgTv.setTextColor(0xffd3d3d3);
            blockTv.setTextColor(0xffd3d3d3);
            reportTv.setTextColor(0xffd3d3d3);
        } else {
            msgTv.setEnabled(true);
            switchIv.setEnabled(true);
            blockTv.setEnabled(true);
            reportTv.setEnabled(true);
            msgTv.setTextColor(0xff333333);
            blockTv.setTextColor(0xff333333);
            reportTv.setTextColor(0xff333333);
        }
    }

    /**
     * Not blocked: sends kid 2 and shows a BlockadeDialog; blocked flips only in its onComplete,
     * while reportBlockEvent runs right after show. Already blocked: sends kid 3 and removeBlock
     * runs; only its onStart flips the flag, the other listener states do nothing.
     */
    public final void toggleBlock() {
        if (!blocked) {
            ClientEvent cEvent = new ClientEvent("kewl_pmessage_msetcl");
            cEvent.putInt("kid", 2);//屏蔽此人私信
            cEvent.send();
            new BlockadeDialog(this, BlockadeDialog.STATE_NORMAL, userInfo.userId, 2, new SimpleCallback() {
                @Override
                public void onComplete() {
                    blocked = !blocked;
                    refreshBlockLabel();
                }
            }).show();
            BlockadeDialog.reportBlockEvent(2, 0, 1);
        } else {
            ClientEvent cEvent = new ClientEvent("kewl_pmessage_msetcl");
            cEvent.putInt("kid", 3);//移除对此人私信的屏蔽
            cEvent.send();
            BlockadeDialog.removeBlock(MsgSetActivity.this, userInfo.userId, mBaseHandler,new VoiceStateListener() {
                @Override
                public void onStart() {
                    blocked = !blocked;
                    refreshBlockLabel();
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onStop() {

                }
            });
        }
    }

    /**
     * Without fetched account data, for example non-type-1 peers or before the fetch returns, a
     * minimal AccountInfo is built from the peer's nickname and icon. The report carries the
     * USER_MSG type and the image URLs as extra JSON.
     */
    public final void showReportDialog() {
        reportDialog = new ReportAndAppealDialog(this);
        AccountInfo accountInfo = this.accountInfo;
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
            accountInfo.nickname = userInfo.userNickName;
            accountInfo.face = userInfo.icon;
        }
        reportDialog.setArguments(accountInfo, false, "", userInfo.userId, NetVideoStatUtils.REPORT_TYPE.USER_MSG.getValue(),"", null, 0, "");
        reportDialog.setExtraJson(reportImgUrls);
        FragmentManager fm;
        // Showing a DialogFragment after the state is saved throws, so the dialog is then skipped.
        if ((fm = getSupportFragmentManager()) != null && !fm.isStateSaved()) {
            reportDialog.show(fm, ReportAndAppealDialog.class.getName());
        }
    }

    public final void openUserPage() {
        BaseAnchorAct.openAnchorPageWithVideo(this, userInfo.userId, null, 0, true, -1);
    }

    /**
     * Runs for the back icon as well, so RESULT_OK with transOpen and the pin state as 1 or 0 is
     * always returned; msg_set_result is present only after a successful clear.
     */
    @Override
    public void finish() {
        resultIntent.putExtra("isTransOpen", transOpen);
        resultIntent.putExtra("isTopOpen", topOn ? 1 : 0);
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    public final void refreshBlockLabel() {
        if (blocked) {
            blockTv.setText(R.string.remove_block_list);
        } else {
            blockTv.setText(R.string.add_block_list);
        }
    }

    /**
     * Needs userInfo, fromType and topOn set first, as onCreate does. The message label and block
     * container get no click listener; only their child controls react.
     */
    public final void initView() {
        usernameTv = (TextView) findViewById(R.id.msg_set_username);
        usernameTv.setOnClickListener(this);
        userImg = (RoundImageView) findViewById(R.id.msg_set_userimg);
        userImg.setOnClickListener(this);
        msgTv = (TextView) findViewById(R.id.msg_set_tv);
        switchIv = (ImageView) findViewById(R.id.msg_set_switch);
        switchIv.setOnClickListener(this);
        topIv = (ImageView) findViewById(R.id.msg_set_top);
        topIv.setOnClickListener(this);
        clearTv = (TextView) findViewById(R.id.msg_set_clear);
        clearTv.setOnClickListener(this);
        blockLl = (LinearLayout) findViewById(R.id.msg_set_block_ll);
        blockTv = (TextView) findViewById(R.id.msg_set_block);
        blockTv.setOnClickListener(this);
        reportTv = (TextView) findViewById(R.id.msg_set_report);
        reportTv.setOnClickListener(this);
        backIv = (ImageView) findViewById(R.id.msg_set_backIv);
        backIv.setOnClickListener(this);

        // Type 2 peers show a fixed title and icon from InboxIconHelper, verified type 3, and no
        // block row or divider.
        if (fromType == 2) {
            findViewById(R.id.view_line_msg).setVisibility(View.GONE);
            blockLl.setVisibility(View.GONE);
            usernameTv.setText(InboxIconHelper.getTitleRes(userInfo.userId));
            userImg.setImageResource(InboxIconHelper.getIcon(userInfo.userId));
            userImg.setVirefiedType(3);
            notifyOn = ChatSettings.getInstance(this).isSwitchOn(userInfo.userId);
        } else {
            usernameTv.setText(userInfo.userNickName);
            userImg.loadImage(userInfo.icon, R.drawable.default_icon);
            notifyOn = MessageConfig.getInstance().isAllowed(userInfo.fromType, userInfo.userId);
        }
        // Applies the loaded pin, notification and lock state to the freshly bound views.
        updateTopSwitch(topOn);
        updateMsgSwitch(notifyOn);
        refreshBlockEnabled();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_set_username || v.getId() == R.id.msg_set_userimg) {//打开私信对象主页
            // Type 2 peers have no profile page to open.
            if (fromType == 2) return;
            openUserPage();
        } else if (v.getId() == R.id.msg_set_backIv) {//返回
            finish();
        } else if (v.getId() == R.id.msg_set_switch) {//是否接受推送消息
            // The switch flips and is stored locally before any server call. For types other than
            // 2 a server call follows as well; its callbacks ignore the result.
            notifyOn = !notifyOn;
            updateMsgSwitch(notifyOn);
            if (fromType == 2) {
                ChatSettings.getInstance(this).setSwitch(userInfo.userId, notifyOn);
            } else {
                MessageConfig.getInstance().setAllowed(userInfo.fromType, userInfo.userId, notifyOn);
                if (notifyOn) {
                    ConverseMessageApi.setMessageOff(UserSession.getInstance().getUserId(), 2, userInfo.userId, 0, 0, new ResultCallback() {
                        @Override
                        public void onResult(int rs, Object obj) {
                        }
                    });
                } else {
                    ConverseMessageApi.setMessageOn(UserSession.getInstance().getUserId(), 2, userInfo.userId, new ResultCallback() {
                        @Override
                        public void onResult(int rs, Object obj) {
                        }
                    });
                }

            }
        } else if (v.getId() == R.id.msg_set_clear) {//清空消息
            // The kid 1 event is sent on the tap, before the user confirms.
            ClientEvent cEvent = new ClientEvent("kewl_pmessage_msetcl");
            cEvent.putInt("kid", 1);//清空聊天记录
            cEvent.send();
            dialog = DialogUtils.showClearMsgDialog(this, new ResultCallback() {
                @Override
                public void onResult(int rs, Object obj) {
                    // rs 1 means the user confirmed clearing.
                    if (rs == 1) {
                        ClientEvent cEvent = new ClientEvent("kewl_clearm_sh");
                        cEvent.send();
                        // Any of the three success callbacks marks the result for the caller, and
                        // each successful one posts its own toast.
                        // The three remove results (private, group and system letters).
                        ConversationManager.getInstance().sendReadReceipt(fromType, uidList, false, new com.app.letter.data.DataControllCb() {
                            @Override
                            public void onUserMsgRemoveResult(boolean success) {
                                if (success) {
                                    // Written possibly off the UI thread, but only read later in
                                    // finish; the toast itself is posted to the UI thread.
                                    resultIntent.putExtra("msg_set_result", 1);
                                    mBaseHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(R.string.history_deleted);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onGroupMsgRemoveResult(boolean success) {
                                if (success) {
                                    resultIntent.putExtra("msg_set_result", 1);
                                    mBaseHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(R.string.history_deleted);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSysMsgRemoveResult(boolean success) {
                                if (success) {
                                    resultIntent.putExtra("msg_set_result", 1);
                                    mBaseHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(R.string.history_deleted);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
            // The helper may return null, in which case nothing is shown.
            if (dialog != null) dialog.show();
        } else if (v.getId() == R.id.msg_set_block) {//屏蔽此人私信
            // Type 2 peers have the block row hidden; this guards it anyway.
            if (fromType == 2) return;
            dialog = DialogUtils.showBlockDialog(this, DialogSdkUtil.FROM_MSGSET, blocked, new ResultCallback() {
                @Override
                public void onResult(int rs, Object obj) {
                    if (rs == 1) {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // toggleBlock may show another dialog, which fails on a finishing
                                // or destroyed activity.
                                if (!isFinishing() && !isDestroyed()) {
                                    toggleBlock();
                                }
                            }
                        });
                    }
                }
            });
            if (dialog != null) dialog.show();
        } else if (v.getId() == R.id.msg_set_report) {//举报此人
            if (fromType == 2) return;
            showReportDialog();
        } else if (v.getId() == R.id.msg_set_top) {
            // Without a network the pin tap only shows a toast and leaves the state unchanged.
            if (!NetworkUtil.isNetworkConnected(MsgSetActivity.this)) {
                ToastUtils.showToastFromRes(MsgSetActivity.this, R.string.message_for_network_error, Toast.LENGTH_SHORT);
                return;
            }
            // Returns with no change when AppDiagnostics.isSdkReady() is true.
            if (AppDiagnostics.isSdkReady()) return;
            // a pin request is still pending
            if (!topEnabled) return;
            topEnabled = false;
            // Optimistic flip: the switch and the cached item change now and requestSetTop rolls
            // them back on failure. Example: topOn false becomes true, specialFlag 1, topTime the
            // current time, op 1.
            topOn = !topOn;

            updateTopSwitch(topOn);
            //update original data
            ConversationItem item = ConversationManager.getInstance().getMainSessions().getByKey(fromType, userInfo.userId);
            if (item != null) {
                item.setSpecialFlag(topOn ? 1 : 0);
                item.setTopTime(topOn ? System.currentTimeMillis() : 0L);
                // Here the disturb flag is set only when the item exists; the reply handler sets
                // it whatever happens.
                LetterDispatcher.getInstance().setGroupDisturb(userInfo.userId, topOn ? 1 : 0);
            }
            ConversationManager.getInstance().selectSession(userInfo.userId);
            requestSetTop(userInfo.userId, topOn ? 1 : 2);
        }
    }
}
