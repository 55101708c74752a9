/*
 * Runs the live trivia round shown inside a broadcast room. The constructor registers
 * queryCallback for the video's initial check, and when configuration arrives handleRoundState
 * compares start time with current time. Before the start it shows a countdown overlay driven by a
 * one-second MyCountDownTimer; otherwise it joins at once, late or in progress, and builds a
 * TriviaGameController. Incoming message contents (published question, next question, free revive)
 * are forwarded to that game controller and recorded in currentQuestion and questionIndexes, which
 * the report methods read later. The host is told of progress through liveTriviaCallback, and
 * destroy() sets destroyed, which the timer, sound, vibration and config paths check before
 * touching views.
 */
package com.app.game.trivia.controller;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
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

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.trivia.data.TriviaCheckData;
import com.app.game.trivia.data.TriviaConfigureBo;
import com.app.game.trivia.data.TriviaGameQuestionBean;
import com.app.game.trivia.message.TriviaFreeReviveContent;
import com.app.game.trivia.message.TriviaGameNextQuestionContent;
import com.app.game.trivia.message.TriviaGameQuestionPublishContent;
import com.app.game.trivia.view.TriviaCountDownTimeLayout;
import com.app.game.trivia.view.TriviaLifeCardLayout;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.DialogSdkUtil;
import com.app.util.MyCountDownTimer;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TriviaLiveController {

    public BaseActivity mAct;
    public TriviaConfigureController.OnLiveTriviaCallback liveTriviaCallback = null;
    public ViewGroup rootView;
    public TriviaCountDownTimeLayout countDownTimeLayout;
    public TriviaConfigureBo configureBo = null;
    public TriviaGameQuestionBean currentQuestion = null;
    public FragmentManager fragmentManager;
    public TriviaGameController gameController;
    public VideoDataInfo videoDataInfo;
    /**
     * Set by startGame: false when the round is joined late, true when joined from the countdown
     * or before the start passed.
     */
    public boolean canJoinGame = false;
    /**
     * Whole seconds until the start, first derived as startTime minus currentTime, then updated
     * from the timer's millisecond ticks.
     */
    public long remainingTime = 0L;
    public MyCountDownTimer countDownTimer;
    public TriviaSoundPlay soundPlay;
    public TriviaLifeCardLayout lifeCardLayout;
    public MemoryDialog laterDialog = null;
    public int source = 0;
    public Vibrator vibrator;
    public boolean destroyed = false;
    public String resultUrl = "";
    /**
     * 0 until handleRoundState runs, then beginGame (2) when entered during the countdown or
     * beginEnd (1) when entered at or after the start.
     */
    public int beginState = 0;
    /**
     * Starts at outWaiting (-1); 0 while counting down, 1 when joined on time or when no trivia or
     * no life is reported, 2 when late or when the countdown reaches zero.
     */
    public int outState;
    public final int initialState;
    private static final int beginEnd = 1;//倒计时结束后才进入
    private static final int beginGame = 2;//倒计时中进入


    private static final int outWaiting = -1;//尚未进入游戏
    /**
     * Indexes of questions received through onNextQuestion, in arrival order; reportTrivia scans
     * them for gaps.
     */
    public List<Integer> questionIndexes;

    /**
     * 播报前的延迟
     */
    private static final int PLAY_DELAY_MILLS = 2000;

    /**
     * Main-thread handler used only for the delayed overlay removal; startGame and destroy clear
     * every pending post on it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 查询配置信息
     */
    public TriviaConfigureController.OnQueryDataCallBack queryCallback = new TriviaConfigureController.OnQueryDataCallBack() {
        @Override
        public void onConfigLoaded(TriviaConfigureBo bo) {
            // Stored before the destroyed check, so getters still see the latest configuration
            // after destroy.
            TriviaLiveController.this.configureBo = bo;

            if (destroyed){
                 return;
            }

             // Needs configureBo non-null; it may start the countdown, fetch the check data or
             // create the game controller before the life card is drawn.
             handleRoundState();

            showLifeCard();
            setupTopListButton();


        }

        @Override
        public void onNoTrivia() {
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onTriviaEnd();
            }
            // Marks the user as out of the countdown phase, which reportTrivia turns into outbegin
            // 1.
            outState = 1;
        }

        @Override
        public void onNoLife() {
            //没生命
            if (liveTriviaCallback != null) {
                liveTriviaCallback.playPager();
            }
            outState = 1;
        }

        @Override
        public void onRevive() {
            // A revive result only shows a dialog; life values are not updated here.
            showCheckGetDialog();


        }

        @Override
        public void onFetchError(String message) {
            // Clearing the config makes getMoneyText return "$----", getShareUrl return "" and
            // reports send 0 lives.
            TriviaLiveController.this.configureBo = null;
            if (liveTriviaCallback != null) {
                liveTriviaCallback.triviaError();
            }
        }
    };



    public TriviaLiveController(BaseActivity activity, ViewGroup viewGroup, FragmentManager fm, VideoDataInfo dataInfo) {
        initialState = 0;
        mAct = activity;
        rootView = viewGroup;
        outState = outWaiting;
        questionIndexes = new ArrayList<>();
        fragmentManager = fm;
        videoDataInfo = dataInfo;
        // Must stay after videoDataInfo is assigned, since registration reads its video id;
        // dataInfo must not be null.
        bindQueryCallback();

    }

    /**
     * Maps the room entry code to a bucket 1 to 5, e.g. 10 gives 3 and 45 gives 5; unlisted codes
     * leave source unchanged, initially 0. source is passed to the game controller in startGame
     * and to reportButtonClick, so this should run before the game starts.
     */
    public void updateSource(int logs) {
        //根据进入直播间的来源归类
        if (logs == 41) {
            source = 1;
        } else if (logs == 8) {
            source = 2;
        } else if (logs == 2
                || logs == 10
                || logs == 14
        ) {
            source = 3;
        } else if (logs == 3) {
            source = 4;
        } else if (logs == 1
                || logs == 11
                || logs == 13
                || logs == 16
                || logs == 25
                || logs == 26
                || logs == 27
                || logs == 31
        ) {
            source = 5;
        } else if (logs == 45 || logs == 43 || logs == 47) {
            source = 5;
        } else if (logs == 42) {
            source = 5;
        }

        reportButtonClick(1, 0);

    }

    /**
     * Creates the player lazily on first use; destroy releases it. Only type 4 passes true as the
     * second argument.
     */
    public final void playSound(int soundType) {
        if (mAct == null || mAct.isFinish2() || mAct.isDestroyed() || destroyed) {
            return;
        }

        if (soundPlay == null) {
            soundPlay = new TriviaSoundPlay();
        }

        soundPlay.play(soundType, soundType == 4);
    }

    public final void showCountDownLayout() {

        // Requires configureBo; when the game is already over it notifies the end and adds no
        // overlay.
        if (configureBo.isGameOver()) {
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onTriviaEnd();
            }
            return;
        }

        countDownTimeLayout = new TriviaCountDownTimeLayout(mAct);
        countDownTimeLayout.setMoney(configureBo.getMoney());
        countDownTimeLayout.setGuidelist(configureBo.getGuideList());
        // Index 0 puts the overlay beneath the other children of rootView.
        rootView.addView(countDownTimeLayout, 0);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        countDownTimeLayout.setLayoutParams(layoutParams);
        countDownTimeLayout.setTime(configureBo.getStartTime() - configureBo.getCurrentTime());
    }

    public final void showLifeCard() {
        // Returns silently when the container or the config is missing.
        FrameLayout viewGroup = (FrameLayout) rootView.findViewById(R.id.trivia_lifecard_fl);
        if (viewGroup == null) {
            return;
        }

        if (configureBo == null) {
            return;
        }

        viewGroup.setVisibility(View.VISIBLE);
        // Removing the previous card keeps repeated config loads from stacking cards in the
        // container.
        if (lifeCardLayout != null) {
            viewGroup.removeView(lifeCardLayout);
        }
        lifeCardLayout = new TriviaLifeCardLayout(mAct);
        viewGroup.addView(lifeCardLayout);

        // Card sits at the end edge, 50dp from the top and 10dp from the end.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        params.gravity = Gravity.END;
        params.topMargin = DimenUtils.dp2px(50.0F);
        params.setMarginEnd(DimenUtils.dp2px(10.0F));
        lifeCardLayout.setLayoutParams(layoutParams);
        lifeCardLayout.setLifeCardCallBack(new TriviaLifeCardLayout.LifeCardCallBack() {
            @Override
            public void onLifeCardClick() {
                if (liveTriviaCallback != null) {
                    liveTriviaCallback.playPager();
                }
            }

            public void onAddTime(long time) {
            }
        });

        lifeCardLayout.setLife(configureBo.getLife());
    }

    public final void setupTopListButton() {
        View viewGroup = rootView.findViewById(R.id.trivia_top_list_ico);
        if (viewGroup == null) {
            return;
        }

        // The top-list icon pauses trivia through the host callback.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveTriviaCallback != null) {
                    liveTriviaCallback.onTriviaPaused();
                }
            }
        });
    }

    /**
     * 倒计时
     */
    public final void tickCountDown() {
        // Called once from handleRoundState and then on each timer tick or finish.
        if (mAct == null || mAct.isFinish2() || mAct.isDestroyed() || destroyed) {
            return;
        }

        // At zero the host is told, outState becomes 2 and the game starts joinable; the timer is
        // then stopped so no further ticks arrive.
        if (remainingTime <= 0) {

            //倒计时完成进入游戏
            if (liveTriviaCallback != null) {
                liveTriviaCallback.onCountdown(2);
            }

            outState = 2;
            startGame(true);
            stopCountDownTimer();

        } else {
            // Idempotent: only the first call creates the timer, with remainingTime as its length.
            startCountDownTimer();

            if (countDownTimeLayout != null) {
                countDownTimeLayout.setTime(remainingTime);
            }

        }

        //最后10s音效
        if (remainingTime > 0 && remainingTime <= 10 && (configureBo != null && !configureBo.isGameOver())) {
            playSound(0);
        } else if (remainingTime > 10) {
            if(configureBo != null && !configureBo.isGameOver()) {
                playSound(1);
            }
        }

        //震动
        if (remainingTime == 3) {
            vibrate();
        }

    }

    public String getMoneyText() {
        // A missing config or a money value of "0" shows the "$----" placeholder.
        if (configureBo == null || TextUtils.equals(configureBo.getMoney(), "0")) {
            return "$----";
        }

        return configureBo.getMoney();
    }

    public TriviaConfigureBo getConfigureBo() {
        return configureBo;
    }

    public String getResultUrl(){
        return resultUrl;
    }

    /**
     * Requires configureBo. Example: start 1000, current 940 gives 60, so the countdown runs,
     * outState 0, beginState 2. Start 1000, current 1010 gives -10: if late, the late dialog
     * shows, outState 2 and the game starts with canJoin false; otherwise outState 1, check data
     * is fetched and the game starts joinable; beginState becomes 1 either way.
     */
    public final void handleRoundState(){
        if (mAct == null || mAct.isFinish2() || mAct.isDestroyed() || destroyed) {
            return;
        }

        remainingTime = configureBo.getStartTime() - configureBo.getCurrentTime();

        //提示是否迟了
        if (remainingTime > 0) {
            //现在时间小于开始时间
            showCountDownLayout();
            // showCountDownLayout has already notified the end, so the state fields stay
            // unchanged.
            if (configureBo.isGameOver()) {
                return;
            }
            tickCountDown();

            fetchConfigure();

            if (liveTriviaCallback != null) {
                liveTriviaCallback.onRoundProgress(0, configureBo.getLife());
            }
            outState = 0;
            beginState = beginGame;
        } else {
            if (configureBo.isLate()) {
                //迟到了
                showLaterDialog();
                if (liveTriviaCallback != null) {
                    liveTriviaCallback.onRoundProgress(2, configureBo.getLife());
                }
                outState = 2;
            } else {
                if (liveTriviaCallback != null) {
                    liveTriviaCallback.onRoundProgress(1, configureBo.getLife());
                }
                outState = 1;
                fetchConfigure();
            }
            beginState = beginEnd;
            //开始游戏
            startGame(!configureBo.isLate());
        }
    }

    /**
     * Needs a current question with a group id and positive index; otherwise only logs.
     */
    public void reportGameEnd() {
        //游戏结束后查询排行榜
        if (configureBo == null || currentQuestion == null ||
                TextUtils.isEmpty(currentQuestion.getGroupId())
                || currentQuestion.getQuestionIndex() <= 0) {
            KewlLiveLogger.log("TriviaLiveController onTriviaGameEnd-- null");
            Log.e("triviaLiveController", "TriviaLiveController onTriviaGameEnd-- null");
            return;
        }
        // Requests the winner list for the current question and group, passing queryCallback as
        // the listener.
        TriviaConfigureController.queryTopWinnerList(1, 50, 4,
                AccountManager.getInst().getCurrentUserId(),
                configureBo.getVid(),
                videoDataInfo.getUserId(),
                currentQuestion.getQuestionIndex(),
                currentQuestion.getGroupId(),configureBo.getMoneyUnit(),
                queryCallback);
        KewlLiveLogger.log("TriviaLiveController onTriviaGameEnd-- getTriviaConfigureBo:" + configureBo + "   currentQuestion:" + currentQuestion);
        Log.e("triviaLiveController", "onTriviaGameEnd:getTriviaConfigureBo=" + configureBo + "   currentQuestion:" + currentQuestion);
    }

    /**
     * The check result goes to showCheckResult, which may show the daily revive dialog.
     */
    public final void fetchConfigure() {
        String payload = videoDataInfo.getVideoId();
        TriviaConfigureController.checkTrivia(payload, new TriviaConfigureController.OnCheckTriviaListener() {
            @Override
            public void onCheckTrivia(TriviaCheckData data) {
                showCheckResult(data);
            }
        });
    }

    /**
     * The callback is handed over through a WeakReference, so it must stay referenced by the
     * queryCallback field for responses to arrive; destroy clears that field.
     */
    public final void bindQueryCallback() {
        String payLoad = videoDataInfo.getVideoId();
        TriviaConfigureController.queryInitCheck(payLoad,
                new WeakReference<TriviaConfigureController.OnQueryDataCallBack>(queryCallback));
    }

    /**
     * Nulls the field so a later vibrate fetches the service again.
     */
    public final void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * isLost is 1 when any index jumps by more than one from the previous, starting from 0:
     * [1,2,4] gives 1, [1,2,3] gives 2, [2,3] gives 1. It is reported only when the user entered
     * during the countdown and left it; otherwise 2.
     */
    public void reportTrivia() {
        if (questionIndexes == null) {
            return;
        }
        int last = 0;
        int isLost = 2;
        for (Integer index : questionIndexes) {
            if (index - last > 1) {
                isLost = 1;
            }
            last = index;
        }

        new BaseTracerImpl("kewl_trivia_rongyun").setV("userid2", AccountManager.getInst().getCurrentUserId()).setV("inbegin", beginState).setV("question2"
                , questionIndexes.toString()).setV("outbegin", outState >= 1 ? 1 : 2).setV("islost", beginState == beginGame && outState >= 1 ? isLost : 2).setV("userid3", videoDataInfo == null ? "" : videoDataInfo.getUserId())
                .setV("vid", videoDataInfo != null ? videoDataInfo.getVideoId() : "")
                .report();
    }

    /**
     * Shown only while the activity is alive.
     */
    public final void showCheckGetDialog() {
        if (!mAct.isFinish2() && !mAct.isFinishing() && !mAct.isDestroyed()) {
            Dialog dlg = DialogSdkUtil.getTriviaCheckGetDialog(mAct);
            dlg.show();
        }
    }

    /**
     * At most one late dialog at a time: every close path and the dismiss listener null
     * laterDialog so a later call can show it again.
     */
    public final void showLaterDialog() {
        if (laterDialog != null) {
            return;
        }

        if (mAct.isFinish2() || mAct.isDestroyed() || mAct.isFinishing() || destroyed) {
            return;
        }

        laterDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        laterDialog.setCanceledOnTouchOutside(false);
        laterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        laterDialog.setContentView(R.layout.dialog_triviagame_later);
        Window window = laterDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置窗口位置
        window.setGravity(Gravity.CENTER);
        lp.width = DimenUtils.dp2px(288.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //隐藏时取消标识
        laterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                laterDialog = null;
            }
        });

        // Overrides the false set above, so touching outside does close the dialog.
        laterDialog.setCanceledOnTouchOutside(true);
        laterDialog.show();
        // startTime is in seconds, so appending "000" makes milliseconds, for example 90 becomes
        // 90000. Hours and minutes are in device time; only minutes are zero-padded, so 09:05
        // shows as "9:05".
        long dityear = Long.valueOf(configureBo.getStartTime() + "000");
        Date date = new Date(dityear);
        String time = date.getHours() + ":" + (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
        TextView timeTv = (TextView) laterDialog.findViewById(R.id.late_tip_txt);
        timeTv.setText(ApplicationDelegate.getApplication().getString(R.string.trivia_late_tip, time));
        laterDialog.findViewById(R.id.trivia_later_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (laterDialog != null) {
                    laterDialog.dismiss();
                    laterDialog = null;
                }
            }
        });

        laterDialog.findViewById(R.id.later_dialog_bottom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveTriviaCallback != null) {
                    // The share button notifies the host and reports button 19 before closing.
                    liveTriviaCallback.onWinnerCount(2);
                }
                reportButtonClick(2, 19);
                if (laterDialog != null) {
                    laterDialog.dismiss();
                    laterDialog = null;
                }
            }
        });

        laterDialog.findViewById(R.id.later_dialog_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (laterDialog != null) {
                    laterDialog.dismiss();
                    laterDialog = null;
                }
            }
        });


        // A dialog keeps one dismiss listener, so this replaces the identical one set earlier.
        laterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                laterDialog = null;
            }
        });
    }

    /**
     * A second call is ignored while a timer exists. Example: 60 seconds left gives a 60000 ms
     * timer ticking every 1000 ms.
     */
    public final void startCountDownTimer() {
        if (countDownTimer != null) {
            return;
        }

        countDownTimer = new MyCountDownTimer(remainingTime * 1000, 1000);
        countDownTimer.setCountDownListener(countDownListener);
        countDownTimer.start();
    }

    /**
     * The listener is detached before cancel so no tick arrives after the timer is released.
     */
    public final void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Drives tickCountDown from the running timer.
     */
    public MyCountDownTimer.CountDownLitener countDownListener = new MyCountDownTimer.CountDownLitener() {
        @Override
        public void onTick(long time) {
            if (destroyed){
                return;
            }
            // Integer division truncates, e.g. 59400 ms becomes 59 seconds.
            remainingTime = time / 1000;
            tickCountDown();
        }

        // The timer ticks only while a whole interval is left: its end is the start time.
        @Override
        public void onFinish() {
            remainingTime = 0;
            tickCountDown();
        }
    };

    /**
     * Keeps the Vibrator in a field so cancelVibrator and destroy can stop it.
     */
    public final void vibrate() {

        if (mAct == null || mAct.isFinish2() || mAct.isDestroyed() || destroyed) {
            return;
        }

        //震动一秒
        vibrator = (Vibrator) mAct.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
    }

    /**
     * destroyed is set first so callbacks already queued return early; pending overlay removal is
     * dropped with the handler messages.
     */
    public void destroy() {
        destroyed = true;
        stopCountDownTimer();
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

        cancelVibrator();

        // Later config responses can no longer reach this controller.
        queryCallback = null;
    }

    /**
     * page is always 2; lifes falls back to 0 without a config.
     */
    public void reportButtonClick(int logs, int button) {
        DualTracerImpl lhl = new DualTracerImpl("kewl_trivia_hl");
        lhl.setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("source", source)
                .setV("page", 2)
                .setV("logs", logs)
                .setV("button", button)
                .setV("lifes", configureBo == null ? 0 : configureBo.getLife())
                .setV("liveid2", videoDataInfo == null ? "" : videoDataInfo.getVideoId())
                .setV("userid3", videoDataInfo == null ? "" : videoDataInfo.getUserId())
                .report();
    }

    public String getShareUrl() {
        return configureBo != null ? configureBo.getShareUrl() : "";
    }

    /**
     * Does nothing unless data.isShow; the event is reported even when the activity is finishing,
     * but the dialog shows only while it is alive.
     */
    public final void showCheckResult(TriviaCheckData data) {

        if (data.isShow) {

            new BaseTracerImpl("kewl_trivia_resurrection_pop")
                    .setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .setV("logs", data.day)
                    .setV("liveid2", videoDataInfo == null ? "" : videoDataInfo.getVideoId())
                    .setV("userid3", videoDataInfo == null ? "" : videoDataInfo.getUserId())//主播Id
                    .report();

            // Day parity picks the dialog variant: day 3 gives 1, day 4 gives 2.
            Dialog dialog = DialogSdkUtil.getTriviaCheckDialog(mAct, 2 - data.day % 2);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //我已复活
                    if (data.data != null) {
                        // On dismiss the free life count from the response is pushed to the
                        // config, game controller and card.
                        uodateTriviaLife(data.data.getFree_live());
                    }


                }
            });
            if (!mAct.isFinish2() && !mAct.isFinishing() && !mAct.isDestroyed()) {
                dialog.show();
            }

        }
    }

    /**
     * Called from the countdown end and from handleRoundState; pending posts are cleared first so
     * only one overlay removal is queued.
     */
    public final void startGame(boolean canJoin) {
        //开始游戏
        KewlLiveLogger.log("TriviaLiveController gameBegin-- canJoinGame:" + canJoin);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //移除倒计时界面
                if (countDownTimeLayout != null) {
                    rootView.removeView(countDownTimeLayout);
                    countDownTimeLayout = null;
                }
            }
        }, PLAY_DELAY_MILLS);
        canJoinGame = canJoin;
        if (gameController != null) {
            // Any previous game is torn down before a new one takes its place.
            gameController.destroyGame();
        }
        gameController = new TriviaGameController(mAct, rootView,
                fragmentManager, configureBo, videoDataInfo.getVideoId(), videoDataInfo.getUserId(), canJoin, source);
        gameController.setChatCallBack(new TriviaGameController.ChatCallBack() {
            @Override
            public void onChatCallBack(int type) {
                if (liveTriviaCallback != null) {
                    liveTriviaCallback.playTriviaWinChat(type);
                }
            }
        });
    }

    /**
     * Updates the config first so the game controller's refresh reads the new life.
     */
    public void uodateTriviaLife(int life) {
        if (configureBo != null) {
            configureBo.setCurrentLife(life);
        }

        if (gameController != null) {
            gameController.refreshMoney();
        }

        if (lifeCardLayout != null) {
            lifeCardLayout.setLife(life);
        }
    }

    /**
     * Returns the game controller's replay-mode flag, false before any game exists.
     */
    public boolean isGamePlaying() {
        if (gameController != null) {
            return gameController.isReplayMode();
        }

        return false;
    }

    public void setLiveTriviaCallback(TriviaConfigureController.OnLiveTriviaCallback liveTriviaCallback) {
        this.liveTriviaCallback = liveTriviaCallback;
    }

    /**
     * Ignored before startGame; records index and group so reportGameEnd can query winners. The
     * index is parsed from its string form, so a non-numeric value throws.
     */
    public void onQuestionPublished(TriviaGameQuestionPublishContent questionPublishContent) {
        if (gameController != null) {
            gameController.onQuestionPublished(questionPublishContent);
            TriviaGameQuestionBean triviaGameQuestionBean = new TriviaGameQuestionBean();
            triviaGameQuestionBean.setQuestionIndex(Integer.parseInt(questionPublishContent.getIndex()+""));
            triviaGameQuestionBean.setGroupId(questionPublishContent.getGid());
            triviaGameQuestionBean.setUser(questionPublishContent.getUser());
            currentQuestion =triviaGameQuestionBean;
            Log.e("triviaLiveController", "onTriviaGameEnd:getTriviaConfigureBo=" + configureBo + "   currentQuestion:" + currentQuestion);
        }
    }

    /**
     * Ignored before startGame or for null content; is_available 1 marks the question as allowing
     * revival.
     */
    public void onNextQuestion(TriviaGameNextQuestionContent nextQuestionContent){
        if (gameController != null && nextQuestionContent!=null) {
            TriviaGameQuestionBean questionBean = new TriviaGameQuestionBean();
            questionBean.setCanResurge(nextQuestionContent.getIs_available()==1);//1：可以，0：不给复活
            questionBean.setQuestionTitle(nextQuestionContent.getAsk());//问题的题目
            questionBean.setQuestionImg("");//题目链接 可以为空
            questionBean.setQuestionTotalNum(nextQuestionContent.getTotals());//问题总数
            questionBean.setQuestionIndex(nextQuestionContent.getIndex());//问题题号
            questionBean.setData(nextQuestionContent.getDate());
            questionBean.setData2(nextQuestionContent.getDate2());

            questionBean.setGroupId(nextQuestionContent.getGroup_id());
            questionBean.parseAnswers(nextQuestionContent.getSelect_items());
            gameController.scheduleQuestion(questionBean);
            currentQuestion =questionBean;
            // Appended for reportTrivia's gap check.
            questionIndexes.add(nextQuestionContent.getIndex());
            Log.e("triviaLiveController", "onTriviaGameEnd: "+"  currentQuestion:" + currentQuestion);
        }
    }

    /**
     * Forwarded only when a game exists; otherwise dropped.
     */
    public void onFreeRevive(TriviaFreeReviveContent triviaFreeReviveContent){
        if (gameController != null) {
            gameController.onFreeRevive(triviaFreeReviveContent);
            Log.e("triviaLiveController", "TriviaFreeReviveContent:key=" +triviaFreeReviveContent.getKey()+"   type:"+triviaFreeReviveContent.getType());
        }
    }
}
