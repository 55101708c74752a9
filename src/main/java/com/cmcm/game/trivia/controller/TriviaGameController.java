/*
 * Runs one trivia game session on top of a video player screen. The constructor mounts a
 * TriviaGameFragment into the trivia_game_view container and marks the game as playing. Question
 * and publish events are then posted as runnables on a main-looper handler, after a delay computed
 * from server timestamps and the player's playback position. Answers and revives are sent as HTTP
 * messages whose callbacks receive this controller. The resurge, game-out and revive-tip dialogs
 * are kept in fields, openResurgeDialog and showReviveDialog each refuse to open a second copy,
 * and destroyGame tears down the fragment, handler queue, dialogs and timer.
 */
package com.cmcm.game.trivia.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cm.common.http.HttpManager;
import com.cm.common.util.StringUtil;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.game.trivia.data.TriviaConfigureBo;
import com.cmcm.game.trivia.data.TriviaGameQuestionBean;
import com.cmcm.game.trivia.data.TriviaLiveWinersBeam;
import com.cmcm.game.trivia.message.TriviaFreeReviveContent;
import com.cmcm.game.trivia.message.TriviaGameQuestionPublishContent;
import com.cmcm.game.trivia.message.TriviaGameReviveMessage;
import com.cmcm.game.trivia.message.TriviaGameSubmitAnswerMessage;
import com.cmcm.game.trivia.support.CountdownTimerTask;
import com.cmcm.game.trivia.support.GameHandler;
import com.cmcm.game.trivia.support.QuestionPublishRunnable;
import com.cmcm.game.trivia.support.QuestionRunnable;
import com.cmcm.game.trivia.support.ReviveCallback;
import com.cmcm.game.trivia.support.ReviveTipDismissListener;
import com.cmcm.game.trivia.support.SubmitAnswerCallback;
import com.cmcm.game.trivia.view.TriviaGameFragment;
import com.cmcm.game.trivia.view.TriviaGameOutDialog;
import com.cmcm.game.trivia.view.TriviaGameResurgeDialog;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.CloudConfigDefine;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.Timer;

public class TriviaGameController implements TriviaGameResurgeDialog.TriviaGameResurgeDialogCallBack, TriviaGameOutDialog.TriviaGameOutDialogCallBack {
    /**
     * Values for gameState; only statePlaying makes isGameActive true, which in turn gates
     * submitAnswer.
     */
    public final int stateIdle = 0;
    public final int statePlaying = 1;

    /**
     * Stays stateIdle when the constructor returns early, becomes statePlaying once the fragment
     * is mounted, and goes back to stateIdle in onGameEnd.
     */
    public int gameState = stateIdle;

    public Context mAct;
    public FragmentManager mChildFragmentManager;
    public TriviaGameFragment gameFragment;
    public TriviaGameResurgeDialog resurgeDialog;
    public TriviaConfigureBo config;
    public TriviaGameChatCallBack chatCallBack;
    public String vid;
    public String hostId;

    public int source;

    public FrameLayout rootView;
    public TriviaGameOutDialog outDialog;

    /**
     * Last answer recorded by updateAnswer; -1 means no answer has been recorded yet.
     */
    public int answerIndex = -1;
    public Timer timer;
    /**
     * Both flags start from the constructor's isLive argument. kid can later change through
     * setKid, while kidOnJoin keeps its join value unless setKidOnJoin is called; isKid and
     * isKidPlayer both read kid.
     */
    public boolean kid = false;
    public boolean kidOnJoin = false;
    /**
     * Reset to 0 by startTimer each time the countdown task is scheduled.
     */
    public long countdownTime = 0;
    public TriviaGameQuestionBean questionBean;
    /**
     * Delay in ms from the latest onQuestionReceived; onQuestionPublished reuses it, so a publish
     * event is posted with the same lag as its question.
     */
    public long questionDelay = 0;
    /**
     * Set when onQuestionPublished had to build a question bean itself because none had arrived
     * yet.
     */
    public boolean questionCreated = false;
    /**
     * Key of the last free-revive event handled; a repeat of the same key is ignored.
     */
    public String key = null;

    /**
     * Message codes for mHandler. Within this class, onGiveUp and onConfirm send msgGameOut,
     * onFreeRevive sends msgFreeRevive, and showReviveDialog queues msgHideReviveTip 3000 ms after
     * a tip opens. onGameEnd purges msgQuestionEnd and msgReviveCountdown.
     */
    public final int msgCountdown = 1;
    public final int msgQuestionEnd = 2;
    public final int msgResult = 3;
    public final int msgGameOut = 4;
    public final int msgUpdate = 5;
    public final int msgDismiss = 6;
    public final int msgReviveCountdown = 7;
    public final int msgFreeRevive = 8;
    public final int msgHideReviveTip = 9;

    /**
     * Bound to the main looper, so every runnable and message posted here runs on the UI thread;
     * destroyGame clears its whole queue.
     */
    public Handler mHandler = new GameHandler(this, Looper.getMainLooper());
    public MemoryDialog reviveTipDialog = null;


    /**
     * Returns early, with every field left at its default, if config or activity is null or the
     * activity is destroyed. activity must be an Activity or the isDestroyed cast throws, and
     * rootView must be non-null.
     */
    public TriviaGameController(Context activity, View rootView, FragmentManager fragmentManager, TriviaConfigureBo config, String vid,
                                String hostId, boolean isLive, int source) {
        if (config == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (((Activity) activity).isDestroyed()) {
            return;
        }
        mAct = activity;
        this.config = config;
        this.kid = isLive;
        this.kidOnJoin = isLive;
        this.vid = vid;
        this.hostId = hostId;
        mChildFragmentManager = fragmentManager;
        this.source = source;

        this.rootView = (FrameLayout) rootView.findViewById(R.id.trivia_game_view);

        gameState = statePlaying;
        gameFragment = new TriviaGameFragment();
        gameFragment.setMoney(config.getMoney());
        gameFragment.setController(this);
        // commitAllowingStateLoss lets the fragment attach even after the host has saved its
        // state, at the cost of that change not being restored.
        mChildFragmentManager.beginTransaction().replace(R.id.trivia_game_view, gameFragment).commitAllowingStateLoss();
    }

    /**
     * Static pass-throughs: each one reads a field, sets a field and returns the value stored, or
     * forwards to one instance method.
     */
    public static TriviaGameResurgeDialog setResurgeDialog(TriviaGameController controller, TriviaGameResurgeDialog dialog) {
        controller.resurgeDialog = dialog;
        return dialog;
    }

    public static TriviaGameResurgeDialog resurgeDialogOf(TriviaGameController controller) {
        return controller.resurgeDialog;
    }

    public static boolean questionCreatedOf(TriviaGameController controller) {
        return controller.questionCreated;
    }

    public static int answerIndexOf(TriviaGameController controller) {
        return controller.answerIndex;
    }

    public static long countdownTimeOf(TriviaGameController controller) {
        return controller.countdownTime;
    }

    public static void showResurgeDialog(TriviaGameController controller) {
        controller.openResurgeDialog();
    }

    public static Context contextOf(TriviaGameController controller) {
        return controller.mAct;
    }

    public static boolean kidOnJoinOf(TriviaGameController controller) {
        return controller.kidOnJoin;
    }

    public static TriviaGameOutDialog outDialogOf(TriviaGameController controller) {
        return controller.outDialog;
    }

    public static MemoryDialog reviveTipDialogOf(TriviaGameController controller) {
        return controller.reviveTipDialog;
    }

    public static TriviaGameQuestionBean questionBeanOf(TriviaGameController controller) {
        return controller.questionBean;
    }

    public static Handler handlerOf(TriviaGameController controller) {
        return controller.mHandler;
    }

    public static void cancelTimer(TriviaGameController controller) {
        controller.stopTimer();
    }

    public static TriviaGameFragment gameFragmentOf(TriviaGameController controller) {
        return controller.gameFragment;
    }

    public static TriviaConfigureBo configOf(TriviaGameController controller) {
        return controller.config;
    }

    public static void scheduleTimer(TriviaGameController controller) {
        controller.startTimer();
    }

    public static TriviaGameChatCallBack chatCallBackOf(TriviaGameController controller) {
        return controller.chatCallBack;
    }

    public static boolean setQuestionCreated(TriviaGameController controller, boolean questionCreated) {
        controller.questionCreated = questionCreated;
        return questionCreated;
    }

    public static boolean setKid(TriviaGameController controller, boolean kid) {
        controller.kid = kid;
        return kid;
    }

    public static boolean setKidOnJoin(TriviaGameController controller, boolean kidOnJoin) {
        controller.kidOnJoin = kidOnJoin;
        return kidOnJoin;
    }

    public static long setCountdownTime(TriviaGameController controller, long countdownTime) {
        controller.countdownTime = countdownTime;
        return countdownTime;
    }

    public static TriviaGameOutDialog setOutDialog(TriviaGameController controller, TriviaGameOutDialog outDialog) {
        controller.outDialog = outDialog;
        return outDialog;
    }

    public static MemoryDialog setReviveTipDialog(TriviaGameController controller, MemoryDialog reviveTipDialog) {
        controller.reviveTipDialog = reviveTipDialog;
        return reviveTipDialog;
    }

    public static TriviaGameQuestionBean setQuestionBean(TriviaGameController controller, TriviaGameQuestionBean questionBean) {
        controller.questionBean = questionBean;
        return questionBean;
    }

    public static void applyAnswer(TriviaGameController controller, int answer) {
        controller.updateAnswer(answer);
    }

    public boolean isGameActive() {

        return gameState == statePlaying;

    }

    public String getConfigTitle() {
        if (config != null) {
            return config.getTitle();
        } else {
            return "";
        }

    }

    /**
     * Unlike getConfigTitle, this has no null check, so it throws if config is null.
     */
    public long getConfigTimeMillis() {
        return config.getConfigTime();
    }

    /**
     * Called when the resurge dialog is cancelled: hides the chat loading state and closes all
     * open dialogs.
     */
    @Override
    public void onCancel() {
        if (chatCallBack != null) {
            chatCallBack.onLoadingChanged(false);
        }
        dismissDialogs();

    }

    @Override
    public void onGiveUp() {
        mHandler.sendEmptyMessage(msgGameOut);
    }

    /**
     * Called when a revive is confirmed in the resurge dialog; config and questionBean must both
     * be non-null.
     */
    @Override
    public void onConfirm() {
        // Drops the reference without dismissing the dialog, so a later openResurgeDialog can
        // create a new one.
        if (resurgeDialog != null) {
            resurgeDialog = null;
        }

        // A revive request is sent when lives remain or reviveType is 1, so 0 lives with
        // reviveType 1 still sends it; otherwise the game-out message is posted. The index is sent
        // as a string.
        if (config.getLifeCount() > 0 || config.getReviveType() == 1) {
            final TriviaGameReviveMessage message = new TriviaGameReviveMessage(new ReviveCallback(this),
                    questionBean.getGroupId(), "" + questionBean.getIndex(), vid);
            HttpManager.getInstance().send(message);

        } else {
            mHandler.sendEmptyMessage(msgGameOut);
        }
    }

    /**
     * Returns false when config is null, so a missing config is not treated as having no revives.
     */
    public boolean hasNoRevive() {
        return config != null && config.getReviveChances() == 0;
    }

    /**
     * Precondition: data and sendTime, once defaulted, must be numeric or parseLong throws.
     */
    public void onQuestionReceived(TriviaGameQuestionBean questionBean) {

        // Empty timestamps become "0"; when both are zero, computeDelay falls back to the
        // cloud-configured delay instead of using the player time.
        if (StringUtil.isEmpty(questionBean.getData())) {//时间错为空时

            questionBean.setData("0");//设置为0
        }

        if (StringUtil.isEmpty(questionBean.getSendTime())) {

            questionBean.setSendTime("0");
        }

        questionDelay = computeDelay(Long.valueOf(Long.parseLong("" + questionBean.getData())), Long.valueOf(Long.parseLong("" + questionBean.getSendTime())));//计算延迟时间
        mHandler.postDelayed(new QuestionRunnable(this, questionBean), questionDelay);//delay处理跟跟进question

    }

    /**
     * Posts the publish content with the delay of the latest question.
     */
    public void onQuestionPublished(TriviaGameQuestionPublishContent content) {
        if (questionDelay < 0) {
            questionDelay = 0;
        }
        // When no question has arrived yet and kid is set, a minimal bean is built from the
        // publish content, so submitAnswer, onConfirm and the reports still have a group id and
        // index. An empty index leaves the bean's default in place.
        if (questionBean == null && isKid()) {
            questionBean = new TriviaGameQuestionBean();

            questionBean.setGroupId(content.getGid());
            questionBean.setUser(content.getUser());

            if (!TextUtils.isEmpty(content.getIndex())) {
                questionBean.setIndex(Integer.parseInt(content.getIndex()));
            }
            questionCreated = true;
        }
        mHandler.postDelayed(new QuestionPublishRunnable(this, content), questionDelay);

    }

    /**
     * Returns how long to wait, in ms, before handling a question. compTime is the question's data
     * timestamp and compTime2 its send time, as passed by onQuestionReceived. The player position,
     * given in seconds, is converted to ms and subtracted from their difference. Returns 0
     * outright when the context is not a CMVideoPlayerActivity.
     */
    public final long computeDelay(Long compTime, Long compTime2) {

        long dt = 0;
        if (mAct == null || !(mAct instanceof CMVideoPlayerActivity)) {
            return dt;
        }

        Double playerTime = ((CMVideoPlayerActivity) mAct).getCurrentFragment().getPlayerTime();
        double ms = playerTime * 1000;

        // Example: compTime 1000, compTime2 9000 and a player time of 2.5 s give 9000 - 1000 -
        // 2500 = 5500.
        dt = (long) (compTime2 - compTime - ms);
        KewlLiveLogger.log("Trivia   palyerTime:  " + playerTime + "    compTime:  " + compTime + "  compTime2:  " + compTime2 + "  dt:" + dt
                + "  RongDTS:" + String.valueOf(System.currentTimeMillis() - compTime2));
        Log.e("TriviaGameController", "Trivia   palyerTime:  " + playerTime + "    compTime:  " + compTime + "  compTime2:  " + compTime2 + "  dt:" + dt
                + "  RongDTS:" + String.valueOf(System.currentTimeMillis() - compTime2));
        // The unclamped dt is logged and reported before the limits below are applied.
        new BaseTracerImpl("kewl_bug_probe")
                .putInt("maincode", 10075)
                .putLong("subcode", dt)
                .putString("descr", dt + "," + (System.currentTimeMillis() + dt - compTime2))
                .report();


        // Delay from cloud config, falls back to 3 seconds when out of range
        int triviaDelayTime = CloudConfigDefine.getTriviaDelayTime();
        if (triviaDelayTime > 10 || triviaDelayTime < 0) {
            triviaDelayTime = 3;
        }
        // Both timestamps at zero means they were empty, so the cloud delay is used: a value of 3
        // gives 3000 ms. Otherwise a dt above 5000 ms is replaced by the cloud delay, so the 5500
        // above becomes 3000 with the default. A negative dt, where the player time exceeds the
        // timestamp gap, becomes 0.
        if (compTime == 0 && compTime2 == 0) {
            dt = triviaDelayTime * 1000;
        } else {
            if (dt > 5 * 1000) {
                Log.e("TriviaGameController", "Trivia   triviaDelay: " + triviaDelayTime);
                dt = triviaDelayTime * 1000;
            }
            if (dt < 0) {
                dt = 0;
            }
        }


        return dt;
    }

    /**
     * Ends the session. After the state change submitAnswer does nothing, pending question-end and
     * revive-countdown messages are dropped, the game view is shown again and the fragment shows
     * the winners.
     */
    public void onGameEnd(TriviaLiveWinersBeam winersBeam, String question) {
        Log.d("TriviaGameController", "endGame: " + winersBeam);

        gameState = stateIdle;
        mHandler.removeMessages(msgQuestionEnd);
        mHandler.removeMessages(msgReviveCountdown);

        setRootVisible(true);
        if (gameFragment != null) {

            gameFragment.showWinners(winersBeam, question);
        }


        if (chatCallBack != null) {
            chatCallBack.onEndStateChanged(false);
        }

    }

    /**
     * Passes config's life count to the fragment; config must be non-null while the fragment
     * exists.
     */
    public void refreshFragmentMoney() {
        if (gameFragment != null) {
            gameFragment.updateLife(config.getLifeCount());
        }
    }

    public boolean isKid() {
        return kid;
    }

    public TriviaGameChatCallBack getChatCallBack() {
        return chatCallBack;
    }

    public void setChatCallBack(TriviaGameChatCallBack chatCallBack) {
        this.chatCallBack = chatCallBack;
    }

    /**
     * Tears down the session. The fragment is removed only while both it and the activity are
     * alive, but its reference is cleared either way. removeCallbacksAndMessages(null) empties the
     * handler queue, so no delayed question, publish or hide message fires later.
     */
    public void destroyGame() {
        Log.d("TriviaGameController", "destoryGame: ");
        if (gameFragment != null) {
            if (gameFragment.isActivityAlive()) {
                if (mAct != null && !((Activity) mAct).isDestroyed()) {
                    if (mChildFragmentManager != null) {
                        mChildFragmentManager.beginTransaction().remove(gameFragment).commitAllowingStateLoss();
                    }
                }
            }
            gameFragment = null;
        }
        if (mHandler != null) {

            mHandler.removeCallbacksAndMessages(null);
        }

        this.dismissDialogs();

        // After this, computeDelay returns 0 because the context is gone.
        if (mAct != null) {
            mAct = null;
        }


        if (rootView != null) {
            rootView = null;
        }

        stopTimer();
    }

    /**
     * Each dialog is dismissed and its field nulled, so openResurgeDialog and showReviveDialog can
     * open fresh ones afterward.
     */
    public void dismissDialogs() {
        if (resurgeDialog != null) {
            resurgeDialog.dismiss();
            resurgeDialog = null;
        }
        if (outDialog != null) {
            outDialog.dismiss();
            outDialog = null;
        }
        if (reviveTipDialog != null) {
            reviveTipDialog.dismiss();
            reviveTipDialog = null;

        }
    }


    /**
     * Does nothing once destroyGame has cleared rootView; hiding uses GONE, so the view takes no
     * layout space.
     */
    public void setRootVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Listener set through setChatCallBack; every call this controller makes on it is guarded by a
     * null check.
     */
    public interface TriviaGameChatCallBack {
        void onKidChanged(boolean kid);

        void onShareChanged(int count);

        void onCountChanged(int count);

        void onEndStateChanged(boolean end);

        void onLoadingChanged(boolean show);

        void onRevived();

        void onRankChanged(int rank);

        void onChatRefresh();

        void onLiveEnded();

        void onPrizeShown();

        void onChatClosed();

    }

    /**
     * Handles only type 1 events, and each distinct key only once in a row: keys A, A, B trigger
     * two free-revive messages. A null key is also skipped while no key has been stored, since
     * TextUtils.equals treats two nulls as equal.
     */
    public void onFreeRevive(TriviaFreeReviveContent freeReviveContent) {
        if (freeReviveContent == null || freeReviveContent.getType() != 1) {
            return;
        }
        if (TextUtils.equals(key, freeReviveContent.getKey())) {
            return;
        } else {
            key = freeReviveContent.getKey();
        }
        // Removing first leaves at most one msgFreeRevive waiting in the queue.
        mHandler.removeMessages(msgFreeRevive);
        mHandler.sendEmptyMessage(msgFreeRevive);
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public boolean isKidPlayer() {
        return kid;
    }

    public boolean isKidOnJoin() {
        return kidOnJoin;
    }

    /**
     * Share from the game-out dialog: forwards the status to the chat callback, then closes every
     * dialog.
     */
    @Override
    public void onShare(int status) {
        Log.d("TriviaGameController", "OutShare:::");
        if (chatCallBack != null) {
            chatCallBack.onShareChanged(status);
        }

        dismissDialogs();
    }

    public void notifyChatEnd() {
        if (chatCallBack != null) {
            chatCallBack.onRevived();
        }
    }

    public void notifyChatClosed() {
        if (chatCallBack != null) {
            chatCallBack.onChatClosed();
        }
    }

    //上报提交答案
    public void reportAnswer(int result) {
        // An empty group id is reported as 0; any other must be numeric or parseInt throws.
        new DualTracerImpl("kewl_trivia_answer")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("userid3", hostId)
                .putString("liveid2", vid)
                .putInt("source", source)
                .putInt("question1", (questionBean != null && !TextUtils.isEmpty(questionBean.getGroupId())) ? Integer.parseInt(questionBean.getGroupId()) : 0)
                .putInt("question2", questionBean != null ? questionBean.getIndex() : 0)
                .putInt("answer", result)
                .report();
    }

    /**
     * Uses the same group-id rule as reportAnswer; kid is sent as 1 when set and 2 otherwise.
     */
    public void reportPopup() {
        new DualTracerImpl("kewl_trivia_answer_pop")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("userid3", hostId)
                .putString("liveid2", vid)
                .putInt("question1", (questionBean != null && !TextUtils.isEmpty(questionBean.getGroupId())) ? Integer.parseInt(questionBean.getGroupId()) : 0)
                .putInt("question2", questionBean != null ? questionBean.getIndex() : 0)
                .putInt("kid", kid ? 1 : 2)
                .report();
    }

    //上报结果
    public void reportResult(boolean liveGot) {
        // lifes is 1 when liveGot is true and 2 otherwise; the group id follows the same rule as
        // in reportAnswer.
        new BaseTracerImpl("kewl_trivia_result")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("userid3", hostId)
                .putString("liveid2", vid)
                .putInt("question1", (questionBean != null && !TextUtils.isEmpty(questionBean.getGroupId())) ? Integer.parseInt(questionBean.getGroupId()) : 0)
                .putInt("question2", questionBean != null ? questionBean.getIndex() : 0)
                .putInt("lifes", liveGot ? 1 : 2)
                .report();
    }

    /**
     * Shows a top-anchored, full-width revive tip with a transparent background, and returns at
     * once if a tip is already open. After showing it, msgHideReviveTip is queued for 3000 ms
     * later.
     */
    public void showReviveDialog(String message, boolean showImage) {
        if (reviveTipDialog != null) {

            return;
        }
        reviveTipDialog = new MemoryDialog(mAct, R.style.dialog_transparent);
        reviveTipDialog.setCanceledOnTouchOutside(false);
        reviveTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reviveTipDialog.setContentView(R.layout.dialog_triviagame_revive);
        reviveTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window dialogWindow = reviveTipDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        reviveTipDialog.setOnDismissListener(new ReviveTipDismissListener(this));
        // This later call overrides the false set above, so tapping outside does close the tip.
        reviveTipDialog.setCanceledOnTouchOutside(true);//点击外部结束dialog
        reviveTipDialog.show();
        View tip = (View) reviveTipDialog.findViewById(R.id.trivia_revive_tip);
        View tipIco = reviveTipDialog.findViewById(R.id.trivia_revive_tip_ico);
        TextView tipText = (TextView) reviveTipDialog.findViewById(R.id.trivia_revive_tip_txt);
        // The message text is set only when both the tip container and its text view are present
        // in the layout.
        if (tip != null) {
            if (tipText != null) {
                tipText.setText(message);
            }

        }
        if (tipIco != null) {
            tipIco.setVisibility(showImage ? View.VISIBLE : View.GONE);
        }
        mHandler.sendEmptyMessageDelayed(msgHideReviveTip, 3000);
    }

    /**
     * Opens the resurge dialog at most once until the field is cleared; the revive countdown is
     * narrowed from long to int, and config must be non-null.
     */
    public final void openResurgeDialog() {
        if (resurgeDialog != null) {

            return;
        }
        resurgeDialog = new TriviaGameResurgeDialog(mAct, (int) config.getReviveCountdown());
        resurgeDialog.setCallBack(this);
        resurgeDialog.show();
        if (chatCallBack != null) {
            chatCallBack.onLoadingChanged(true);
        }
    }

    /**
     * Each call adds another one-second task to the same Timer, with the first run immediate; call
     * stopTimer before restarting to keep a single countdown.
     */
    public final void startTimer() {
        countdownTime = 0;

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new CountdownTimerTask(this), 0, 1000);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and startTimer builds a new
     * one.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void updateAnswer(int resultCode) {
        answerIndex = resultCode;
    }

    /**
     * Records the answer before sending, and only while the game is active; questionBean must be
     * non-null. Group id, index and answer are all sent as strings.
     */
    public void submitAnswer(final int result) {
        if (isGameActive()) {
            updateAnswer(result);
            TriviaGameSubmitAnswerMessage message = new TriviaGameSubmitAnswerMessage(new SubmitAnswerCallback(this),
                    questionBean.getGroupId(), "" + questionBean.getIndex(), "" + result, vid);

            HttpManager.getInstance().send(message);
        }
    }

}
