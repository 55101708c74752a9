/*
 * Runs a trivia round over a video player: it puts a game fragment into the host layout, times
 * questions against playback, sends answers and revives over HTTP, and shows the revive, resurge
 * and out dialogs. Question data arrives through scheduleQuestion, which stores a playback-aligned
 * delay in delayMillis, then through onQuestionPublished, which posts the publish task after that
 * same delay. Timed steps run in two ways: numbered messages and delayed tasks go to mHandler on
 * the main looper, and countdown ticks come from a java.util.Timer. gameState, questionBean,
 * configure and the three dialog fields are shared by every path, and destroyGame tears all of it
 * down.
 */
package com.app.game.trivia.controller;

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

import client.game.trivia.play.action.QuestionDelayTask;
import client.game.trivia.play.action.SubmitAnswerCallback;
import client.game.trivia.play.action.QuestionPublishTask;
import client.game.trivia.play.action.CountdownTask;
import client.game.trivia.play.action.ReviveCallback;
import client.game.trivia.play.action.GameHandler;
import client.game.trivia.play.action.ReviveDismissListener;

import com.app.common.http.HttpManager;
import com.app.common.util.StringUtil;
import com.app.game.trivia.data.TriviaConfigureBo;
import com.app.game.trivia.data.TriviaGameQuestionBean;
import com.app.game.trivia.data.TriviaLiveWinersBeam;
import com.app.game.trivia.message.TriviaFreeReviveContent;
import com.app.game.trivia.message.TriviaGameQuestionPublishContent;
import com.app.game.trivia.message.TriviaGameReviveMessage;
import com.app.game.trivia.message.TriviaGameSubmitAnswerMessage;
import com.app.game.trivia.view.TriviaGameFragment;
import com.app.game.trivia.view.TriviaGameOutDialog;
import com.app.game.trivia.view.TriviaGameResurgeDialog;
import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.CloudConfigDefine;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.Timer;

public class TriviaGameController implements TriviaGameResurgeDialog.TriviaGameResurgeDialogCallBack, TriviaGameOutDialog.TriviaGameOutDialogCallBack {
    public Context mAct;
    public Timer countdownTimer;
    public FrameLayout rootView;
    /**
     * Set to STATE_ACTIVE by a constructor that completes; endGame is the only method here that
     * sets it back to idle.
     */
    public int gameState = 0;//0=空闲， 1=答题
    public FragmentManager mChildFragmentManager;
    public final int STATE_IDLE = 0;
    public final int STATE_ACTIVE = 1;
    public TriviaGameFragment gameFragment;
    /**
     * Stays -1 until submitAnswer stores a choice, so getAnswerIndex returns -1 when nothing has
     * been answered.
     */
    public int selectedAnswer = -1;

    /**
     * Returns the same flag as isReplayMode.
     */
    public boolean isReplay() {
        return replay;
    }
    public boolean replay=false;
    /**
     * Starts equal to replay and is exposed separately through hasReplayHint.
     */
    public boolean replayHint=false;

    public boolean isReplayMode() {
        return replay;
    }

    public boolean hasReplayHint() {
        return replayHint;
    }

    /**
     * The countdown task's tick counter, reset to zero by startCountdown.
     */
    public long countdownTicks =0;
    public TriviaGameQuestionBean questionBean;
    public TriviaConfigureBo configure;
    public String vid;
    public String hostId;
    public TriviaGameOutDialog outDialog;
    public TriviaGameResurgeDialog resurgeDialog;
    /**
     * Set by onQuestionPublished when it has to build questionBean itself during a replay.
     */
    public boolean questionPending = false;

    /**
     * Written by scheduleQuestion and read by onQuestionPublished, so a publish is posted with the
     * delay of the most recently scheduled question.
     */
    public long delayMillis = 0L;

    /**
     * The key of the last type-1 free revive acted on; a repeat of the same key is ignored.
     */
    public String key = null;

    // Handler message codes
    public final int GAME_SHOW_QUESTION = 1;
    public final int GAME_TIME_COUNT = 2;
    public final int GAME_SHOW_ANSWER = 3;
    public final int GAME_FAILED = 4;
    public final int GAME_RESURGE = 5;
    public final int GAME_OUT = 6;
    public final int GAME_RIGHT_ANSWER = 7;
    public final int GAME_FREE_REVIVE = 8;
    public final int GAME_TIP_REVIVE = 9;

    /**
     * Bound to the main looper, so the message codes above and every posted task run on the UI
     * thread; it is built as a field initializer and therefore exists even when the constructor
     * returns early.
     */
    public Handler mHandler = new GameHandler(this, Looper.getMainLooper());
    /**
     * Non-null while a revive tip is showing; showReviveTip uses it as a single-instance guard.
     */
    public MemoryDialog reviveTipDialog = null;
    public int source;

    /**
     * The answer window length from the configuration; configure must be non-null.
     */
    public long getRoundTime() {
        return configure.getAnswerLen();
    }

    /**
     * Clears the resurge flag on the chat side and then closes every dialog, not just the resurge
     * one.
     */
    public void onResurgeDismissed() {
        if (chatCallBack != null) {
            chatCallBack.onResurgeVisibility(false);
        }
        dismissDialogs();
    }

    public TriviaGameChatCallBack getChatCallBack() {
        return chatCallBack;
    }

    public void setChatCallBack(TriviaGameChatCallBack chatCallBack) {
        this.chatCallBack = chatCallBack;
    }

    /**
     * Optional; every notify method here checks it for null before calling it.
     */
    public TriviaGameChatCallBack chatCallBack;

    /**
     * The chat callback of a host that follows only the out dialog's share choice
     * (onChatOutShare), heard as onChatCallBack; the other chat hooks do nothing.
     */
    public abstract static class ChatCallBack implements TriviaGameChatCallBack {
        /**
         * Receives the id passed to onChatOutShare.
         */
        public abstract void onChatCallBack(int type);

        @Override
        public void onChatOutShare(int id) {
            onChatCallBack(id);
        }

        @Override
        public void onChatStart() {
        }

        @Override
        public void onChatVisibility(boolean show) {
        }

        @Override
        public void onChatPause() {
        }

        @Override
        public void onChatUpdate() {
        }

        @Override
        public void onChatReset() {
        }

        @Override
        public void onChatGameEnd(boolean continuePlay) {
        }

        @Override
        public void onChatProgress(int value) {
        }

        @Override
        public void onChatHeartbeat() {
        }

        @Override
        public void onChatLifeChanged(int life) {
        }

        @Override
        public void onResurgeVisibility(boolean visible) {
        }
    }

    /** What the game fragment reports of its end screen: winners shown, end animations. */
    public interface GameListener {
        void onShowWinners();

        void onStopAnimation();

        void onHideAnimation();

        void onPlayEndAnimation(boolean won);
    }

    /** A host may set it; by default the reports go nowhere. */
    public GameListener gameListener = new GameListener() {
        @Override
        public void onShowWinners() {
        }

        @Override
        public void onStopAnimation() {
        }

        @Override
        public void onHideAnimation() {
        }

        @Override
        public void onPlayEndAnimation(boolean won) {
        }
    };

    public GameListener getGameListener() {
        return gameListener;
    }

    /** A dollar round (money unit 0) shows the built-in money icon, other units their own icon. */
    public boolean isFreeConfig() {
        return configure != null && configure.getMoneyUnit() == 0;
    }

    public String getConfigText() {
        if (configure != null) {
            return configure.getMoneyUnitIcon();
        }
        return "";
    }

    public boolean isGameActive() {
        return gameState == STATE_ACTIVE;
    }

    public boolean isDefaultStatus() {
        TriviaConfigureBo config = configure;
        return config != null && config.getStatus() == 0;
    }

        /**
         * The hooks a chat host implements; the controller calls onChatReset, onChatHeartbeat,
         * onChatUpdate, onChatPause, onChatGameEnd, onChatOutShare and onResurgeVisibility.
         */
        public static interface TriviaGameChatCallBack {

       void onChatStart();

       void onChatVisibility(boolean show);

       void onChatPause();

       void onChatUpdate();

       void onChatReset();

       void onChatGameEnd(boolean continuePlay);

       void onChatProgress(int value);

       void onChatOutShare(int id);

       void onChatHeartbeat();

       void onChatLifeChanged(int life);

        void onResurgeVisibility(boolean visible);


    }




    /**
     * act must be an Activity because it is cast to one. With a null config, a null act or a
     * destroyed activity, the constructor returns before assigning any field, which leaves
     * gameState idle and gameFragment null. Otherwise the fragment gets the balance text and this
     * controller, then replaces the content of trivia_game_view with a commit that tolerates state
     * loss.
     */
    public TriviaGameController(Context act,
                                View rootView,
                                FragmentManager cfmanager,
                                TriviaConfigureBo config,
                                String vid,
                                String hostId,
                                boolean isReplay,
                                int type) {
        if (config == null || act == null || ((Activity) act).isDestroyed())
            return;
        this.mAct = act;
        this.configure=config;
        this.replay=isReplay;
        this.replayHint=isReplay;
        this.vid=vid;
        this.hostId=hostId;
        this.mChildFragmentManager = cfmanager;
        this.source=type;
        // The container is looked up inside the given view; setRootVisible and destroyGame work on
        // this lookup.
        this.rootView = rootView.findViewById(R.id.trivia_game_view);
        this.gameState = STATE_ACTIVE;


        this.gameFragment = new TriviaGameFragment();
        this.gameFragment.setMoney(config.getCurrentBalanceText());
        this.gameFragment.setController(this);
        this.mChildFragmentManager.beginTransaction().replace(R.id.trivia_game_view, this.gameFragment).commitAllowingStateLoss();


    }

    /**
     * Shows the container or removes it from layout (GONE); it does nothing once destroyGame has
     * cleared rootView.
     */
    public void setRootVisible(boolean visible) {

        if (this.rootView != null) {
            this.rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }



    /**
     * Removes the fragment only while both its activity and mAct are still alive. Pending handler
     * messages are cleared first so no queued question or dialog step runs afterward; then the
     * dialogs are dismissed, references dropped and the countdown timer cancelled.
     */
    public void destroyGame() {

        Log.d("TriviaGameController", "destoryGame: ");
        if (gameFragment != null) {
            if (gameFragment.isActivityAlive() && mAct != null && !((Activity)mAct).isDestroyed() && mChildFragmentManager != null) {
                mChildFragmentManager.beginTransaction().remove(gameFragment).commitAllowingStateLoss();
            }
            gameFragment = null;
        }
        if (this.mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        dismissDialogs();

        if (this.mAct != null) {


            this.mAct = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        stopCountdown();


    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is nulled to let startCountdown create
     * a fresh one.
     */
    public final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Resets the tick count and schedules a CountdownTask that runs at once and then every 1000 ms
     * on the timer's own thread.
     */
    public final void startCountdown() {
        countdownTicks = 0;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    public void notifyChatReset() {
        if (chatCallBack != null) {
            chatCallBack.onChatReset();
        }
    }

    public void notifyChatHeartbeat() {
        if (chatCallBack != null) {
            chatCallBack.onChatHeartbeat();
        }
    }

    public void notifyChatUpdate() {
        if (chatCallBack != null) {
            chatCallBack.onChatUpdate();
        }
    }

    public void pauseChat() {
        if (chatCallBack != null) {
            chatCallBack.onChatPause();
        }
    }


    /**
     * Marks the game idle and drops queued countdown and right-answer messages so they do not fire
     * over the winners screen. It then forces the container visible, hands winners and share
     * picture to the fragment, and tells the chat host the game ended with continuePlay false.
     */
    public void endGame(TriviaLiveWinersBeam winers,String sharepic) {
        Log.d("TriviaGameController", "endGame: " + winers);
        this.gameState = STATE_IDLE;
        mHandler.removeMessages(GAME_TIME_COUNT);
        mHandler.removeMessages(GAME_RIGHT_ANSWER);
        this.setRootVisible(true);
        if (gameFragment != null) {
            gameFragment.showLiveWinners(winers,sharepic);
        }
        if (chatCallBack != null) {
            chatCallBack.onChatGameEnd(false);
        }
    }

    /**
     * Uses the delay computed by the last scheduleQuestion, floored at zero.
     */
    public void onQuestionPublished(TriviaGameQuestionPublishContent content) {

        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // In a replay with no current question, the bean is rebuilt from the publish message so
        // that submitAnswer and the reports have a group id and index; an empty index leaves the
        // bean's default.
        if (questionBean == null && isReplay()) {
            questionBean = new TriviaGameQuestionBean();
            questionBean.setGroupId(content.getGid());
            questionBean.setUser(content.getUser());
            if (!TextUtils.isEmpty(content.getIndex())) {
                questionBean.setQuestionIndex(Integer.parseInt(content.getIndex()));
            }
            questionPending = true;
        }
        mHandler.postDelayed(new QuestionPublishTask(this, content), delayMillis);

    }

    /**
     * Acts only on type 1 and only when the key differs from the last one seen, so a repeated
     * message does not trigger twice. Removing before sending keeps at most one GAME_FREE_REVIVE
     * queued.
     */
    public void onFreeRevive(TriviaFreeReviveContent content) {
        if (content == null) {
            return;
        }
        if (content.getType() == 1) {
            if (!TextUtils.equals(key, content.getKey())) {
                key = content.getKey();
                mHandler.removeMessages(GAME_FREE_REVIVE);
                mHandler.sendEmptyMessage(GAME_FREE_REVIVE);
            }
        }
    }


    /**
     * Returns 0 unless mAct is a CMVideoPlayerActivity. The raw offset is compTime2 minus compTime
     * minus the player position in ms; for example 9000 - 1000 - 3.5 s * 1000 gives 4500, which is
     * returned as is. An offset above 5000 is replaced by the cloud delay in seconds times 1000,
     * and a negative one becomes 0.
     */
    public final long computeDelay(Long compTime, Long compTime2) {
        long compTX = 0;
        if (mAct != null) {
            if (mAct instanceof CMVideoPlayerActivity) {
                Double palyCurrentTime =
                        CMVideoPlayerActivity.playerFragmentOf((CMVideoPlayerActivity) mAct).getPalyCurrentTime();
                double compTXY = compTime2 - compTime- (palyCurrentTime*1000);
                compTX=(long)compTXY;
                KewlLiveLogger.log("Trivia   palyerTime:  "+palyCurrentTime+"    compTime:  "+compTime+"  compTime2:  "+compTime2+"  dt:"+ compTX+"  RongDTS:"+(System.currentTimeMillis() - compTime2));
                Log.e("TriviaGameController", "Trivia   palyerTime:  "+palyCurrentTime+"    compTime:  "+compTime+"  compTime2:  "+compTime2+"  dt:"+ compTX+"  RongDTS:"+(System.currentTimeMillis() - compTime2));
           // The raw offset is reported before any clamping, including when both times are zero.
           BaseTracer tracer=new BaseTracerImpl("kewl_bug_probe").setV("maincode",10075).
                    setV("subcode",compTX).
                    setV("descr",compTX+","+(System.currentTimeMillis() + compTX - compTime2));
         tracer.report();
                int trivia_delay = CloudConfigDefine.getTriviaDelay();
                // A cloud value outside 0..10 falls back to 3 seconds.
                if (trivia_delay > 10 || trivia_delay < 0) {
                    trivia_delay = 3;
                }
                // Both times zero means no timing data, so the cloud delay is used whatever the
                // player position.
                if (compTime == 0 && compTime2 == 0) {
                    return trivia_delay * 1000L;
                }else {
                    if (compTX > 5 * 1000) {
                        Log.e("TriviaGameController", "Trivia   triviaDelay: "+trivia_delay);
                        compTX = trivia_delay * 1000L;
                    }
                    if (compTX < 0) {
                        compTX = 0;
                    }
                }

            }

        }
        return compTX;
    }


    /**
     * Shows a top-aligned, full-width, transparent tip dialog, unless one is already showing. The
     * dialog is shown before its views are looked up, and GAME_TIP_REVIVE is queued 3000 ms later.
     * ReviveDismissListener is attached to the dismiss event.
     */
    public void showReviveTip(String msg, boolean show) {
        if (reviveTipDialog != null)
            return;
        reviveTipDialog = new MemoryDialog(mAct, R.style.dialog_transparent);
        reviveTipDialog.setCanceledOnTouchOutside(false);
        reviveTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reviveTipDialog.setContentView(R.layout.dialog_triviagame_revive);
        reviveTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        Window m = reviveTipDialog.getWindow();
        WindowManager.LayoutParams initAttr = m.getAttributes();
        m.setGravity(Gravity.TOP);
        initAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        initAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        m.setAttributes(initAttr);
        reviveTipDialog.setOnDismissListener(new ReviveDismissListener(this));
        // This later call overrides the earlier false, so a touch outside does close the tip.
        reviveTipDialog.setCanceledOnTouchOutside(true);

        reviveTipDialog.show();
        View tip = reviveTipDialog.findViewById(R.id.trivia_revive_tip);
        View tip_Ico = reviveTipDialog.findViewById(R.id.trivia_revive_tip_ico);
        TextView tip_text = (TextView) reviveTipDialog.findViewById(R.id.trivia_revive_tip_txt);
        // The text is set only when both the tip container and its text view exist in the layout.
        if (tip != null && tip_text != null) {
            tip_text.setText(msg);
        }
        if (tip_Ico != null) {
            tip_Ico.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mHandler.sendEmptyMessageDelayed(GAME_TIP_REVIVE, 3000);

    }

    /**
     * Despite its name, this pushes the configuration's current life count to the fragment's heart
     * display.
     */
    public void refreshMoney() {
        if (gameFragment != null) {
            gameFragment.setHeartNum(configure.getCurrentLife());
        }

    }


    /**
     * Each dialog field is nulled after dismiss so the show methods' null guards allow a new
     * dialog next time.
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
        MemoryDialog m = reviveTipDialog;
        if (m != null) {
            m.dismiss();
            reviveTipDialog = null;
        }
    }


    /**
     * Runs once per open dialog because of the null guard; the resurge timer length is the
     * configuration's clean length narrowed to int. The chat host is told the dialog is visible.
     */
    public final void showResurgeDialog() {
        if (resurgeDialog != null)
            return;
        resurgeDialog = new TriviaGameResurgeDialog(mAct, (int) configure.getCleanLen());
        resurgeDialog.setCallBack(this);
        resurgeDialog.show();
        if (chatCallBack != null) {
            chatCallBack.onResurgeVisibility(true);
        }

    }


    /**
     * Resurge Dialog callback
     **/
    @Override
    public void onConfirm() {
        // Only the reference is dropped, which lets showResurgeDialog open a new dialog later.
        if (resurgeDialog != null) {
            resurgeDialog = null;
        }
        // With no lives left and endless mode off (endless != 1), the round fails at once.
        // Otherwise a revive request for the current group and question index is sent, and
        // ReviveCallback handles the reply, so questionBean must be set.
        if (configure.getCurrentLife() <= 0 && configure.getEndless() != 1) {
            mHandler.sendEmptyMessage(GAME_FAILED);
        } else {
            TriviaGameReviveMessage revivemsg = new TriviaGameReviveMessage(new ReviveCallback(this), questionBean.getGroupId(), questionBean.getQuestionIndex() + "",vid);
            HttpManager.getInstance().send(revivemsg);
        }

    }

    /**
     * Declining the resurge offer fails the round through the handler.
     */
    @Override
    public void onCancel() {
        mHandler.sendEmptyMessage(GAME_FAILED);

    }

    /**
     * 答题
     *
     * @param index
     */
    public void submitAnswer(int index) {

        // Ignored unless the game is active. The choice is stored before the request so
        // getAnswerIndex already returns it when SubmitAnswerCallback runs; the index is sent as a
        // decimal string along with the group id and question index.
        if (isGameActive()) {
            setSelectedAnswer(index);
            TriviaGameSubmitAnswerMessage msg = new TriviaGameSubmitAnswerMessage(new SubmitAnswerCallback(this), questionBean.getGroupId(), questionBean.getQuestionIndex() + "", selectedAnswer + "",vid);
            HttpManager.getInstance().send(msg);
        }
    }

    public final void setSelectedAnswer(int index) {
        this.selectedAnswer = index;
    }


    public int getAnswerIndex() {
        return selectedAnswer;
    }


    /**
     * Outdialog callback
     * @param type
     */
    @Override
    public void onShare(int type) {
        // Forwards the chosen share type to the chat host, then closes every open dialog.
        Log.d("TriviaGameController", "OutShare:::");


        if (chatCallBack != null) {
            chatCallBack.onChatOutShare(type);
        }
        dismissDialogs();
    }


    /**
     * Empty timing fields are replaced with "0" on the bean itself so parsing cannot fail on them,
     * and two zeros select the cloud default delay in computeDelay. The result is kept in
     * delayMillis and also used to post this bean's QuestionDelayTask.
     */
    public void scheduleQuestion(TriviaGameQuestionBean bean) {
        if (StringUtil.isEmpty(bean.getData())) {
            bean.setData("0");
        }
        if (StringUtil.isEmpty(bean.getData2())) {
            bean.setData2("0");
        }
        delayMillis = computeDelay(Long.valueOf(Long.parseLong(bean.getData() + "")), Long.valueOf(Long.parseLong(bean.getData2() + "")));
        mHandler.postDelayed(new QuestionDelayTask(this, bean), delayMillis);
    }


    /**
     * The group id as sent in the "question1" field of the reports. An absent question or an
     * empty group id is reported as 0 instead of being parsed.
     */
    private int reportedGroupId() {
        // Parses the group id as an int; a non-numeric id would throw NumberFormatException.
        return questionBean != null && !TextUtils.isEmpty(questionBean.getGroupId()) ? Integer.parseInt(questionBean.getGroupId()) : 0;
    }

    /**
     * Reports a submitted answer with the viewer, host, live id and source; a missing question is
     * reported as group 0 and index 0.
     */
    public void reportAnswer(int answer) {
        BaseTracer tracer = new DualTracerImpl("kewl_trivia_answer")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("userid3", hostId)
                .setV("liveid2", vid)
                .setV("source", source);
        tracer = tracer.setV("question1", reportedGroupId());
        tracer.setV("question2", questionBean != null ? questionBean.getQuestionIndex() : 0)
                .setV("answer", answer)
                .report();
    }

    /**
     * Reports that the answer popup was shown; kid is 1 in a replay and 2 otherwise.
     */
    public void reportAnswerPopup() {
        BaseTracer tracer = new DualTracerImpl("kewl_trivia_answer_pop")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("userid3", hostId)
                .setV("liveid2", vid);
        tracer = tracer.setV("question1", reportedGroupId());
        tracer.setV("question2", questionBean != null ? questionBean.getQuestionIndex() : 0)
                .setV("kid", replay ? 1 : 2)
                .report();
    }

    /**
     * Reports a round result through a single tracer, unlike the dual tracer used by the two
     * answer reports; lifes is 1 when the player still has a life and 2 when not.
     */
    public void reportResult(boolean hasLife) {
        BaseTracer tracer = new BaseTracerImpl("kewl_trivia_result")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("userid3", hostId)
                .setV("liveid2", vid);
        tracer = tracer.setV("question1", reportedGroupId());
        tracer.setV("question2", questionBean != null ? questionBean.getQuestionIndex() : 0)
                .setV("lifes", hasLife ? 1 : 2)
                .report();
    }


}
