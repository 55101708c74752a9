/*
 * Drives the game-streaming variant of the live prepare screen on top of UpLivePrepareFragment.
 * One shared click listener handles the phone/PC mode switch, the landscape/portrait choice,
 * sharing or copying the push URL, and the guide pages. Game types are requested when settings are
 * initialised and fed to the tag selector through updateTagList. In PC mode, startLive either
 * requests a video source, over HTTP or on a worker thread, with the progress bar marking a
 * request in flight, or presses the base start button once pcReady holds and liveStatus equals
 * REQUEST_UNSUPPORT. The error, cover and overlay dialogs are kept in fields so repeat shows can
 * be blocked and onDestroy can dismiss them.
 */
package com.cmcm.cmlive.activity.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import live.game.prepare.ui.callback.CancelClickListener;
import live.game.prepare.ui.callback.CollapseAnimatorListener;
import live.game.prepare.ui.callback.CollapseUpdateListener;
import live.game.prepare.ui.callback.CoverDialogDismissListener;
import live.game.prepare.ui.callback.CoverSelectListener;
import live.game.prepare.ui.callback.GameTypesCallback;
import live.game.prepare.ui.callback.ObsErrorDismissListener;
import live.game.prepare.ui.callback.RetryClickListener;
import live.game.prepare.ui.callback.TagSelectListener;
import live.game.prepare.ui.callback.UrlCheckFailedRunnable;
import live.game.prepare.ui.callback.VideoSourceCallback;
import live.game.prepare.ui.callback.VideoSourceRunnable;

import com.cm.common.http.HttpManager;
import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.VideoGetVSourceMessage;
import com.cmcm.cmlive.activity.dialog.LiveGameCoverSelectDialog;
import com.cmcm.cmlive.activity.dialog.LiveGameOverlayTipDialog;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.record.game.GameFlowTagAdapter;
import com.cmcm.record.game.GameType;
import com.cmcm.record.game.GameTypeListManager;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.tag.TagManager;
import com.cmcm.util.LocationUtil;
import com.cmcm.view.AutoRtlImageView;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MyAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏直播开启配置界面
 */

public class UpLiveGamePrepareFragment extends UpLivePrepareFragment  {

    /**
     * Stored into liveOrientation by the orientation buttons: 1 is landscape and 2 is portrait.
     */
    private static final int MODE_VERTICAL = 2;
    private static final int MODE_HORIZONTAL = 1;

    /**
     * Debounce window in milliseconds used by isRepeatClick.
     */
    private static final long CLICK_DELAY = 500;

    /**
     * Compared with liveStatus: the OBS error dialog appears, and PC start proceeds, only when
     * liveStatus equals 260.
     */
    private static final int REQUEST_UNSUPPORT = 260;

    public String gameName;
    /**
     * Dispatches on view identity, so a view only reacts once initGameViews, initPcViews or
     * initPcInfoViews has registered it here.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selected orientation is shown at full alpha and the other is dimmed to 0.3.
            if (v == landLayout) {
                landLayout.setAlpha(1.0f);
                portraitLayout.setAlpha(0.3f);
                liveOrientation = MODE_HORIZONTAL;
                reportAction(203);
            } else if (v == portraitLayout) {
                landLayout.setAlpha(0.3f);
                portraitLayout.setAlpha(1.0f);
                reportAction(204);
                liveOrientation = MODE_VERTICAL;
            } else if (v == pcLive) {
                pcTip.setVisibility(View.VISIBLE);
                selectorRoot.setVisibility(View.GONE);
                phoneLive.setBackgroundResource(0);
                pcLive.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
                pcMode = true;
                pcLiveStart = false;
                reportAction(201);
                reportClick(11);
            } else if (v == phoneLive) {
                pcTip.setVisibility(View.GONE);
                selectorRoot.setVisibility(View.VISIBLE);
                pcLive.setBackgroundResource(0);
                phoneLive.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
                pcMode = false;
                reportAction(202);
                reportClick(10);
            } else if (v == pcBack) {
                hidePanel(pcTipRoot);
            } else if (v == pcShare) {
                // A second tap within CLICK_DELAY of the last accepted tap is ignored, so only one
                // mail composer opens.
                if (isRepeatClick()) {
                    return;
                }
                // Addresses a mailto intent to the account's own email, with upliveUrl in the
                // body. startActivity runs only if some activity resolves the intent, which avoids
                // ActivityNotFoundException when no mail app is installed.
                String address = AccountActionSdkUtil.getAccountEmail(mActivity);
                String[] arr = {address};
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + address));
                intent.putExtra(Intent.EXTRA_EMAIL, arr);
                intent.putExtra(Intent.EXTRA_SUBJECT, "URL address");
                intent.putExtra(Intent.EXTRA_TEXT, "URL address : " + upliveUrl);
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else if (v == pcStartLive) {
               startLive();
            } else if (v == detailUrl) {
                ActivityAct.openWebPage(mActivity,
                        "http://www.streaming.example/app/faq/game.html", "");
            } else if (v == pushUrl) {
                // Copies whatever text the push URL view shows right now, which setUpliveUrl keeps
                // in step with upliveUrl.
                copyToClipboard(pushUrl.getText().toString());
            } else if (v == gameInst) {
                // The guide page depends on the current mode: PC mode opens the FAQ, phone mode
                // opens the guideline page.
                if (pcMode) {
                    ActivityAct.openWebPage(mActivity,
                            "http://www.streaming.example/app/faq/game.html", "");
                } else {
                    ActivityAct.openWebPage(mActivity,
                            "http://www.streaming.example/activity/2017/gameapplyandguideline/index.html", "");
                }
                reportAction(207);
                reportClick(12);
            }
        }
    };

    public GameFlowTagAdapter tagAdapter;
    public AutoRtlImageView gameInst; //游戏直播引导

    public View selectorRoot; //游戏选择器
    public View landLayout;  //横屏直播按钮
    public View portraitLayout; //竖屏直播按钮

    public LowMemImageView landCheck, portraitCheck;
    /**
     * Read by initPcViews to pick the highlighted button and by onStartLiveClicked to require
     * pcReady.
     */
    public boolean pcMode; //是否是pc直播

    public View pcSelectLayout;

    public View pcBack;
    public LowMemImageView pcLive, phoneLive;
    public LowMemImageView pcShare;
    public TextView pcStartLive;
    public TextView pushUrl;

    public TextView pcTip;
    public TextView detailUrl;

    public View redTip;

    public ProgressBar mProgressBar;
    /**
     * When this is empty, requestVideoSource asks the server for it; otherwise the work runs on a
     * worker thread.
     */
    public String mVideoSource;

    public String upliveUrl;
    public MyAlertDialog errorDialog;

    /**
     * Time of the last click that isRepeatClick accepted; rejected clicks leave it unchanged.
     */
    public long lastClickTime;
    /**
     * Once set, onStartLiveClicked never shows the overlay tip again for this fragment instance.
     */
    public boolean overlayTipShown;
    public LiveGameOverlayTipDialog overlayTipDialog;
    public LowMemImageView gameFlag;
    public LiveGameCoverSelectDialog coverDialog;
    public List<GameType> gameTypes;

    /**
     * Gates PC starts in both onStartLiveClicked and startLive.
     */
    public boolean pcReady;

    /**
     * Sets tagListReady before calling updateTagList, because that method returns early otherwise.
     * Since loadGameTypes has just replaced gameTypes with an empty list, the tag layout goes
     * invisible here unless the callback has already filled the list.
     */
    private void initTagSelector() {
        gameTagLayout.setTagCheckedMode(1);
        tagAdapter = new GameFlowTagAdapter(mActivity);
        gameTagLayout.setAdapter(tagAdapter);
        if (!TextUtils.isEmpty(selectedGameName)) {
            gameSettingText.setText(selectedGameName);
        }
        gameTagLayout.setOnTagSelectListener(new TagSelectListener(this));
        tagListReady = true;
        updateTagList(gameTypes);
    }

    @Override
    public String getUserDisplayName() {
        // Prefers the game nickname and falls back to the regular nickname; the result can still
        // be empty if both are.
        String nick = AccountManager.getInstance().getCurrentAccount().gameNickname;
        String coustomNick = AccountManager.getInstance().getCurrentAccount().nickname;
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        } else {
            return coustomNick;
        }
    }

    public final void showObsErrorDialog() {
        // The progress bar is hidden even on the early returns, so a finished source request never
        // leaves it spinning.
        mProgressBar.setVisibility(View.GONE);
        // Only one error dialog exists at a time; dismissErrorDialog nulls the field so a later
        // call can create another.
        if (errorDialog != null) {
            return;
        }

        // The dialog appears only when the page is alive and liveStatus equals REQUEST_UNSUPPORT.
        if (!isPageAlive() || liveStatus != REQUEST_UNSUPPORT) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        builder.setMessage(R.string.live_game_pc_obs_error);
        builder.setPositiveButton(R.string.live_game_pc_obs_dialog_retry, new RetryClickListener(this));
        builder.setNegativeButton(R.string.live_game_pc_obs_dialog_cancle, new CancelClickListener(this));
        errorDialog = builder.create();
        errorDialog.setOnDismissListener(new ObsErrorDismissListener(this));
        errorDialog.show();
    }


    @Override
    public void initViews() {
        initGameViews();
    }

    @Override
    public void initGameSettings() {
        // Game types are requested before the tag selector exists; updateTagList ignores any
        // result that arrives before tagListReady is set.
        loadGameTypes();
        initTagSelector();
        gameBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel(gameSelectPanel);
            }
        });

        gameSettingText.setText(R.string.game_live_setting);
        gameSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameSelector();
                // Records per uid that the selector was opened; the check below hides the red tip
                // on later inits for that uid.
                ServiceConfigManager.getInstance(mActivity).setPrepareRedPoint(AccountManager.getInstance().getUid(), true);
                redTip.setVisibility(View.GONE);
            }
        });

        if (ServiceConfigManager.getInstance(mActivity).isPrepareRedPoint(AccountManager.getInstance().getUid())) {
            redTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLocationToggle() {

        // Location starts enabled only when a last known location exists.
        lastLocation = LocationUtil.getInstance().getLastLocation();
        if (lastLocation == null) {
            locationEnabled = false;
        } else {
            locationEnabled = true;
        }
        locationToggle.setSelected(locationEnabled);
        locationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a known location, a tap keeps the toggle off and asks for location
                // instead of flipping the state.
                if (lastLocation != null) {
                    locationEnabled = !locationEnabled;
                    v.setSelected(locationEnabled);

                    updateLocationState();
                } else {
                    locationEnabled = false;
                    v.setSelected(locationEnabled);
                    requestLocation();
                }
            }
        });
    }

    /**
     * Blocking network I/O with 5000 ms connect and read timeouts, so it must run off the Android
     * main thread. It returns true only if at least one byte is read. On IOException, including
     * HTTP error statuses that make getInputStream throw, it posts UrlCheckFailedRunnable to
     * mBaseHandler and returns false.
     */
    public final boolean isUrlReachable(String urlStr) {
        boolean reachable = false;
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            stream = conn.getInputStream();
            reachable = stream.read() != -1;
        } catch (IOException e) {
            mBaseHandler.post(new UrlCheckFailedRunnable(this));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return reachable;
    }

    /**
     * Replaces the base cover picker with the game version; showBaseCoverSelectDialog still
     * reaches the base one.
     */
    @Override
    public void showCoverSelectDialog() {
        coverDialog = LiveGameCoverSelectDialog.create(attachedActivity);
        coverDialog.setOnDismissListener(new CoverDialogDismissListener(this));
        coverDialog.setOnItemClickListener(new CoverSelectListener(this));
        coverDialog.show();
    }

    @Override
    public void resetPrepareState() {
        super.resetPrepareState();
    }


    @Override
    public void onStartLiveClicked() {
        // First gate, from API 23 on: if overlay permission is missing, the tip has not been shown
        // and the config flag is on, only the tip is shown. Because overlayTipShown then stays
        // true, the next tap passes this check.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(attachedActivity) &&  !overlayTipShown && ConfigManager.getIns().isUpliveGameFloat()) {
            showOverlayTip();
            return;
        }
        // With no game chosen, clicking the settings text opens the game selector instead of
        // starting.
        if (TextUtils.isEmpty(gameName)) {
            gameSettingText.performClick();
            return;
        }
        // PC mode that is not ready only hides the keyboard and collapses the panel.
        if (pcMode && !pcReady) {
            hideKeyboardAndCollapse();
            return;
        }
        topicId = TagManager.getInstance().getTopicIdForTitle(titleEdit.getText().toString());
        super.onStartLiveClicked();
    }

    public final void showOverlayTip() {
        overlayTipShown = true;
        overlayTipDialog = LiveGameOverlayTipDialog.create(attachedActivity);
        overlayTipDialog.show();
    }

    public final void animateCollapse() {
        // Captures collapseView's current width once; it is 0 if the view has not been laid out.
        // The animator runs from 1 to 0 over 400 ms.
        final int numItems = collapseView.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(400L);
        valueAnimator.addUpdateListener(new CollapseUpdateListener(this, numItems));
        valueAnimator.addListener(new CollapseAnimatorListener(this));
        valueAnimator.start();
    }

    /**
     * Shows the tag list and reselects the game in selectedGameId. A null or empty list hides the
     * layout as INVISIBLE, so it keeps its space.
     */
    public final void updateTagList(List<GameType> list) {
        if (!tagListReady) {
            return;
        }
        if (list == null || list.isEmpty()) {
            gameTagLayout.setVisibility(View.INVISIBLE);
            return;
        }
        gameTagLayout.setVisibility(View.VISIBLE);
        tagAdapter.setData(list);
        tagAdapter.notifyDataSetChanged();

        // 重新选中之前选择的游戏
        if (selectedGameId != 0) {
            // A probe holding only gameId is searched with indexOf, which relies on
            // GameType.equals.
            GameType type = new GameType();
            type.gameId = selectedGameId;
            int index = list.indexOf(type);
            // Skips a not-found index of -1, and any index whose child view does not exist yet
            // because views can lag behind the adapter data.
            if (index < list.size() && index >= 0 && index < gameTagLayout.getChildCount()) {
                gameTagLayout.getChildAt(index).performClick();
            }
        } else {
            selectedGameId = 0;
        }
    }

    /**
     * Hides the soft keyboard for titleEdit before starting the collapse animation.
     */
    public final void hideKeyboardAndCollapse() {
        InputMethodManager imm = (InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        animateCollapse();
    }

    public final void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses an empty clip label, then confirms the copy with a short toast.
        ClipData clipData = ClipData.newPlainText("", content);
        cm.setPrimaryClip(clipData);

        ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.clipped), Toast.LENGTH_SHORT);
    }

    @Override
    public void updateTipMargin(boolean isLand) {
        super.updateTipMargin(isLand);
        if (pcTip != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pcTip.getLayoutParams();
            if (isLand) {
                lp.bottomMargin = DimenUtils.dp2px(12.0f);
            } else {
                lp.bottomMargin = DimenUtils.dp2px(24.0f);
            }
            pcTip.setLayoutParams(lp);
        }
    }

    @Override
    public int getLiveMode() {
        // Returns 3 only after startLive has set pcLiveStart, otherwise 2.
        if (pcLiveStart) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uplive_prepare_game;
    }

    @Override
    public void resetTips() {
        super.resetTips();
    }

    @Override
    public int getDefaultLiveType() {
        return 1;
    }

    @Override
    public void hideTipsAfterSwitch() {
        // All four hide-tips overrides follow one pattern: run the base step, hide the activity's
        // live tips, then hide the game tips text.
        super.hideTipsAfterSwitch();
        mActivity.hideLiveTips();
        gameTipsText.setVisibility(View.GONE);
    }

    @Override
    public void hideTipsAfterStart() {
        super.hideTipsAfterStart();
        mActivity.hideLiveTips();
        gameTipsText.setVisibility(View.GONE);
    }

    @Override
    public void hideTipsAfterStop() {
        super.hideTipsAfterStop();
        mActivity.hideLiveTips();
        gameTipsText.setVisibility(View.GONE);
    }

    @Override
    public void hideTipsAfterError() {
        super.hideTipsAfterError();
        mActivity.hideLiveTips();
        gameTipsText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 127 or 128 hides the game flag shown by
        // initGameViews.
        if (resultCode == Activity.RESULT_OK && (requestCode == 128 || requestCode == 127)) {
            gameFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the base onCreate runs before the flag is true.
        gameLiveFlag = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissErrorDialog();
        dismissCoverDialog();
        dismissOverlayTip();
    }

    /**
     * Showing the progress bar first makes startLive ignore further taps until showObsErrorDialog
     * hides it.
     */
    public void requestVideoSource() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mVideoSource)) {
            VideoGetVSourceMessage msg = new VideoGetVSourceMessage(liveVid, new VideoSourceCallback(this));
            HttpManager.getInstance().send(msg);
        } else {
            new Thread(new VideoSourceRunnable(this), "getVideoSource").start();
        }
    }

    // 防止短时间内重复点击
    public boolean isRepeatClick() {
        if (Math.abs(System.currentTimeMillis() - lastClickTime)
                < CLICK_DELAY) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Cancels the cover dialog and clears the field so a later call does nothing.
     */
    public final void dismissCoverDialog() {
        if (coverDialog != null) {
            coverDialog.cancel();
            coverDialog = null;
        }
    }

    /**
     * May run before the views exist; the stored upliveUrl is applied to pushUrl later in
     * initPcInfoViews.
     */
    @Override
    public void setUpliveUrl(String url) {
        if (pushUrl != null) {
            pushUrl.setText(url);
        }
        upliveUrl = url;
    }

    public final void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.cancel();
            errorDialog = null;
        }
    }

    /**
     * Clears the field only when the dialog is showing; a hidden dialog stays referenced.
     */
    public final void dismissOverlayTip() {
        if (overlayTipDialog != null && overlayTipDialog.isShowing()) {
            overlayTipDialog.cancel();
            overlayTipDialog = null;
        }
    }

    /**
     * Binds the game-mode views and sets their texts, then builds the PC views. The order matters:
     * pcTip and mProgressBar exist only after initPcViews and initPcInfoViews.
     */
    public void initGameViews() {
        contentRoot.setBackgroundResource(R.drawable.fra_uplive_game_bg);
        //游戏模式选择
        selectorRoot = findViewById(R.id.game_selector_root_layout);
        selectorRoot.setVisibility(View.VISIBLE);
        landLayout = contentRoot.findViewById(R.id.rl_land_layout);
        portraitLayout = contentRoot.findViewById(R.id.rl_portrait_layout);
        //检查选项
        landCheck = (LowMemImageView) contentRoot.findViewById(R.id.iv_land_check);
        portraitCheck = (LowMemImageView) contentRoot.findViewById(R.id.iv_portrait_check);
        //玩法引导
        gameInst = (AutoRtlImageView) contentRoot.findViewById(R.id.iv_game_inst);
        //提示信息
        gameTipsText = (TextView) contentRoot.findViewById(R.id.game_tips);

        landLayout.setOnClickListener(onClickListener);
        // Runs before the portrait listener is set and selects landscape as the default, which
        // also reports action 203.
        landLayout.performClick();
        portraitLayout.setOnClickListener(onClickListener);
        gameInst.setOnClickListener(onClickListener);

        // 设置文字
        settingTitleText.setText(R.string.live_game_broadcast_setting);
        modeSelectText.setText(R.string.live_game_mode_select_game);

        redTip = contentRoot.findViewById(R.id.red_tip);
        gameFlag = (LowMemImageView)findViewById(R.id.iv_game_flag);

        // A gameAuthStatus of 2 shows the game flag; any other value hides it.
        if (AccountManager.getInstance().getCurrentAccount().gameAuthStatus == 2) {
            gameFlag.setVisibility(View.VISIBLE);
        } else {
            gameFlag.setVisibility(View.GONE);
        }

        initPcViews();
        initPcInfoViews();
        extraOptionView.setVisibility(View.GONE);
        resetTips();
    }

    /**
     * Binds the PC/phone buttons and highlights whichever one matches the current pcMode.
     */
    public final void initPcViews() {
        pcSelectLayout = findViewById(R.id.rl_pc_select);

        pcLive = (LowMemImageView) findViewById(R.id.iv_pc_live);
        pcLive.setOnClickListener(onClickListener);
        phoneLive = (LowMemImageView) findViewById(R.id.iv_phone_live);
        phoneLive.setOnClickListener(onClickListener);

        pcTip = (TextView)findViewById(R.id.tv_pc_tip);

        if (pcMode) {
            phoneLive.setBackgroundResource(0);
            pcLive.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
        } else {
            pcLive.setBackgroundResource(0);
            phoneLive.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
        }
    }

    /**
     * Binds the PC info panel and fills pushUrl from any URL stored earlier; the detail link gets
     * an underline paint flag.
     */
    public final void initPcInfoViews() {
        pcTipRoot = findViewById(R.id.pc_tip_root);
        pcBack = findViewById(R.id.pc_back);
        pushUrl = (TextView) findViewById(R.id.tv_push_url);
        pushUrl.setText(upliveUrl);

        pcShare = (LowMemImageView) findViewById(R.id.iv_pc_share);
        pcStartLive = (TextView) findViewById(R.id.txt_pc_video_start_live);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_wait);
        detailUrl = (TextView)findViewById(R.id.tv_detail_url);
        detailUrl.setPaintFlags(detailUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        pushUrl.setOnClickListener(onClickListener);
        pcBack.setOnClickListener(onClickListener);
        pcShare.setOnClickListener(onClickListener);
        pcStartLive.setOnClickListener(onClickListener);
        detailUrl.setOnClickListener(onClickListener);

    }

    public final void startLive() {
        // When pcReady holds and liveStatus equals REQUEST_UNSUPPORT, sets pcLiveStart, so
        // getLiveMode returns 3, and presses the base start button.
        if (pcReady && liveStatus == REQUEST_UNSUPPORT) {
            pcLiveStart = true;
            startLiveButton.performClick();
            return;
        }
        // A visible progress bar means a source request is already running, so the tap is ignored.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        requestVideoSource();
    }

    public void loadGameTypes() {
        // Resets gameTypes to an empty list before requesting source 0, so updateTagList sees an
        // empty list until the callback fills it.
        gameTypes = new ArrayList<>();
        GameTypeListManager.getInstance().requestGameTypesBySource(new GameTypesCallback(this),
                0);
    }

    @Override
    public boolean isGameLive() {
        return true;
    }

    // 调用父类默认的封面选择
    public void showBaseCoverSelectDialog() {
        super.showCoverSelectDialog();
    }
}
