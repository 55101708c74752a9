/*
 * Runs one matched game round: a live streaming client created for the match room runs beside a
 * WebView that loads the game page. The page calls back through bridge URLs, which
 * GameBridgeHandler turns into the callback methods here. onCreate reads the match and game from
 * the intent, starts the live client, loads the page and creates the invite handler used for
 * replays. When the page reports a result, showResultDialog chooses the replay button state from
 * the shared rival flags. A replay requests an invite, and onSuccess reloads the page with the new
 * play id.
 */
package com.app.game.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.app.common.webview.LiveWebView;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.H5DialogFragment;
import com.app.user.account.AccountInfo;
import com.app.user.anchorcard.view.AnchorDialog;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.util.FlavorUtils;
import com.app.util.PermissionUtil;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

import app.context.AppState;
import app.live.config.Md5Utils;
import app.net22.SimpleWebViewClient;
import app.game.match.bridge.GameBridgeHandler;
import app.game.match.bridge.GameEntranceReporter;
import app.game.match.controller.MatchInviteHandler;
import app.config.ServerUrls;
import app.config.SignedParams;
import app.live.user.dialog.AnchorDialogParams;
import app.live.user.dialog.AnchorDialogState;
import app.user.session.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlayActivity extends BaseActivity implements GameBridgeHandler.GameBridgeCallback, View.OnClickListener, MatchInviteHandler.MatchInviteCallback,
        CommonIMLive.Delegate, GameResultDialog.OnShowFailedListener {
    /**
     * Base of the leaderboard page; it ends in "?" so showLeaderboard can append its query
     * directly.
     */
    public static final String GAME_URL_BASE = ServerUrls.h5BaseUrl()
            + "/app/h5game/index.html?";
    /**
     * Static, so the double-press window is shared by every instance of this activity.
     */
    public static long lastBackPressTime = 0;

    /**
     * Sends replay invites; it is created last in onCreate and unregistered in onDestroy.
     */
    public MatchInviteHandler gameSession;
    public CommonIMLive liveClient;
    public GameBean gameBean;
    public GameMatchConstants.MatchSuccessBean matchBean;
    /**
     * Running tallies for this activity's life, kept across replays and passed to the result
     * dialog as its two scores.
     */
    public int winCount;
    public int lossCount;

    public GameResultDialog resultDialog;
    public GameExitDialog exitDialog;
    public boolean gameOver = false;
    /**
     * Last result and position, kept so onResume can retry a result dialog that failed to show.
     */
    public int lastPosition;
    public int lastResult;
    /**
     * Set through onShowFailed when the dialog could not be shown, and cleared by the next
     * showResultDialog.
     */
    public boolean resultPending = false;
    public boolean liveStarted = false;
    /**
     * Guards showResultDialog against showing a second dialog while one is already on its way.
     */
    public boolean resultShowing = false;
    /**
     * Replay state: waitingRival is set once a replay is requested, rivalReady when the rival
     * starts a match while the result dialog is visible, and rivalLeft when the rival's remote
     * video ends.
     */
    public boolean waitingRival = false;
    public boolean rivalLeft = false;
    public boolean anchorDialogShowing = false;
    public boolean rivalReady = false;

    public LiveWebView webView;
    public GameBridgeHandler webBridge;
    public RelativeLayout loadingView;
    public AnchorDialog anchorDialog;

    /**
     * The extra keys must match those read in onCreate. The activity is not started directly: the
     * intent is handed to PermissionUtil.checkPermission together with the permission set.
     */
    public static void launch(Context context, GameMatchConstants.MatchSuccessBean matchBean, GameBean gameBean) {
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_game_result", matchBean);
        intent.putExtra("extra_game_bean", gameBean);
        //check permission:camera,audio
        PermissionUtil.checkPermission(context, intent, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO_PHONE_STATE, new boolean[]{true, true, false});
    }

    /**
     * Without match data there is no room id, so the activity closes. The numeric room id becomes
     * a string by concatenation with "".
     */
    public final void startLive() {
        if (matchBean == null) {
            finish();
            return;
        }
        liveClient = FlavorUtils.createZegoLive(AppState.getApplication().getApplicationContext(), UserSession.getInstance().getUserId(),
                "" + matchBean.roomid, 0, false, 8, false, 0);
        liveClient.start();
        // The delegate routes room events, such as onRemoteVideoEnd, back to this activity.
        liveClient.setDelegate(this);
    }

    /**
     * Without a game URL there is nothing to play. This is checked before any WebView setup.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void loadGameUrl() {
        if (gameBean == null || TextUtils.isEmpty(gameBean.gameUrl)) {
            finish();
            return;
        }
        // Remote WebView debugging is switched on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        String url = gameBean.gameUrl;
        String msg = "load game url: " + url;
        webView.loadUrl(url);
        // The bridge is given this activity as its callback, so page requests arrive as
        // sendGameInfo, sendGameResult and the like.
        webBridge = new GameBridgeHandler(webView, this);
        // The page stays hidden behind the loading view until loading reports 100 percent, then
        // the two swap.
        webView.setVisibility(View.INVISIBLE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (progress == 100) {
                    loadingView.setVisibility(View.GONE);
                    GamePlayActivity.this.webView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge URLs are consumed here and dispatched with the current match. All other
                // URLs take the default handling.
                if (GameBridgeHandler.isBridgeUrl(url)) {
                    String msg = "override url loading " + url;
                    webBridge.dispatchUrl(url, matchBean);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Answers the page's getGameInfo request by evaluating
     * javascript:onCallback({"req_path":"getGameInfo","data":{...}}). The sign is the MD5 hex of
     * the sign prefix, then the values of the four params joined by SignedParams, then the sign
     * suffix. params repeats the data fields, with channel_status as the string "1". If building
     * the JSON fails, nothing is sent and the flags stay unchanged.
     */
    @Override
    public void sendGameInfo() {
        JSONObject jsonObject = new JSONObject();
        StringBuilder builder = new StringBuilder("javascript:onCallback");

        builder.append("(");
        try {
            jsonObject.put("req_path", "getGameInfo");
            JSONObject json = new JSONObject();
            json.put("playid", matchBean.playId);
            json.put("openid", matchBean.own.uid);
            json.put("channel_status", 1);
            json.put("ws", matchBean.wsAddress);
            HashMap<String, String> params = new HashMap<>();
            params.put("playid", matchBean.playId);
            params.put("openid", matchBean.own.uid);
            params.put("ws", matchBean.wsAddress);
            params.put("channel_status", "1");
            String signStr = SignedParams.buildValueConcat(params);
            String encryptParams = GameMatchConstants.signPrefix + signStr + GameMatchConstants.getSignSuffix();
            String signKey = Md5Utils.md5Hex(encryptParams);
            json.put("sign", signKey);
            jsonObject.put("data", json);
            builder.append(jsonObject);
            builder.append(")");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // A new round is starting, so the replay flags from the last round are cleared.
        waitingRival = false;
        rivalReady = false;
        String msg = "onGameInfo loadUrl: " + builder.toString();
        webView.loadUrl(builder.toString());
    }

    /**
     * Opens the rival's profile card. It does nothing for the current user's own id, for an empty
     * id, or while a card is already showing, so repeated requests open one card.
     */
    @Override
    public void sendUserInfo(String openId) {
        if (UserSession.getInstance().getCurrentAccount().uid.equals(openId)) {
            return;
        }
        if (anchorDialogShowing) {
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        GameEntranceReporter.reportGameEntrance((byte) 3, 5, gameBean.gameid);
        anchorDialog = new AnchorDialog(this);
        // The card's name and avatar always come from the match's rival, whatever openId was
        // passed.
        GameMatchConstants.User user = matchBean.rival;
        AnchorDialogParams params = AnchorDialogParams.fromUserAndAvatar(openId, user.nickName, user.avatar);
        AnchorDialogState state = new AnchorDialogState();
        state.openId = openId;
        state.queryManager = new AnchorDialogQueryManager();
        state.inRoom = false;
        // The listener keeps anchorDialogShowing in step with the card, and that flag is the guard
        // checked above.
        state.dialogListener = new AnchorBaseDialog.OnAnchorDialogListener() {
            @Override
            public void onShow() {
                anchorDialogShowing = true;
            }

            @Override
            public void onDismiss() {
                anchorDialogShowing = false;
            }

            @Override
            public void onClickWelviLio() {}

            @Override
            public void onSendMsgClicked(AccountInfo info) {}

            @Override
            public void onFollowStatusChanged(String openId, boolean follow) {}
        };
        params.setState(state);
        params.setEnabled(false);
        // The card is built either way but shown only when the is_shop config flag is off.
        if (!LVConfigManager.configEnable.is_shop) {
            anchorDialog.show(params);
        }
    }


    /**
     * Fires when the rival starts a match. If our result dialog is up, the replay button switches
     * to the rival-ready label and resultShowing is cleared.
     */
    @Override
    public void onMatchStart() {
        waitingRival = true;
        if (null != resultDialog && this.resultDialog.isVisible()) {
            rivalReady = true;
            resultShowing = false;
            if (null != resultDialog) {
                resultDialog.setReplayButton(R.string.match_dlg_result_rival_ready, R.drawable.game_replay_rival_btn);
            }
        }
    }

    /**
     * gameOver must be set before the dialog shows, so that closing the dialog through
     * onBackPressed finishes the activity.
     */
    @Override
    public void sendGameResult(int result, int position) {
        gameOver = true;
        showResultDialog(result, position);
    }

    @Override
    public void setMicEnabled(boolean enable) {
        liveClient.setMuteOutput(enable, true);
    }

    /**
     * While enabled, back presses during play are handed to the page's onExit().
     */
    @Override
    public void setExitCallbackEnabled(boolean enable) {
        // While enabled, back presses during play are handed to the page's onExit().
        liveStarted = enable;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a result dialog whose show failed, for example while the activity was stopped.
        if (resultPending) {
            showResultDialog(lastResult, lastPosition);
        }
    }

    /**
     * Returns true when called within 1500 ms of the previous call, and always records the new
     * time. Presses at 0, 1000 and 2000 ms make the last two return true; only a 1500 ms gap lets
     * a press through again.
     */
    public static boolean isDoubleBackPress() {
        long current = System.currentTimeMillis();
        boolean result = current - lastBackPressTime < 1500;
        lastBackPressTime = current;
        return result;
    }

    /**
     * A press inside the double-press window is ignored. Otherwise a finished game closes the
     * activity. An unfinished one asks the page through onExit() while the exit callback is
     * enabled, or else shows GameExitDialog.
     */
    @Override
    public void onBackPressed() {
        if (isDoubleBackPress()) {
            return;
        }
        if (liveStarted) {
            if (gameOver) {
                finish();
            } else {
                webView.loadUrl("javascript:onExit()");
            }
        } else {
            if (gameOver) {
                finish();
            } else {
                exitDialog = GameExitDialog.newInstance(this);
                if (!exitDialog.isVisible()) {
                    exitDialog.show(getSupportFragmentManager(), "GameExitDialog");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The replay button is disabled after one tap so only one invite is sent per round;
        // onSuccess then reloads the game.
        if (id == R.id.replay) {
            //继续匹配
            resultShowing = false;
            if (!waitingRival) {
                waitingRival = true;
                resultDialog.setReplayButton(R.string.match_dlg_result_wait_rival, R.drawable.game_replay_own_btn);
            }
            v.setEnabled(false);
            GameEntranceReporter.reportGameEntrance((byte) 4, 2, gameBean.gameid);
            gameSession.requestPkInvite(gameBean.gameid, matchBean.playId);
        } else if (id == R.id.leaderboard) {
            //显示排行榜
            GameEntranceReporter.reportGameEntrance((byte) 4, 3, gameBean.gameid);
            showLeaderboard();
        } else if (id == R.id.close_result_dialog) {
            //退出游戏
            GameEntranceReporter.reportGameEntrance((byte) 4, 1, gameBean.gameid);
            // The dialog is dismissed first, then the normal back-press rules decide whether to
            // leave.
            if (resultDialog != null && resultDialog.isVisible()) {
                resultDialog.dismiss();
            }
            onBackPressed();
        } else if (id == R.id.dialog_game_confirm) {
            finish();
        } else if (id == R.id.dialog_game_cancel) {
            exitDialog.dismiss();
        }
    }

    /**
     * A replay invite succeeded: the page reloads with the new play id, and the round counts as
     * running again.
     */
    @Override
    public void onSuccess(String newPlayId) {
        if (null != resultDialog && resultDialog.isVisible()) {
            resultDialog.dismiss();
        }
        matchBean.playId = newPlayId;
        webView.loadUrl(gameBean.gameUrl);
        gameOver = false;
    }

    /**
     * The match and game must be read before startLive and loadGameUrl, because both finish the
     * activity when theirs is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchgame_play);
        webView = findViewById(R.id.webview);
        loadingView = findViewById(R.id.game_loading_view);
        Intent intent = getIntent();
        if (intent != null) {
            matchBean = intent.getParcelableExtra("extra_game_result");
            gameBean = intent.getParcelableExtra("extra_game_bean");
        }
        startLive();
        loadGameUrl();
        gameSession = new MatchInviteHandler(this, mBaseHandler);
    }

    /**
     * The live client stops, the invite handler unregisters, and the WebView is cleared, destroyed
     * and nulled so that no later call reaches a dead view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveClient != null) {
            liveClient.onStop();
        }
        if (gameSession != null) {
            gameSession.unregister();
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The last result is stored first, so a failed show can be replayed from onResume. The dialog
     * is created once and reused across rounds; its state is always reset through setResultState
     * before show.
     */
    public final void showResultDialog(int result, int position) {
        lastResult = result;
        lastPosition = position;
        if (resultDialog == null) {
            resultDialog = GameResultDialog.newInstance(result, matchBean, this);
        }
        // Stops a second show while the dialog is visible or a show is already in progress.
        if (resultDialog.isVisible() || resultShowing) {
            return;
        }
        // A result of -1 counts toward lossCount and 1 toward winCount; any other value changes
        // neither. On a retry (resultPending), the increment is undone. For example, a failed
        // first show leaves lossCount at 1, and the retry goes from 1 to 2 and back to 1.
        if (result == -1) {
            lossCount++;
            if (resultPending) {
                lossCount--;
            }
            GameEntranceReporter.reportGameEntrance((byte) 4, 5, gameBean.gameid);
        } else if (result == 1) {
            winCount++;
            if (resultPending) {
                winCount--;
            }
            GameEntranceReporter.reportGameEntrance((byte) 5, 6, gameBean.gameid);
        }
        resultShowing = true;
        resultPending = false;
        GameEntranceReporter.reportGameEntrance((byte) 6, 7, gameBean.gameid);
        // Button choice: after the rival left, or at position 3, the button shows the rival-left
        // label and is disabled. When we requested a replay that the rival has not started, it
        // shows the rival-ready label. Otherwise it shows plain replay. Each branch except the
        // waiting one clears waitingRival.
        if (rivalLeft && null != resultDialog) {
            waitingRival = false;
            resultDialog.setResultState(result, lossCount, winCount, R.drawable.bg_btn_match_once_left, R.string.match_dlg_result_rival_left, false);
        } else {
            if (waitingRival && !rivalReady) {
                resultDialog.setResultState(result, lossCount, winCount, R.drawable.game_replay_rival_btn, R.string.match_dlg_result_rival_ready, true);
            } else {
                if (position == 3) {
                    waitingRival = false;
                    resultDialog.setResultState(result, lossCount, winCount, R.drawable.bg_btn_match_once_left, R.string.match_dlg_result_rival_left, false);
                } else {
                    resultDialog.setResultState(result, lossCount, winCount, R.drawable.game_replay_own_btn, R.string.match_dlg_btn_replay, true);
                    waitingRival = false;
                }
            }
        }
        // Registered before showing, so a failed show reaches onShowFailed.
        resultDialog.setShowFailListener(this);
        resultDialog.show(getSupportFragmentManager(), "GameResultDialog");
    }

    /**
     * Builds the leaderboard URL from the base plus unencoded query values. With gameid 7 and uid
     * 42 it ends "?country_code=<code>&gameid=7&uid=42".
     */
    public final void showLeaderboard() {
        StringBuilder builder = new StringBuilder(GAME_URL_BASE)
                .append("country_code=")
                .append(UserSession.getInstance().getCurrentAccount().countryCode)
                .append("&gameid=")
                .append(gameBean.gameid)
                .append("&uid=")
                .append(UserSession.getInstance().getUserId());
        H5DialogFragment fragment = new H5DialogFragment(null);
        fragment.setUrl(builder.toString());
        fragment.setTitle(gameBean.title);
        fragment.setGameMode(true);
        fragment.showSafely(getSupportFragmentManager(), "");
    }

    /**
     * Of the delegate callbacks, only onRemoteVideoEnd acts. The rest are empty, and
     * onRemoteVideoBegin returns false.
     */
    @Override
    public void onForWardqCloudUrl(String playUrl, String publishUrl, String packageNo, CommonIMLive.ReSendNetCallBack callback) {
    }

    @Override
    public void onPlayerPlayingTick(String url, String playId, Double ticket) {
    }

    @Override
    public void onSendPowerinfoMessage(String senderString) {
    }

    @Override
    public void onLinkRoomSuccess() {
    }

    @Override
    public boolean onRemoteVideoBegin(String zegoStreamId) {
        return false;
    }

    /**
     * The flag is read by the next showResultDialog. If the dialog is already added, its button
     * changes now.
     */
    @Override
    public void onRemoteVideoEnd(String zegoStreamId) {
        rivalLeft = true;
        if (null != resultDialog && resultDialog.isAdded()) {
            resultDialog.setReplayButtonState(R.string.match_dlg_result_rival_left, R.drawable.bg_btn_match_once_left, false);
        }
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onRoomDisconnect(int erroCode, String roomId) {

    }

    @Override
    public void onAudioVolume(int volume) {

    }

    @Override
    public void onRemoteAudioVolume(String zegoStreamId, int type, int volume) {

    }

    @Override
    public void onRemoteQualityReport(int type, String zegoStreamId, String userID, long videoBit, long fps, long rtt) {
    }

    @Override
    public void onRemoteStreamUrl(String streamId, String mixStreamUrl) {

    }

    @Override
    public void onRemoteStreamRecvd(String streamId, boolean isVideo) {

    }

    @Override
    public void onMixStreamSuccess() {

    }

    /**
     * Arms the onResume retry and releases the resultShowing guard so the retry can get through.
     */
    @Override
    public void onShowFailed(boolean show) {
        resultPending = show;
        resultShowing = false;
    }
}
