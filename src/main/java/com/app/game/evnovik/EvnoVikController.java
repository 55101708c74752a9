/*
 * Runs a draw-and-guess game overlay inside a live room: one integer step, mirrored into a shared
 * ProgressInfo, decides what updateUIByGameStep shows. Steps move forward in two ways. The local
 * broadcaster or drawer sends requests through EvnoVikUtil, and their callbacks are posted to the
 * main thread. Room messages arrive through the EventBus onEventMainThread handlers, each of which
 * checks its timestamp against the stored one first. Local DoodlePad output goes out, and remote
 * drawing data comes back in, through a DoodleReporter picked by sync type, while the host screen
 * is reached only through DoodleHostCallback. The host must call onDestroyView to unregister from
 * EventBus and stop the timer.
 */
package com.app.game.evnovik;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.game.evnovik.adapter.EvnoVikChooseAdapter;
import com.app.game.evnovik.adapter.EvnoVikPlayerAdapter;
import com.app.game.evnovik.doodlepad.DoodlePad;
import com.app.game.evnovik.msgcontent.EvnoVikBreakGameMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikChoosingLanguageMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikChoosingWordsMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikDoodlePadMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikDrawingMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikEndOfRoundMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikEndShowRankMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikPreparingMsgContent;
import com.app.game.evnovik.view.EvnoVikChooseItemOffsetDecoration;
import com.app.game.evnovik.view.EvnoVikPlayersLayout;
import com.app.game.evnovik.view.EvnoVikRankLayout;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.MyCountDownTimer;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import gift.model.Gift;
import app.user.session.UserSession;
import app.context.AppState;
import app.live.config.StringUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.AlertDialogBase;
import doodle.report.DoodleHostCallback;
import doodle.report.DoodleReporter;
import doodle.report.LatestReporter;
import doodle.report.SyncReporter;
import app.evnovik.listener.DoodlePadListener;
import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.BreakGameResult;
import app.evnovik.result.ChooseWordResult;
import app.evnovik.result.InitGameResult;
import app.evnovik.result.LanguagesListInfo;
import app.evnovik.result.ProgressInfo;
import app.evnovik.result.SubmitAnswerResult;
import app.evnovik.result.WordsListInfo;
import app.letter.vcall.GroupAudioUser;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 画图猜词游戏控制器
 */
public class EvnoVikController implements View.OnClickListener, DoodlePadListener {


    // 外部传入
    public Activity mActivity;
    public BaseFra mFragment;
    public ViewStub mViewStub;
    public ViewGroup mContainer;
    /**
     * Room id sent with every EvnoVikUtil request and action report, and set as the vid of gift
     * targets in sendGift.
     */
    public String mVid;
    public boolean mIsBroadcaster; // 是否为主播

    // 当前画图画词游戏步骤：0无游戏，1准备中，2选择语言，3选择词语，4画图/答题，5本轮结束，6排行榜
    public int mCurrentGameStep = 0;

    // UI
    public View mRootView;
    /**
     * Made visible by onKeyboardShow and hidden by onKeyboardHide; a tap on it goes through
     * onClick and calls the host's onVideoChatEnd.
     */
    public View mCoverView;
    /**
     * Lottie view for the correct-answer animation; it gets winComposition lazily in playWinAnim
     * and is hidden again by cancelWinAnim when the game is torn down.
     */
    public LottieAnimationView mWinView;
    public FrameLayout mDoodleArea;
    public View mEndGameBtn;
    public View mShareBtn;
    public LinearLayout mPrepareLayout;
    public LinearLayout mChoosingTipsLayout;
    public LinearLayout mChooseDetailsLayout;
    public EvnoVikPlayersLayout mPlayersLayout;
    public EvnoVikRankLayout mRankLayout;
    public TextView mStartBtn;
    public TextView mQuitBtn;
    public TextView mJoinBtn;
    public FrescoImageWarpper mChoosingUserIcon;
    public TextView mUserNameTv;
    public TextView mChoosingDescTv;
    public TextView mChooseTitleTv;
    public RecyclerView mChooseItemsRv;
    public TextView mAnswerBtn;
    public TextView mCorrectAnswerTv;
    public View mCountDownLayout;
    public TextView mCommonTipTv;
    public TextView mLanguageTv;
    public TextView mWordTypeTv;
    public TextView mCountDownTv;
    /**
     * Inflated from mViewStub only while this is still null, so re-inflating the root layout for a
     * new game reuses the same gift row instead of inflating the stub again.
     */
    public LinearLayout mGiftLayout;
    public FrescoImageWarpper mFlowerGiftImg;
    public FrescoImageWarpper mEggGiftImg;

    // 游戏宿主回调接口
    public DoodleHostCallback mEvnoVikCallback;

    // 礼物列表
    public ArrayList<Gift> mGiftList = new ArrayList<>();

    /**
     * One adapter serves both selection steps: initChooseData gives it languages in step 2 and
     * words in step 3, and its click listener routes each kind to chooseLanguage or chooseWord.
     */
    public EvnoVikChooseAdapter mChooseAdapter;
    /**
     * At most one timer is alive, because startCountDownTimer cancels the previous one before
     * creating a new one; cancelCountDownTimer also detaches its listener so a late onFinish
     * cannot fire.
     */
    public MyCountDownTimer mCountDownTimer;
    /**
     * Null until updateDoodleTool creates it; a SyncReporter when syncType is 1, otherwise a
     * LatestReporter. processDoodleUpdate sends data to one or the other type, so replacing it
     * changes which pad callbacks are reported.
     */
    public DoodleReporter mDoodleHandler;

    // 主线程Handler
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 画图画词游戏数据对象
    public ProgressInfo mGameInfo = new ProgressInfo();

    /**
     * In-flight guard for initGame. It is set before the request and cleared in the posted
     * callback, so a second tap while waiting returns at once.
     */
    public boolean mIsRequestingPrepareGame;
    /**
     * Makes hideGiftPanel run once per game session across prepareGame, setAudienceGameInfo and
     * the step 1 branch of updateUIByGameStep; resetGameState sets it back to false.
     */
    public boolean mIsSessionStarted;
    /**
     * Cleared whenever a new drawing turn starts (chooseWord success or a drawing message with
     * operation type 1); while true, step 4 keeps the answer button hidden.
     */
    public boolean mIsAnswered; // 当前用户是否已回答正确

    //白板
    public DoodlePad mDoodlePad;
    /**
     * These flags follow the same pattern as mIsRequestingPrepareGame, each one stopping a
     * repeated start, language, word or break request until its callback has run on the main
     * thread.
     */
    public boolean mIsRequestingStartGame;
    public boolean mIsRequestingChoosedLanguage;
    public boolean mIsRequestingChoosedWord;
    public boolean mIsRequestingBreakGame;
    //语音是否已连接
    public boolean mIsChannelConnected;

    // 退出游戏弹框
    public AlertDialogBase mBreakDialog;
    /**
     * The broadcaster's start button stays disabled and at 30 percent alpha until
     * countJoinedPlayers reaches this many filled seats; with 2 players it is off, with 3 it turns
     * on.
     */
    public static final int MIN_PLAYER_COUNT = 3;

    /**
     * Only stores the arguments, registers for EventBus messages and starts loading the win
     * animation; no view is inflated until updateUIByGameStep first runs through
     * ensureViewInflated.
     */
    public EvnoVikController(Activity activity, BaseFra fragment, ViewGroup container, ViewStub viewStub,
                                 String vid, boolean isBroadcaster) {
        // Paired with the matching call in onDestroyView. Both are guarded by isRegistered(this), so
        // registering or unregistering twice is not attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mContainer = container;
        this.mViewStub = viewStub;
        this.mVid = vid;
        this.mIsBroadcaster = isBroadcaster;

        // Loading is asynchronous, so winComposition can still be null when the first correct
        // answer arrives; playWinAnim then shows nothing rather than waiting.
        loadWinAnimResource();

        logDebug("EvnoVikController init vid = " + vid + ", isBroadcaster = " + isBroadcaster);
    }

    /**
     * Returns true when there is no host callback, otherwise whatever the host's canSendGift says;
     * onClick stops at a false result, while the touch listeners call it and ignore the result.
     */
    public final boolean canOperateInCall() {
        return mEvnoVikCallback == null || mEvnoVikCallback.canSendGift();
    }

    public final void playWinAnim() {
        if (mWinView == null) {
            logDebug("playWinAnim, but mWinView is null");
            return;
        }

        // A second correct-answer result while the animation is still running does not restart it
        // or reset its repeat count.
        if (mWinView.isAnimating()) {
            return;
        }

        if (winComposition != null) {
            try {
                // The composition is attached once and kept on the view, so later wins only replay
                // it.
                if (mWinView.getComposition() == null) {
                    mWinView.setComposition(winComposition);
                }

                // Lottie counts repeats after the first play, so a repeat count of 2 plays the
                // animation three times in total before it stops.
                mWinView.setRepeatCount(2);
                mWinView.playAnimation();
                mWinView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 准备游戏
     */
    public void prepareGame() {
        logDebug("prepareGame mIsRequestingPrepareGame = " + mIsRequestingPrepareGame +
        ", mCurrentGameStep = " + mCurrentGameStep);
        // Two separate guards: one for a request already in flight, one for the step, since a game
        // can only be prepared from step 0.
        if (mIsRequestingPrepareGame) {
            return;
        }
        if (mCurrentGameStep != 0) {
            logDebug("prepareGame return because mCurrentGameStep != EvnoVikStep.NONE");
            return;
        }

        mIsRequestingPrepareGame = true;
        showLoadingDialog();
        // The request passes the room id and true; the result callback may come on another thread,
        // so its body is posted to mMainHandler before it touches views or controller state.
        EvnoVikUtil.initGame(mVid, true, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is finishing or destroyed the result is dropped here,
                        // before the loading dialog is hidden or the in-flight flag is cleared.
                        if (!isActivityValid()) {
                            return;
                        }
                        hideLoading2();
                        mIsRequestingPrepareGame = false;

                        logDebug("requestPrepareGame result = " + result + ", objParam = " + objParam);

                        // Success needs both result code 1 and an InitGameResult payload; any
                        // other combination shows the init-failed toast and leaves the step at 0.
                        if (result == 1 && objParam instanceof InitGameResult) {
                            mCurrentGameStep = 1;
                            InitGameResult initGameResult = (InitGameResult)objParam;
                            mGameInfo.gameStep = mCurrentGameStep;
                            mGameInfo.gameId = initGameResult.gameId;
                            mGameInfo.timeStamp = initGameResult.timeStamp;
                            // In step 1 the preparing user (this broadcaster) is stored as the
                            // asked user, so isCurrentPlayerMe is true for them until a later step
                            // names someone else.
                            mGameInfo.askedUid = UserSession.getInstance().getUserId();
                            mGameInfo.askedNickName = UserSession.getInstance().getCurrentAccount().nickname;
                            mGameInfo.askedFace = UserSession.getInstance().getCurrentAccount().face;
                            mGameInfo.syncType = initGameResult.syncType;
                            // The sync type is known only after init, so the reporter is created
                            // or swapped here, before the UI for step 1 is built.
                            updateDoodleTool(mGameInfo.syncType);
                            resetAllPlayersScore();
                            updateUIByGameStep();

                            //非自动prepare在此处调用开始回调
                            if (mEvnoVikCallback != null && !mGameInfo.autoPrepare
                                    && !mIsSessionStarted) {
                                mEvnoVikCallback.hideGiftPanel();
                                mIsSessionStarted = true;
                            }
                        } else {
                            EvnoVikUtil.showShortToast(R.string.drawing_game_init_failed_tips);
                        }
                    }
                });
            }
        });
    }

    /**
     * The cleared callback is passed on as a stroke update (isStroke true), which only a
     * SyncReporter accepts in processDoodleUpdate.
     */
    @Override
    public void onDoodleCleared(DoodlePad view, final String json) {
        logDebug("strokeUpdate");
        processDoodleUpdate(view, json, true);
    }

    /**
     * Content updates are passed with isStroke false and are accepted only when the current
     * reporter is a LatestReporter.
     */
    @Override
    public void onDoodleUpdated(DoodlePad view, final String json) {
        logDebug("contentUpdate");
        processDoodleUpdate(view, json, false);
    }

    /**
     * Posts to the main thread and then reports pad output only when all of these hold: step is 4,
     * this user is the asked user, and a game id is set. Stroke data goes only to a SyncReporter
     * and content data only to a LatestReporter; for example, in sync type 1 a content update is
     * dropped. setDrawingInfo runs before each addReportData so the reporter always has the
     * current room and game info.
     */
    public final void processDoodleUpdate(DoodlePad doodlePad, final String content, final boolean isStroke) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityValid()) {
                    return;
                }
                if (mCurrentGameStep != 4) {
                    logDebug("DoodlePad processDoodleUpdate return because mCurrentGameStep = "
                            + mCurrentGameStep);
                    return;
                }
                if (!TextUtils.equals(mGameInfo.askedUid, UserSession.getInstance().getUserId())) {
                    logDebug("DoodlePad processDoodleUpdate return because mAskedUid = " + mGameInfo.askedUid);
                    return;
                }
                if (!TextUtils.isEmpty(mGameInfo.gameId)) {
                    if (isStroke && mDoodleHandler instanceof SyncReporter) {
                        logDebug("process strokeUpdate length = " + content.length());
                        mDoodleHandler.setDrawingInfo(mVid, mGameInfo);
                        mDoodleHandler.addReportData(content);
                    } else if (!isStroke && mDoodleHandler instanceof LatestReporter) {
                        logDebug("process contentUpdate length = " + content.length());
                        mDoodleHandler.setDrawingInfo(mVid, mGameInfo);
                        mDoodleHandler.addReportData(content);
                    }
                } else {
                    logDebug("DoodlePad processDoodleUpdate do none, because game id empty");
                }
            }
        });
    }

    @Override
    public void onDoodleRemoved(DoodlePad view, String id) {
        logDebug("commandUpdate");
        // The removed id is first passed through the same content path as an update, then, in a
        // separate posted task, action 8 is reported for the room.
        processDoodleUpdate(view, id, false);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityValid()) {
                    return;
                }
                EvnoVikUtil.reportGameAction(8, mVid, "");
            }
        });
    }

    /**
     * 退出游戏
     */
    public void quitGame() {
        if (!EvnoVikUtil.checkNetwork()) {
            return;
        }
        logDebug("quitGame, mCurrentGameStep = " + mCurrentGameStep);

        if (mEvnoVikCallback != null) {
            mEvnoVikCallback.clearDoodle();
        }
    }

    /**
     * Keeps every player entry and only sets each score to 0, so seats survive into the next game;
     * this is run when preparing starts and when the broadcaster goes back to step 1 after the
     * rank screen.
     */
    public final void resetAllPlayersScore() {
        logDebug("resetAllPlayersScore");
        ArrayList<GroupAudioUser> playerList = mGameInfo.playerList;
        for (int i = 0; i < playerList.size(); i++) {
            GroupAudioUser player = playerList.get(i);
            player.setGameScore(0);
        }
    }

    /**
     * 重置游戏状态
     */
    public final void resetGameState() {
        // Drops the whole game object, including players and game id, but keeps the stored
        // timestamp so the next message is still checked against it.
        long lastTimeStamp = mGameInfo.timeStamp;
        // Replacing the object also drops the player list, language, word and doodle queue that
        // belonged to the finished game.
        mGameInfo = new ProgressInfo();
        mGameInfo.timeStamp = lastTimeStamp;
        mIsSessionStarted = false;
        // The pad is cleared and made read-only before the reporter is released, so no local
        // stroke can reach a reporter that onDrawCancel has already stopped.
        syncDoodlePadEditable();
        setDoodlePadReadOnly(true);
        releaseDoodleHandler();
    }

    /**
     * 清空并重新加载画板
     */
    public final void resetDoodlePad() {
        // Does nothing until the pad page has loaded; when it has, the pad is cleared and then
        // reloaded.
        if (mDoodlePad != null && mDoodlePad.isPageLoaded()) {
            mDoodlePad.clear2(true);
            mDoodlePad.loadDoodlePad();
            logDebug("resetDoodlePad");
        }
    }

    /**
     * 发送答案
     */
    public void sendAnswer(String answer) {
        logDebug("sendAnswer mCurrentGameStep = " + mCurrentGameStep + "， answer = " + answer);
        // Empty or null answers are not sent; no step check is made before sending, and the step
        // is checked only when the result comes back.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        // The game id is read now, at send time, and compared with the id in the result later.
        EvnoVikUtil.submitAnswer(mVid, mGameInfo.gameId, answer, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object objParam) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityValid()) {
                            return;
                        }
                        logDebug("requestSubmitAnswer result = " + resultCode + ", objParam = " + objParam);

                        if (resultCode == 1 && objParam instanceof SubmitAnswerResult) {
                            SubmitAnswerResult submitAnswerResult = (SubmitAnswerResult)objParam;
                            // If the step moved on while the request was out, the result is
                            // ignored. A correct answer also needs the result's game id to equal
                            // the current one, so an answer for an earlier game cannot mark this
                            // round as answered.
                            if (mCurrentGameStep != 4) {
                                // 状态变更，忽略
                            } else if (submitAnswerResult.isCorrect()
                                    && TextUtils.equals(submitAnswerResult.gameId, mGameInfo.gameId)) {
                                EvnoVikUtil.showCenterToast(R.string.drawing_game_answer_right_tip);
                                mIsAnswered = true;
                                updateUIByGameStep();
                                playWinAnim();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 将外部传入的游戏数据赋值给controller
     */
    public void setAudienceGameInfo(ProgressInfo progressInfo) {
        // A null object and steps 0 and 6 are refused, so a viewer entering mid-game only restores
        // steps 1 to 5. Otherwise the given object replaces mGameInfo by reference, and later
        // changes in this controller are made on that same object.
        if (progressInfo == null || progressInfo.gameStep == 0
                || progressInfo.gameStep == 6) {
            logDebug("setAudienceGameInfo return because gameInfo = " + progressInfo);
        } else {
            mCurrentGameStep = progressInfo.gameStep;
            mGameInfo = progressInfo;
            updateUIByGameStep();

            if (mEvnoVikCallback != null && !mIsSessionStarted) {
                mEvnoVikCallback.hideGiftPanel();
                mIsSessionStarted = true;
            }
        }
    }

    /**
     * Negative values are ignored and fractions are cut by the int cast; in step 6 the same text
     * also goes to the rank layout, whose own countdown is the one shown there.
     */
    public final void updateCountDownText(long seconds) {
        if (mCountDownTv == null || seconds < 0) {
            return;
        }
        String text = (int) seconds + "";
        mCountDownTv.setText(text);
        if (mCurrentGameStep == 6 && mRankLayout != null) {
            mRankLayout.setCountDownText(text);
        }
    }

    /**
     * 更新画板区域布局
     */
    public final void updateDoodlePadLayout() {
        // Posted to the root view so its measured width can be read; if the width is still 0, the
        // screen width is used instead.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                int margin = DensityUtil.dpToPx(5f);
                int width = mRootView.getWidth();
                if (width <= 0) {
                    width = DensityUtil.getScreenWidth(AppState.getAppContext());
                }

                // Example: a 1080 px wide root on a density of 3 loses 60 px, giving width 1020,
                // and the height becomes 1020 × 278 / 349 = 812 after the int cast, so the pad
                // keeps a fixed aspect ratio.
                width = width - DensityUtil.dpToPx(20f);
                int baseHeight = width;
                //高度按比例
                int relativeHeight = (int) (baseHeight * 1f * 278 / 349);

                //设置Whiteboard
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, relativeHeight);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.bottomMargin = margin;
                layoutParams.topMargin = DensityUtil.dpToPx(50);
                mDoodleArea.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Only one dialog exists at a time. The negative button carries the confirm text and sends the
     * break request, and the positive button only closes the dialog; the dismiss listener clears
     * the field in every case.
     */
    public void showBreakConfirmDialog() {
        if (mBreakDialog != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(mActivity);
        builder.setMessage(R.string.drawing_game_break_confirm_tips);
        builder.setNegativeButton(R.string.drawing_game_break_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestBreakGame();
                mBreakDialog = null;
            }
        });
        builder.setPositiveButton(R.string.drawing_game_break_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBreakDialog = null;
            }
        });
        mBreakDialog = builder.create();
        mBreakDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBreakDialog = null;
            }
        });
        mBreakDialog.show();
    }

    /**
     * The pad takes the flag as an int, 1 for read-only and 0 for writable. Calls made before the
     * pad page has loaded are ignored, so a later onEraserToggled has to apply the state again.
     */
    public final void setDoodlePadReadOnly(boolean readOnly) {
        if (!isActivityValid()) {
            return;
        }
        if (mDoodlePad == null) {
            return;
        }
        if (!mDoodlePad.isPageLoaded()) {
            return;
        }
        mDoodlePad.setReadOnly2(readOnly ? 1 : 0);
        logDebug("setDoodlePadReadOnly " + readOnly);
    }

    /**
     * 中断游戏
     */
    public void requestBreakGame() {
        // Has no step check, unlike the other requests; any step, including one with an empty game
        // id, sends the break request with the current game id.
        logDebug("breakGame mIsRequestingBreakGame = " + mIsRequestingBreakGame +
                ", mCurrentGameStep = " + mCurrentGameStep);
        if (mIsRequestingBreakGame) {
            return;
        }

        mIsRequestingBreakGame = true;
        showLoadingDialog();
        EvnoVikUtil.breakGame(mVid, mGameInfo.gameId, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityValid()) {
                            return;
                        }
                        hideLoading2();
                        mIsRequestingBreakGame = false;

                        logDebug("requestBreakGame result = " + result + ", objParam = " + objParam);

                        if (result == 1 && objParam instanceof BreakGameResult) {
                            // On success the step drops to 0 and updateUIByGameStep tears down the
                            // overlay, the pad fragment and the reporter, and then tells the host
                            // through onDrawPrepare.
                            mCurrentGameStep = 0;
                            BreakGameResult breakGameResult = (BreakGameResult)objParam;
                            mGameInfo.gameId = breakGameResult.gameId;
                            mGameInfo.gameStep = mCurrentGameStep;
                            mGameInfo.timeStamp = breakGameResult.timeStamp;
                            updateUIByGameStep();
                        } else {
                            EvnoVikUtil.showShortToast(R.string.drawing_game_break_failed_tips);
                        }
                    }
                });
            }
        });
    }

    public void setEvnoVikCallback(DoodleHostCallback callback) {
        this.mEvnoVikCallback = callback;
    }

    /**
     * The listener is removed before cancel so that a finish already queued cannot run
     * autoChooseLanguage or switchToPrepareStep after the timer has been replaced.
     */
    public final void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.setCountDownListener(null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 更新根布局变化
     */
    public final void updateRootLayoutParams() {
        // Only portrait screens narrower than the threshold ratio get a full-width layout.
        // Example: 1080 × 1920 gives 0.5625, which is not above 0.7965616, so the root fills the
        // width minus 5 dp on each side at 430 dp high. A wider portrait screen or any landscape
        // screen gets a fixed 360 × 430 dp box, centered horizontally, 60 dp from the top.
        int screenWidth = DensityUtil.getScreenWidth(AppState.getAppContext());
        int screenHeight = DensityUtil.getScreenHeight(AppState.getAppContext());
        if (screenWidth < screenHeight) {
            float radio = screenWidth * 1.0f / screenHeight;

            if (Float.compare(radio, 0.7965616f) <= 0) {
                int margin = DensityUtil.dpToPx(5f);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        DensityUtil.dpToPx(430f));
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.topMargin = DensityUtil.dpToPx(60f);
                mRootView.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtil.dpToPx(360f),
                        DensityUtil.dpToPx(430f));
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topMargin = DensityUtil.dpToPx(60f);
                mRootView.setLayoutParams(layoutParams);
            }
        } else {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtil.dpToPx(360f),
                    DensityUtil.dpToPx(430f));
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = DensityUtil.dpToPx(60f);
            mRootView.setLayoutParams(layoutParams);
        }
    }

    public final void cancelWinAnim() {
        if (mWinView == null) {
            logDebug("cancelWinAnim, but mWinView is null");
            return;
        }
        try {
            mWinView.cancelAnimation();
            mWinView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading UI exists only on BaseActivity hosts; with any other activity both this method and
     * hideLoading2 do nothing.
     */
    public final void showLoadingDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).showLoading();
        }
    }

    /**
     * show为false时直接隐藏礼物布局，为true时按礼物列表显示
     */
    public final void updateGiftLayout(boolean show) {
        if (mGiftLayout == null) {
            return;
        }
        if (!show) {
            mGiftLayout.setVisibility(View.GONE);
            return;
        }

        // The local gift list is filled from the host only while it is empty, and it is never
        // cleared, so the first non-empty list the host returns stays in use.
        if (mGiftList.isEmpty()) {
            if (mEvnoVikCallback != null) {
                ArrayList<Gift> recvGiftList = mEvnoVikCallback.getGiftList();
                if (recvGiftList != null) {
                    mGiftList.addAll(recvGiftList);
                }
            }
        }
        if (mGiftList.isEmpty()) {
            mGiftLayout.setVisibility(View.GONE);
            logDebug("changeGiftLayout can not show gift because gift list is empty");
            return;
        }
        boolean hasFlower = false;
        boolean hasEgg = false;
        // Lock type 13 feeds the flower image and 14 the egg image; if several gifts have the same
        // type, the last one's image is shown. The row is visible if either type is present, and
        // each image is shown only for a type that was found.
        for (int i = 0; i < mGiftList.size(); i++) {
            Gift gift = mGiftList.get(i);
            if (gift.getLockType() == 13) {
                mFlowerGiftImg.displayImage(gift.getImgUrl(), 0);
                hasFlower = true;
            } else if (gift.getLockType() == 14) {
                mEggGiftImg.displayImage(gift.getImgUrl(), 0);
                hasEgg = true;
            }
        }
        mGiftLayout.setVisibility(hasFlower || hasEgg ? View.VISIBLE : View.GONE);
        mFlowerGiftImg.setVisibility(hasFlower ? View.VISIBLE : View.GONE);
        mEggGiftImg.setVisibility(hasEgg ? View.VISIBLE : View.GONE);
        logDebug("changeGiftLayout hasFlowerGift = " + hasFlower + ", hasEggGift = " + hasEgg);
    }

    /**
     * The timer runs in whole seconds with one tick per second, and negative values are ignored.
     * On finish both step actions are tried: autoChooseLanguage acts only for the broadcaster in
     * step 2, and switchToPrepareStep only for the broadcaster in step 6. The other steps just
     * show 0.
     */
    public final void startCountDownTimer(long seconds) {
        if (seconds < 0) {
            return;
        }

        mCountDownLayout.setVisibility(View.VISIBLE);
        cancelCountDownTimer();

        mCountDownTimer = new MyCountDownTimer(seconds * 1000, 1000);
        mCountDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onFinish() {
                logDebug("startCountDownTimer onFinish, mCurrentGameStep = " + mCurrentGameStep);
                updateCountDownText(0);
                autoChooseLanguage();
                switchToPrepareStep();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished / 1000);
            }
        });

        mCountDownTimer.start();
    }


    /**
     * A reporter is built when none exists or when the sync type changes. The new type is written
     * into mGameInfo first because createDoodleHandler reads it through isSingleStrokeMode.
     * Example: stored type 1, message type 2, so a LatestReporter replaces the SyncReporter.
     */
    public final void updateDoodleTool(int mSyncType) {
        if (mDoodleHandler == null || mGameInfo.syncType != mSyncType) {
            mGameInfo.syncType = mSyncType;
            createDoodleHandler();
        }
    }


    /**
     * 主播准备好并开始游戏
     */
    public void hostStartGame() {
        // Starting is allowed only from step 1 and only with network. Success loads the language
        // list, moves to step 2 with this user as the asked user, and tells the host the pad is
        // open.
        logDebug("hostStartGame mIsRequestingStartGame = " + mIsRequestingStartGame +
                ", mCurrentGameStep = " + mCurrentGameStep);
        if (!EvnoVikUtil.checkNetwork()) {
            return;
        }
        if (mIsRequestingStartGame) {
            return;
        }

        if (mCurrentGameStep != 1) {
            return;
        }

        mIsRequestingStartGame = true;
        showLoadingDialog();
        EvnoVikUtil.getLanguages(mVid, mGameInfo.gameId, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object objParam) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityValid()) {
                            return;
                        }
                        hideLoading2();
                        mIsRequestingStartGame = false;

                        logDebug("requestLanguageList result = " + resultCode + ", objParam = " + objParam);

                        if (resultCode == 1 && objParam instanceof LanguagesListInfo) {
                            mCurrentGameStep = 2;
                            LanguagesListInfo languagesListInfo = (LanguagesListInfo)objParam;
                            mGameInfo.gameId = languagesListInfo.gameId;
                            mGameInfo.timeStamp = languagesListInfo.timeStamp;
                            mGameInfo.gameStep = mCurrentGameStep;
                            mGameInfo.languageList = languagesListInfo.languages;
                            mGameInfo.countDown = languagesListInfo.countdown;
                            mGameInfo.askedUid = UserSession.getInstance().getUserId();
                            mGameInfo.askedNickName = UserSession.getInstance().getCurrentAccount().nickname;
                            mGameInfo.askedFace = UserSession.getInstance().getCurrentAccount().face;
                            updateUIByGameStep();

                            if (null != mEvnoVikCallback) {
                                mEvnoVikCallback.onDoodlePadOpened();
                            }
                        } else {
                            EvnoVikUtil.showShortToast(R.string.drawing_game_start_failed_tips);
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns true when a message may be applied. Only the timestamp decides it: the message must
     * be strictly newer than the stored one. With a stored 1000, a message stamped 1000 gives
     * false and 1001 gives true. Because resetGameState keeps the timestamp, a message from before
     * a reset is still refused.
     */
    public final boolean checkIllegalState(String gameId, long timeStamp, int toGameStep) {
        String lastGameId = mGameInfo.gameId;
        long lastTimeStamp = mGameInfo.timeStamp;
        int lastGameStep = mGameInfo.gameStep;

        // 时间戳不大于上一条消息时不合法
        if (timeStamp <= lastTimeStamp) {
            logDebug("checkIllegalState timeStamp wrong, lastTimeStamp = " + lastTimeStamp +
                    ", currentTimeStamp = " + timeStamp + ", mCurrentGameStep = " + mCurrentGameStep);
            return false;
        }

        return true;
    }

    /**
     * The callback is handed over on every refresh, so the players layout uses whatever callback
     * is current when it gets new data.
     */
    public final void updatePlayersLayout() {
        if (mPlayersLayout != null) {
            mPlayersLayout.setEvnoVikCallback(mEvnoVikCallback);
            mPlayersLayout.setData(mGameInfo);
        }
    }

    /**
     * Used when the language timer runs out: the broadcaster still in step 2 gets the first listed
     * language. With an empty list the id is "" and nothing is sent.
     */
    public final void autoChooseLanguage() {
        if (mIsBroadcaster && mCurrentGameStep == 2) {
            String firstLanguageId = getFirstLanguageId();
            logDebug("AutoChooseLanguage firstLanguageId = " + firstLanguageId);
            if (!TextUtils.isEmpty(firstLanguageId)) {
                chooseLanguage(firstLanguageId);
            }
        }
    }

    /**
     * 更新玩家分数
     */
    public final void updatePlayerScore(String userId, int score) {
        // Only the first player whose uid matches is updated; an unknown or empty uid changes
        // nothing.
        logDebug("updatePlayerScore uid = " + userId + ", score = " + score);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ArrayList<GroupAudioUser> playerList = mGameInfo.playerList;
        for (int i = 0; i < playerList.size(); i++) {
            GroupAudioUser player = playerList.get(i);
            if (TextUtils.equals(player.getUid(), userId)) {
                player.setGameScore(score);
                break;
            }
        }
    }

    /**
     * 显示暂存的画图队列数据
     */
    public final void flushDoodleQueue() {
        // Replays drawing data buffered in the game info once, through a reporter that matches the
        // current sync type, and then empties the buffer so a later step 4 refresh does not replay
        // it.
        if (!isActivityValid()) {
            return;
        }
        if (mGameInfo.doodles.isEmpty()) {
            return;
        }
        updateDoodleTool(mGameInfo.syncType);
        mDoodleHandler.setDrawingInfo(mVid, mGameInfo);
        mDoodleHandler.addReceiveList(mGameInfo.doodles);
        mGameInfo.doodles.clear();
    }

    /**
     * Viewers only. A joined viewer sees quit and no join. Someone not joined sees join only while
     * fewer than 5 seats are filled, so with 5 players both buttons are hidden.
     */
    public final void updateLeftBottomButtons() {
        if (mIsBroadcaster) {
            return;
        }
        if (isPlayersFullyJoined()) {
            mQuitBtn.setVisibility(View.VISIBLE);
            mJoinBtn.setVisibility(View.GONE);
        } else {
            mQuitBtn.setVisibility(View.GONE);
            if (countJoinedPlayers() < 5) {
                mJoinBtn.setVisibility(View.VISIBLE);
            } else {
                mJoinBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新语音状态
     */
    public final void updateVoiceState(boolean shouldConnect) {
        // Connects only when this user is the drawer and is not yet connected; disconnects only if
        // this controller connected earlier, so steps that pass false do nothing for users who
        // never connected.
        if (shouldConnect) {
            // 只有当前画图者连接语音
            if (isCurrentPlayerMe()) {
                if (mEvnoVikCallback != null && !mIsChannelConnected) {
                    mEvnoVikCallback.onVideoChatStart();
                    mIsChannelConnected = true;
                }
            }
        } else {
            if (mIsChannelConnected) {
                if (mEvnoVikCallback != null) {
                    mEvnoVikCallback.showLoading4();
                    mIsChannelConnected = false;
                }
            }
        }
    }

    /**
     * Has no effect for viewers; for the broadcaster it enables the button once MIN_PLAYER_COUNT
     * seats are filled.
     */
    public final void updateStartButton() {
        if (!mIsBroadcaster) {
            return;
        }
        if (countJoinedPlayers() >= MIN_PLAYER_COUNT) {
            mStartBtn.setEnabled(true);
            mStartBtn.setAlpha(1.0f);
        } else {
            mStartBtn.setEnabled(false);
            mStartBtn.setAlpha(0.3f);
        }
    }

    /**
     * 主播切换到准备步骤
     */
    public final void switchToPrepareStep() {
        // Called when a countdown ends. Only the broadcaster on the rank screen goes back to step
        // 1, and only locally with scores reset; no request is sent here.
        if (mIsBroadcaster && mCurrentGameStep == 6) {
            logDebug("SwitchToPrepareStep");
            mCurrentGameStep = 1;
            resetAllPlayersScore();
            updatePlayersLayout();
            updateUIByGameStep();
        }
    }

    /**
     * 根据游戏流程更新UI
     */
    public final void updateUIByGameStep() {
        // Inflates the root first so every branch below can use the view fields without null
        // checks.
        ensureViewInflated();
        switch (mCurrentGameStep) {
            case 0: // 无游戏
                if (!hasInflateView()) {
                    break;
                }
                // Teardown order: reset the game state, stop the animation, hide gifts and voice,
                // remove the pad fragment, and then empty the container so hasInflateView is false
                // and the next game inflates fresh views.
                resetGameState();
                cancelWinAnim();
                updateGiftLayout(false);
                updateVoiceState(false);
                mFragment.getChildFragmentManager().beginTransaction()
                        .remove(mDoodlePad).commitAllowingStateLoss();
                mContainer.removeAllViews();
                if (mEvnoVikCallback != null) { // ui移除后回调
                    mEvnoVikCallback.onDrawPrepare();
                }
                break;
            case 1: // 准备中
                mShareBtn.setVisibility(View.VISIBLE);
                mEndGameBtn.setVisibility(mIsBroadcaster ? View.VISIBLE : View.GONE);
                mChooseDetailsLayout.setVisibility(View.GONE);
                mAnswerBtn.setVisibility(View.GONE);
                mCorrectAnswerTv.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mCountDownLayout.setVisibility(View.GONE);
                mLanguageTv.setVisibility(View.GONE);
                mWordTypeTv.setVisibility(View.GONE);
                mCommonTipTv.setVisibility(View.VISIBLE);
                mCommonTipTv.setText(AppState.getApplication().getString(R.string.drawing_game_desc));
                mPrepareLayout.setVisibility(View.VISIBLE);
                mChoosingTipsLayout.setVisibility(View.GONE);

                if (mIsBroadcaster) {
                    mQuitBtn.setVisibility(View.GONE);
                    mJoinBtn.setVisibility(View.GONE);
                    mStartBtn.setVisibility(View.VISIBLE);
                    updateStartButton();
                } else {
                    mStartBtn.setVisibility(View.GONE);
                    updateLeftBottomButtons();
                    if (mEvnoVikCallback != null && !mGameInfo.autoPrepare && !mIsSessionStarted) {
                        mEvnoVikCallback.hideGiftPanel();
                        mIsSessionStarted = true;
                    }
                }
                // Clears any drawing left from an earlier round and locks the pad, since nobody
                // draws while players are gathering.
                syncDoodlePadEditable();
                setDoodlePadReadOnly(true);
                updateGiftLayout(false);
                updatePlayersLayout();
                updateVoiceState(false);
                break;
            case 2: // 选择语言
                mShareBtn.setVisibility(View.VISIBLE);
                mEndGameBtn.setVisibility(mIsBroadcaster ? View.VISIBLE : View.GONE);
                mPrepareLayout.setVisibility(View.GONE);
                mCorrectAnswerTv.setVisibility(View.GONE);
                mAnswerBtn.setVisibility(View.GONE);
                mQuitBtn.setVisibility(View.GONE);
                mJoinBtn.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mLanguageTv.setVisibility(View.GONE);
                mWordTypeTv.setVisibility(View.GONE);
                mCommonTipTv.setVisibility(View.VISIBLE);
                mCommonTipTv.setText(AppState.getApplication().getString(R.string.drawing_game_title_choose_language));
                if (mIsBroadcaster) {
                    mChoosingTipsLayout.setVisibility(View.GONE);
                    mChooseDetailsLayout.setVisibility(View.VISIBLE);
                    mChooseTitleTv.setText(R.string.drawing_game_title_choose_language);
                    // The broadcaster always chooses the language in step 2, so only the
                    // broadcaster gets the selectable grid; viewers see who is choosing.
                    initChooseData();
                } else {
                    mChoosingTipsLayout.setVisibility(View.VISIBLE);
                    mChooseDetailsLayout.setVisibility(View.GONE);
                    mChoosingDescTv.setText(R.string.drawing_game_choosing_language);
                    mChoosingUserIcon.displayImage(mGameInfo.askedFace, 0);
                    mUserNameTv.setText(mGameInfo.askedNickName);
                }
                // The timer starts again from the stored countdown on every UI refresh of a timed
                // step, so any message that refreshes the UI resets the visible count.
                startCountDownTimer(mGameInfo.countDown);
                syncDoodlePadEditable();
                setDoodlePadReadOnly(true);
                updateGiftLayout(false);
                updatePlayersLayout();
                updateVoiceState(false);
                break;
            case 3: // 选择词语
                mShareBtn.setVisibility(View.VISIBLE);
                mEndGameBtn.setVisibility(mIsBroadcaster ? View.VISIBLE : View.GONE);
                mPrepareLayout.setVisibility(View.GONE);
                mCorrectAnswerTv.setVisibility(View.GONE);
                mAnswerBtn.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mQuitBtn.setVisibility(View.GONE);
                mLanguageTv.setVisibility(View.GONE);
                mWordTypeTv.setVisibility(View.GONE);
                mLanguageTv.setText(mGameInfo.languageItem.languageName);
                mCommonTipTv.setVisibility(View.VISIBLE);
                mCommonTipTv.setText(AppState.getApplication().getString(R.string.drawing_game_title_choose_words));

                // In step 3 the chooser is the asked user, who may not be the broadcaster; only
                // that user gets the word grid.
                if (isCurrentPlayerMe()) {
                    mChoosingTipsLayout.setVisibility(View.GONE);
                    mChooseDetailsLayout.setVisibility(View.VISIBLE);
                    mChooseTitleTv.setText(R.string.drawing_game_title_choose_words);
                    initChooseData();
                } else {
                    mChoosingTipsLayout.setVisibility(View.VISIBLE);
                    mChooseDetailsLayout.setVisibility(View.GONE);
                    mChoosingDescTv.setText(R.string.drawing_game_choosing_words);
                    mChoosingUserIcon.displayImage(mGameInfo.askedFace, 0);
                    mUserNameTv.setText(mGameInfo.askedNickName);
                }
                startCountDownTimer(mGameInfo.countDown);
                syncDoodlePadEditable();
                setDoodlePadReadOnly(true);
                updateGiftLayout(false);
                updatePlayersLayout();
                updateVoiceState(false);
                break;
            case 4: // 画图/答题
                mShareBtn.setVisibility(View.VISIBLE);
                mEndGameBtn.setVisibility(mIsBroadcaster ? View.VISIBLE : View.GONE);
                mPrepareLayout.setVisibility(View.GONE);
                mChoosingTipsLayout.setVisibility(View.GONE);
                mChooseDetailsLayout.setVisibility(View.GONE);
                mCorrectAnswerTv.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mLanguageTv.setVisibility(View.VISIBLE);
                mWordTypeTv.setVisibility(View.VISIBLE);
                mLanguageTv.setText(mGameInfo.languageItem.languageName);
                // The drawer sees the word itself and everyone else sees only its type.
                mWordTypeTv.setText(isCurrentPlayerMe() ? mGameInfo.wordItem.word : mGameInfo.wordItem.wordType);
                mCommonTipTv.setVisibility(View.GONE);
                if (!isCurrentPlayerMe() && isPlayersFullyJoined()) { // 非画图者且已在玩家列表中才可作答
                    if (mIsAnswered) {
                        mAnswerBtn.setVisibility(View.GONE);
                    } else {
                        mAnswerBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAnswerBtn.setVisibility(View.GONE);
                }
                startCountDownTimer(mGameInfo.countDown);
                updatePlayersLayout();
                // The doodle queue is flushed after the players refresh, so buffered strokes are
                // drawn once this client knows it is in step 4.
                flushDoodleQueue();
                updateGiftLayout(false);
                updateVoiceState(true);
                break;
            case 5: // 本轮结束
                mShareBtn.setVisibility(View.VISIBLE);
                mEndGameBtn.setVisibility(mIsBroadcaster ? View.VISIBLE : View.GONE);
                mPrepareLayout.setVisibility(View.GONE);
                mChoosingTipsLayout.setVisibility(View.GONE);
                mChooseDetailsLayout.setVisibility(View.GONE);
                mLanguageTv.setVisibility(View.GONE);
                mWordTypeTv.setVisibility(View.GONE);
                mCommonTipTv.setVisibility(View.VISIBLE);
                mCommonTipTv.setText(AppState.getApplication().getString(R.string.drawing_game_title_answer_right));
                mAnswerBtn.setVisibility(View.GONE);
                mRankLayout.setVisibility(View.GONE);
                mCorrectAnswerTv.setVisibility(View.VISIBLE);
                mCorrectAnswerTv.setText(mGameInfo.correctAnswer);
                startCountDownTimer(mGameInfo.countDown);
                updatePlayersLayout();
                setDoodlePadReadOnly(true);
                // The reporter learns that the drawing turn has ended, with the drawer id and
                // whether this user holds a seat.
                if (mDoodleHandler != null) {
                    mDoodleHandler.onDrawEnd(mGameInfo.askedUid, isPlayersFullyJoined());
                }
                // 非画图者才显示礼物布局
                updateGiftLayout(!TextUtils.equals(mGameInfo.askedUid, UserSession.getInstance().getUserId()));
                updateVoiceState(false);
                break;
            case 6: // 排行榜
                mShareBtn.setVisibility(View.GONE);
                mEndGameBtn.setVisibility(View.GONE);
                mChooseDetailsLayout.setVisibility(View.GONE);
                mAnswerBtn.setVisibility(View.GONE);
                mCorrectAnswerTv.setVisibility(View.GONE);
                mLanguageTv.setVisibility(View.GONE);
                mWordTypeTv.setVisibility(View.GONE);
                mCommonTipTv.setVisibility(View.VISIBLE);
                mCommonTipTv.setText(AppState.getApplication().getString(R.string.drawing_game_rank_title));
                mRankLayout.setVisibility(View.VISIBLE);
                mRankLayout.setData(mGameInfo);
                mPrepareLayout.setVisibility(View.VISIBLE);
                mChoosingTipsLayout.setVisibility(View.GONE);
                mStartBtn.setVisibility(View.GONE);
                if (mIsBroadcaster) {
                    mJoinBtn.setVisibility(View.GONE);
                    mQuitBtn.setVisibility(View.GONE);
                } else {
                    updateLeftBottomButtons();
                }
                // The timer still runs to drive switchToPrepareStep and the rank layout text,
                // while the standard countdown row is hidden on the rank screen.
                startCountDownTimer(mGameInfo.countDown);
                mCountDownLayout.setVisibility(View.GONE);
                syncDoodlePadEditable();
                setDoodlePadReadOnly(true);
                updateGiftLayout(false);
                updateVoiceState(false);
                break;
            default:
                logDebug("updateUIByGameStep unknown step : " + mCurrentGameStep);
                break;
        }
    }

    /**
     * 选择语言
     */
    public void chooseLanguage(String languageId) {
        logDebug("chooseLanguage mIsRequestingChoosedLanguage = " + mIsRequestingChoosedLanguage +
                ", languageId = " + languageId + ", mCurrentGameStep = " + mCurrentGameStep);
        if (mIsRequestingChoosedLanguage) {
            return;
        }

        if (mCurrentGameStep != 2) {
            return;
        }

        // Once the guards pass, the request is sent and action 5 is reported with the language id
        // right away, whatever the request's result turns out to be.
        mIsRequestingChoosedLanguage = true;
        showLoadingDialog();
        EvnoVikUtil.getWordsList(mVid, mGameInfo.gameId, languageId, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object objParam) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityValid()) {
                            return;
                        }
                        hideLoading2();
                        mIsRequestingChoosedLanguage = false;

                        logDebug("requestChooseLanguage result = " + resultCode + ", objParam = " + objParam);

                        // Success moves to step 3 with this user as chooser and fills the word
                        // list and language name, which the step 3 UI then reads.
                        if (resultCode == 1 && objParam instanceof WordsListInfo) {
                            mCurrentGameStep = 3;
                            WordsListInfo wordsListInfo = (WordsListInfo)objParam;
                            mGameInfo.gameId = wordsListInfo.gameId;
                            mGameInfo.timeStamp = wordsListInfo.timeStamp;
                            mGameInfo.gameStep = mCurrentGameStep;
                            mGameInfo.wordList = wordsListInfo.wordsList;
                            mGameInfo.countDown = wordsListInfo.countdown;
                            mGameInfo.askedUid = UserSession.getInstance().getUserId();
                            mGameInfo.askedNickName = UserSession.getInstance().getCurrentAccount().nickname;
                            mGameInfo.askedFace = UserSession.getInstance().getCurrentAccount().face;
                            mGameInfo.languageItem.languageName = wordsListInfo.languageName;
                            updateUIByGameStep();
                        } else {
                            EvnoVikUtil.showShortToast(R.string.drawing_game_choose_language_failed_tips);
                        }
                    }
                });
            }
        });

        // 统计-选中语言
        EvnoVikUtil.reportGameAction(5, mVid, languageId);
    }

    /**
     * Sync type 1 selects the SyncReporter; every other value, including the default, selects the
     * LatestReporter.
     */
    public final boolean isSingleStrokeMode() {
        return mGameInfo.syncType == 1;
    }

    /**
     * 选定一个词语
     */
    public void chooseWord(String wordId) {
        logDebug("chooseWord mIsRequestingChoosedWord = " + mIsRequestingChoosedWord +
                ", wordId = " + wordId + ", mCurrentGameStep = " + mCurrentGameStep);
        if (mIsRequestingChoosedWord) {
            return;
        }

        if (mCurrentGameStep != 3) {
            return;
        }

        mIsRequestingChoosedWord = true;
        showLoadingDialog();
        EvnoVikUtil.chooseWord(mVid, mGameInfo.gameId, wordId, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object objParam) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityValid()) {
                            return;
                        }
                        hideLoading2();
                        mIsRequestingChoosedWord = false;

                        logDebug("requestChooseWord result = " + resultCode + ", objParam = " + objParam);

                        // The step becomes 4 before the reporter, the pad and the UI are updated,
                        // so processDoodleUpdate accepts this user's strokes as soon as the pad is
                        // writable. Action 6 is reported with the word id once the request is
                        // sent.
                        if (resultCode == 1 && objParam instanceof ChooseWordResult) {
                            mCurrentGameStep = 4;
                            if (mDoodleHandler != null) {
                                mDoodleHandler.onDrawBegin(UserSession.getInstance().getUserId() , true);
                            }
                            mIsAnswered = false;

                            // The pad is unlocked and then cleared and reloaded, so the drawer
                            // starts the turn on an empty page.
                            setDoodlePadReadOnly(false);
                            resetDoodlePad();

                            ChooseWordResult chooseWordResult = (ChooseWordResult)objParam;
                            mGameInfo.timeStamp = chooseWordResult.timeStamp;
                            mGameInfo.gameId = chooseWordResult.gameId;
                            mGameInfo.gameStep = mCurrentGameStep;
                            mGameInfo.countDown = chooseWordResult.countdown;
                            mGameInfo.askedUid = UserSession.getInstance().getUserId();
                            mGameInfo.askedNickName = UserSession.getInstance().getCurrentAccount().nickname;
                            mGameInfo.askedFace = UserSession.getInstance().getCurrentAccount().face;
                            mGameInfo.languageItem.languageName = chooseWordResult.languageName;
                            mGameInfo.wordItem.wordType = chooseWordResult.wordType;
                            mGameInfo.wordItem.word = chooseWordResult.word;
                            updateUIByGameStep();
                        } else {
                            EvnoVikUtil.showShortToast(R.string.drawing_game_choose_word_failed_tips);
                        }
                    }
                });
            }
        });

        // 统计-选中词语
        EvnoVikUtil.reportGameAction(6, mVid, wordId);
    }

    /**
     * Only clears the pad, and only once its page has loaded; writability is set separately by
     * setDoodlePadReadOnly.
     */
    public final void syncDoodlePadEditable() {
        if (mDoodlePad != null && mDoodlePad.isPageLoaded()) {
            mDoodlePad.clear2(true);
        }
    }

    /**
     * Reports action 7 with the saved image url; an empty url is not reported.
     */
    @Override
    public void onDoodleSaved(DoodlePad view, String url) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityValid()) {
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    EvnoVikUtil.reportGameAction(7, mVid, url);
                }
            }
        });
    }

    /**
     * Builds a new reporter for the current pad based on isSingleStrokeMode and returns it; the
     * field is replaced, not reused.
     */
    public final DoodleReporter createDoodleHandler() {
        if (isSingleStrokeMode()) {
            mDoodleHandler = new SyncReporter(mDoodlePad);
        } else {
            mDoodleHandler = new LatestReporter(mDoodlePad);
        }
        return mDoodleHandler;
    }

    /**
     * Called when the pad reports its state; the boolean is only logged. The pad is cleared and
     * then either unlocked for the drawer in step 4 or locked for everyone else.
     */
    @Override
    public void onEraserToggled(DoodlePad view, boolean enabled) {
        logDebug("statusChanged isReady = " + enabled + ", mCurrentGameStep = " + mCurrentGameStep);
        syncDoodlePadEditable();
        // 进入can write状态
        if (mCurrentGameStep == 4 && isCurrentPlayerMe()) {
            logDebug("statusChanged changeDoodlePadState write");
            setDoodlePadReadOnly(false);
        } else {
            logDebug("statusChanged changeDoodlePadState read");
            setDoodlePadReadOnly(true);
            // A reporter is made sure to exist before it is told the pad is ready for the current
            // step, because this callback can come before any game message created one.
            updateDoodleTool(mGameInfo.syncType);
            mDoodleHandler.onDoodlePadReady(mCurrentGameStep);
        }
    }

    public void notifyCallRefresh() {
        if (null != mEvnoVikCallback) {
            mEvnoVikCallback.refreshDoodle();
        }
    }

    /**
     * 分享画图
     */
    public void shareDoodle() {
        if (null != mEvnoVikCallback) {
            mEvnoVikCallback.onReportBegin();
        }
    }

    /**
     * Compares the session uid with the asked uid; TextUtils.equals also treats two nulls as
     * equal.
     */
    public final boolean isCurrentPlayerMe() {
        return TextUtils.equals(UserSession.getInstance().getUserId(), mGameInfo.askedUid);
    }

    /**
     * 赠送礼物
     */
    public void sendGift(Gift gift) {
        // The gift target is always the current asked user (the drawer), sent as a group-call gift
        // type.
        if (null != mEvnoVikCallback) {
            SendGiftTargetInfo targetInfo = new SendGiftTargetInfo();
            targetInfo.setHeadUrl(mGameInfo.askedFace);
            targetInfo.setName(mGameInfo.askedNickName);
            targetInfo.setUid(mGameInfo.askedUid);
            targetInfo.setVid(mVid);
            targetInfo.setGiftType(CommonsSDK.GiftType.VCALL);
            mEvnoVikCallback.sendGift(gift, targetInfo);
        }
    }

    /**
     * Sends the first gift whose lock type matches and skips null entries; if the list has no such
     * gift, nothing is sent.
     */
    public final void sendGiftById(int giftLockType) {
        for (int i = 0; i < mGiftList.size(); i++) {
            Gift gift = mGiftList.get(i);
            if (gift == null) {
                continue;
            }
            if (gift.getLockType() == giftLockType) {
                sendGift(gift);
                break;
            }
        }
    }

    /**
     * Returns "" when there is no language list or it is empty, which autoChooseLanguage treats as
     * nothing to choose.
     */
    public final String getFirstLanguageId() {
        ArrayList<LanguagesListInfo.LanguageItem> languageList = mGameInfo.languageList;
        if (languageList == null || languageList.isEmpty()) {
            return "";
        }
        return languageList.get(0).languageId;
    }

    /**
     * A seat is empty when its uid is empty; the first such index is returned, or -1 when every
     * seat is taken.
     */
    public final int findEmptyPlayerPosition() {
        ArrayList<GroupAudioUser> playerList = mGameInfo.playerList;
        for (int i = 0; i < playerList.size(); i++) {
            GroupAudioUser user = playerList.get(i);
            if (TextUtils.isEmpty(user.getUid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts seats with a non-empty uid; this count gates the start button and the join button.
     */
    public final int countJoinedPlayers() {
        int count = 0;
        ArrayList<GroupAudioUser> playerList = mGameInfo.playerList;
        for (int i = 0; i < playerList.size(); i++) {
            GroupAudioUser user = playerList.get(i);
            if (!TextUtils.isEmpty(user.getUid())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Uses the player's stored position as the adapter position. It returns null when the id is
     * unknown, the list is empty, or that row is not laid out at the moment.
     */
    public Rect getPlayerRectOnScreen(String userId) {
        GroupAudioUser user = findPlayerById(userId);
        if (mPlayersLayout != null && mPlayersLayout.adapter.getItemCount() > 0
                && user != null) {
            RecyclerView.ViewHolder holder = mPlayersLayout.playersRecyclerView
                    .findViewHolderForAdapterPosition(user.getPosition());
            if (holder instanceof EvnoVikPlayerAdapter.PlayerHolder) {
                EvnoVikPlayerAdapter.PlayerHolder playerHolder = (EvnoVikPlayerAdapter.PlayerHolder)holder;
                int[] location = new int[2];
                playerHolder.itemView.getLocationOnScreen(location);
                Rect rect = new Rect();
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + playerHolder.itemView.getWidth();
                rect.bottom = location[1] + playerHolder.itemView.getHeight();
                return rect;
            }
        }
        return null;
    }

    /**
     * 容器中有子View表示UI已经inflate出来。
     */
    public boolean hasInflateView() {
        // The layout is inflated straight into mContainer, so any child there means views are
        // ready; updateUIByGameStep step 0 empties the container to undo this.
        return mContainer.getChildCount() != 0;
    }

    public final void hideLoading2() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).hideLoading();
        }
    }

    public void ensureViewInflated() {
        inflateRootView();
    }

    /**
     * Fills the shared adapter from the list that matches the step and redraws it; any step other
     * than 2 or 3 is only logged.
     */
    public final void initChooseData() {
        if (mCurrentGameStep == 2) {
            mChooseAdapter.setPrimaryItems(mGameInfo.languageList);
            mChooseAdapter.notifyDataSetChanged();
        } else if (mCurrentGameStep == 3) {
            mChooseAdapter.setSecondaryItems(mGameInfo.wordList);
            mChooseAdapter.notifyDataSetChanged();
        } else {
            logDebug("initChooseData wrong step : " + mCurrentGameStep);
        }
    }

    /**
     * Returns at once when views already exist. Because inflate is called with attachToRoot true,
     * it returns mContainer itself, so mRootView is the container and every findViewById searches
     * from it.
     */
    public final void inflateRootView() {
        if (hasInflateView()) {
            return;
        }

        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.view_drawing_game_root_layout,
                mContainer, true);

        mWinView = (LottieAnimationView)mRootView.findViewById(R.id.win_view);

        mCoverView = mRootView.findViewById(R.id.cover_view);
        mCoverView.setOnClickListener(this);

        mDoodleArea = mRootView.findViewById(R.id.doodle_area);
        mCountDownLayout = mRootView.findViewById(R.id.count_down_layout);
        mCommonTipTv = mRootView.findViewById(R.id.common_tip_tv);
        mLanguageTv = mRootView.findViewById(R.id.language_tv);
        mWordTypeTv = mRootView.findViewById(R.id.word_type_tv);
        mCountDownTv = mRootView.findViewById(R.id.count_down_tv);

        mEndGameBtn = mRootView.findViewById(R.id.end_game_btn);
        mEndGameBtn.setVisibility(mIsBroadcaster ? View.VISIBLE : View.GONE);
        mEndGameBtn.setOnClickListener(this);

        mShareBtn = mRootView.findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        mPlayersLayout = mRootView.findViewById(R.id.game_players_layout);
        mPrepareLayout = mRootView.findViewById(R.id.game_prepare_layout);
        mStartBtn = mRootView.findViewById(R.id.game_start_btn);
        mStartBtn.setOnClickListener(this);
        mQuitBtn = mRootView.findViewById(R.id.game_quit_btn);
        mQuitBtn.setOnClickListener(this);
        mJoinBtn = mRootView.findViewById(R.id.game_join_btn);
        mJoinBtn.setOnClickListener(this);

        mChoosingTipsLayout = mRootView.findViewById(R.id.choosing_tips_layout);
        mChoosingUserIcon = mRootView.findViewById(R.id.choosing_user_icon);
        mUserNameTv = mRootView.findViewById(R.id.user_name_tv);
        mChoosingDescTv = mRootView.findViewById(R.id.choosing_desc_tv);

        mChooseDetailsLayout = mRootView.findViewById(R.id.choose_details_layout);
        mChooseTitleTv = mRootView.findViewById(R.id.choose_title_tv);
        mChooseItemsRv = mRootView.findViewById(R.id.choose_items_rv);

        mAnswerBtn = mRootView.findViewById(R.id.answer_btn);
        mAnswerBtn.setOnClickListener(this);

        mCorrectAnswerTv = mRootView.findViewById(R.id.correct_answer_tv);
        mRankLayout = mRootView.findViewById(R.id.game_rank_layout);
        mRankLayout.setOnRankListener(new EvnoVikRankLayout.RankListener() {
            @Override
            public void onRankTouched() {
                canOperateInCall();
            }

            @Override
            public void onOkClicked() {
                canOperateInCall();
                mRankLayout.setVisibility(View.GONE);
                EvnoVikUtil.reportGameAction(10, mVid, "");
            }
        });

        // The gift stub can be inflated only once, so this is skipped when the gift views already
        // exist from an earlier game.
        if (mGiftLayout == null && mViewStub != null) {
            View giftRoot = mViewStub.inflate();
            mGiftLayout = giftRoot.findViewById(R.id.drawing_game_gift_layout);
            mFlowerGiftImg = giftRoot.findViewById(R.id.drawing_game_gift_flower_img);
            mFlowerGiftImg.setOnClickListener(this);
            mEggGiftImg = giftRoot.findViewById(R.id.drawing_game_gift_egg_img);
            mEggGiftImg.setOnClickListener(this);
        }

        // Each inflation creates a new pad fragment, registers this controller as its listener and
        // adds it to the doodle area through the fragment's child manager, allowing state loss.
        mDoodlePad = new DoodlePad();

        //设置白板参数
        mDoodlePad.setListener(this);
        mDoodlePad.setTouchListener(new DoodlePad.TouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                canOperateInCall();
            }
        });

        mFragment.getChildFragmentManager().beginTransaction()
                .add(R.id.doodle_area, mDoodlePad).commitAllowingStateLoss();

        // A reporter that outlived a teardown is pointed at the new pad so that it draws into the
        // visible fragment.
        if (mDoodleHandler != null) {
            mDoodleHandler.setDoodlePad(mDoodlePad);
        }

        mChooseAdapter = new EvnoVikChooseAdapter(mActivity);
        mChooseItemsRv.addItemDecoration(new EvnoVikChooseItemOffsetDecoration());
        // Languages and words share a three-column grid with the same item spacing.
        mChooseItemsRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mChooseItemsRv.setAdapter(mChooseAdapter);
        mChooseAdapter.setListener(new EvnoVikChooseAdapter.ItemListener() {
            @Override
            public void onPrimaryItemClick(LanguagesListInfo.LanguageItem item) {
                if (item == null) {
                    return;
                }
                canOperateInCall();
                chooseLanguage(item.languageId);
            }

            @Override
            public void onSecondaryItemClick(WordsListInfo.WordItem item) {
                if (item == null) {
                    return;
                }
                canOperateInCall();
                chooseWord(item.wordId);
            }
        });
        // Returns false so the RecyclerView still receives the touch and can scroll and click.
        mChooseItemsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                canOperateInCall();
                return false;
            }
        });

        // Layout sizing runs last, after all views exist; the pad height is set in a later posted
        // task, after the root has a width.
        updateRootLayoutParams();
        updateDoodlePadLayout();
    }

    /**
     * Every click needs a live activity and the host's permission through canOperateInCall. Action
     * codes are reported after each button's own work, while gift and cover taps report nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == null || !isActivityValid()) {
            return;
        }

        if (!canOperateInCall()) {
            return;
        }

        int id = view.getId();

        if (id == R.id.end_game_btn) {
            showBreakConfirmDialog();
            EvnoVikUtil.reportGameAction(2, mVid, "");
        } else if (id == R.id.share_btn) {
            shareDoodle();
        } else if (id == R.id.game_start_btn) {
            hostStartGame();
            EvnoVikUtil.reportGameAction(1, mVid, "");
        } else if (id == R.id.game_quit_btn) {
            quitGame();
            EvnoVikUtil.reportGameAction(4, mVid, "");
        } else if (id == R.id.game_join_btn) {
            joinGame();
            EvnoVikUtil.reportGameAction(3, mVid, "");
        } else if (id == R.id.answer_btn) {
            // The answer button only asks the host to refresh through refreshDoodle; the answer
            // itself is sent later through sendAnswer.
            notifyCallRefresh();
            EvnoVikUtil.reportGameAction(9, mVid, "");
        } else if (id == R.id.drawing_game_gift_flower_img) {
            sendGiftById(13);
        } else if (id == R.id.drawing_game_gift_egg_img) {
            sendGiftById(14);
        } else if (id == R.id.cover_view) {
            if (mEvnoVikCallback != null) {
                mEvnoVikCallback.onVideoChatEnd();
            }
        }
    }

    /**
     * The preparing message. The broadcaster accepts it only when it is auto-prepared, since a
     * manual prepare is already applied by prepareGame. Viewers take the message's game id,
     * preparer and auto flag, then reset scores and refresh.
     */
    public void onEventMainThread(EvnoVikPreparingMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikPreparingMsgContent = " + msgContent);
        // 主播只处理自动准备的消息
        if (mIsBroadcaster && !msgContent.isAutoPrepare()) {
            logDebug("EvnoVikPreparingMsgContent return because i am broadcaster");
            return;
        }

        if (!checkIllegalState(mGameInfo.gameId, msgContent.mTimeStamp, 1)) {
            return;
        }
        mCurrentGameStep = 1;
        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = 1;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        mGameInfo.askedUid = msgContent.mUid;
        mGameInfo.askedNickName = msgContent.mNickName;
        mGameInfo.askedFace = msgContent.mFace;
        mGameInfo.autoPrepare = msgContent.isAutoPrepare();

        resetAllPlayersScore();
        updateUIByGameStep();
    }

    public final boolean isActivityValid() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    public final boolean isPlayersFullyJoined() {
        return EvnoVikUtil.containsCurrentUser(mGameInfo.playerList);
    }

    /**
     * Viewers move to step 2 and show who is choosing. The broadcaster skips the message because
     * hostStartGame already applied this step locally.
     */
    public void onEventMainThread(EvnoVikChoosingLanguageMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikChoosingLanguageMsgContent = " + msgContent);
        // 主播不处理选择语言消息
        if (mIsBroadcaster) {
            logDebug("EvnoVikChoosingLanguageMsgContent return because i am broadcaster");
            return;
        }

        if (!checkIllegalState(msgContent.mGameId, msgContent.mTimeStamp, 2)) {
            return;
        }
        mCurrentGameStep = 2;
        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = 2;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        mGameInfo.askedUid = msgContent.mAskedUid;
        mGameInfo.askedNickName = msgContent.mNickName;
        mGameInfo.askedFace = msgContent.mFace;
        mGameInfo.countDown = msgContent.mCountDownTime;
        updateUIByGameStep();
        if (null != mEvnoVikCallback) {
            mEvnoVikCallback.onDoodlePadOpened();
        }
    }

    /**
     * The asked user is copied before any check, so even a refused or stale message changes who
     * isCurrentPlayerMe matches. The broadcaster who is also the chooser skips the message, since
     * chooseLanguage already moved it to step 3.
     */
    public void onEventMainThread(EvnoVikChoosingWordsMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikChoosingWordsMsgContent = " + msgContent);
        mGameInfo.askedUid = msgContent.mAskedUid;
        mGameInfo.askedNickName = msgContent.mNickName;
        mGameInfo.askedFace = msgContent.mFace;

        if (mIsBroadcaster && isCurrentPlayerMe()) {
            logDebug("EvnoVikChoosingWordsMsgContent return because current player is me");
            return;
        }

        if (!checkIllegalState(msgContent.mGameId, msgContent.mTimeStamp, 3)) {
            return;
        }
        mCurrentGameStep = 3;
        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = 3;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        mGameInfo.wordList = msgContent.mWordsList;
        mGameInfo.languageItem.languageName = msgContent.mLanguageName;
        mGameInfo.countDown = msgContent.mCountDownTime;

        updateUIByGameStep();
    }

    /**
     * Operation type 1 starts a turn: the reporter is told who draws, the answered flag clears,
     * the pad opens only for the drawer and is reset. Type 2 updates one player's score. The
     * drawer skips its own type 1 echo because chooseWord already did that work. The asked user is
     * copied before the checks, as in the words handler.
     */
    public void onEventMainThread(EvnoVikDrawingMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikDrawingMsgContent = " + msgContent);
        mGameInfo.askedUid = msgContent.mAskedUid;
        mGameInfo.askedNickName = msgContent.mNickName;
        mGameInfo.askedFace = msgContent.mFace;

        if (isCurrentPlayerMe() && msgContent.mOperationType == 1) {
            logDebug("EvnoVikDrawingMsgContent return because current player is me");
            return;
        }

        if (!checkIllegalState(msgContent.mGameId, msgContent.mTimeStamp, 4)) {
            return;
        }
        mCurrentGameStep = 4;

        if (msgContent.mOperationType == 1) {
            if (mDoodleHandler != null) {
                mDoodleHandler.onDrawBegin(msgContent.mAskedUid, isPlayersFullyJoined());
            }
            mIsAnswered = false;
            setDoodlePadReadOnly(!isCurrentPlayerMe());
            resetDoodlePad();
        } else if (msgContent.mOperationType == 2) {
            updatePlayerScore(msgContent.mAnsweredUid, msgContent.mAnsweredScore);
        }

        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = mCurrentGameStep;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        mGameInfo.languageItem.languageName = msgContent.mLanguageName;
        mGameInfo.wordItem.wordType = msgContent.mWordType;
        mGameInfo.answeredUid = msgContent.mAnsweredUid;
        mGameInfo.answeredScore = msgContent.mAnsweredScore;
        mGameInfo.drawingOrAnswerType = msgContent.mOperationType;
        mGameInfo.countDown = msgContent.mCountDownTime;

        updateUIByGameStep();
    }

    public void onEventMainThread(EvnoVikEndOfRoundMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikEndOfRoundMsgContent = " + msgContent);
        if (!checkIllegalState(msgContent.mGameId, msgContent.mTimeStamp, 5)) {
            return;
        }
        mCurrentGameStep = 5;
        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = 5;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        mGameInfo.languageItem.languageName = msgContent.mLanguageName;
        mGameInfo.wordItem.wordType = msgContent.mWordType;
        mGameInfo.countDown = msgContent.mCountDownTime;
        mGameInfo.correctAnswer = msgContent.mCorrectAnswer;
        mGameInfo.askedUid = msgContent.mAskedUid;
        mGameInfo.askedNickName = msgContent.mNickName;
        mGameInfo.askedFace = msgContent.mFace;

        // Scores from the message are merged into the local list by uid; players missing locally
        // are ignored and the local seat order is kept.
        ArrayList<GroupAudioUser> playersList = msgContent.mPlayersList;
        for (int i = 0; i < playersList.size(); i++) {
            GroupAudioUser user = playersList.get(i);
            updatePlayerScore(user.getUid(), user.getGameScore());
        }

        updateUIByGameStep();
    }

    /**
     * The rank screen stores the message's players as pending players for the rank layout and
     * tells the host the pad is closed after the UI has switched.
     */
    public void onEventMainThread(EvnoVikEndShowRankMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikEndShowRankMsgContent = " + msgContent);
        if (!checkIllegalState(msgContent.mGameId, msgContent.mTimeStamp, 6)) {
            return;
        }
        mCurrentGameStep = 6;
        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = 6;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        mGameInfo.countDown = msgContent.mCountDownTime;
        mGameInfo.pendingPlayers = msgContent.mPlayersList;
        updateUIByGameStep();

        if (null != mEvnoVikCallback) {
            mEvnoVikCallback.onDoodlePadClosed();
        }
    }

    /**
     * Viewers only, since the broadcaster's own break arrives through requestBreakGame. A message
     * for a client already in step 0 is ignored so teardown does not run twice.
     */
    public void onEventMainThread(EvnoVikBreakGameMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikBreakGameMsgContent = " + msgContent);

        if (mIsBroadcaster) {
            logDebug("EvnoVikBreakGameMsgContent return because i am broadcaster");
            return;
        }

        if (!checkIllegalState(msgContent.mGameId, msgContent.mTimeStamp, 0)) {
            return;
        }

        if (mCurrentGameStep == 0) {
            logDebug("EvnoVikBreakGameMsgContent return because mCurrentGameStep is EvnoVikStep.NONE");
            return;
        }

        mCurrentGameStep = 0;
        mGameInfo.gameId = msgContent.mGameId;
        mGameInfo.gameStep = 0;
        mGameInfo.timeStamp = msgContent.mTimeStamp;
        updateUIByGameStep();
    }

    /**
     * Remote drawing data is applied only by non-drawers in step 4, and only when the message's
     * game id matches exactly. This handler does not check the timestamp, so the data goes to the
     * reporter for its own ordering by position.
     */
    public void onEventMainThread(EvnoVikDoodlePadMsgContent msgContent) {
        if (msgContent == null || !isActivityValid()) {
            return;
        }
        logDebug("EvnoVikDoodlePadMsgContent = " + msgContent);

        if (isCurrentPlayerMe()) {
            logDebug("EvnoVikDoodlePadMsgContent return because currentPlayerIsMe");
            return;
        }
        // The debug toast shows the sync type and the received position.
        if (EvnoVikUtil.isDebugMode()) {
            // 仅调试模式下显示
            EvnoVikUtil.showToast("sync=" + msgContent.mSyncType + ", receive position = " + msgContent.mDoodlePosition);
        }
        if (mCurrentGameStep != 4) {
            logDebug("EvnoVikDoodlePadMsgContent return because mCurrentGameStep = " + mCurrentGameStep);
            return;
        }

        String gameId = msgContent.mGameId;
        if (!TextUtils.equals(gameId, mGameInfo.gameId)) {
            logDebug("EvnoVikDoodlePadMsgContent return because msg gameId = " + gameId +
            ", local gameId = " + mGameInfo.gameId);
            return;
        }
        updateDoodleTool(msgContent.mSyncType);
        mDoodleHandler.setDrawingInfo(mVid, mGameInfo);
        mDoodleHandler.addReceiveData(msgContent.mDoodlePosition, msgContent.mDoodleJson);
    }

    /**
     * Unlike the other uid lookups, this one skips null entries and ignores case; an empty id
     * returns null at once.
     */
    public final GroupAudioUser findPlayerById(String userId) {
        if (StringUtils.isEmpty(userId)) return null;
        ArrayList<GroupAudioUser> playerList = mGameInfo.playerList;
        for (int i = 0; i < playerList.size(); i++) {
            if (playerList.get(i) == null) continue;
            if (userId.equalsIgnoreCase(playerList.get(i).getUid())) {
                return playerList.get(i);
            }
        }
        return null;
    }

    /**
     * Joining picks the first empty seat index and passes it to the host with an empty string;
     * when every seat is filled nothing is sent.
     */
    public void joinGame() {
        if (!EvnoVikUtil.checkNetwork()) {
            return;
        }
        int emptyPosition = findEmptyPlayerPosition();
        logDebug("joinGame, joinPosition = " + emptyPosition + ", mCurrentGameStep = " + mCurrentGameStep);
        if (emptyPosition == -1) {
            return;
        }

        if (mEvnoVikCallback != null) {
            mEvnoVikCallback.onRemoteUserChanged("", emptyPosition);
        }
    }

    /**
     * Written by the Lottie loader callback and read on the main thread in playWinAnim, hence
     * volatile.
     */
    public volatile LottieComposition winComposition;

    /**
     * Loads the animation from the app assets once; later calls return as soon as a composition
     * exists. An open or parse exception is logged, and playWinAnim then plays nothing.
     */
    public final void loadWinAnimResource() {
        if (winComposition != null) {
            return;
        }
        try {
            final InputStream inputStream = AppState.getApplication().getAssets().open("drawing_guess_win_anim.json");
            LottieComposition.Factory.fromInputStream(inputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    logDebug("loadWinAnimResource onCompositionLoaded");
                    winComposition = composition;
                    // The stream is closed in the loaded callback; if opening throws, there is no
                    // stream to close.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            logDebug("loadWinAnimResource Exception = " + ex);
        }
    }

    public final void logDebug(String msg) {
        EvnoVikUtil.logDebug(msg);
    }

    /**
     * After rotation or another configuration change the root and pad are sized again, but only
     * when views exist.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!hasInflateView()) {
            return;
        }
        updateRootLayoutParams();
        updateDoodlePadLayout();
    }

    /**
     * Unregisters from events, stops the countdown, resets the doodle reporter and dismisses the
     * break dialog. The views and the pad fragment are left in place.
     */
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelCountDownTimer();
        releaseDoodleHandler();
        if (mBreakDialog != null) {
            mBreakDialog.dismiss();
            mBreakDialog = null;
        }
    }

    /**
     * Tells the reporter to cancel any drawing in progress before dropping it; a later
     * updateDoodleTool builds a new one.
     */
    private void releaseDoodleHandler() {
        if (mDoodleHandler != null) {
            mDoodleHandler.onDrawCancel();
            mDoodleHandler = null;
        }
    }

    public void onKeyboardHide() {
        logDebug("onKeyboardHide mCurrentGameStep = " + mCurrentGameStep + "， hasInflateView() = " + hasInflateView());
        if (!hasInflateView()) {
            return;
        }

        mCoverView.setVisibility(View.GONE);
    }

    public void onKeyboardShow() {
        logDebug("onKeyboardShow mCurrentGameStep = " + mCurrentGameStep + "， hasInflateView() = " + hasInflateView());
        if (!hasInflateView()) {
            return;
        }

        mCoverView.setVisibility(View.VISIBLE);
    }

    /**
     * Each incoming player takes its stage, score, seat status and gift icon from the local entry
     * with the same uid, and then the incoming list replaces the local one. Example: a local score
     * of 30 for a uid survives a seat refresh that sends that uid with no score. Nothing happens
     * before views are inflated, and the join, quit and start buttons are refreshed only in steps
     * 1 and 6.
     */
    public void updatePlayerList(ArrayList<GroupAudioUser> newPlayerList) {
        if (newPlayerList == null) {
            return;
        }

        if (!hasInflateView()) {
            return;
        }
        ArrayList<GroupAudioUser> playerList = mGameInfo.playerList;
        for (int i = 0; i < newPlayerList.size(); i++) {
            GroupAudioUser newPlayer = newPlayerList.get(i);
            for (int j = 0; j < playerList.size(); j++) {
                GroupAudioUser player = playerList.get(j);
                if (TextUtils.equals(newPlayer.getUid(), player.getUid())) {
                    newPlayer.setStage(player.getStage());
                    newPlayer.setGameScore(player.getGameScore());
                    newPlayer.setStatus(player.getSeatStatus());
                    newPlayer.setGiftIcon(player.getGiftIcon());
                    break;
                }
            }
        }
        mGameInfo.playerList = newPlayerList;

        updatePlayersLayout();
        if (mCurrentGameStep == 1
                || mCurrentGameStep == 6) {
            updateLeftBottomButtons();
            updateStartButton();
        }
    }
}
