/*
 * Runs the viewer side of a live trivia game in a video room. checkGameStatus compares the
 * configured start time with the current time and picks one of three paths: show a countdown, join
 * late as a non-player with a notice dialog, or start play right away. startGame then creates a
 * TriviaGameController, and question and revive messages are forwarded to it. Callback classes
 * share state with this controller through its public fields and the static access methods at the
 * end, such as configureBo, remainingSeconds and laterDialog. configureBo must be set before
 * checkGameStatus, showCountDown or showLaterDialog run. destroy sets a flag that the tick, sound
 * and vibrate paths check, then releases the timer, handler messages, sound, game and dialog.
 */
package com.cmcm.game.trivia.controller;

import android.app.Dialog;
import android.app.Service;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import game.trivia.live.controller.callback.CheckCallBackImpl;
import game.trivia.live.controller.callback.CountDownListenerImpl;
import game.trivia.live.controller.callback.DelayedGameStart;
import game.trivia.live.controller.callback.GameChatListener;
import game.trivia.live.controller.callback.LaterDialogDismissListener;
import game.trivia.live.controller.callback.LaterDialogShowListener;
import game.trivia.live.controller.callback.LifeCardCallBackImpl;
import game.trivia.live.controller.callback.QueryCallBackImpl;
import game.trivia.live.controller.callback.ResurrectDismissListener;
import game.trivia.live.controller.callback.TriviaHandler;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracer;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.trivia.data.TriviaCheckData;
import com.cmcm.game.trivia.data.TriviaConfigureBo;
import com.cmcm.game.trivia.data.TriviaGameQuestionBean;
import com.cmcm.game.trivia.message.TriviaFreeReviveContent;
import com.cmcm.game.trivia.message.TriviaGameNextQuestionContent;
import com.cmcm.game.trivia.message.TriviaGameQuestionPublishContent;
import com.cmcm.game.trivia.view.TriviaCountDownTimeLayout;
import com.cmcm.game.trivia.view.TriviaLifeCardLayout;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.DialogSdkUtil;
import com.cmcm.util.MyCountDownTimer;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TriviaLiveController{

    /**
     * Host activity, used to build views and dialogs. Most UI paths first check that it is not
     * destroyed or finishing.
     */
    public BaseActivity mAct;

    /**
     * Container that receives the countdown overlay, and in which the life-card frame and top-list
     * icon are looked up by id.
     */
    public ViewGroup rootView;

    public FragmentManager fragmentManager;

    public VideoDataInfo videoInfo;

    public TriviaCountDownTimeLayout countDownLayout;

    public TriviaLifeCardLayout lifeCardLayout;

    /**
     * Stays null until setLiveTriviaCallback is called, so every use is null-checked.
     */
    public TriviaConfigureController.OnLiveTriviaCallback liveTriviaCallback = null;

    /**
     * Game configuration, set from outside through accessSetConfigureBo. checkGameStatus,
     * showCountDown and showLaterDialog dereference it without a null check.
     */
    public TriviaConfigureBo configureBo = null;

    /**
     * Last question built by onQuestionPublish or onNextQuestion, and read by submitResult to pick
     * the group id and index.
     */
    public TriviaGameQuestionBean currentQuestion = null;

    /**
     * Copy of the flag last passed to startGame: true on the normal and countdown-finished paths,
     * false on the late-join path.
     */
    public boolean canJoinGame = false;

    //倒计时需要的参数
    public Vibrator vibrator;

    /**
     * Non-null only while a countdown runs; startCountDown uses this to avoid starting a second
     * timer.
     */
    public MyCountDownTimer countDownTimer;

    /**
     * Seconds until the configured start. checkGameStatus sets it from start minus current time,
     * and callbacks can update it through accessSetRemainingSeconds before each tick.
     */
    public long remainingSeconds = 0;

    /**
     * All of its pending messages are cleared by both startGame and destroy.
     */
    public Handler mHandler = new TriviaHandler(this);

    public TriviaGameController gameController;

    /**
     * Non-null while the late-join dialog is showing. showLaterDialog uses it as a guard against
     * opening a second copy, and each button nulls it after dismissing.
     */
    public MemoryDialog laterDialog = null;

    public TriviaSoundPlay soundPlay;

    /**
     * Passed to every new countdown timer. stopCountDown detaches it before cancelling, so a
     * cancelled timer cannot call back into this controller.
     */
    public MyCountDownTimer.CountDownLitener countDownListener = new CountDownListenerImpl(this);

    /**
     * Report bucket sent with each tracking event. It stays 0 until updateSourceType maps an entry
     * code.
     */
    public int sourceType = 0;

    /**
     * Set only by destroy. playSound, vibrate, onCountDownTick, checkGameStatus and
     * showLaterDialog all return early once it is set.
     */
    public boolean destroyed = false;

    public String groupId = "";

    //journal
    public int beginState = 0;
    /**
     * beginState is 2 when the countdown path was taken and 1 otherwise. resultState is -1 until
     * checkGameStatus runs, then 0 for countdown, 1 for normal join and 2 for late join; a
     * finished countdown also sets it to 2. Both feed reportTraceData.
     */
    public int resultState = -1;

    /**
     * Indexes of the questions received through onNextQuestion, in arrival order, used to detect
     * skipped questions.
     */
    public List<Integer> questionIndexes = new ArrayList<>();

    public final int initState = 0;


    public TriviaLiveController(BaseActivity mAct, ViewGroup rootView
        , FragmentManager fragmentManager, VideoDataInfo videoDataInfo){
        this.mAct = mAct;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        this.videoInfo = videoDataInfo;
        // queryCallback is declared further down, but field initializers run before this
        // constructor body, so the query below already sees a non-null callback.
        registerQueryCallback();
    }

    //根据入口来源设置上报的 source
    public void updateSourceType(int source) {
        // Maps entry codes to report buckets. For example, 41 gives 1, 8 gives 2, 2, 10 or 14 give
        // 3, 3 gives 4, and every code in the next three branches gives 5. Any other code leaves
        // sourceType unchanged. Each call then reports a logs=1 event that carries the resulting
        // value.
        if(source == 41){
            sourceType = 1;
        }else if(source == 8){
            sourceType = 2;
        }else if(source == 2
            || source == 10
            || source == 14) {
            sourceType = 3;
        }else if(source == 3) {
            sourceType = 4;
        }else if(source == 1
            || source == 11
            || source == 13
            || source == 16
            || source == 25
            || source == 26
            || source == 27
            || source == 31){

            sourceType = 5;
        }else if(source == 45
            || source == 43
            || source == 47) {

            sourceType = 5;
        }else if(source == 42) {
            sourceType = 5;
        }
        reportEvent(1, 0);
    }

    public void setLiveTriviaCallback(TriviaConfigureController.OnLiveTriviaCallback liveTriviaCallback) {
        this.liveTriviaCallback = liveTriviaCallback;
    }

    public void setLife(int lifeCount) {
        // Updates the stored count, the money shown by the game fragment, and the card view; each
        // part is skipped if it is not created yet.
        if(configureBo != null) {
            configureBo.setLifeCount(lifeCount);
        }

        if(gameController != null) {
            gameController.refreshFragmentMoney();
        }

        if(lifeCardLayout != null) {
            lifeCardLayout.setLife(lifeCount);
        }
    }

    public final void handleCheckData(TriviaCheckData data) {
        // Nothing is shown or reported unless the check data asks for the resurrection popup.
        if(!data.showResurrection) {
            return;
        }

        Dialog dialog = null;

        BaseTracer tracer = new BaseTracerImpl("kewl_trivia_resurrection_pop")
            .putString("userid2", AccountManager.getInstance().getUid())
            .putInt("logs", data.day);
        tracer.putString("liveid2", videoInfo == null ? "" : videoInfo.getVideoId())
            .putString("userid3", videoInfo == null ? "" : videoInfo.getUserId())
            .report();

        // For a non-negative day, even days pass 2 to the dialog builder and odd days pass 1; for
        // example, day 5 gives 5 % 2 = 1, so 2 - 1 = 1.
        int credit = data.day % 2;
        dialog = DialogSdkUtil.createTriviaCheckDialog(mAct, 2 - credit);
        // The dismiss listener receives the check data, so follow-up handling happens after the
        // user closes the dialog.
        dialog.setOnDismissListener(new ResurrectDismissListener(this, data));
        // The popup is reported above even when the activity is gone and the dialog is never
        // shown.
        if(!mAct.isMarkedDestroyed() && !mAct.isFinishing() && !mAct.isDestroyed()) {
            dialog.show();
        }
    }

    public final void bindTopListIcon() {
        //bind event
        View iconView = rootView.findViewById(R.id.trivia_top_list_ico);
        if(iconView == null) {
            return;
        }

        // The click only asks the outer callback to refresh the live view, and it does nothing
        // while no callback is set.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liveTriviaCallback != null) {
                    liveTriviaCallback.onLiveRefresh();
                }
            }
        });
    }


    public final void showLifeCard() {
        // Returns without a view when the layout has no life-card frame or no configuration has
        // arrived yet. Each successful call adds a new card view to the frame and replaces
        // lifeCardLayout.
        FrameLayout container = rootView.findViewById(R.id.trivia_lifecard_fl);
        if(container == null) {
            return;
        }

        if(configureBo == null) {
            return;
        }

        container.setVisibility(View.VISIBLE);
        lifeCardLayout = new TriviaLifeCardLayout(mAct);
        container.addView(lifeCardLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
            , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card sits at the end edge, 50 dp from the top and 10 dp from the end.
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = DimenUtils.dp2px(50);
        layoutParams.setMarginEnd(DimenUtils.dp2px(10));
        lifeCardLayout.setLayoutParams(layoutParams);
        lifeCardLayout.setLifeCardCallBack(new LifeCardCallBackImpl(this));

        int life = configureBo.getLifeCount();
        lifeCardLayout.setLife(life);
    }

    public void onFreeRevive(TriviaFreeReviveContent data) {
        if (gameController != null) {
            gameController.onFreeRevive(data);
            Log.e("triviaLiveController", "TriviaFreeReviveContent:key=" + data.getKey()
                    + "   type:" + data.getType());
        }
    }

    public final void playSound(int type) {
        if (mAct == null || mAct.isMarkedDestroyed() || mAct.isDestroyed()) {
            return;
        }
        if (destroyed) {
            return;
        }
        if (soundPlay == null) {
            soundPlay = new TriviaSoundPlay();
        }
        boolean isLoop = false;
        // Sound type 4 loops and every other type plays once.
        if (type == 4) {
            isLoop = true;
        }
        soundPlay.play(type, isLoop);
    }


    public String getMoneyText() {
        // A configured amount of "0", or no configuration at all, is shown as the placeholder
        // text.
        if (configureBo != null && !TextUtils.equals(configureBo.getMoney(), "0")) {
            return configureBo.getMoney();
        } else {
            return "$----";
        }
    }

    public TriviaConfigureBo getConfigureBo() {
        return configureBo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getConfigId() {
        if (configureBo != null) {
            return configureBo.getConfigId();
        }
        return "";
    }

    public void destroy() {
        // The flag is set first so that guarded paths reached during teardown do nothing.
        destroyed = true;
        stopCountDown();
        // Drops pending handler work, including the delayed game start that startGame posts.
        mHandler.removeCallbacksAndMessages(null);
        if (gameController != null) {
            gameController.destroyGame();
            gameController = null;
        }
        if (soundPlay != null) {
            soundPlay.release();
            soundPlay = null;
        }
        if (laterDialog != null) {
            laterDialog.dismiss();
            laterDialog = null;
        }
        cancelVibrate();
        // Registration holds this callback only through a WeakReference, so once this field is
        // cleared the callback can be reclaimed if nothing else references it.
        queryCallback = null;
    }

    public boolean isGameRunning() {
        // Reports the game controller's player flag; with no game created the answer is false.
        if (gameController != null) {
            return gameController.isKidPlayer();
        }
        return false;
    }


    public final void showTipDialog() {
        if(!mAct.isMarkedDestroyed() && !mAct.isFinishing() && !mAct.isDestroyed()) {
            DialogSdkUtil.createTipDialog(mAct).show();
        }
    }

    public final void showLaterDialog() {

        // A non-null field means a dialog is already open.
        if(laterDialog != null) {
            return;
        }
        if(mAct.isMarkedDestroyed() || mAct.isDestroyed()
            || mAct.isFinishing() || destroyed) {
            return;
        }

        laterDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        laterDialog.setCanceledOnTouchOutside(false);
        laterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        laterDialog.setContentView(R.layout.dialog_triviagame_later);
        Window window = laterDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        laterDialog.setOnDismissListener(new LaterDialogShowListener(this));
        laterDialog.setCanceledOnTouchOutside(true);
        laterDialog.show();

        // The start time is kept in seconds and scaled to milliseconds for Date. The label pads
        // only the minutes, in device local time; for example, 9 h 5 min becomes "9:05".
        long beginTime = configureBo.getStartTime() * 1000L;
        Date star = new Date(beginTime);
        String time = star.getHours() + ":" + (star.getMinutes() < 10 ? "0" : "") + star.getMinutes();
        TextView lateTip = laterDialog.findViewById(R.id.late_tip_txt);

        lateTip.setText(ApplicationDelegate.getApplication().getString(R.string.trivia_late_tip, time));

        laterDialog.findViewById(R.id.trivia_later_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(laterDialog != null) {
                    laterDialog.dismiss();
                    laterDialog = null;
                }
            }
        });


        // Sharing asks the outer callback to share with argument 2, reports button 19 under logs
        // 2, and then closes the dialog.
        laterDialog.findViewById(R.id.later_dialog_bottom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liveTriviaCallback != null) {
                    liveTriviaCallback.onShareCount(2);
                }
                reportEvent(2, 19);
                if(laterDialog != null) {
                    laterDialog.dismiss();
                    laterDialog = null;
                }
            }
        });

        laterDialog.findViewById(R.id.later_dialog_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(laterDialog != null) {
                    laterDialog.dismiss();
                    laterDialog = null;
                }
            }
        });
        // Installed after show, so this listener replaces the one set earlier for the rest of the
        // dialog's life.
        laterDialog.setOnDismissListener(new LaterDialogDismissListener(this));
    }

    public final void cancelVibrate() {
        // Cancels the vibration started by vibrate and drops the reference, so a second call does
        // nothing.
        if(vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }


    /**游戏开始
     */
    public final void startGame(boolean kid){

        KewlLiveLogger.log("TriviaLiveController gameBegin-- canJoinGame:" + kid);
        // Clears any earlier delayed start before queuing a new one, so only the latest call fires
        // DelayedGameStart, 2 seconds later.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new DelayedGameStart(this), 2000);

        //创建游戏
        this.canJoinGame = kid;
        // Replaces any earlier game controller without destroying it. videoInfo must be non-null
        // here.
        gameController = new TriviaGameController(mAct, rootView, fragmentManager,
            configureBo, videoInfo.getVideoId(), videoInfo.getUserId(), kid, sourceType);
        gameController.setChatCallBack(new GameChatListener(this));
    }

    //检测游戏开始时间
    public final void checkGameStatus() {
        if (mAct == null || mAct.isMarkedDestroyed() || mAct.isDestroyed()) {
            return;
        }
        if (destroyed) {
            return;
        }
        //开始倒计时检测
        remainingSeconds = configureBo.getStartTime() - configureBo.getCurrentTime();

        // Countdown path: show the overlay, run one tick at once (this starts the timer), and
        // query the server status.
        if (remainingSeconds > 0) {
            showCountDown();
            onCountDownTick();
            queryTriviaStatus();
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onProgressChanged(0, configureBo.getLifeCount());
            }
            resultState = 0;
            beginState = 2;
        } else if (configureBo.isJoinClosed()) {
            showLaterDialog();
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onProgressChanged(2, configureBo.getLifeCount());
            }
            resultState = 2;
            beginState = 1;
            startGame(false);
            //晚来了.
        } else {
            // Normal path: the game has started and joining is open, so the viewer plays.
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onProgressChanged(1, configureBo.getLifeCount());
            }
            resultState = 1;
            //正常流程
            queryTriviaStatus();
            beginState = 1;
            startGame(true);
        }
    }

    public final void showCountDown() {

        // With the countdown hidden, no overlay is built and countDownLayout stays null; only the
        // live-update callback fires.
        if(configureBo.isCountDownHidden()) {
            if(liveTriviaCallback != null) {
                liveTriviaCallback.onLiveUpdate();
            }
            return;
        }

        countDownLayout = new TriviaCountDownTimeLayout(mAct);
        countDownLayout.setMoney(configureBo.getMoney());
        countDownLayout.setGuidelist(configureBo.getGuideList());
        // Index 0 puts the overlay beneath every existing child of rootView.
        rootView.addView(countDownLayout, 0);

        //params
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT);
        countDownLayout.setLayoutParams(layoutParams);
        long countSecond = configureBo.getStartTime() - configureBo.getCurrentTime();
        countDownLayout.setTime(countSecond);
    }

    public final void registerQueryCallback() {
        String videoId = videoInfo.getVideoId();
        // The callback is passed weakly, so this registration does not keep it alive once destroy
        // clears the field.
        TriviaConfigureController.queryInitCheck(videoId,
            new WeakReference<TriviaConfigureController.OnQueryDataCallBack>(queryCallback));
    }

    public final void queryTriviaStatus() {
        String videoId = videoInfo.getVideoId();
        TriviaConfigureController.queryTriviaCheck(videoId, new CheckCallBackImpl(this));
    }

    public final void startCountDown() {
        if (countDownTimer != null) {
            return;
        }
        // The timer runs for remainingSeconds converted to milliseconds and ticks every second;
        // for example, 30 s gives 30000 ms.
        countDownTimer = new MyCountDownTimer(remainingSeconds * 1000, 1000);
        countDownTimer.setListener(countDownListener);
        countDownTimer.start();
    }

    public final void stopCountDown() {
        if (countDownTimer != null) {
            // Detaches the listener before cancelling, so a tick already queued does not call back
            // into this controller.
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void onCountDownTick() {
        if (mAct == null || mAct.isMarkedDestroyed() || mAct.isDestroyed()) {
            return;
        }
        if (destroyed) {
            return;
        }

        // At zero or below the countdown has finished: start play as a participant and stop the
        // timer.
        if (remainingSeconds <= 0) {
            //说明已经开始流程
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onTimeLeft(2);
            }
            resultState = 2;
            startGame(true);
            stopCountDown();
        } else {
            // Starts the timer only if it is not already running, then updates the overlay when
            // one exists.
            startCountDown();
            if (countDownLayout != null) {
                countDownLayout.setTime(remainingSeconds);
            }
        }
        // In the last 10 seconds sound type 0 plays on each tick, before that type 1 plays; both
        // are skipped when the countdown is hidden. For example, 11 s gives type 1 and 10 s gives
        // type 0.
        if(remainingSeconds > 0 && remainingSeconds <= 10) {
            if(configureBo != null && !configureBo.isCountDownHidden()) {
                playSound(0);
            }
        } else if(remainingSeconds > 10){
            if(configureBo != null && !configureBo.isCountDownHidden()) {
                playSound(1);
            }
        }

        //震动
        if(remainingSeconds == 3) {
            vibrate();
        }
    }

    public final void vibrate() {
        if (mAct == null || mAct.isMarkedDestroyed() || mAct.isDestroyed()) {
            return;
        }
        if (destroyed) {
            return;
        }

        // The instance is kept so that cancelVibrate can stop it later.
        vibrator = (Vibrator) mAct.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
    }

    public void onQuestionPublish(TriviaGameQuestionPublishContent data) {
        // Publish messages are ignored before a game controller exists. The index is converted
        // through its string form, and text that is not an integer makes parseInt throw.
        if (gameController != null) {
            gameController.onQuestionPublished(data);
            TriviaGameQuestionBean question = new TriviaGameQuestionBean();
            question.setIndex(Integer.parseInt(data.getIndex() + ""));
            question.setGroupId(data.getGid());
            question.setUser(data.getUser());
            currentQuestion = question;
            Log.e("triviaLiveController", "onTriviaGameEnd:getTriviaConfigureBo=" + configureBo
                    + "   currentQuestion:" + currentQuestion);
        }
    }

    public void onNextQuestion(TriviaGameNextQuestionContent data) {
        if (gameController != null && data != null) {
            TriviaGameQuestionBean question = new TriviaGameQuestionBean();
            // The answer is reset to an empty string, and the question counts as available only
            // when the flag equals 1.
            question.setAvailable(data.getIs_available() == 1);
            question.setAsk(data.getAsk());
            question.setAnswer("");
            question.setTotals(data.getTotals());
            question.setIndex(data.getIndex());
            question.setData(data.getDate());
            question.setDate2(data.getDate2());
            question.setGroupId(data.getGroup_id());
            question.setSelectItems(data.getSelect_items());
            gameController.onQuestionReceived(question);
            currentQuestion = question;
            // The recorded index feeds the gap check in reportTraceData.
            questionIndexes.add(data.getIndex());
            Log.e("triviaLiveController", "onTriviaGameEnd:   currentQuestion:" + currentQuestion);
        }
    }

    //上报事件
    public void reportEvent(int logs, int button) {
        // Page is always 2, and lifes falls back to 0 when no configuration is set.
        BaseTracer tracer = new DualTracerImpl("kewl_trivia_hl")
            .putString("userid2", AccountManager.getInstance().getUid())
            .putInt("source", sourceType)
            .putInt("page", 2)
            .putInt("logs", logs)
            .putInt("button", button)
            .putInt("lifes", configureBo == null ? 0 : configureBo.getLifeCount())
            .putString("liveid2", videoInfo == null ? "" : videoInfo.getVideoId())
            .putString("userid3", videoInfo == null ? "" : videoInfo.getUserId());

        tracer.report();
    }

    public void reportTraceData() {
        if (questionIndexes == null) {
            return;
        }

        // Walks the indexes in arrival order, starting from 0, and sets isOut to 1 when any step
        // is bigger than 1. For example, [1, 2, 4] jumps from 2 to 4, giving 1, while [1, 2, 3]
        // keeps 2.
        int lastIndex = 0;
        int isOut = 2;
        for (Integer index : questionIndexes) {
            if (index - lastIndex > 1) {
                isOut = 1;
            }
            lastIndex = index;
        }

        BaseTracer tracer = new BaseTracerImpl("kewl_trivia_rongyun")
            .putString("userid2", AccountManager.getInstance().getUid())
            .putInt("inbegin", beginState)
            .putString("question2", questionIndexes.toString())
            .putInt("outbegin", resultState >= 1 ? 1 : 2)
            .putInt("islost", (beginState == 2 && resultState >= 1) ?
                isOut : 2);
        tracer.putString("userid3", videoInfo == null ? "" : videoInfo.getUserId())
            .putString("vid", videoInfo == null ? "" : videoInfo.getVideoId())
            .report();
    }

    /**
     * Receives results of the initial check query and of queryTopWinners.
     */
    public TriviaConfigureController.OnQueryDataCallBack queryCallback = new QueryCallBackImpl(this);

    public void submitResult() {
        // Submitting needs a configuration plus a current question with a non-empty group id and
        // an index of at least 1; otherwise it only logs and returns.
        if (configureBo == null || currentQuestion == null
                || TextUtils.isEmpty(currentQuestion.getGroupId())
                || currentQuestion.getIndex() <= 0) {
            KewlLiveLogger.log("TriviaLiveController onTriviaGameEnd-- null");
            Log.e("triviaLiveController", "TriviaLiveController onTriviaGameEnd-- null");
            return;
        }
        // The answer is delivered to queryCallback.
        TriviaConfigureController.queryTopWinners(1, 50,
                4, AccountManager.getInstance().getUid(),
                configureBo.getVid(), videoInfo.getUserId(),
                currentQuestion.getIndex(),currentQuestion.getGroupId(), configureBo.getGameId(), queryCallback);
        KewlLiveLogger.log("TriviaLiveController onTriviaGameEnd-- getTriviaConfigureBo:" + configureBo
                + "   currentQuestion:" + currentQuestion);
        Log.e("triviaLiveController", "onTriviaGameEnd:getTriviaConfigureBo=" + configureBo
                + "   currentQuestion:" + currentQuestion);
    }

    //供外部回调类访问
    public static boolean accessDestroyed(TriviaLiveController controller) {
        return controller.destroyed;
    }

    public static VideoDataInfo accessVideoInfo(TriviaLiveController controller) {
        return controller.videoInfo;
    }

    public static TriviaGameController accessGameController(TriviaLiveController controller) {
        return controller.gameController;
    }

    public static boolean accessCanJoinGame(TriviaLiveController controller) {
        return controller.canJoinGame;
    }

    public static void accessCountDownTick(TriviaLiveController controller) {
        controller.onCountDownTick();
    }

    public static void accessShowTipDialog(TriviaLiveController controller) {
        controller.showTipDialog();
    }

    public static MemoryDialog accessLaterDialog(TriviaLiveController controller) {
        return controller.laterDialog;
    }

    public static void accessQueryTriviaStatus(TriviaLiveController controller) {
        controller.queryTriviaStatus();
    }

    public static TriviaSoundPlay accessSoundPlay(TriviaLiveController controller) {
        return controller.soundPlay;
    }

    public static TriviaCountDownTimeLayout accessCountDownLayout(TriviaLiveController controller) {
        return controller.countDownLayout;
    }

    public static TriviaConfigureBo accessConfigureBo(TriviaLiveController controller) {
        return controller.configureBo;
    }

    public static ViewGroup accessRootView(TriviaLiveController controller) {
        return controller.rootView;
    }

    public static void accessCheckGameStatus(TriviaLiveController controller) {
        controller.checkGameStatus();
    }

    public static void accessShowLifeCard(TriviaLiveController controller) {
        controller.showLifeCard();
    }

    public static void accessBindTopListIcon(TriviaLiveController controller) {
        controller.bindTopListIcon();
    }

    public static TriviaConfigureController.OnLiveTriviaCallback accessLiveTriviaCallback(TriviaLiveController controller) {
        return controller.liveTriviaCallback;
    }

    public static Handler accessHandler(TriviaLiveController controller) {
        return controller.mHandler;
    }

    /**
     * Each setter returns the value it just stored, so a callback can assign and use it in one
     * expression.
     */
    public static String accessSetGroupId(TriviaLiveController controller, String groupId) {
        controller.groupId = groupId;
        return groupId;
    }

    public static int accessSetResultState(TriviaLiveController controller, int resultState) {
        controller.resultState = resultState;
        return resultState;
    }

    public static void accessHandleCheckData(TriviaLiveController controller, TriviaCheckData data) {
        controller.handleCheckData(data);
    }

    public static MemoryDialog accessSetLaterDialog(TriviaLiveController controller, MemoryDialog laterDialog) {
        controller.laterDialog = laterDialog;
        return laterDialog;
    }

    public static TriviaCountDownTimeLayout accessSetCountDownLayout(TriviaLiveController controller,
            TriviaCountDownTimeLayout countDownLayout) {
        controller.countDownLayout = countDownLayout;
        return countDownLayout;
    }

    public static TriviaConfigureBo accessSetConfigureBo(TriviaLiveController controller, TriviaConfigureBo configureBo) {
        controller.configureBo = configureBo;
        return configureBo;
    }

    public static void accessPlaySound(TriviaLiveController controller, int type) {
        controller.playSound(type);
    }

    public static long accessSetRemainingSeconds(TriviaLiveController controller, long remainingSeconds) {
        controller.remainingSeconds = remainingSeconds;
        return remainingSeconds;
    }
}
