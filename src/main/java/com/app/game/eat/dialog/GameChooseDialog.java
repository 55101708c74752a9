/*
 * Shows a bottom-anchored grid of live-stream games and starts the one the user taps. onCreate
 * binds the views, fills the grid from the LiveGameManager, then fetches game status through
 * EatDataController, restores it into the manager and may auto-start a preset game. Each game
 * handler checks the manager entry, the selected game, the host callback and the
 * beamChecker.applying flag before it reports a click and calls GameCallback.onGameStart. The EAT
 * game first fetches a food list and compares a stored checksum with one built from the zip URL.
 * It then either asks the server to start or downloads the zip, whose progress flows back into the
 * grid through a weakly held ScoreCallback. Network results are posted to a main-looper Handler,
 * and most are dropped once the host Activity is finishing or destroyed.
 */
package com.app.game.eat.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.app.game.LiveGame;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.R;
import com.app.sticker.view.StickersDownloadProgressBar;
import com.app.util.CloudConfigDefine;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.Md5Utils;
import app.live.config.ToastUtils;
import app.live.gift.LiveGameEntry;
import app.live.gift.LiveGameManager;
import app.eat.data.EatDataController;
import app.eat.data.ScoreCallback;
import app.livegame.net.CheckGamesStatusTask;
import app.livegame.net.FoodListTask;
import app.livegame.net.GameStartTask;
import app.prefs.AppPreferences;
import app.dialog.AlertDialogBase;
import app.dialog.ManagedDialog;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;
import app.live.groupcall.manager.GroupLiveApplyManager;
import app.chatroom.LiveStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.app.game.LiveGame.EAT;
import static com.app.game.LiveGame.GAMEPK;
import static com.app.game.LiveGame.ROULETTE;
import static com.app.game.LiveGame.VOTE;

/**
 * 选择游戏(一手吃鸡)的对话框
 *
 */
public class GameChooseDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Entries collected for the manager: setupGameGrid may add a local roulette entry, and
     * initData appends the server's games before passing the whole list to restoreGames.
     */
    public final List<LiveGameEntry> gameList = new ArrayList<>();

    /**
     * Bound to the main looper, so grid, toast and progress changes made from ResultCallback
     * results run on the UI thread whichever thread delivers them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public GameCallback callback;
    public GridView gridView;
    public View progressView;
    public View rankButtonLayout;
    /**
     * Together with gameType, decides whether autoStart opens a game without a tap once initData
     * has loaded the status list.
     */
    public boolean gameEnabled;
    /**
     * Compared with the type of EAT or GAMEPK in autoStart. initData only calls autoStart when
     * this is above zero.
     */
    public int gameType;
    public String liveId;
    public Context context;
    /**
     * Source of per-game entries, the selected game, visibility and download progress. The grid
     * adapter reads its items from here.
     */
    public LiveGameManager gameManager;
    /**
     * Non-null while the game-over prompt exists. showGameOverDialog uses it to avoid stacking a
     * second prompt.
     */
    public AlertDialogBase gameOverDialog;
    public GameAdapter adapter;
    /**
     * Replaced in the full constructor by the caller's instance, so the caller and this dialog see
     * the same start-pending flag.
     */
    public AtomicBoolean requireGameStart = new AtomicBoolean(false);
    /**
     * Created once per dialog so that addDownloadListener and removeDownloadListener get the same
     * object.
     */
    public ScoreCallback progressListener = new ProgressListener(this);
    /**
     * Its applying flag blocks the EAT and GAMEPK starts. A null value skips that check.
     */
    public GroupLiveApplyManager beamChecker;

    public GameChooseDialog(
            @NonNull Context context,
            String liveId,
            LiveGameManager gameManager,
            AtomicBoolean gameRequest,
            GroupLiveApplyManager checker,
            boolean shouldStartGame,
            GameCallback callback,
            int gameType
    ) {
        // Applies the dialog_game_choose theme through the two-argument constructor. A null
        // gameManager is replaced with a fresh LiveGameManager, so later code can call it without
        // null checks.
        this(context, R.style.dialog_game_choose);
        if (gameManager != null) {
            this.gameManager = gameManager;
        } else {
            this.gameManager = new LiveGameManager();
        }
        this.context = context;
        this.callback = callback;
        this.requireGameStart = gameRequest;
        this.liveId = liveId;
        this.beamChecker = checker;
        this.gameEnabled = shouldStartGame;
        this.gameType = gameType;
    }

    /**
     * Leaves every field at its default. With context null, isContextAlive returns false and
     * isInUpLiveMode returns false.
     */
    public GameChooseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Static, and holds the dialog only through a WeakReference, so a listener kept by
     * EatDataController does not keep the dialog alive after it is gone.
     */
    public static class ProgressListener implements ScoreCallback {

        public WeakReference<GameChooseDialog> dialogRef;

        public ProgressListener(GameChooseDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        /**
         * Forwards progress only while the dialog is still referenced and its Activity is alive.
         * updateProgress2 then checks again on the main thread.
         */
        @Override
        public void onResult2(int errorCode, float progress, String foodId) {
            //判断弱引用对象是否已经回收
            if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isContextAlive())
                dialogRef.get().updateProgress2(errorCode, progress, foodId);
        }
    }

    /**
     * Called from initData after the status list loads. Only EAT and GAMEPK can be auto-started;
     * any other gameType does nothing even when gameEnabled is true.
     */
    public final void autoStart() {
        if(gameEnabled && gameType == EAT.getType()) {
            onEatGameClicked2();

        } else if (gameEnabled && gameType == GAMEPK.getType()) {
            onRendaBexClicked();
        }
    }


    /**
     * Routes a tapped grid entry by comparing its gameName with the LiveGame names.
     */
    public final void handleGameClick(LiveGameEntry item) {
        if (item == null) {
            return;
        }

        // When the host is an UpLiveActivity in live mode 8, only roulette responds and every
        // other game shows the link-up toast. Outside that mode a roulette entry has no branch and
        // is ignored.
        if (isInUpLiveMode()) {
            if (TextUtils.equals(item.gameName, LiveGame.ROULETTE.getName())) {
                onRouletteClicked();
            }
            else {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_disabled_when_beam, 0);
            }
        }
        else {
            // Only EAT, GAMEPK and VOTE are handled here. Any other name falls through with no
            // effect.
            if (TextUtils.equals(item.gameName, LiveGame.EAT.getName())) {
                onEatGameClicked2();
            }
            else if (TextUtils.equals(item.gameName, LiveGame.GAMEPK.getName())) {
                onRendaBexClicked();
            }
            else if (TextUtils.equals(item.gameName, LiveGame.VOTE.getName())) {
                onVoteGameClicked();
            }
        }
    }

    /**
     * Needs gridView from initView. It must run before initData, whose callback calls
     * adapter.setItems.
     */
    public final void setupGameGrid() {
        // The roulette entry is built locally and added only to gameList. It reaches the manager
        // later, when initData passes gameList to restoreGames.
        if (isInUpLiveMode() && CloudConfigDefine.isRouletteShow()) {
            LiveGameEntry roulette = new LiveGameEntry();
            roulette.code = 1;
            // visible drives the red dot in bindRedIcon. It is set only while the roulette tip has
            // not been turned off in ConfigPrefs.
            roulette.visible = !ConfigPrefs.getInstance().isNotShowRouletteTip() && CloudConfigDefine.isRouletteShow();
            roulette.subtitle = AppState.getApplication().getString(R.string.chat_live_roulette);
            roulette.gameName = LiveGame.ROULETTE.getName();
            gameList.add(roulette);
        }

        // 设置网格视图
        gridView.setNumColumns(3);
        // The first fill uses whatever the manager already holds. initData replaces the items once
        // the server answers.
        adapter = new GameAdapter(getContext());
        adapter.setItems(gameManager.getActiveEntries());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for a position past the list end, so the null check keeps
                // stale clicks from reaching handleGameClick.
                LiveGameEntry item = (LiveGameEntry)adapter.getItem(position);
                if (item != null) {
                    handleGameClick(item);
                }
            }
        });
    }

    /**
     * Counts only Activity contexts as alive. Any other Context type, or a null one, returns
     * false, and then every posted callback that checks it returns early.
     */
    public final boolean isContextAlive() {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && !a.isDestroyed();
        }

        return false;
    }

    /**
     * Mode value 8 is what isInUpLiveMode compares; the code gives no further meaning for it.
     */
    public boolean isInUpLiveMode() {
        return context instanceof UpLiveActivity && ((UpLiveActivity)context).getLiveMode() == 8;
    }


    /**
     * 一手吃鸡
     */
    public final void onEatGameClicked2()
    {
        // The guards run in a fixed order: a missing entry, status 1 (game-over prompt), another
        // selected game, a running game, an active download (which also registers for progress),
        // the beamChecker.applying flag, and finally any non-zero entry code. Each guard returns
        // before any network call is made.
        LiveGameEntry state = gameManager.getEntry(EAT);
        LogHelper.d("EatGame", "GameChooseDialog :: onEatGameClicked() gameState = " + state);

        if (state == null) {
            return;
        }

        // Status 1 opens the game-over prompt instead of starting a new round.
        if(state.status == 1){
            showGameOverDialog();
            return;
        }
        LiveGame selected = gameManager.getSelectedGame();
        if (selected != null && selected != EAT) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_have_start_game), Toast.LENGTH_SHORT);
            return;
        }
        if (callback != null && callback.isGameRunning()) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_have_start_game), Toast.LENGTH_SHORT);
            return;
        }

        // While a zip download is queued, the listener is attached so the grid cell shows
        // progress, and the start is refused.
        if (EatDataController.getInstance().hasDownloadingTasks()) {
            EatDataController.getInstance().addDownloadListener(progressListener);
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_download_zip), Toast.LENGTH_SHORT);
            return;
        }

        // 连麦中禁用开游戏
        if (beamChecker != null && beamChecker.applying) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_disabled_when_beam, 0);
            return;
        }

        // Codes 4, 5 and 9 are shown as locked states by bindItemState. Here any non-zero code
        // ends the tap silently.
        if (state.code != 0) {
            return;
        }

        // Raised before the food list request. The object is shared with the caller through the
        // constructor. The start response, both download branches and a failed or late list reply
        // below lower it again, and compareAndSet leaves it unchanged if it is already in the
        // target state.
        requireGameStart.compareAndSet(false, true);

        // 点击一手吃鸡
        LiveStatistics.reportClick(42, 1, liveId, 2);

        // 先请求鸡列表zip
        queryFoodList2(new ResultCallback() {
            // The food list reply is posted to the main thread before any dialog state is touched.
            @Override
            public void onResult(final int result, final Object objParam) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // If the Activity went away during the request, the pending flag is
                        // lowered so the shared state does not stay raised.
                        if (!isContextAlive()) {
                            requireGameStart.compareAndSet(true, false);
                            return;
                        }

                        // Hides the spinner shown by queryFoodList2. Every branch below runs after
                        // this.
                        setProgressVisible(false);

                        // Result 1 with a payload counts as success. Any other combination lowers
                        // the flag and shows operate_failed.
                        if (result == 1 && objParam != null) {
                            FoodListTask.FoodListResult foodListResult = (FoodListTask.FoodListResult)objParam;

                            EatDataController.getInstance().updateFoodList(foodListResult);

                            // The stored checksum is compared with md5String of the new zip URL,
                            // so a changed URL forces a download even when local files exist.
                            String localMd5 = AppPreferences.initInstance(AppState.getApplication()).getEatResMd5();
                            String serverMD5 = Md5Utils.md5String(foodListResult.zipUrl);

                            // The checksums match but the files can still be missing, so
                            // isFoodDownloaded decides between starting and downloading.
                            if (TextUtils.equals(localMd5, serverMD5)) {
                                boolean foodExisted = EatDataController.getInstance().isFoodDownloaded();
                                LogHelper.d("EatGame", "GameChooseDialog :: foodExisted = " + foodExisted);
                                if (foodExisted) {
                                    //请求开始游戏API
                                    requestFoodByLive(new ResultCallback() {
                                        // Unlike the food list reply, this callback lowers the
                                        // flag and walks the food folder on whichever thread
                                        // delivers it. Only the view work is posted to the
                                        // handler.
                                        @Override
                                        public void onResult(final int result, final Object objParam) {
                                            requireGameStart.compareAndSet(true, false);

                                            // Result 1 with a payload means the server answered.
                                            // Its value field then says whether the game may
                                            // start.
                                            if (result == 1 && objParam != null) {
                                                final GameStartTask.GameStartResult gameStartResult = (GameStartTask.GameStartResult) objParam;
                                                LogHelper.d("EatGame",
                                                        "GameChooseDialog :: requestGameStart() code = " + gameStartResult.value);

                                                // Value 1 allows the start. The food folder is
                                                // scanned before the UI post, so the game starts
                                                // with the local list already built.
                                                if (gameStartResult.value == 1) {
                                                    // 遍历食物列表
                                                    EatDataController.getInstance().traversalFoodFolder();
                                                    // Each posted block checks the Activity again
                                                    // because it runs later, after the check request has
                                                    // finished.
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!isContextAlive()) {
                                                                return;
                                                            }

                                                            // Hides the spinner that requestFoodByLive showed.
                                                            setProgressVisible(false);
                                                            if (gameManager != null) {
                                                                // Marks EAT as the active game in the manager, so
                                                                // the selected-game guards in all three handlers
                                                                // refuse other games afterwards.
                                                                gameManager.activateGame(EAT);
                                                            }
                                                            if (callback != null) {
                                                                callback.onGameStart(EAT);
                                                            }

                                                            // 游戏开始，修改本地记录以消除游戏入口的红点
                                                            AppPreferences.initInstance(AppState.getApplication())
                                                                    .setEatGameRedPointShown(true);
                                                            // Clears the red dot on the EAT cell, matching the
                                                            // preference written just above, and redraws the
                                                            // grid.
                                                            gameManager.setVisible(EAT, false);
                                                            if (adapter != null) {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                                }
                                                else {
                                                    // Any value other than 1 is a refusal. Value 6 gets
                                                    // the link-up toast and every other value a generic
                                                    // error.
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!isContextAlive()) {
                                                                return;
                                                            }

                                                            setProgressVisible(false);

                                                            // Value 6 is the refusal that shares the link-up
                                                            // message used by the local beamChecker guard.
                                                            if (gameStartResult.value == 6) {
                                                                // 连麦中禁用开游戏
                                                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_disabled_when_beam, 0);
                                                            }
                                                            else {
                                                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_unknown_error, 0);
                                                            }
                                                        }
                                                    });
                                                }

                                                // Sent whenever the server answered with a payload,
                                                // whether the start was allowed or refused.
                                                EventBuilder event = new ClientEvent("kewl_cdyq_start");
                                                event.put("userid2", UserSession.getInstance().getUserId());
                                                event.put("liveid2", liveId);
                                                event.send();
                                            } else {
                                                // A failed or empty check reply only hides the
                                                // spinner and shows operate_failed. The flag was
                                                // already lowered at the top of this callback.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!isContextAlive()) {
                                                            return;
                                                        }

                                                        setProgressVisible(false);
                                                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, 0);
                                                    }
                                                });
                                            }

                                        }
                                    });
                                }
                                else {
                                    // 食物不存在，下载食物资源
                                    requireGameStart.compareAndSet(true, false);
                                    // Resources are missing although the checksum matched. The
                                    // flag is lowered because no start follows, and the download
                                    // begins.
                                    upgradeFood2(foodListResult.zipUrl);
                                }
                            }
                            else {
                                // Checksum mismatch: the flag is lowered and the controller's
                                // current food list URL is written as the stored resource marker
                                // before the new zip is fetched.
                                requireGameStart.compareAndSet(true, false);
                                // MD5不匹配，下载最新ZIP包
                                AppPreferences.initInstance(AppState.getApplication())
                                        .setEatResMd5(EatDataController.getInstance().getFoodListUrl());
                                upgradeFood2(foodListResult.zipUrl);
                            }
                        } else {
                            // Reached when the food list reply is not result 1 or has no payload.
                            requireGameStart.compareAndSet(true, false);
                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the PK game through the host callback. Codes 10 and 14 get their own toasts, and
     * unlike EAT and VOTE it does not consult callback.isGameRunning.
     */
    public final void onRendaBexClicked() {
        LiveGameEntry state = gameManager.getEntry(GAMEPK);
        if (state == null) {
            return;
        }

        LiveGame selected = gameManager.getSelectedGame();
        if (selected != null && selected != GAMEPK) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_have_start_game), Toast.LENGTH_SHORT);
            return;
        }

        // Both codes are checked before the link-up check, so their messages take priority over
        // the link-up toast.
        if (state.code == 10) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.pk_brironor_click_error_sdk), Toast.LENGTH_SHORT);
            return;
        }
        else if(state.code == 14){
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.pk_brironor_click_error_pay), Toast.LENGTH_SHORT);
            return;
        }

        // 连麦中禁用开游戏
        if (beamChecker != null && beamChecker.applying) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_disabled_when_beam, 0);
            return;
        }

        // Any other non-zero code returns without a message.
        if (state.code != 0) {
            return;
        }

        // The fourth argument tells apart the entry that was used: 2 for EAT, 3 for PK, 5 for
        // vote, 4 for the rank button and 0 for the panel being shown.
        LiveStatistics.reportClick(42, 1, liveId, 3);
        if (callback != null) {
            callback.onGameStart(GAMEPK);
        }

        // Hides the PK red dot locally and stores that it has been seen, so it stays hidden after
        // a reopen.
        gameManager.setVisible(GAMEPK, false);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        AppPreferences.initInstance(AppState.getApplication()).setRendaBexRedPointShown(true);
    }

    /**
     * Same guard order as EAT without the download and link-up checks. On success it only notifies
     * the host and redraws; the entry's visibility is not changed.
     */
    public final void onVoteGameClicked() {
        LiveGameEntry state = gameManager.getEntry(VOTE);
        if (state == null) {
            return;
        }

        LiveGame selected = gameManager.getSelectedGame();
        if (selected != null && selected != VOTE) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_have_start_game), Toast.LENGTH_SHORT);
            return;
        }

        if (callback != null && callback.isGameRunning()) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_have_start_game), Toast.LENGTH_SHORT);
            return;
        }

        if (state.code != 0) {
            return;
        }

        LiveStatistics.reportClick(42, 1, liveId, 5);
        if (callback != null) {
            callback.onGameStart(VOTE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Roulette skips every manager and code check and goes straight to the host.
     */
    public final void onRouletteClicked() {
        if (callback != null) {
            callback.onGameStart(ROULETTE);
        }
    }


    /**
     * 查询美食列表
     */
    public final void queryFoodList2(ResultCallback resultCallback) {
        // Shows the spinner before submitting, and the food list reply handler hides it.
        setProgressVisible(true);
        EatDataController.getInstance().submitFoodRequest(resultCallback);
    }

    /**
     * Sends the live id with the check request, and its reply drives the start or refusal branches
     * in onEatGameClicked2.
     */
    public final void requestFoodByLive(ResultCallback resultCallback) {
        setProgressVisible(true);
        EatDataController.getInstance().submitCheckRequest(resultCallback, liveId);
    }


    /**
     * Does nothing while the dialog is not showing, so late replies cannot toggle a spinner on a
     * hidden window.
     */
    public final void setProgressVisible(boolean visible) {
        if (!isShowing()) {
            return;
        }

        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新排位入口和游戏列表
     */
    public void refreshButtons() {
        // Re-enables the rank button and redraws the grid. It returns early when the dialog is not
        // visible.
        if (!isShowing()) {
            return;
        }
        rankButtonLayout.setEnabled(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Maps a download report to the EAT entry's progress. Code 0 and any unknown code store -1,
     * which bindProgress treats as no download. Code 1 scales a percent to a fraction: 45 becomes
     * 0.45.
     */
    public final void updateProgress2(final int errorCode, final float progress, final String foodId) {

        // Checked on the caller's thread to skip the post, then again inside the Runnable, because
        // the dialog can close in between.
        if (!isShowing() || !isContextAlive()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing() || !isContextAlive()) {
                    return;
                }

                if (errorCode == 0) {
                    gameManager.setProgress(EAT, -1f);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                else if (errorCode == 1) {
                    // The incoming progress is a 0 to 100 percentage. Dividing by 100 gives the
                    // fraction stored in the manager.
                    gameManager.setProgress(EAT, progress *1.0f / 100);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    gameManager.setProgress(EAT, -1f);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 下载食物资源
     * @param zipUrl ZIP包下载地址
     */
    public final void upgradeFood2(String zipUrl) {
        // 判断是否该ZIP已经在队列中
        boolean downloading = EatDataController.getInstance().isDownloading(zipUrl);
        // When the same URL is already queued, only the listener is attached, so the zip is not
        // downloaded twice.
        if (downloading) {
            EatDataController.getInstance().addDownloadListener(progressListener);
        }
        else {
            EatDataController.getInstance().downloadFoodZip(
                    zipUrl,
                    progressListener);
        }

        // After the toast, updateProgress2(1, 0f, …) sets the entry to 0, so the bar shows at once
        // instead of waiting for the first report.
        ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.eatgame_download_zip), Toast.LENGTH_SHORT);

        // 立即更新进度条
        updateProgress2(1, 0f, zipUrl);
    }


    /**
     * Also detaches the progress listener, so download reports stop reaching this dialog once it
     * is closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EatDataController.getInstance().removeDownloadListener(progressListener);
    }


    /**
     * Fetches game status for this live id. The callback needs adapter, so setupGameGrid must run
     * first.
     */
    public final void initData() {
        setProgressVisible(true);

        // This callback checks neither isContextAlive nor isShowing before using the views, unlike
        // the EAT callbacks.
        EatDataController.getInstance().submitTaggedFoodRequest(new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (result == 1 && objParam != null) {
                            CheckGamesStatusTask.GamesStatusResult gamesStatusResult =
                                    (CheckGamesStatusTask.GamesStatusResult) objParam;

                            // Appends to gameList without clearing it, so calling initData again
                            // would pass earlier entries to restoreGames a second time.
                            gameList.addAll(gamesStatusResult.games);
                            gameManager.restoreGames(gameList);
                            // The adapter filters the list it receives and drops PK entries whose
                            // code is 0.
                            adapter.setItems(gameManager.getActiveEntries());
                            refreshButtons();

                            // 上报游戏面板展示
                            LiveStatistics.reportClick(
                                    42,
                                    0,
                                    liveId,
                                    0);

                            // Auto-start runs only after the manager is restored, because the
                            // start handlers read entries from it.
                            if (gameEnabled && (gameType > 0)) {
                                autoStart();
                            }
                        } else {
                            // A failed status request closes the dialog, since the grid has no
                            // server data to show.
                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.message_for_network_error, 0);
                            if (isShowing()) {
                                dismiss();
                            }
                        }

                        // Runs on both branches, and after dismiss it does nothing because
                        // setProgressVisible needs the dialog showing.
                        setProgressVisible(false);
                    }
                });
            }
        }, liveId, null);
    }



    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * game_dialog_choose layout.
     */
    public final void initView() {
        gridView = (GridView) findViewById(R.id.game_grid_view);
        progressView = findViewById(R.id.game_dialog_progress);

        //排位赛按钮显示
        rankButtonLayout = findViewById(R.id.game_vcallnine_rank_layout);

        // A cloud config switch shows or hides the rank entry. Either way it still gets the click
        // listener.
        if(CloudConfigDefine.isShowGameRankEntrance()){
            rankButtonLayout.setVisibility(View.VISIBLE);
        }else{
            rankButtonLayout.setVisibility(View.GONE);
        }

        rankButtonLayout.setOnClickListener(this);
        rankButtonLayout.setEnabled(true);

        // onClick ignores this view, but the listener makes it clickable, so taps on the spinner
        // overlay do not reach the grid below.
        progressView.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Places the dialog at the bottom, full width and content height, with its own enter and
        // exit animation.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Clicks are ignored after the dialog is hidden or its Activity has ended. Only the rank
        // button has an action.
        if (isShowing() && isContextAlive()) {
            if (v == rankButtonLayout) {
                if (callback != null) {
                    callback.onRankEntryClick();
                }
                LiveStatistics.reportClick(42,
                        1,
                        liveId,
                        4);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views first, then the grid and adapter, then the network load whose reply
        // fills that adapter.
        setContentView(R.layout.game_dialog_choose);

        initView();
        setupGameGrid();
        initData();
    }

    /**
     * Prompts whether to end the finished EAT round. The gameOverDialog field guards against a
     * second prompt, and every exit path clears it.
     */
    public final void showGameOverDialog()
    {
        if (!isContextAlive()) {
            return;
        }

        if (gameOverDialog != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        builder.setMessage(AppState.getApplication().getString(R.string.eatgame_over_tip));


        // The negative button ends the round: it tells the host onGameOver(EAT) and closes the
        // chooser too.
        builder.setNegativeButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (callback != null) {
                    callback.onGameOver(LiveGame.EAT);
                }
                // The dismiss listener set below will also clear the field. The explicit
                // assignment covers the case where the prompt is not dismissed that way.
                if(isShowing())
                    dismiss();

                gameOverDialog = null;
            }
        });

        // The positive button only drops the reference and leaves the round running.
        builder.setPositiveButton(R.string.continue_x, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                gameOverDialog = null;
            }
        });

        gameOverDialog = builder.create();

        // Covers back presses and outside taps, so a later click can open the prompt again.
        gameOverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gameOverDialog = null;
            }
        });

        gameOverDialog.show();
    }

    /**
     * Closes the prompt only if it is on screen. A created but hidden prompt keeps its reference.
     */
    public void dismissGameOverDialog() {
        if (gameOverDialog != null && gameOverDialog.isShowing()) {
            gameOverDialog.dismiss();
            gameOverDialog = null;
        }
    }

    /**
     * Inner class so it can read progressListener and attach it to the controller when an EAT
     * download is in progress.
     */
    public class GameAdapter extends BaseAdapter {

        public final Context context;

        /**
         * Null until setItems runs. getCount then returns 0 and getItem returns null.
         */
        public List<LiveGameEntry> items = null;

        public LayoutInflater inflater;


        public GameAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the given list and then removes entries from that same list in place.
         */
        public void setItems(List<LiveGameEntry> items) {
            this.items = items;

            Iterator<LiveGameEntry> itor = items.iterator();
            while(itor.hasNext()){
                LiveGameEntry item = itor.next();
                // Matches the PK name ignoring case. An entry with code 0 is dropped, so only
                // locked PK states stay visible in the grid.
                if(item!=null && item.gameName.equalsIgnoreCase(GAMEPK.getName())){
                    if(item.code == 0){
                        itor.remove();
                    }

                }
            }

        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing, and the grid click handler
            // relies on that.
            if (items != null && items.size() > position) {
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, because entries have no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder pattern: views are looked up once per inflated row and reused on
            // recycled rows through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_game_choose_layoyt, null);
                holder = new ViewHolder();
                holder.rootView = (LinearLayout) convertView.findViewById(R.id.item_root);
                holder.redIcon = (ImageView) convertView.findViewById(R.id.item_red_icon);
                holder.gameIcon = (ServerFrescoImage) convertView.findViewById(R.id.item_game_iv);
                holder.tipText = (TextView) convertView.findViewById(R.id.item_game_tip_tv);
                holder.progressBar = (StickersDownloadProgressBar) convertView.findViewById(R.id.item_progress);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LiveGameEntry item = null;
            if (items != null && position < items.size()) {
                item = items.get(position);
            }

            // Binding order matters: bindItemState runs after bindProgress, so its name text and
            // its EAT progress bar setting win over what bindProgress set.
            if (item != null) {
                // Selected by default. The binders below clear it for downloads and non-zero
                // codes.
                holder.gameIcon.setSelected(true);
                bindProgress(holder, item);
                bindItemState(holder, item);
                bindRedIcon(holder, item);
            }

            return convertView;
        }


        public final void bindProgress(ViewHolder holder, LiveGameEntry item) {
            // Negative progress means no download. For example, 0.45 shows the bar at that value
            // with the downloading label.
            if (item.progress >= 0) {
                holder.gameIcon.setSelected(false);
                holder.nameText.setText(AppState.getApplication().getString(R.string.eatgame_download_zip));
                if (holder.progressBar.getVisibility() != View.VISIBLE) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                holder.progressBar.setProgress(item.progress);
            }
            else {
                holder.nameText.setText(item.subtitle);
                if (holder.progressBar.getVisibility() != View.GONE) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        public final void bindItemState(ViewHolder holder, LiveGameEntry item) {
            // The EAT bar is hidden here first. The default branch shows it again only while a
            // download is queued.
            if (TextUtils.equals(item.gameName, EAT.getName())) {
                holder.progressBar.setVisibility(View.GONE);
            }

            if (TextUtils.equals(item.gameName, LiveGame.ROULETTE.getName())) {
                holder.gameIcon.displayImageByTag(R.drawable.chat_live_roulette);
            }
            else {
                holder.gameIcon.displayImageByTag(item.iconName);
            }
            // Reset on every bind because code 4 disables the name and recycled rows would
            // otherwise keep that state.
            holder.nameText.setText(item.subtitle);
            holder.nameText.setEnabled(true);

            // Any non-zero code shows the icon unselected, including codes without their own case.
            if (item.code != 0) {
                holder.gameIcon.setSelected(false);
            }

            switch (item.code) {
                // Code 4 shows the unlock level from anchorLevel and disables both the name and
                // the row.
                case 4:
                    holder.gameIcon.setSelected(false);
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.tipText.setText(AppState.getApplication().getString(R.string.eatgame_unlock_level, String.valueOf(item.anchorLevel)));
                    holder.nameText.setEnabled(false);
                    holder.rootView.setEnabled(false);

                    break;
                // Code 5 shows item.level instead and leaves the name enabled.
                case 5:
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.tipText.setText(AppState.getApplication().getString(R.string.eatgame_unlock_level, String.valueOf(item.level)));
                    holder.rootView.setEnabled(false);
                    break;
                // Code 9 shows the area-closed tip. Like codes 4 and 5, it disables the row.
                case 9:
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.tipText.setText(AppState.getApplication().getString(R.string.eatgame_area_not_open));
                    holder.rootView.setEnabled(false);
                    break;
                // Any other code, 0 included, enables the row. Only the EAT cell checks for an
                // active download here.
                default:
                    if (TextUtils.equals(item.gameName, EAT.getName())) {
                        // Attaches the shared listener while binding so progress reaches the grid
                        // even if the dialog opened mid-download.
                        if (EatDataController.getInstance().hasDownloadingTasks()) {
                            EatDataController.getInstance().addDownloadListener(progressListener);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.tipText.setVisibility(View.VISIBLE);
                            holder.tipText.setText(AppState.getApplication().getString(R.string.eatgame_download_zip));
                        }
                        else {
                            holder.gameIcon.setSelected(true);
                            holder.tipText.setVisibility(View.GONE);
                        }
                    }
                    else {
                        holder.tipText.setVisibility(View.GONE);
                    }
                    holder.rootView.setEnabled(true);
                    break;
            }
        }

        /**
         * Shows the red dot from the entry's visible flag, which the start handlers clear through
         * gameManager.setVisible.
         */
        public final void bindRedIcon(ViewHolder holder, LiveGameEntry item) {
            holder.redIcon.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Caches one row's child views, stored in the row's tag by getView.
     */
    public static class ViewHolder {
        public LinearLayout rootView;
        public ImageView redIcon;
        public ServerFrescoImage gameIcon;
        public TextView tipText;
        public StickersDownloadProgressBar progressBar;
        public TextView nameText;
    }

    /**
     * Host hooks the dialog relies on. The host decides what starting or ending a game means.
     */
    public interface GameCallback {

        /**
         * Called after each start succeeds. For EAT that is only after the server allows it;
         * roulette calls it with no checks.
         */
        void onGameStart(LiveGame game);

        /**
         * Called only from the game-over prompt's finish button, with EAT.
         */
        void onGameOver(LiveGame game);

        /**
         * Called when the rank button is tapped while the dialog is showing.
         */
        void onRankEntryClick();

        /**
         * Checked by the EAT and VOTE handlers. A true result makes them show the already-started
         * toast.
         */
        boolean isGameRunning();
    }
}
