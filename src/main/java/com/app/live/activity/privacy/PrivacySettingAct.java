/*
 * A settings screen with four privacy switches (online time, status, user-message-off and stranger
 * letters) and an entry to a privacy list that only VIP accounts can open. The online and status
 * states are loaded and changed through PrivacySettingPresenter: turning one off first needs a
 * confirm dialog, and onPrivacyUpdated flips it once the update succeeds. The two message switches
 * work the other way: the flag, the switch image and AppPreferences change at once, a server
 * request follows, and a failed request undoes the change. All switch state lives in the public
 * fields that the click handlers and callbacks share.
 */
package com.app.live.activity.privacy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogUtils;
import com.app.util.PostALGDataUtil;
import com.live.immsgmodel.BaseContent;

import app.offon.sync.OffonSync;
import app.user.session.UserSession;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.live.push.ConverseMessageApi;
import app.live.push.ConverseSwitchStatus;
import app.config.PayUrlUtils;
import app.user.privacy.model.UserPrivacyInfo;
import app.core.feature.user.privacy.presenter.PrivacySettingPresenter;
import app.core.feature.user.privacy.view.PrivacySettingView;
import app.prefs.AppPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 隐私设置界面
 */
public class PrivacySettingAct extends BaseActivity implements PrivacySettingView<UserPrivacyInfo> {
    public ImageView onlineSwitch;
    public ImageView statusSwitch;
    public ImageView userMessageOffSwitch;
    public ImageView strangerLetterSwitch;
    public LinearLayout onlineItem;
    public LinearLayout statusItem;
    public LinearLayout subItem;
    /**
     * Current server state, true until onPrivacyInfoLoaded says otherwise; the click handlers use
     * it to choose between a confirm dialog (turning off) and a direct update (turning on).
     */
    public boolean onlineVisible = true;
    public boolean statusVisible = true;
    /**
     * The isNotifiBlockUser preference stores this same value, so each change writes both
     * together.
     */
    public boolean strangerLetterOpen;
    /**
     * True when the value stored for the current user is 0; toggleUserMessageOffState writes 0 for
     * true and 1 for false.
     */
    public boolean userMessageOff;
    /**
     * Lets only one user_message_off request be pending at a time; it is set by compareAndSet and
     * cleared in the result callback.
     */
    public AtomicBoolean requesting = new AtomicBoolean(false);

    public PrivacySettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy_setting);
        presenter = new PrivacySettingPresenter(this);
        // loadPrivacyState must run before initView, because initView draws the message switches
        // from the values it loads.
        loadPrivacyState();
        initView();
        // Requested after initView so that onPrivacyInfoLoaded finds the online and status switch
        // views already looked up.
        presenter.loadPrivacyInfo(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * 加载私密消息信息状态
     */
    public final void loadPrivacyState() {
        strangerLetterOpen = AppPreferences.initInstance(this)
                            .isNotifiBlockUser();
        userMessageOff = AppPreferences.initInstance(this)
                .getUserMessageOff(UserSession.getInstance().getUserId()) == 0;
        // The server value overrides the stored one: followOff 0 means open, and the switch and
        // preference are updated on the main thread. Any other code or data type keeps the local
        // value.
        ConverseMessageApi.getHostOnOffList(UserSession.getInstance().getUserId(), new ResultCallback() {
            @Override
            public void onResult(int code, final Object data) {
                if (code == 1 && data instanceof ConverseSwitchStatus) {
                    MainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ConverseSwitchStatus object = (ConverseSwitchStatus) data;
                            strangerLetterOpen = object.followOff == 0;
                            setSwitchImage(strangerLetterSwitch, strangerLetterOpen);
                            AppPreferences.initInstance(PrivacySettingAct.this)
                                        .setNotifiBlockUser(strangerLetterOpen);
                        }
                    });
                }
            }
        });
    }

    public final void initView() {
        findViewById(R.id.left_area).setOnClickListener(this::onBackClick);
        findViewById(R.id.title_left).setVisibility(View.GONE);
        TextView title = findViewById(R.id.title_text);
        title.setText(R.string.action_settings);
        title.setVisibility(View.VISIBLE);

        TextView titleRight = findViewById(R.id.title_right);
        titleRight.setVisibility(View.GONE);
        onlineItem = findViewById(R.id.item_privacy_online);
        statusItem = findViewById(R.id.item_privacy_status);
        subItem = findViewById(R.id.item_privacy_sub);
        // Hidden for the special flavor, which leaves the privacy list unreachable from this
        // screen.
        subItem.setVisibility(CommonsSDK.isSpecialFlavor() ? View.GONE : View.VISIBLE);
        onlineSwitch = findViewById(R.id.item_privacy_online_switch);
        statusSwitch = findViewById(R.id.item_privacy_status_switch);
        userMessageOffSwitch = findViewById(R.id.unfold_user_message_off);
        setSwitchImage(userMessageOffSwitch, userMessageOff);
        userMessageOffSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The local flip and saved preference come before the request; if the request
                // fails, requestUserMessageOff flips them back by calling the same toggle.
                toggleUserMessageOffState();
                requestUserMessageOff();
            }
        });
        strangerLetterSwitch = findViewById(R.id.stranger_letter_switch);
        setSwitchImage(strangerLetterSwitch, strangerLetterOpen);
        strangerLetterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                strangerLetterOpen = !strangerLetterOpen;
                EventBuilder event = new ClientEvent("kewl_40028");
                // kid is 1 when letters were just opened and 2 when they were just closed.
                event.put("kid", strangerLetterOpen ? 1 : 2);
                event.put("source", 4);
                event.report();
                AppPreferences.initInstance(PrivacySettingAct.this)
                        .setNotifiBlockUser(strangerLetterOpen);
                setSwitchImage(strangerLetterSwitch, strangerLetterOpen);
                // Blocking is the inverse of open: opening calls setMessageOn and closing calls
                // setMessageOff, both with type 4. If the call fails, the local switch and
                // preference go back to the state before the toggle.
                syncPrivacyOption(4, !strangerLetterOpen);
            }
        });

        onlineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the online time is shown, hiding it needs confirmation through
                // onlineCallback; when it is hidden, showing it again sends updatePrivacy with 0
                // directly.
                if (onlineVisible) {
                    PostALGDataUtil.postLmFunction(1409);
                    presenter.showConfirmDialog(AppState.getAppContext().getString(R.string.privacy_time_dialog_title),
                            AppState.getAppContext().getString(R.string.privacy_time_dialog_content), onlineCallback);
                } else {
                    PostALGDataUtil.postLmFunction(1408);
                    presenter.updatePrivacy(1, "unShowTime", 0);
                }
            }
        });
        statusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the online item: hiding the status goes through statusCallback,
                // and showing it again sends updatePrivacy with 0.
                if (statusVisible) {
                    PostALGDataUtil.postLmFunction(1413);
                    presenter.showConfirmDialog(AppState.getAppContext().getString(R.string.privacy_statu_dialog_title),
                            AppState.getAppContext().getString(R.string.privacy_statu_dialog_content), statusCallback);
                } else {
                    PostALGDataUtil.postLmFunction(1412);
                    presenter.updatePrivacy(2, "invisible", 0);
                }
            }
        });
        subItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostALGDataUtil.postLmFunction(1416);
                AccountInfo userInfo = UserSession.getInstance().getCurrentAccount();
                // Accounts where isVipBlack is false get the reseller toast and stop here,
                // before any VIP check.
                if (!userInfo.isVipBlack()) {
                    //vip经销商
                    ToastUtils.showToastFromRes(PrivacySettingAct.this, com.app.live.uicommon.R.string.vip_reseller_tip, 0);
                    return;
                }
                // The VIP check only runs for accounts that passed the isVipBlack test; non-VIP
                // accounts without VIP info get no response.
                if (isVipUser()) {
                    PrivacyListAct.start(PrivacySettingAct.this);
                } else if (userInfo.getVipInfo() != null) {
                    // Builds the VIP purchase page URL with pay source 2008 and a fixed tab
                    // parameter, then opens it in the H5 activity.
                    String vipUrl = PayUrlUtils.appendPaySrcType(userInfo.getVipInfo().getVipPageUrl(), 2008) + "&tab=vip10_14";
                    ActivityAct.launchH5Activity(PrivacySettingAct.this, vipUrl, true);
                }
            }
        });


    }

    /**
     * Reads the current account on every call, so a change to the session shows up at the next
     * click.
     */
    public final boolean isVipUser() {
        BaseContent.VipLevelInfo vipInfo = UserSession.getInstance().getCurrentAccount().getVipInfo();
        // isVip 1 counts as VIP on its own. Otherwise the VIP type must be 2 or the VIP level 10
        // or higher.
        if (UserSession.getInstance().getCurrentAccount().isVip == 1) {
            return true;
        }
        return vipInfo != null && (vipInfo.getVipType() == 2 || vipInfo.getVipLevel() >= 10);
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onPrivacyInfoLoaded(int action, UserPrivacyInfo data) {
        // A null result keeps the defaults, which leave both switches on.
        if (data != null) {
            presenter.setSwitchState(1, data.isTimeShown());
            presenter.setSwitchState(2, data.isVisible());
        }
    }

    @Override
    public void updateSwitchState(int action, boolean visible) {
        // Updates that arrive before initView has found both switch views are dropped; any action
        // other than 1 (online) or 2 (status) is ignored.
        if (onlineSwitch != null && statusSwitch != null) {
            if (action == 1) {
                onlineVisible = visible;
                onlineSwitch.setImageResource(visible ? R.drawable.check_on : R.drawable.check_off);
            } else if (action == 2) {
                statusVisible = visible;
                statusSwitch.setImageResource(visible ? R.drawable.check_on : R.drawable.check_off);
            }
        }
    }

    /**
     * The dialog only opens while onlineVisible is true, so a confirm normally sends
     * updatePrivacy(1, "unShowTime", 1); any code other than 1 counts as a cancel and only shows a
     * tip.
     */
    public ResultCallback onlineCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object object) {
            if (code == 1) {
                PostALGDataUtil.postLmFunction(1410);
                presenter.updatePrivacy(1, "unShowTime", onlineVisible ? 1 : 0);
            } else {
                PostALGDataUtil.postLmFunction(1411);
                presenter.showTip(AppState.getAppContext().getString(R.string.privacy_toast_cancel));
            }
        }
    };

    /**
     * Mirrors onlineCallback for the status switch, with action 2 and the "invisible" key.
     */
    public ResultCallback statusCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object object) {
            if (code == 1) {
                PostALGDataUtil.postLmFunction(1414);
                presenter.updatePrivacy(2, "invisible", statusVisible ? 1 : 0);
            } else {
                PostALGDataUtil.postLmFunction(1415);
                presenter.showTip(AppState.getAppContext().getString(R.string.privacy_toast_cancel));
            }
        }
    };

    @Override
    public void onPrivacyUpdated(int action, UserPrivacyInfo data) {
        // The switch is flipped only once the server reports success. onlineVisible is read after
        // setSwitchState, so if that call updates the flag right away, the tip matches the new
        // state.
        if (action == 1) {
            presenter.setSwitchState(1, !onlineVisible);
            if (onlineVisible) {
                presenter.showTip(AppState.getAppContext().getString(R.string.privacy_time_open_toast));
            } else {
                presenter.showTip(AppState.getAppContext().getString(R.string.privacy_toast_hide));
            }
        } else if (action == 2) {
            presenter.setSwitchState(2, !statusVisible);
            if (statusVisible) {
                presenter.showTip(AppState.getAppContext().getString(R.string.privacy_statu_open_toast));
            } else {
                presenter.showTip(AppState.getAppContext().getString(R.string.privacy_toast_hide));
            }
        }
    }

    @Override
    public void showConfirmDialog(String title, String msg, ResultCallback callback) {
        // No dialog is created for a finishing or destroyed activity, so the callback never fires
        // and no update is sent.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        Dialog dlg = DialogUtils.showSimpleTextDialog(this, title, msg, callback);
        // Shown only if DialogUtils did not already show it.
        if (dlg != null && !dlg.isShowing()) {
            dlg.show();
        }
    }

    @Override
    public void showTip(String msg) {
        ToastUtils.showToastFromText(this, msg, 1);
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        hideLoading();
    }

    /**
     * Hides the loading indicator and shows a generic failure tip; nothing here changes
     * onlineVisible or statusVisible, so the switches keep their last confirmed state.
     */
    @Override
    public void onRequestFailed() {
        hideLoading();
        presenter.showTip(AppState.getAppContext().getString(R.string.match_dlg_result_fail));
    }

    public final void setSwitchImage(ImageView imageView, boolean state) {
        if (state) {
            imageView.setImageResource(R.drawable.check_on);
        } else {
            imageView.setImageResource(R.drawable.check_off);
        }
    }

    /***********************************用户信件onoff的处理**********************************/

    public final void toggleUserMessageOffState() {
        // Both the click handler and the failure path call this, so a second call always restores
        // the earlier flag, image and stored value.
        userMessageOff = !userMessageOff;
        setSwitchImage(userMessageOffSwitch, userMessageOff);
        AppPreferences.initInstance(this)
                .setUserMessageOff(UserSession.getInstance().getUserId(), userMessageOff ? 0 : 1);
    }

    public final void requestUserMessageOff() {
        // A click while a request is pending returns here without a second request and without
        // showing loading again.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        showLoading();
        OffonSync.requestOffonSet("user_message_off", new ResultCallback() {
            @Override
            public void onResult(int code, final Object data) {
                // The result is handled through mBaseHandler, where the guard is released and the
                // loading indicator hidden before the outcome is shown.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requesting.set(false);
                        hideLoading();
                        if (code == 1) {
                            ToastUtils.showToastFromText(PrivacySettingAct.this, getResources().getString(R.string.letter_set_up_success), 0);
                        } else {
                            // A failure reverts the earlier toggle, rewriting the flag, the image
                            // and the stored preference.
                            toggleUserMessageOffState();
                            ToastUtils.showToastFromText(PrivacySettingAct.this, getResources().getString(R.string.letter_set_up_failed), 0);
                        }
                    }
                });
            }
        });
    }

    /**********************************私密消息设置的处理****************************************/

    public final void syncPrivacyOption(int converseType, boolean isBlock) {
        // isBlock true calls setMessageOff with a null and two zero arguments; false calls
        // setMessageOn. Both callbacks pass isBlock on as wasOpen.
        if (isBlock) {
            ConverseMessageApi.setMessageOff(UserSession.getInstance().getUserId(),
                    converseType,
                    null,
                    0,
                    0,
                    new ResultCallback() {
                        @Override
                        public void onResult(int code, Object data) {
                            restoreStrangerLetterOnFailure(code, converseType, isBlock);
                        }
                    });

        } else {
            ConverseMessageApi.setMessageOn(UserSession.getInstance().getUserId(),
                    converseType,
                    null,
                    new ResultCallback() {
                        @Override
                        public void onResult(int code, Object data) {
                            restoreStrangerLetterOnFailure(code, converseType, isBlock);
                        }
                    });
        }
    }

    private void restoreStrangerLetterOnFailure(int code, int converseType, final boolean wasOpen) {
        // Nothing is restored on success or for any type other than 4, so only the stranger-letter
        // switch can roll back.
        if (code == 1 || converseType != 4) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // For type 4, wasOpen equals the value before the click. Example: open is true, a
                // click sets it false and isBlock true, and a failed setMessageOff sets it back to
                // true.
                strangerLetterOpen = wasOpen;
                setSwitchImage(strangerLetterSwitch, strangerLetterOpen);
                AppPreferences.initInstance(PrivacySettingAct.this)
                        .setNotifiBlockUser(strangerLetterOpen);
            }
        });
    }
}
