/*
 * Builds a developer settings screen. Its switches, spinners and buttons read and write debug
 * preferences and static flags held in other modules, copy identifiers to the clipboard, trigger
 * crashes or memory pressure, and generate fake chat traffic. onCreate inflates the layout, then
 * initView wires each control to its initial state and listener, then initData fills the country,
 * broadcast and language spinners. initData uses views that initView found, so the order matters.
 * Message generators either run on the click thread or in named background threads that loop while
 * a ChatTestFlags field stays true, and each message posts a code to uiHandler, which updates a
 * counter label on the UI thread.
 */
package com.app.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.SwitchCompat;

import app.global.CountryCodeSetter;
import app.global.CountryCodes;
import analytics.event.EventReporter;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.AppExecutors;
import app.live.config.ToastUtils;
import app.live.request.CampaignAdRequest;
import app.config.AppDiagnostics;
import app.config.CpuArch;
import app.config.FeatureFlags;
import app.data.MsgTableNames;
import app.core.letter.dispatch.ChatTestFlags;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.UserInfoProvider;
import app.group.request.PushDataRequest;
import app.net.NetworkModule;
import app.prefs.AppPreferences;
import app.stats2.AppChannel;
import app.config.pref.ConfigPrefs;
import app.config.pref.TestCountManager;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.im.chat.IMSessionManager;
import app.push.fcm.report.FcmReporter;

import com.app.cdumper.CDumper;
import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.shortvideo.presenter.BaseUploader;
import com.app.util.TestUtil;
import com.ralviria.recordlib.service.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is itself the listener for the switches and text buttons routed through
 * onCheckedChanged and onClick, which tell the controls apart by view id; every other control gets
 * an anonymous listener in initView.
 */
public class TestSwitchAct extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Adapter over the list built by buildCountryList; it is created in initData, and the area
     * spinner's item listener reaches it through getCountryAdapter.
     */
    public CountryAdapter2 countryAdapter;
    /**
     * Same list instance the adapter holds; setCountryCodeFromInput reads it, so it is null until
     * initData has run.
     */
    public List<CountryItem> countries;
    /**
     * Last country picked in the area spinner; only that spinner's item listener sets it.
     */
    public CountryItem selectedCountry;
    /**
     * Code most recently passed to CountryCodeSetter, either from the spinner listener or from
     * setCountryCodeFromInput, which can store a code that is not in the list.
     */
    public String countryCode;

    public TextView uidTv;
    public TextView copyTv;
    public TextView xdTv;
    public TextView copyXdTv;
    public TextView sendTv;
    public EditText receiveUidEt;
    public EditText countryCodeEt;
    public TextView sendCountryCodeTv;
    public TextView sendNumTv;

    public Spinner areaSpinner;
    public Spinner lanSpinner;
    public View datareportContainer;
    public SwitchCompat networkRequestSwitch;
    public SwitchCompat networkEnvSwitch;
    public SwitchCompat datareportSwitch;
    public SwitchCompat breakpadSwitch;
    /**
     * Number of requests the send loop has built since it last started; the worker thread advances
     * it and uiHandler shows it on code 51.
     */
    public int sendCount = 0;

    /**
     * True whenever FeatureFlags.debugMode is false; several rows appear only when this is false,
     * and hideDebugLayouts acts only when it is true.
     */
    public static boolean isReleaseBuild() {
        return !FeatureFlags.debugMode;
    }

    /**
     * Filled once in initView; the more button toggles its visibility through getApkInfoTv.
     */
    public TextView apkInfoTv;
    /**
     * initData uses its layout text as a prefix and appends a service number to it.
     */
    public TextView txtVidServiceTv = null;

    /**
     * A null context returns without doing anything; otherwise the screen starts from the intent
     * built by BaseActivity.getBaseIntent.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = BaseActivity.getBaseIntent(context, TestSwitchAct.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_switch);
        initView();
        initData();
    }

    /**
     * Each control is found, given its initial state from the backing preference or flag, and only
     * then gets its listener. Because setChecked runs before the listener is attached, the initial
     * state does not write itself back or show a toast.
     */
    public final void initView() {
        TextView cpuInfoTv = findViewById(R.id.cpu_info_tv);
        cpuInfoTv.setText(AppDiagnostics.getCpuAbis());
        View moreInfoBtn = findViewById(R.id.apk_info_more);

        findViewById(R.id.gc_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks the runtime to collect; the toast appears whether or not a
                // collection actually ran.
                Runtime.getRuntime().gc();
                showToast("gc success!");
            }
        });

        moreInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and GONE; an INVISIBLE view also counts as not visible
                // and becomes VISIBLE.
                final TextView apkInfoTv = getApkInfoTv(TestSwitchAct.this);
                int visible = apkInfoTv.getVisibility();
                if (visible != View.VISIBLE) {
                    apkInfoTv.setVisibility(View.VISIBLE);
                } else {
                    apkInfoTv.setVisibility(View.GONE);
                }
            }
        });

        apkInfoTv = findViewById(R.id.apk_info_tv);
        // Four lines of build facts in this order: installer package, arch bit value, CPU family
        // name looked up from its id, and channel.
        String sb = "installer : " + AppDiagnostics.getInstallerPackage() + "\n" +
                "arch_bit : " + CpuArch.getArchBit() + "\n" +
                "cpu_family : " + CpuArch.getArchName(CpuArch.getCpuFamilyId()) + "\n" +
                "channel : " + AppChannel.getChannel();

        apkInfoTv.setText(sb);

        SwitchCompat batchCallSwitch = findViewById(R.id.btn_batch);
        // Every read and write goes through initInstance with the application context rather than
        // through a reference cached in this activity.
        boolean isBatch = AppPreferences.initInstance(AppState.getApplication()).isBatchCall();
        batchCallSwitch.setChecked(isBatch);
        batchCallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setBatchCall(isChecked);
                // The switch only stores the preference; the toast asks the user to kill the app,
                // and nothing here applies the new value to the running process.
                showToast("kill app!");
            }
        });

        SwitchCompat errPlayerOpenSwitch = findViewById(R.id.err_print_switch);
        // Always starts unchecked, whatever PrintUtil currently holds, so the first toggle always
        // sets error printing to true.
        errPlayerOpenSwitch.setChecked(false);
        errPlayerOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrintUtil.setPrintError(isChecked);
            }
        });


        findViewById(R.id.layout_pre_publish);

        SwitchCompat leakCanarySwitch = findViewById(R.id.switch_leak_canary);
        leakCanarySwitch.setChecked(AppPreferences.initInstance(AppState.getApplication()).isLeakCanarySwitch());
        leakCanarySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setLeakCanarySwitch(isChecked);
                showToast("kill app!");
            }
        });

        networkRequestSwitch = findViewById(R.id.network_request_count);
        datareportContainer = findViewById(R.id.datareport_switch_rl);

        // The data report row is shown only outside release builds; hideDebugLayouts also hides it
        // in release.
        if (!isReleaseBuild()) {
            datareportContainer.setVisibility(View.VISIBLE);
        } else {
            datareportContainer.setVisibility(View.GONE);
        }

        TextView visitorPwdTv = findViewById(R.id.txt_visitor_password);
        // The row is hidden at once, yet it still gets the visitor password text and a click
        // handler that shows the password in a toast and copies it to the clipboard under the
        // label pwd.
        visitorPwdTv.setVisibility(View.GONE);
        visitorPwdTv.setText(SessionManager.getInstance().getVisitorPwd());
        visitorPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read again at click time, so the copied value reflects any
                // change since the text was set.
                String visitorPwd = SessionManager.getInstance().getVisitorPwd();
                ToastUtils.showToastFromText(AppState.getApplication(), visitorPwd, 0);
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("pwd", visitorPwd));
            }
        });


        // Like the websocket switch below, this writes its preference without asking for a
        // restart; only this one confirms with an OK toast.
        SwitchCompat rongMulReportSwitch = findViewById(R.id.switch_rongyun_report);
        rongMulReportSwitch.setChecked(AppPreferences.initInstance(AppState.getApplication()).isRongyunMsgReport());
        rongMulReportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setRongyunMsgReport(isChecked);
                showToast("OK");
            }
        });

        SwitchCompat switchWebSocketReceipt = findViewById(R.id.switch_websocket_no_ack);
        switchWebSocketReceipt.setChecked(AppPreferences.initInstance(AppState.getApplication()).isWebSocketPushNoAck());
        switchWebSocketReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setWebSocketPushNoAck(isChecked);
            }
        });

        //liveim start
        SwitchCompat imTestSwitch = findViewById(R.id.switch_liveim_test_mode);
        // These four IM switches read and write through IMSessionManager alone; no preference is
        // written by this screen.
        imTestSwitch.setChecked(IMSessionManager.getInstance().isDebugMode2());
        imTestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IMSessionManager.getInstance().setDebugLogEnabled(isChecked);
            }
        });
        SwitchCompat imPrivateSwitch = findViewById(R.id.switch_liveim_private);
        imPrivateSwitch.setChecked(IMSessionManager.getInstance().isPrivateEnabled2());
        imPrivateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IMSessionManager.getInstance().setPrivateEnabled(isChecked);
            }
        });
        SwitchCompat imGroupSwitch = findViewById(R.id.switch_liveim_group);
        imGroupSwitch.setChecked(IMSessionManager.getInstance().isGroupEnabled2());
        imGroupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IMSessionManager.getInstance().setGroupEnabled(isChecked);
            }
        });
        SwitchCompat imHttpSwitch = findViewById(R.id.switch_liveim_http);
        IMSessionManager.getInstance();
        imHttpSwitch.setChecked(IMSessionManager.isDebugEnabled());
        imHttpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IMSessionManager.getInstance();
                IMSessionManager.setDebugEnabled(isChecked);
            }
        });
        //liveim end

        //export big size image
        SwitchCompat exportImageSwitch = findViewById(R.id.export_big_size_image);
        exportImageSwitch.setChecked(AppPreferences.initInstance(AppState.getApplication()).isExportBigSizeImage());
        exportImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setExportBigSizeImage(isChecked);
            }
        });

        //network env switch
        networkEnvSwitch = findViewById(R.id.network_env_switch);
        // Hidden in release builds, but still loaded from and saved to the preference below in
        // every build.
        if (!isReleaseBuild()) {
            networkEnvSwitch.setVisibility(View.VISIBLE);
        } else {
            networkEnvSwitch.setVisibility(View.GONE);
        }

        networkEnvSwitch.setChecked(AppPreferences.initInstance(AppState.getApplication()).isNetworkEnv());
        networkEnvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setNetworkEnv(isChecked);
                showToast("kill app!");
            }
        });

        SwitchCompat sensorDebugSwitch = findViewById(R.id.sensor_switch);
        sensorDebugSwitch.setChecked(AppPreferences.initInstance(AppState.getApplication()).isSensorDebugSwitch());
        sensorDebugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setSensorDebugSwitch(isChecked);
                showToast("kill app!");
            }
        });

        SwitchCompat switchWifiDnsCapture = findViewById(R.id.package_capture_switch);
        // The initial state comes from NetworkModule.isDnsEnabled, while a toggle writes
        // setHttpsPackCapture and then asks for an app restart.
        switchWifiDnsCapture.setChecked(NetworkModule.isDnsEnabled());
        switchWifiDnsCapture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.initInstance(AppState.getApplication()).setHttpsPackCapture(isChecked);
                showToast("kill app!");
            }
        });

        datareportSwitch = findViewById(R.id.datareport_switch);
        // Mirrors the static EventReporter.initialized field; onCheckedChanged assigns that field
        // directly without writing any preference.
        boolean switchFlag = EventReporter.initialized;
        datareportSwitch.setChecked(switchFlag);
        datareportSwitch.setOnCheckedChangeListener(this);

        // Checked means the test count is closed; onCheckedChanged passes the new state to
        // setTestCountClose.
        boolean flag = TestCountManager.getInstance().isTestCountClosed();
        networkRequestSwitch.setChecked(flag);
        networkRequestSwitch.setOnCheckedChangeListener(this);

        areaSpinner = findViewById(R.id.notifi_switch);
        uidTv = findViewById(R.id.uidTv);

        copyTv = findViewById(R.id.copyTv);
        copyTv.setOnClickListener(this);

        xdTv = findViewById(R.id.xd_tv);

        copyXdTv = findViewById(R.id.copy_xd_tv);
        copyXdTv.setOnClickListener(this);

        TextView copyAllInfoTv = findViewById(R.id.copy_push_info_tv);
        copyAllInfoTv.setOnClickListener(this);

        countryCodeEt = findViewById(R.id.country_code_et);
        // Prefilled with the current ISO code; concatenating with an empty string turns a null
        // code into the text null.
        countryCodeEt.setText("" + CountryCodes.getIsoCode());
        sendCountryCodeTv = findViewById(R.id.send_country_code_tv);
        sendCountryCodeTv.setOnClickListener(this);

        View sendContainer = findViewById(R.id.sendContainer);
        View receiveContainer = findViewById(R.id.receiveContainer);

        if (!isReleaseBuild()) {
            sendContainer.setVisibility(View.VISIBLE);
            receiveContainer.setVisibility(View.VISIBLE);
        } else {
            sendContainer.setVisibility(View.GONE);
            receiveContainer.setVisibility(View.GONE);
        }

        sendTv = findViewById(R.id.send);
        // The label is set from the current chatEnabled value before any click, so it reads stop
        // if the flag is already true.
        updateSendButton();
        sendTv.setOnClickListener(this);

        receiveUidEt = findViewById(R.id.receiveUid);
        sendNumTv = findViewById(R.id.sendNum);

        receiveTv = findViewById(R.id.receiveTv);
        receiveTv.setOnClickListener(this);
        receiveNumTv = findViewById(R.id.receiveNum);

        finalAreaTv = findViewById(R.id.finalAreaTv);
        bcastSpinner = findViewById(R.id.bcast_spin);
        adCampaignEt = findViewById(R.id.ad_campaign);
        requestAdTv = findViewById(R.id.request_ad_tv);
        requestAdTv.setOnClickListener(this);

        gameLiveSwitch = findViewById(R.id.game_live_switch);
        // The three switches below go through onCheckedChanged, which tells them apart by view id.
        gameLiveSwitch.setChecked(ConfigPrefs.getInstance().isGameLiveSwitch());
        gameLiveSwitch.setOnCheckedChangeListener(this);

        breakpadSwitch = findViewById(R.id.switch_breakpad);
        breakpadSwitch.setChecked(ConfigPrefs.getInstance().isOpenBreakpad());
        breakpadSwitch.setOnCheckedChangeListener(this);

        videoInfoDebugSwitch = findViewById(R.id.video_info_debug_switch);
        videoInfoDebugSwitch.setChecked(ConfigPrefs.getInstance().isVideoInfoSwitch());
        videoInfoDebugSwitch.setOnCheckedChangeListener(this);

        txtVidServiceTv = findViewById(R.id.txt_vid_service);
        lanSpinner = findViewById(R.id.lan_spinner);
        ((Button) findViewById(R.id.bt_gen_activity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan runs on a thread named TestSwitch_genAct, and hideLoading is posted
                // through mBaseHandler only after getAllActivities returns, so the indicator stays
                // up for the whole scan.
                showLoading();
                AppExecutors.startNamedThread(new Runnable() {
                    @Override
                    public void run() {
                        TestUtil.getAllActivities("");
                        getBaseHandlerForActivities(TestSwitchAct.this).post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                }, "TestSwitch_genAct");

            }
        });
        ((Button) findViewById(R.id.bt_gen_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the activity scan, applied to dialogs on a thread named
                // getAllDialogs.
                showLoading();
                AppExecutors.startNamedThread(new Runnable() {
                    @Override
                    public void run() {
                        TestUtil.getAllDialogs("");
                        getBaseHandlerForDialogs(TestSwitchAct.this).post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                }, "getAllDialogs");
            }
        });

        ((Button) findViewById(R.id.btn_crash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling length on the null string throws NullPointerException inside the click
                // handler on the UI thread, and nothing here catches it.
                String s = null;
                s.length();
            }
        });

        ((Button) findViewById(R.id.btn_jni_crash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CDumper.test(4);
            }
        });


        // The memory tools are wired only outside release builds, so in release the field and
        // switch below get no listeners.
        if (!isReleaseBuild()) {
            View memUseageView = findViewById(R.id.layout_mem);
            memUseageView.setVisibility(View.VISIBLE);

            final EditText usageEt = findViewById(R.id.et_mem);
            TextView memConfirmTv = findViewById(R.id.tv_set_mem);
            memConfirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: empty text, then text that is not all digits, then a
                    // parse that fails only when the digits overflow int, then the 512 ceiling.
                    // For example, 600 passes the first three and is rejected, while 512 and 0 are
                    // accepted.
                    String s = usageEt.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        showToast("Please input number");
                        return;
                    } else if (!isDigits(s)) {
                        showToast("Please input position number");
                        return;
                    }

                    int memUsage;
                    try {
                        memUsage = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showToast("illegal number");
                        return;
                    }

                    if (memUsage > 512) {//最多不能大于512M
                        showToast("< 512MB");
                        return;
                    }

                    // 512 MB is the largest accepted value, and 512 * 1024 * 1024 = 536,870,912
                    // bytes, which still fits in the int arithmetic inside allocateMemory.
                    allocateMemoryFor(TestSwitchAct.this, memUsage);
                }
            });

            View lowMemConfigView = findViewById(R.id.layout_low_mem_config);
            lowMemConfigView.setVisibility(View.VISIBLE);
            // The switch starts in its layout default state, and each toggle passes the new state
            // to AppDiagnostics.setCommonsFlag.
            final SwitchCompat lowMemSwitch = findViewById(R.id.sc_low_mem_config);
            lowMemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppDiagnostics.setCommonsFlag(isChecked);
                }
            });
        }

        // onClick dispatches the follow, unfollow, unknown and batch buttons, and it reads their
        // count fields only at click time.
        findViewById(R.id.send_follow).setOnClickListener(this);
        userNumEt = findViewById(R.id.userNum);
        sendFollowNumTv = findViewById(R.id.sendFollowNum);

        findViewById(R.id.send_unfollow).setOnClickListener(this);
        unfollowUserNumEt = findViewById(R.id.unfollowUserNum);
        sendUnfollowNumTv = findViewById(R.id.sendUnfollowNum);
        findViewById(R.id.send_unknown).setOnClickListener(this);
        findViewById(R.id.send_unfollow_follow).setOnClickListener(this);
        sendUnfollowFollowNumTv = findViewById(R.id.sendUnfollow_followNum);
        // The live state row is always hidden, yet its switch below still loads from and saves to
        // ConfigPrefs.
        findViewById(R.id.live_state_root).setVisibility(View.GONE);
        SwitchCompat liveStateSwitch = findViewById(R.id.switch_live_state);
        liveStateSwitch.setChecked(ConfigPrefs.getInstance().isOpenDebugLiveState());
        liveStateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigPrefs.getInstance().setOpenDebugLiveState(isChecked);
            }
        });
        // Runs last, so in release builds its GONE settings are the final visibility of the listed
        // rows, including ones that were made visible earlier in this method.
        hideDebugLayouts();
    }

    /**
     * Does nothing outside release builds. In release it hides each listed row container, and many
     * of their inner controls were already wired above.
     */
    public final void hideDebugLayouts() {
        if (!isReleaseBuild()) {
            return;
        }
        hideView(R.id.layout_gc_btn);
        hideView(R.id.layout_pre_publish);
        hideView(R.id.layout_network_env_switch);
        hideView(R.id.layout_txt_visitor_password);
        hideView(R.id.layout_switch_websocket_no_ack);
        hideView(R.id.layout_switch_rongyun_report);
        hideView(R.id.layout_switch_liveim_test_mode);
        hideView(R.id.layout_switch_liveim_private);
        hideView(R.id.layout_switch_liveim_group);
        hideView(R.id.layout_network_request_count);
        hideView(R.id.layout_switch_leak_canary);
        hideView(R.id.sendContainer);
        hideView(R.id.followMsgContainer);
        hideView(R.id.unfollowMsgContainer);
        hideView(R.id.unfollowMsgContainer1);
        hideView(R.id.layout_send_unknown);
        hideView(R.id.receiveContainer);
        hideView(R.id.datareport_switch_rl);
        hideView(R.id.layout_ad_campaign);
        hideView(R.id.layout_bcast_spin);
        hideView(R.id.layout_game_live_switch);
        hideView(R.id.layout_video_info_debug_switch);
        hideView(R.id.layout_txt_vid_service);
        hideView(R.id.layout_mem);
        hideView(R.id.layout_low_mem_config);
        hideView(R.id.layout_bt_gen_activity);
        hideView(R.id.layout_bt_gen_dialog);
        hideView(R.id.layout_export_big_size_image);
        hideView(R.id.layout_btn_crash);
        hideView(R.id.layout_btn_jni_crash);
        hideView(R.id.layout_sensor_switch);
        hideView(R.id.layout_switch_breakpad);
        hideView(R.id.layout_txt_error_print);
    }

    /**
     * findViewById returns null for an id missing from the inflated layout; the resulting
     * NullPointerException is caught and logged, so one missing row does not stop the remaining
     * hides.
     */
    public final void hideView(@IdRes int id) {
        try {
            findViewById(id).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * matches needs the whole string to be one or more digits, so an empty string, a sign or a
     * space fails. By default the digit class covers only ASCII 0 to 9: 12a fails and 0042 passes.
     * The pattern is compiled again on every call.
     */
    public static boolean isDigits(String s) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Requests a collection first, then waits 1000 ms through mBaseHandler before allocating; for
     * example, 100 MB becomes a 104,857,600 byte array.
     */
    public final void allocateMemory(final int megabytes) {
        System.gc();
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] data = new byte[megabytes * 1024 * 1024];
                // Storing the array in heldMemory keeps it reachable, so the memory stays in use
                // until the next allocation replaces the reference or the activity itself is
                // released.
                heldMemory = holdBytes(data);
                showToast(megabytes + "MB allocated");
            }
        }, 1000);
    }

    /**
     * Returns its argument unchanged.
     */
    public static byte[] holdBytes(byte[] data) {
        return data;
    }

    /**
     * Only reference to the latest test allocation; each call to allocateMemory overwrites it, so
     * earlier arrays can then be collected.
     */
    private byte[] heldMemory;

    /**
     * Must run after initView because it reads areaSpinner, uidTv, xdTv, finalAreaTv,
     * bcastSpinner, txtVidServiceTv and lanSpinner. The area listener is attached before the
     * adapter and the first setSelection, so the first selection the spinner reports is handled.
     */
    public final void initData() {
        areaSpinner.setPopupBackgroundResource(R.drawable.area_drop_bg);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For a picked item, the item is remembered and indexOfCountry marks it as the
                // selected row; its returned position is not used here. The code then goes into
                // countryCode and CountryCodeSetter, and the text field is refilled from
                // CountryCodes.getIsoCode rather than from the item itself.
                CountryItem item = getCountryAdapter(TestSwitchAct.this).getItem(position);
                if (item != null) {
                    setSelectedCountry(TestSwitchAct.this, item);
                    getCountryAdapter(TestSwitchAct.this).indexOfCountry(getSelectedCountry(TestSwitchAct.this).code);
                    setCountryCode(TestSwitchAct.this, getSelectedCountry(TestSwitchAct.this).code);
                    CountryCodeSetter.setCountryCode(getCountryCode(TestSwitchAct.this));
                    if (getCountryCodeEt(TestSwitchAct.this) != null) {
                        getCountryCodeEt(TestSwitchAct.this).setText("" + CountryCodes.getIsoCode());
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The list must be set before setAdapter, because the adapter's getCount reads it directly
        // with no null check.
        countryAdapter = new CountryAdapter2(this);
        countryAdapter.setCountries(buildCountryList());
        areaSpinner.setAdapter(countryAdapter);

        // An ISO code missing from the list falls back to position 5, the United States entry. For
        // example, FR gives 5 and JP gives 6, and the spinner listener then applies the code of
        // whatever entry was chosen.
        int pos = countryAdapter.indexOfCountry(CountryCodes.getIsoCode());
        areaSpinner.setSelection(pos);

        uidTv.setText(getResources().getString(R.string.my_uid, UserSession.getInstance().getUserId()));
        xdTv.setText("xd:" + CommonsSDK.getXD());
        // Shows the area field of the current account, which is independent of the code chosen in
        // the area spinner.
        finalAreaTv.setText(UserSession.getInstance().getCurrentAccount().area);//真正的area 码

        bcastSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the spinner position minus one: position 0 saves -1 and
                // position 2 saves 1, and the read below adds the one back.
                int forceFlag = position - 1;
                ConfigPrefs.getInstance().putInt("config_force_bcast", forceFlag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int v = ConfigPrefs.getInstance().getInt("config_force_bcast", -1);
        bcastSpinner.setSelection(v + 1);//未定义时候是-1，即bcastSpinner默认选择第一个

        // Appends the uploader service number to whatever text the layout gave this view, so the
        // label reads as layout prefix followed by that number.
        String vidService = txtVidServiceTv.getText().toString();
        StringBuilder sb = new StringBuilder();
        sb.append(vidService);
        sb.append(BaseUploader.SERVICE.SERVICE_TENCENT.num);
        txtVidServiceTv.setText(sb.toString());

        //check language
        lanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppPreferences.initInstance(AppState.getApplication()).setAppLan(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The stored language is the spinner position itself, so the spinner entries and the
        // meaning of each stored index must stay in the same order.
        int lan = AppPreferences.initInstance(AppState.getApplication()).getAppLan();
        lanSpinner.setSelection(lan);
    }

    /**
     * Builds ten fixed entries, none of them selected, and also keeps the new list in countries so
     * setCountryCodeFromInput can check typed codes against it. Positions 0 to 9 are CA, CN, HK,
     * TW, GB, US, JP, ID, KR and SA, which fixes what the fallback position 5 in indexOfCountry
     * points at.
     */
    public final List<CountryItem> buildCountryList() {
        countries = new ArrayList<>();
        countries.add(new CountryItem("Canada", "CA", false));
        countries.add(new CountryItem("China", "CN", false));
        countries.add(new CountryItem("Hong Kong", "HK", false));
        countries.add(new CountryItem("Taiwan", "TW", false));
        countries.add(new CountryItem("United Kingdom", "GB", false));

        countries.add(new CountryItem("United States", "US", false));
        countries.add(new CountryItem("Japan", "JP", false));
        countries.add(new CountryItem("Indonesia", "ID", false));
        countries.add(new CountryItem("Korea", "KR", false));
        countries.add(new CountryItem("Arabic", "SA", false));
        return countries;
    }

    /**
     * Holds a display name, an upper case code and a selected flag; the flag drives the check mark
     * in drop-down rows, and indexOfCountry rewrites it.
     */
    public static class CountryItem {
        public String name;
        public String code;
        public boolean selected;

        public CountryItem(String name, String code, boolean selected) {
            this.name = name;
            this.code = code;
            this.selected = selected;
        }
    }

    /**
     * Passes resource 0 to ArrayAdapter and overrides getItem, getItemId, getCount and both view
     * methods, so its items live only in countries. setCountries must be called before the adapter
     * is used, because each override reads that list without a null check.
     */
    public static class CountryAdapter2 extends ArrayAdapter<CountryItem> {
        public Context context;
        public List<CountryItem> countries;

        public void setCountries(List<CountryItem> countries) {
            this.countries = countries;
        }

        public CountryAdapter2(Context context) {
            super(context, 0, 0);
            this.context = context;
        }

        @Override
        public CountryItem getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // CountryItem does not override hashCode, so ids come from object identity: two items
            // with equal fields get different ids.
            return countries.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused through its ViewHolder tag, and a new row is inflated only
            // when convertView is null.
            CountryItem item = countries.get(position);
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent leaves the row root without layout parameters from
                // a parent.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cash_area_list, null);
                holder = new ViewHolder();
                holder.chooseView = convertView.findViewById(R.id.area_choose);
                holder.nameView = convertView.findViewById(R.id.area_name);
                holder.areaView = convertView.findViewById(R.id.area_area);
                holder.dividerView = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item != null) {
                holder.nameView.setText(item.name);
                holder.areaView.setText(context.getString(R.string.add_area, item.code));
                // INVISIBLE rather than GONE keeps the check mark's space, so names line up
                // whether or not the row is selected.
                if (item.selected) {
                    holder.chooseView.setVisibility(View.VISIBLE);
                } else {
                    holder.chooseView.setVisibility(View.INVISIBLE);
                }
                // The last row hides its divider; with the ten built-in entries that is position
                // 9.
                if (position == getCount() - 1) {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call with no recycling, and the cast requires the root
            // of that layout to be a TextView.
            CountryItem item = countries.get(position);
            View v = LayoutInflater.from(context).inflate(
                    R.layout.cash_area_list_text, null);
            if (item != null) {
                ((TextView) v).setText(context.getString(R.string.add_area, item.code));
            }
            return v;
        }

        /**
         * Marks the matching country as selected and returns its position, or 5 when none matches.
         */
        public int indexOfCountry(String countryCode) {
            // The loop does not stop at a match, so if codes were duplicated, every matching entry
            // would be marked and the last match's position returned. A null list skips the scan
            // and gives 5 without a refresh.
            int index = -1;

            if (countries != null) {
                int total = countries.size();
                for (int i = 0; i < total; i++) {
                    CountryItem item = countries.get(i);
                    if (TextUtils.equals(countryCode, item.code)) {
                        // An entry that is already marked is reported as well, so repeating a
                        // call with the same code returns the same position.
                        item.selected = true;
                        index = i;
                    } else {
                        item.selected = false;
                    }
                }
                // Refreshes the attached views so the changed selected flags show up as check
                // marks.
                notifyDataSetChanged();
            }

            return index < 0 ? 5 : index;
        }

        /**
         * Caches the four child views of a drop-down row and is stored as that row's tag.
         */
        public static class ViewHolder {
            public View chooseView;
            public TextView nameView;
            public TextView areaView;
            public View dividerView;

            private ViewHolder() {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both flags makes the send loop and the ten receive loops leave their while
        // loops after their current pass. Pending handler messages are then dropped, so queued
        // label updates for this screen do not run.
        ChatTestFlags.chatEnabled = false;
        ChatTestFlags.forceChatEnabled = false;
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created during construction with the no-argument Handler, which binds to the looper of the
     * constructing thread, the main thread for an activity. Codes sent here: 51 from the send
     * loop, 68 from the receive loops, 69 and 70 from sendFollowMessages, and 71 from
     * sendBatchFollowMessages.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 68://接受消息记录
                    // Codes 68, 69, 70 and 71 advance their counters with a post-increment, so the
                    // label shows the count before this message; after the first message it reads
                    // 0.
                    getReceiveNumTv(TestSwitchAct.this).setText(String.valueOf(nextReceiveCount(TestSwitchAct.this)));
                    break;
                case 51://发送消息记录
                    // Code 51 only reads sendCount, which the send loop has already incremented,
                    // so after the first request the label shows 1.
                    getSendNumTv(TestSwitchAct.this).setText(String.valueOf(getSendCount(TestSwitchAct.this)));
                    break;
                case 69://发送关注消息记录
                    // The counter advances only when its label was found, since the increment
                    // happens inside the null check.
                    if (getSendFollowNumTv(TestSwitchAct.this) != null)
                        getSendFollowNumTv(TestSwitchAct.this).setText(String.valueOf(nextSendFollowCount(TestSwitchAct.this)));
                    break;
                case 70://发送未关注消息记录
                    if (getSendUnfollowNumTv(TestSwitchAct.this) != null)
                        getSendUnfollowNumTv(TestSwitchAct.this).setText(String.valueOf(nextSendUnfollowCount(TestSwitchAct.this)));
                    break;
                case 71://批量非好友转关注记录数
                    if (getSendUnfollowFollowNumTv(TestSwitchAct.this) != null)
                        getSendUnfollowFollowNumTv(TestSwitchAct.this).setText(String.valueOf(nextSendUnfollowFollowCount(TestSwitchAct.this)));
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the five switches registered with this activity reach here; any other id falls
        // through with no effect.
        int id = buttonView.getId();
        if (id == R.id.network_request_count) {
            TestCountManager.getInstance().setTestCountClose(isChecked);
        } else if (id == R.id.datareport_switch) {
            EventReporter.initialized = isChecked;
        } else if (id == R.id.game_live_switch) {
            // Game live and video info settings are stored as 1 or 0 rather than as booleans.
            ConfigPrefs.getInstance().setGameLiveSwitch(isChecked ? 1 : 0);
        } else if (id == R.id.video_info_debug_switch) {
            ConfigPrefs.getInstance().setVideoInfoSwitch(isChecked ? 1 : 0);
        } else if (id == R.id.switch_breakpad) {
            ConfigPrefs.getInstance().setOpenBreakpad(isChecked);
            showToast("测试环境才有用!!   kill app!");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copyTv) {
            copyOpenId();
        } else if (id == R.id.copy_xd_tv) {
            copyXdId();
        } else if (id == R.id.copy_push_info_tv) {
            copyAllInfo();
        } else if (id == R.id.send) {
            // The send button toggles. The first click starts the loop, the next clears
            // chatEnabled so the loop ends after its current pass, and the label is refreshed
            // either way.
            if (!ChatTestFlags.chatEnabled) {
                sendCountMessages();
            } else {
                ChatTestFlags.chatEnabled = false;
            }
            updateSendButton();
        } else if (id == R.id.receiveTv) {
            // Same toggle pattern for the ten receive threads, driven by forceChatEnabled.
            if (!ChatTestFlags.forceChatEnabled) {
                startReceiveLoop();
            } else {
                ChatTestFlags.forceChatEnabled = false;
            }
            updateReceiveButton();
        } else if (id == R.id.send_country_code_tv) {
            setCountryCodeFromInput();
        } else if (id == R.id.request_ad_tv) {
            requestAd();

        } else if (id == R.id.send_follow) {

            // Blank or non-numeric text leaves num at 0, which sendFollowMessages treats as
            // nothing to do; text 3 sends three follow messages.
            int num = 0;
            String text = userNumEt.getText().toString().trim();
            try {
                num = Integer.parseInt(text);
            } catch (Exception e) {

            }

            sendFollowMessages(num, true, 1);

        } else if (id == R.id.send_unfollow) {

            int num = 0;
            String text = unfollowUserNumEt.getText().toString().trim();
            try {
                num = Integer.parseInt(text);
            } catch (Exception e) {

            }

            sendFollowMessages(num, false, 1);

        } else if (id == R.id.send_unknown) {
            // Sends exactly one follow-style message with type 2 instead of 1.
            sendFollowMessages(1, true, 2);
        } else if (id == R.id.send_unfollow_follow) {
            EditText unfollowUserfollowNumEt = findViewById(R.id.unfollowUserfollowNum);
            int num = 0;
            String text = unfollowUserfollowNumEt.getText().toString().trim();
            try {
                num = Integer.parseInt(text);
            } catch (Exception e) {

            }

            // Parsed like the other counts; isFollow is false, so sender ids start at 400001.
            sendBatchFollowMessages(num, false, 1);
        }
    }

    /**
     * The null check covers calls made before sendTv is found.
     */
    public final void updateSendButton() {
        if (sendTv != null) {
            sendTv.setText(ChatTestFlags.chatEnabled ? "stop" : "send");
        }
    }

    /**
     * Returns early if a loop is already running or the receiver uid is blank. chatEnabled is set
     * on the UI thread before the worker starts, so a second click sees the flag at once.
     */
    public final void sendCountMessages() {
        if (ChatTestFlags.chatEnabled) {
            return;
        }

        final String receiverUid = receiveUidEt.getText().toString().trim();
        if (TextUtils.isEmpty(receiverUid)) {
            return;
        }

        ChatTestFlags.chatEnabled = true;
        final String senderId = UserSession.getInstance().getUserId();

        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {

                // The counter is reset on the worker thread. Each pass sleeps 100 ms, builds a
                // request whose text is the pre-increment count (0, 1, 2 and so on), hands it to
                // LetterDispatcher and posts code 51.
                setSendCount(TestSwitchAct.this, 0);
                while (ChatTestFlags.chatEnabled) {
                    SystemClock.sleep(100);
                    PushDataRequest request = createMessageFor(TestSwitchAct.this, senderId, receiverUid,
                            String.valueOf(nextSendCount(TestSwitchAct.this)));

                    // The provider returns null for every lookup, so the dispatcher gets no user
                    // info from this screen.
                    LetterDispatcher.getInstance().validateAndSend(request, new UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(int service, PushDataRequest request) {
                            return null;
                        }
                    });

                    uiHandler.sendEmptyMessage(51);
                }
            }
        }, "sendMessageInfinite");

    }

    /**
     * Simulates receiving letter messages from generated users, marking each one with state 2.
     */
    public final void sendBatchFollowMessages(int count, boolean isFollow, int type) {
        // Runs on the calling thread, the UI thread for clicks, so a large count keeps the screen
        // busy until the loop ends. Sender ids start at 300001 for follow and 400001 otherwise: a
        // count of 3 with isFollow false gives 400001, 400002 and 400003.
        if (count <= 0)
            return;

        for (int i = 0; i < count; i++) {
            String fromuid = (isFollow ? (300001 + i) : (400001 + i)) + "";
            String fromnickname = isFollow ? "follow_" + i : "unfollow_" + i;
            // levels.length - 2 is 8, so levels cycle over the first eight entries, 11 to 18; i =
            // 9 uses index 1 and level 12.
            int level = levels[i % (levels.length - 2)];
            String messageText = (isFollow ? "我是好友" : "我是陌生人") + i;
            // The message type number depends only on isFollow, while the type argument is passed
            // for both of the last two constructor parameters.
            int msgType = (isFollow ? 50008 : 50009);
            LetterTxtMsgContent messageContent = new LetterTxtMsgContent(fromuid,
                    UserSession.getInstance().getUserId(), String.valueOf(System
                    .currentTimeMillis()), 1, messageText, "", fromnickname, level,
                    String.valueOf(MsgTableNames.ONE), "", 3, msgType, "", type, type);
            // A bare message that carries only sent and received times is handed to
            // onReceiveMessage as the incoming envelope.
            io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
            message.setSentTime(System.currentTimeMillis());
            message.setReceivedTime(System.currentTimeMillis());

            LetterMsg letterMsg = messageContent.letterMsg;
            letterMsg.readState = 2;
            letterMsg.onReceiveMessage(message);

            uiHandler.sendEmptyMessage(71);
        }
    }

    /**
     * Same as sendBatchFollowMessages, except sender ids start at 100001 or 200001, no read state
     * is set, and code 69 or 70 is posted depending on isFollow; two follow messages use ids
     * 100001 and 100002.
     */
    public final void sendFollowMessages(int count, boolean isFollow, int type) {
        if (count <= 0)
            return;

        for (int i = 0; i < count; i++) {
            String fromuid = (isFollow ? (100001 + i) : (200001 + i)) + "";
            String fromnickname = isFollow ? "follow_" + i : "unfollow_" + i;
            int level = levels[i % (levels.length - 2)];
            String messageText = (isFollow ? "我是好友" : "我是陌生人") + i;
            int msgType = isFollow ? 50008 : 50009;
            LetterTxtMsgContent messageContent = new LetterTxtMsgContent(fromuid,
                    UserSession.getInstance().getUserId(), String.valueOf(System
                    .currentTimeMillis()), 1, messageText, "", fromnickname, level,
                    String.valueOf(MsgTableNames.ONE), "", 3, msgType, "", type, type);

            io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
            message.setSentTime(System.currentTimeMillis());
            message.setReceivedTime(System.currentTimeMillis());

            messageContent.letterMsg.onReceiveMessage(message);
            uiHandler.sendEmptyMessage(isFollow ? 69 : 70);
        }
    }

    /**
     * Stamps the request sequence with the current time in milliseconds; the send loop's 100 ms
     * sleep keeps consecutive stamps apart.
     */
    public final PushDataRequest createMessage(String senderId, String receiverUid, String text) {
        PushDataRequest request = new PushDataRequest(senderId,
                receiverUid, text);
        request.sequence = System.currentTimeMillis();
        return request;
    }

    public final void updateReceiveButton() {
        if (receiveTv != null) {
            receiveTv.setText(ChatTestFlags.forceChatEnabled ? "stop" : "start");
        }
    }

    /**
     * Starts ten threads, one per test user, pairing testUids[i], testNames[i] and levels[i] for i
     * from 0 to 9, so all three arrays need at least ten entries.
     */
    public final void startReceiveLoop() {
        if (ChatTestFlags.forceChatEnabled) {
            return;
        }

        ChatTestFlags.forceChatEnabled = true;

        for (int i = 0; i < 10; i++) {
            final String uid = testUids[i];
            final String name = testNames[i];
            final int level = levels[i];
            AppExecutors.startNamedThread(new Runnable() {
                @Override
                public void run() {
                    // Each thread numbers its own messages from 1, so message texts repeat across
                    // users. Every 30 ms each thread delivers one message and posts code 68.
                    int id = 1;
                    while (ChatTestFlags.forceChatEnabled) {
                        SystemClock.sleep(30);

                        LetterTxtMsgContent messageContent = new LetterTxtMsgContent(uid,
                                UserSession.getInstance().getUserId(), String.valueOf(System.currentTimeMillis()),
                                1, String.valueOf(id), "", name, level, String.valueOf(MsgTableNames.ONE), "",
                                3, 50008, "", 1, 1);

                        io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
                        message.setSentTime(System.currentTimeMillis());
                        message.setReceivedTime(System.currentTimeMillis());

                        messageContent.letterMsg.onReceiveMessage(message);
                        uiHandler.sendEmptyMessage(68);
                        id++;
                    }

                }
            }, "receiveMessageInfinite");
        }
    }

    /**
     * Blank campaign text stops before any request. Otherwise a loading indicator is shown and the
     * request goes out through HttpManager.
     */
    public final void requestAd() {
        String adCampaign = adCampaignEt.getText().toString().trim();
        if (TextUtils.isEmpty(adCampaign)) {
            showToast("campaign is empty");
            return;
        }

        showLoading();
        CampaignAdRequest request = new CampaignAdRequest(adCampaign, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // The result is posted to mBaseHandler, and the posted work first checks whether
                // the activity is finishing or destroyed, so it never updates a closed screen.
                getBaseHandlerForResult(TestSwitchAct.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        // Success needs code 1 with a CampaignAd result, which is shown and opened
                        // as a page. Code 1 with a result of another type only hides the loading
                        // indicator, and every other case reports the code.
                        if (code == 1 && result != null) {
                            if (result instanceof CampaignAdRequest.CampaignAd) {
                                CampaignAdRequest.CampaignAd ad = (CampaignAdRequest.CampaignAd) result;
                                showToast("success uri = " + ad.uri);
                                AppState.getActions().gotoPage(TestSwitchAct.this, ad.uri);
                            }
                        } else {
                            showToast("failed code = " + code);
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Upper-cases the typed text. When it matches a listed code, the spinner moves to that entry;
     * the code is passed to CountryCodeSetter even when it is not in the list, for example XX.
     */
    public final void setCountryCodeFromInput() {
        String code = countryCodeEt.getText().toString().toUpperCase();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            codes.add(countries.get(i).code);
        }
        if ("".equals(code)) {
            ToastUtils.showToastFromText(this, "You did not enter anything!", 0);
            return;
        }
        // Moving the spinner can also fire its item listener, which applies the entry's code again
        // and rewrites this text field from CountryCodes.getIsoCode.
        if (codes.contains(code)) {
            int pos = countryAdapter.indexOfCountry(code);
            areaSpinner.setSelection(pos);
        }
        countryCode = code;
        CountryCodeSetter.setCountryCode(code);

        ToastUtils.showToastFromText(this, "you have set the country code to " + code, 0);
    }

    /**
     * Puts the xd value on the clipboard as plain text through the legacy setText call.
     */
    public final void copyXdId() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(CommonsSDK.getXD());
        showToast(R.string.clipped);
    }

    /**
     * Copies the current user id the same way, with the same confirmation toast.
     */
    public final void copyOpenId() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String uid = UserSession.getInstance().getUserId();
        cmb.setText(uid);
        showToast(R.string.clipped);
    }

    /**
     * The clipboard text holds three labeled blocks, each label followed by its value on the next
     * line: gcm_regid, aid and openid. A null value is appended as the text null by StringBuilder.
     */
    public final void copyAllInfo() {
        String gcmToken = FcmReporter.getInstance().getFcmToken();
        String aid = AppDiagnostics.getDeviceId(AppState.getApplication());
        String openid = UserSession.getInstance().getUserId();
        StringBuilder sb = new StringBuilder();
        sb.append("gcm_regid:\n").append(gcmToken).append("\n");
        sb.append("aid:\n").append(aid).append("\n");
        sb.append("openid:\n").append(openid);
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(sb.toString());
        showToast(R.string.clipped);
    }

    /**
     * Found in initView and used later by initData and requestAd.
     */
    public Spinner bcastSpinner;
    public EditText adCampaignEt;
    public TextView requestAdTv;
    public TextView finalAreaTv;//真正的area 码


    public EditText userNumEt;//发送关注用户数量
    public EditText unfollowUserNumEt;//发送未关注用户数量
    public SwitchCompat gameLiveSwitch;//游戏直播间开关
    public TextView receiveTv;//开启 关闭接受消息
    public TextView receiveNumTv;//记录接受消息数
    public TextView sendFollowNumTv;//发送关注消息记录数
    public TextView sendUnfollowNumTv;//发送非好友消息记录数
    public TextView sendUnfollowFollowNumTv;//批量非好友转关注

    public SwitchCompat videoInfoDebugSwitch;

    /**
     * These four counters advance only inside uiHandler, on the UI thread, and nothing on this
     * screen resets them.
     */
    public int receiveCount = 0;//收到消息数量
    public int sendFollowCount = 0;//关注消息记录数
    public int sendUnfollowCount = 0;//非好友消息记录数
    public int sendUnfollowFollowCount = 0;//批量非好友转关注记录数


    /**
     * Parallel to testNames and levels by index for the receive loop.
     */
    public static final String[] testUids = {"99901", "99902", "99903", "99904", "99905", "99906", "99907"
            , "99908", "99909", "99910"};
    public static final String[] testNames = {"test_001", "test_002", "test_003", "test_004", "test_005", "test_006", "test_007",
            "test_008", "test_009", "test_010"};
    /**
     * startReceiveLoop indexes this directly, while the follow generators index it through i % 8.
     */
    public static final int[] levels = {11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    /**
     * The static helpers from here on give the anonymous listeners and runnables access to this
     * activity's fields and methods through an explicit instance.
     */
    public static TextView getApkInfoTv(TestSwitchAct act) {
        return act.apkInfoTv;
    }

    public static Handler getBaseHandlerForActivities(TestSwitchAct act) {
        return act.mBaseHandler;
    }

    public static PushDataRequest createMessageFor(TestSwitchAct act, String senderId, String receiverUid, String text) {
        return act.createMessage(senderId, receiverUid, text);
    }

    public static TextView getSendNumTv(TestSwitchAct act) {
        return act.sendNumTv;
    }

    /**
     * Post-increment returns the old value and leaves the field one higher; each next method below
     * works the same way.
     */
    public static int nextReceiveCount(TestSwitchAct act) {
        return act.receiveCount++;
    }

    public static TextView getReceiveNumTv(TestSwitchAct act) {
        return act.receiveNumTv;
    }

    public static TextView getSendFollowNumTv(TestSwitchAct act) {
        return act.sendFollowNumTv;
    }

    public static int nextSendFollowCount(TestSwitchAct act) {
        return act.sendFollowCount++;
    }

    public static TextView getSendUnfollowNumTv(TestSwitchAct act) {
        return act.sendUnfollowNumTv;
    }

    public static int nextSendUnfollowCount(TestSwitchAct act) {
        return act.sendUnfollowCount++;
    }

    public static TextView getSendUnfollowFollowNumTv(TestSwitchAct act) {
        return act.sendUnfollowFollowNumTv;
    }

    public static int nextSendUnfollowFollowCount(TestSwitchAct act) {
        return act.sendUnfollowFollowCount++;
    }

    public static Handler getBaseHandlerForDialogs(TestSwitchAct act) {
        return act.mBaseHandler;
    }

    public static Handler getBaseHandlerForResult(TestSwitchAct act) {
        return act.mBaseHandler;
    }

    public static void allocateMemoryFor(TestSwitchAct act, int megabytes) {
        act.allocateMemory(megabytes);
    }

    public static CountryAdapter2 getCountryAdapter(TestSwitchAct act) {
        return act.countryAdapter;
    }

    public static CountryItem getSelectedCountry(TestSwitchAct act) {
        return act.selectedCountry;
    }

    /**
     * Each setter returns the value it stores.
     */
    public static CountryItem setSelectedCountry(TestSwitchAct act, CountryItem item) {
        act.selectedCountry = item;
        return item;
    }

    public static String getCountryCode(TestSwitchAct act) {
        return act.countryCode;
    }

    public static String setCountryCode(TestSwitchAct act, String code) {
        act.countryCode = code;
        return code;
    }

    public static EditText getCountryCodeEt(TestSwitchAct act) {
        return act.countryCodeEt;
    }

    public static int getSendCount(TestSwitchAct act) {
        return act.sendCount;
    }

    public static int setSendCount(TestSwitchAct act, int value) {
        act.sendCount = value;
        return value;
    }

    /**
     * Called from the send loop's worker thread, once per request built.
     */
    public static int nextSendCount(TestSwitchAct act) {
        return act.sendCount++;
    }
}
