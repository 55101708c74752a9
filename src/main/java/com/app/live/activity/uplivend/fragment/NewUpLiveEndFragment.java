/*
 * Shows the screen a broadcaster sees after a live stream ends: either an error page chosen by the
 * end error code, or a normal page with stats, level progress, next-broadcast time, share, VIP and
 * save-replay controls. Arguments from newInstance are read in onCreate; onViewCreated then binds
 * views, creates the LiveEndPagePoller and calls showErrorState, which for most codes starts the
 * poller. The poller answers through onEndPageLoaded or onEndPageFailed, which hop to the
 * main-looper handler before bindEndData fills the pager, level bar and schedule. Stay time is
 * measured from the first onStart, carried across recreation through the saved state, and reported
 * in onDestroy with the replay choice.
 */
package com.app.live.activity.uplivend.fragment;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;
import com.app.live.activity.fragment.ShareBaseFragment;
import com.app.live.activity.uplivend.widget.UpLiveEndPagerView;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.view.LevelView;
import com.app.util.ClassLevelUtil;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ServerFrescoImage;
import com.torrovex.video.chat.activity.IMStateMachine;

import app.context.AppState;
import app.image.FastBlur;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.core.SuccessCallback;
import app.welvarex.ad.WelvarexAdManager;
import app.live.share.model.ShareOptions;
import app.live.endpage.model.LiveEndInfo;
import app.live.endpage.net.LiveEndCallback;
import app.live.endpage.net.LiveEndPagePoller;
import app.live.stats.StatsReporter;
import app.live.report.LiveReporter;
import app.config.FeatureFlags;
import app.config.PayUrlUtils;
import app.config.ThrowableHolder;
import app.prefs.AppPreferences;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.sns.model.SnsTypeHolder;
import app.config.pref.ConfigPrefs;
import de.greenrobot.event.EventBus;

public class NewUpLiveEndFragment extends ShareBaseFragment implements View.OnClickListener, LiveEndCallback, CompoundButton.OnCheckedChangeListener {
    public static final String ARGS_ERROR_CODE = "args_error";
    private static final String ARGS_ERROR_MSG = "args_error_msg";
    public static final String ARGS_FORBID_MSG = "args_forbid_msg";
    public static final String ARGS_LIVE_TIME = "args_live_time";
    public static final String ARGS_SDK_TYPE = "args_sdk_type";
    private static final String ARGS_SERVER_CODE = "args_server_code";
    public static final String ARGS_VIDEO_TYPE = "args_vtype";
    public static final String ARGS_VIDEO_INFO = "args_video_info";
    public static final String IS_MATCH_MAKER = "is_matchmaker";
    /**
     * End error code from the arguments; showErrorState maps it to either the error page or the
     * normal page.
     */
    public int errorCode;
    public String errorMsg;
    public FrameLayout vipItemLayout;
    public View normalLayoutScroll;
    public UpLiveEndPagerView pagerView;
    public View errorLayout;
    public TextView errorDescText;
    public View closeView;
    public View errorCloseView;
    public TextView nextTimeTitleText;
    public TextView nextStartText;
    public View backgroundView;
    public ServerFrescoImage birthdayBackground;
    public CheckBox saveReplayCheckBox;
    public ImageView bgImageView;
    public View guideTipImage;
    public Bitmap blurredBitmap;
    /**
     * Bound to the main looper so poller callbacks and the delayed cleanup in onDestroy run on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public int sdkType;
    public int serverCode;
    /**
     * Stream duration from the arguments, passed on to the stream-event report and the ad manager.
     */
    public int liveTime;
    public boolean birthdayMode = false;

    public UserForbidBO forbidInfo;
    public View levelLayout;

    public LevelView levelView;
    public TextView currentLevelText;
    public TextView expProgressText;
    public TextView nextLevelText;
    /**
     * Set from isCmsNewAnchor in bindEndData and read by showGuideIfNeeded once the pager's radar
     * animation ends; if that animation ends first, the tip stays hidden.
     */
    public boolean showGuide = false;

    public int videoType = 1;
    public UpLiveActivity activity;
    public VideoDataInfo videoInfo;
    /**
     * Time accumulated before the last recreation, restored from "stay_time" and added to the
     * current session in onSaveInstanceState and onDestroy.
     */
    public long stayTime;
    public long startTime;
    public boolean isMatchmaker = false;

    /**
     * Rate value from the end info, posted in a ShareOptions event from onDestroy; stays 0 if no
     * data ever loaded.
     */
    public int playType;

    /**
     * Static and evaluated once at class load: the level that triggers the level-up flags in
     * bindEndData is 2 when the feature flag is on, otherwise 9.
     */
    public static int levelThreshold = FeatureFlags.enabled ? 2 : 9;
    public LiveEndPagePoller presenter;

    /**
     * Packs every value into the argument bundle so they survive recreation; onCreate reads them
     * back with defaults (video type 1, numbers 0, empty message).
     */
    public static NewUpLiveEndFragment newInstance(int videoType, int errorCode, int sdkType,
                                                   int serverCode, int liveTime, String errorMsg,
                                                   UserForbidBO forbidInfo, VideoDataInfo videoInfo, boolean isMatchmaker) {
        NewUpLiveEndFragment fragment = new NewUpLiveEndFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_VIDEO_TYPE, videoType);
        args.putInt(ARGS_ERROR_CODE, errorCode);
        args.putInt(ARGS_SDK_TYPE, sdkType);
        args.putInt(ARGS_SERVER_CODE, serverCode);
        args.putInt(ARGS_LIVE_TIME, liveTime);
        args.putString(ARGS_ERROR_MSG, errorMsg);
        args.putParcelable(ARGS_FORBID_MSG, forbidInfo);
        args.putParcelable(ARGS_VIDEO_INFO, videoInfo);
        args.putBoolean(IS_MATCH_MAKER, isMatchmaker);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only when the checkbox exists and is unchecked; a missing checkbox counts as replay on.
     * setErrorLayoutVisible(false) unchecks it, so error pages report replay off.
     */
    public boolean isSaveReplayOff() {
        return saveReplayCheckBox != null && !saveReplayCheckBox.isChecked();
    }

    public final void resetLiveState() {
        LiveApi.forwardResult(null, null);
    }

    /**
     * Posts to the main-looper handler so view updates run on the UI thread whatever thread the
     * poller calls from.
     */
    @Override
    public void onEndPageLoaded(LiveEndInfo liveEndInfo) {
        handler.post(() -> onLiveEndDataLoaded(liveEndInfo));
    }

    @Override
    public void onEndPageFailed() {
        // The retry path only starts the toast countdown; the live-info report still goes out with
        // the pager's fraction, or an empty string without a pager.
        handler.post(() -> scheduleRetry());
        StatsReporter.reportLiveInfo((byte) 1, (byte) 0, pagerView != null ? pagerView.getFraction() : "");
    }

    /**
     * Records the click, opens the level intro page, resets the stored class-level change to 0 and
     * posts a check-in success event.
     */
    public final void openLevelIntro() {
        PostALGDataUtil.postLmFunction(1521);
        ActivityAct.launchH5Activity(getContext(), ClassLevelUtil.CLASS_LEVEL_INTRO_URL(), "", true);
        ConfigPrefs.getInstance().setClassLevelChange(0);
        EventBus.getDefault().post(CheckInUtil.CheckInStatus.SUCCESS);
    }

    public final void shareLive() {
        // With custom sharing on, the match share flow runs with an empty success callback;
        // otherwise the share dialog gets the share count from the activity's state machine, or 0
        // when there is none.
        if (LVConfigManager.configEnable.is_custom_share) {
            onShareClickForMatch(videoInfo, new SuccessCallback() {
                @Override
                public void onSuccess() {

                }
            });
        } else {
            int shareCoin = 0;
            IMStateMachine imStateMachine = activity.getStateMachine();
            if (imStateMachine != null) {
                shareCoin = imStateMachine.getShareVideoCount();
            }
            LiveEndShareFragment.newInstance(activity, videoInfo, shareCoin).showSafely(getFragmentManager());
        }
    }

    public final void onNextLayoutClick() {
        showDateTimePicker();
    }

    /**
     * Both reports go out before any UI change. Codes 2, 6 and 15 show the network error text; 7,
     * 8 and 13 show camera, audio and low-device text; 3 shows the forbid dialog; every other code
     * shows the normal page. Each branch but the last keeps the error page.
     */
    public void showErrorState(int code) {
        LiveReporter.reportErrorCode(code, activity.getLiveId());
        LiveReporter.reportStreamEvent(activity.getLiveId(), liveTime, videoType, sdkType, code, serverCode, errorMsg, 0, 4);
        if (code != 6 && code != 2 && code != 15) {
            if (code == 7) {
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                errorDescText.setText(R.string.live_end_desc_error_camera_error);
                setErrorLayoutVisible(false);
            } else if (code == 13) {
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                errorDescText.setText(R.string.live_end_desc_error_device_low);
                setErrorLayoutVisible(false);
            } else if (code == 3) {
                setErrorLayoutVisible(false);
                showForbidDialog();
            } else if (code == 8) {
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                errorDescText.setText(R.string.live_end_desc_error_audio_error);
                setErrorLayoutVisible(false);
            } else {
                // Only this branch shows the normal page and starts polling for end data, with the
                // live id and the replay-off flag; presenter is set by initData, which
                // onViewCreated runs before this method.
                setErrorLayoutVisible(true);
                if (presenter != null) {
                    presenter.start(activity.getLiveId(), isSaveReplayOff());
                }
                resetLiveState();
                // After polling starts, clears the forwarded live result and may show the ad for
                // the ended stream.
                showTipIfNeeded();
            }
        } else { //不同的直播错误退出，返回指定的显示文案
            errorDescText.setText(R.string.live_end_desc_error_net_error);
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            setErrorLayoutVisible(false);
        }
    }

    public final void initData() {
        presenter = new LiveEndPagePoller(this);
    }

    /**
     * Sets width to screen width minus 24dp on each side and height to 1.07 times that. Example:
     * 1080px screen at density 3 gives 1080 - 72*2 = 936 wide and (int)(936*1.07) = 1001 high. It
     * edits the params object in place and runs from initView before first layout.
     */
    public final void adjustPagerHeight() {
        if (null == pagerView) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = pagerView.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(24.0F) * 2;
        layoutParams.height = (int) (layoutParams.width * 1.07);
    }

    /**
     * Must run before showErrorState, which uses the error, close and checkbox views found here.
     */
    public void initView(View view) {
        pagerView = view.findViewById(R.id.new_uplive_end_pager_view);
        // The guide tip waits until the pager's radar animation finishes.
        pagerView.setRadarAnimationEnd(() -> showGuideIfNeeded());
        adjustPagerHeight();
        errorDescText = view.findViewById(R.id.txt_error_desc);
        bgImageView = view.findViewById(R.id.video_end_bg);
        nextTimeTitleText = view.findViewById(R.id.new_uplive_end_next_time_title);
        nextStartText = view.findViewById(R.id.new_uplive_end_next_start_uplive);
        normalLayoutScroll = view.findViewById(R.id.new_uplive_end_normal_layout_scroll);
        errorLayout = view.findViewById(R.id.new_uplive_end_error_layout);
        saveReplayCheckBox = view.findViewById(R.id.new_uplive_end_save_replay_button);
        levelLayout = view.findViewById(R.id.new_uplive_end_level_layout);
        levelView = view.findViewById(R.id.new_uplive_end_level_view);
        currentLevelText = view.findViewById(R.id.new_uplive_end_tv_current_level);
        expProgressText = view.findViewById(R.id.new_uplive_end_ex_progress_text);
        nextLevelText = view.findViewById(R.id.new_uplive_end_tv_next_level);
        guideTipImage = view.findViewById(R.id.new_uplive_guide_tip_img);

        levelLayout.setOnClickListener(this);
        view.findViewById(R.id.new_uplive_end_next_layout).setOnClickListener(this);

        // Share is clickable only when config allows it and CommonsSDK reports no restriction;
        // otherwise the button is removed from layout.
        if (LVConfigManager.configEnable.is_support_share  && !CommonsSDK.isShareRestricted()) {
            view.findViewById(R.id.new_uplive_end_share).setOnClickListener(this);
        } else {
            view.findViewById(R.id.new_uplive_end_share).setVisibility(View.GONE);
        }
        closeView = view.findViewById(R.id.new_uplive_end_close);
        closeView.setOnClickListener(this::onBackClick);
        errorCloseView = view.findViewById(R.id.new_uplive_end_error_close);
        errorCloseView.setOnClickListener(this::onErrorCloseClick);
        saveReplayCheckBox.setOnCheckedChangeListener(this);
        updateSaveReplayColor(saveReplayCheckBox.isChecked());
        backgroundView = view.findViewById(R.id.view_background);
        birthdayBackground = view.findViewById(R.id.view_birthday_background);
        vipItemLayout = view.findViewById(R.id.vip_item);
        // The VIP banner starts hidden and is shown only when isShowVipBanner agrees, video info
        // exists, its private status check is false, and the user is neither matchmaker nor in ToB
        // mode.
        vipItemLayout.setVisibility(View.GONE);
        vipItemLayout.findViewById(R.id.record_vip_buy).setOnClickListener(this);
        vipItemLayout.setOnClickListener(this);

        if (isShowVipBanner()) {
            if (videoInfo != null && !videoInfo.isPvtStatusTwo() && !isMatchmaker && !LVConfigManager.configEnable.isToB) {
                vipItemLayout.setVisibility(View.VISIBLE);
            }
        }
        // For streams whose private status check is true, level and replay controls stay INVISIBLE
        // rather than GONE, so they keep their space in the layout.
        if (videoInfo != null && videoInfo.isPvtStatusTwo()) {
            levelLayout.setVisibility(View.INVISIBLE);
            saveReplayCheckBox.setVisibility(View.INVISIBLE);
        } else {
            saveReplayCheckBox.setVisibility(!isMatchmaker && !LVConfigManager.configEnable.isToB ? View.VISIBLE : View.INVISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
        }

        // Reads birthdayMode now, so setBirthdayMode must be called before the view is created to
        // take effect.
        applyBirthdayBackground();
        loadBackgroundImage();
    }

    @Override
    public boolean isShow() {
        return isVisible();
    }

    public final void applyBirthdayBackground() {
        if (birthdayMode) {
            backgroundView.setBackgroundResource(R.drawable.bg_uplive_end_brithday);
            birthdayBackground.setVisibility(View.VISIBLE);
            birthdayBackground.displayImageByTag("bg_uplive_end_birthday.png");
            ViewGroup.LayoutParams lp = birthdayBackground.getLayoutParams();
            lp.width = DensityUtil.getScreenWidth();
            lp.height = DensityUtil.getScreenWidth();
            birthdayBackground.setLayoutParams(lp);
        } else {
            // Non-birthday mode uses black at 0xCC alpha, about 80% opacity, and hides the
            // birthday image.
            backgroundView.setBackgroundColor(0xCC000000);
            birthdayBackground.setVisibility(View.GONE);
        }
    }

    public void setBirthdayMode(boolean birthday) {
        this.birthdayMode = birthday;
    }

    /**
     * Total for the next level is exp + nextExp. With exp 300 and nextExp 200, left-to-right text
     * is "300 / 500 Exp." with the first 3 characters tinted; right-to-left text is built in
     * reverse order and the tint covers the trailing current exp.
     */
    public final void showExperience(LiveEndInfo info) {
        if (null == info) {
            return;
        }
        SpannableStringBuilder builder;
        long nextLevelAllExp = info.getExp() + info.getNextExp();
        if (LanguageUtil.isLayoutRTL()) {
            String allText = ".pxE " + nextLevelAllExp + " \\ " + info.getExp();
            builder = new SpannableStringBuilder(allText);
            String firstText = ".pxE " + nextLevelAllExp + " \\ ";
            int firstTextLength = firstText.length();
            // The span starts right after the prefix, so it covers only the current-exp digits at
            // the end of the string.
            builder.setSpan(new ForegroundColorSpan(0x99FFCB32), firstTextLength, allText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            String allText = info.getExp() + " / " + nextLevelAllExp + " Exp.";
            builder = new SpannableStringBuilder(allText);
            String firstText = info.getExp() + "";
            int firstTextLength = firstText.length();
            builder.setSpan(new ForegroundColorSpan(0x99FFCB32), 0, firstTextLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (null != expProgressText) {
            expProgressText.setText(builder);
        }
    }

    public final void showGuideIfNeeded() {
        if (null == guideTipImage) {
            return;
        }
        // The tip appears only for a flagged new anchor whose preference still allows it.
        if (!showGuide || !AppPreferences.initInstance(AppState.getAppContext()).isShowUpLiveEndTip()) {
            guideTipImage.setVisibility(View.GONE);
            return;
        }
        // 显示引导
        AppPreferences.initInstance(AppState.getAppContext()).hideUpLiveEndTip();
        // The preference is marked before the tip is shown; any later page change or a tap on the
        // tip hides it.
        guideTipImage.setVisibility(View.VISIBLE);
        if (null != pagerView) {
            pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (null != guideTipImage) {
                        guideTipImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        guideTipImage.setOnClickListener(this::onGuideTipClick);
    }

    public final void bindLevelData(LiveEndInfo endInfo) {
        if (null == endInfo) {
            return;
        }
        if (null != currentLevelText) {
            // Both labels use the same format string, filled with the current and the next level.
            currentLevelText.setText(AppState.getApplication().getString(R.string.new_uplive_end_level_tip, endInfo.getLevel()));
        }
        if (null != nextLevelText) {
            nextLevelText.setText(AppState.getApplication().getString(R.string.new_uplive_end_level_tip, endInfo.getNextLevel()));
        }
        if (null != levelView) {
            long nextExp = endInfo.getNextExp();
            long total = endInfo.getExp() + nextExp;
            // Example: exp 300 and nextExp 200 give 300 / 500 = 0.6. If both are 0, the progress
            // is 0.
            float progress = total != 0 ? (float) endInfo.getExp() / total : 0f;
            // Animation runs only while the fragment is visible, so a hidden fragment shows no
            // progress here.
            animateLevelProgress(progress);
        }
        showExperience(endInfo);
    }

    /**
     * time is in seconds. Zero, negative or past values reset to the "set time" prompt and clear
     * the title; future values are converted to milliseconds for formatting.
     */
    public final void showNextBroadcastTime(long time) {
        //if time == 0 , not set next live time
        if (time <= 0 || System.currentTimeMillis() / 1000 >= time) {
            nextStartText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            nextStartText.setText(AppState.getApplication().getString(R.string.other_page_set_time_title));
            nextTimeTitleText.setText("");
        } else {
            String timeString = DateTimePickerDialog.formatDisplayTime(DateTimePickerDialog.formatTime(time * 1000));
            showNextBroadcast(timeString);
        }
    }

    /**
     * The current account's avatar is loaded and blurred as the background; on failure a plain
     * black background fades in instead.
     */
    public final void loadBackgroundImage() {
        AccountInfo myAccount = UserSession.getInstance().getCurrentAccount();
        String url = myAccount.face;
        CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap loadedBitmap) {
                showBlurredBackground(loadedBitmap);
            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, ThrowableHolder thr) {
                showBlurredBackground(null);
            }
        });
    }

    public final void showBlurredBackground(Bitmap bitmap) {
        if (bitmap != null) {
            // Blurs with radius 5 and keeps the result in blurredBitmap, which onDestroy drops
            // later; both branches fade from alpha 0 to 1 over 200ms.
            blurredBitmap = FastBlur.blur(bitmap, 5, true);
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setImageBitmap(blurredBitmap);
            bgImageView.setAlpha(0f);
            bgImageView.animate().alpha(1f).setDuration(200).start();
        } else {
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setBackgroundColor(Color.BLACK);
            bgImageView.setAlpha(0f);
            bgImageView.animate().alpha(1f).setDuration(200).start();
        }
    }

    public final void updateSaveReplayColor(boolean bright) {
        if (saveReplayCheckBox != null) {
            // Checked shows opaque white, unchecked shows white at 0x99 alpha, about 60%, so the
            // label dims when replay is off.
            saveReplayCheckBox.setTextColor(Color.parseColor(bright ? "#FFFFFFFF" : "#99ffffff"));
        }
    }

    /**
     * time is in seconds. Result code 1 counts as success: the current account is refreshed and
     * the set time reported; any other code shows a network error toast.
     */
    public final void reportLiveTime(final long time) {
        AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount();
        LiveApi.fetchAccountInfo(currentAccount, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                if (i == 1) {
                    UserSession.getInstance().updateAccount(UserSession.getInstance().getCurrentAccount());
                    StatsReporter.reportSetTime(time);
                } else {
                    ToastUtils.showToastFromRes(activity, R.string.notwork_error, 0);
                }
            }
        });
    }

    /**
     * Shows the network-error toast once now, then on each tick of a 5-second countdown at
     * 1-second steps and on finish; it does not restart the poller.
     */
    public final void startRetryCountdown() {
        showNetErrorToast();
        // 倒计时
        new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showNetErrorToast();
            }

            @Override
            public void onFinish() {
                showNetErrorToast();
            }
        }.start();
    }

    public final void scheduleRetry() {
        startRetryCountdown();
    }

    /**
     * Needs a live activity and forbid info. An empty errorMsg is replaced by the deleted-content
     * text, and dialog type defaults to 3 unless the info has a positive type.
     */
    public final void showForbidDialog() {
        if (!isActivityAlive()) {
            return;
        }
        if (forbidInfo == null) {
            return;
        }
        String content = TextUtils.isEmpty(errorMsg)
                ? AppState.getApplication().getString(R.string.uplive_end_desc_error_deleted) : errorMsg;
        forbidInfo.setForbidContent(content);
        int type = 3;
        if (forbidInfo.getType() > 0) {
            type = forbidInfo.getType();
        }
        new ForbidUserDialog(act, forbidInfo, type).show();
    }

    /**
     * Null checks let this run from the date picker even if the view is gone.
     */
    public final void showNextBroadcast(String timeString) {
        if (nextTimeTitleText != null) {
            nextTimeTitleText.setText(AppState.getApplication().getString(R.string.other_page_next_broadcast));
        }
        if (null != nextStartText) {
            nextStartText.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(AppState.getApplication(),
                    R.drawable.others_page_live_clock_ico), null, null, null);
            nextStartText.setText(timeString);
        }
    }

    public final void showNetErrorToast() {
        ToastUtils.makeToastFromRes(activity, R.string.broadcaster_class_net_error, 1).show();
    }

    /**
     * activity is cast here and used unchecked by many methods, so this fragment only works inside
     * UpLiveActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (UpLiveActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoType = bundle.getInt(ARGS_VIDEO_TYPE, 1);
            errorCode = bundle.getInt(ARGS_ERROR_CODE, 0);
            errorMsg = bundle.getString(ARGS_ERROR_MSG, "");
            sdkType = bundle.getInt(ARGS_SDK_TYPE, 0);
            serverCode = bundle.getInt(ARGS_SERVER_CODE, 0);
            liveTime = bundle.getInt(ARGS_LIVE_TIME, 0);
            forbidInfo = (UserForbidBO) bundle.getParcelable(ARGS_FORBID_MSG);
            videoInfo = (VideoDataInfo) bundle.getParcelable(ARGS_VIDEO_INFO);
            isMatchmaker = bundle.getBoolean(IS_MATCH_MAKER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole stay so far: elapsed time since startTime plus what was carried in.
        // Example: startTime 1000, now 6000, stayTime 2000 gives 7000.
        outState.putLong("stay_time", System.currentTimeMillis() - startTime + stayTime);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_new_up_live_end_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // Order matters: views first, then the poller, then the error state that may start it.
        showErrorState(errorCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both this and onActivityCreated restore "stay_time"; they read the same key, so running both
     * gives the same value.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            stayTime = savedInstanceState.getLong("stay_time");
        }
    }

    public final void showDateTimePicker() {
        DateTimePickerDialog dialog = DateTimePickerDialog.newInstance(activity);
        dialog.setOnSelectListener(this::onDatePicked);
        dialog.show();
    }

    /**
     * The picker gives milliseconds; the value is stored and reported in seconds. An empty display
     * string ignores the pick.
     */
    private void onDatePicked(String value, long time) {
        if (!TextUtils.isEmpty(value)) {
            time = time / 1000;
            if (null != nextStartText) {
                showNextBroadcast(value);
            }
            UserSession.getInstance().getCurrentAccount().setLiveTime(time);
            reportLiveTime(time);
        }
    }

    /**
     * Close buttons use their own method references, so only share, next-time, level and VIP
     * clicks reach here; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_uplive_end_share) {
            shareLive();
            return;
        }
        if (v.getId() == R.id.new_uplive_end_next_layout) {
            onNextLayoutClick();
            return;
        }
        if (v.getId() == R.id.new_uplive_end_level_layout) {
            openLevelIntro();
            return;
        }
        if (v.getId() == R.id.record_vip_buy || v.getId() == R.id.vip_item) {
            vipItemClick();
            return;
        }
    }

    /**
     * Accounts that fail isVipBlack get a tip toast and the screen stays; otherwise the VIP page
     * opens with pay source 2006 when a URL exists, and the activity finishes either way.
     */
    private void vipItemClick() {
        AccountInfo myAccount = UserSession.getInstance().getCurrentAccount();
        if (!myAccount.isVipBlack()) {
            ToastUtils.showToastFromRes(getActivity(), R.string.vip_reseller_tip, 0);
            return;
        }

        if (myAccount.getVipInfo() != null && !TextUtils.isEmpty(myAccount.getVipInfo().getVipPageUrl())) {
            String url = myAccount.getVipInfo().getVipPageUrl();
            url = PayUrlUtils.appendPaySrcType(url, 2006);

            ActivityAct.launchH5Activity(getActivity(), url, true);
        }
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onBackClick(View v) {
        if (activity != null) {
            activity.finish();
        }
    }

    private void onErrorCloseClick(View v) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * true shows the normal page and reports click type 1; false shows the error page, reports
     * type 2 and unchecks replay, which also dims its label through onCheckedChanged.
     */
    public final void setErrorLayoutVisible(boolean success) {
        if (success) { //展示普通页面
            errorLayout.setVisibility(View.GONE);
            errorCloseView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            normalLayoutScroll.setVisibility(View.VISIBLE);
            StatsReporter.reportLiveClick((short) 1, 0, activity.getTotalCount(), birthdayMode, pagerView != null ? pagerView.getFraction() : "", activity, isMatchmaker);
        } else { //展示错误页面
            StatsReporter.reportLiveClick((short) 2, 0, activity.getTotalCount(), birthdayMode, pagerView != null ? pagerView.getFraction() : "", activity, isMatchmaker);
            errorLayout.setVisibility(View.VISIBLE);
            normalLayoutScroll.setVisibility(View.GONE);
            errorDescText.setVisibility(View.VISIBLE);
            errorCloseView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
            saveReplayCheckBox.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSaveReplayColor(isChecked);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            stayTime = savedInstanceState.getLong("stay_time");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // startTime is set only on the first onStart, so stopping and restarting the fragment does
        // not reset the stay measurement.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After 200ms, drops the reference to the blurred bitmap, but only if the activity is
        // still alive and the bitmap is not recycled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive() && null != blurredBitmap && !blurredBitmap.isRecycled()) {
                    blurredBitmap = null;
                }
            }
        }, 200);
        // Stops polling so no callbacks arrive after destruction, then posts the play type and
        // reports total stay and replay choice: 1 when replay is off, 2 when on.
        if (presenter != null) {
            presenter.stopPolling();
        }
        EventBus.getDefault().post(new ShareOptions(playType));
        StatsReporter.reportPageStay(System.currentTimeMillis() - startTime + stayTime);
        StatsReporter.reportKidEvent(isSaveReplayOff() ? (byte) 1 : (byte) 2);
    }

    /**
     * The ad shows only for video type 8 and only outside ToB mode.
     */
    public final void showTipIfNeeded() {
        if (videoType != 8) {
            return;
        }
        if (LVConfigManager.configEnable.isToB) {
            return;
        }
        WelvarexAdManager.getInstance().show(activity, 1, liveTime);
    }

    /**
     * Tapping the tip returns the pager to its initial item and hides the tip.
     */
    private void onGuideTipClick(View v) {
        if (null != pagerView) {
            pagerView.selectInitialItem();
        }
        guideTipImage.setVisibility(View.GONE);
    }

    private void onLiveEndDataLoaded(LiveEndInfo info) {
        bindEndData(info);
    }

    /**
     * Null info starts the retry toasts instead of binding. The pager must get its data before the
     * stats report below, which reads its fraction.
     */
    public final void bindEndData(LiveEndInfo info) {
        if (null == info) {
            scheduleRetry();
            return;
        }
        playType = info.getRate();
        showGuide = info.isCmsNewAnchor();
        if (null != pagerView) {
            pagerView.setNewLiveEndData(info);
        }
        // Level-up flags and the event fire only when the level name is exactly "1" and the level
        // equals levelThreshold.
        if (!TextUtils.isEmpty(info.getLevelName()) && info.getLevelName().equals("1")) {
            if (info.getLevel() == levelThreshold) {
                UserUtils.IS_UP_TO_9 = true;
                AppPreferences.initInstance(AppState.getApplication()).setUpToLevelNineRedpoint(true);
                AppPreferences.initInstance(AppState.getApplication()).setMyatrriUpToLevelNine(true);
                EventBus.getDefault().post(new SnsTypeHolder());
            }
        }
        bindLevelData(info);
        showNextBroadcastTime(info.getNextLiveTime());
        StatsReporter.reportLiveInfo((byte) 1, (byte) 0, pagerView != null ? pagerView.getFraction() : "");
    }

    private void onLevelAnimUpdate(ValueAnimator animator) {
        float progress = (float) animator.getAnimatedValue();
        if (null != levelView) {
            levelView.setProgress(progress);
        }
    }

    /**
     * Animates from 0 to the target over 500ms after a 200ms delay with linear pacing; skipped
     * when the activity is gone, finishing or the fragment is not visible.
     */
    public final void animateLevelProgress(float progress) {
        if (null == activity || activity.isFinishing() || !isVisible()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, progress);
        animator.addUpdateListener(this::onLevelAnimUpdate);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.setStartDelay(200);
        animator.start();
    }
}
