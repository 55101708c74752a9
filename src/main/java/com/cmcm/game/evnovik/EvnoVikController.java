/*
 * Runs a turn-based drawing and guessing game screen for both the broadcaster and the audience,
 * keeping all game state in currentStep (0 to 6) and progressInfo. Game messages arrive through
 * the EventBus onEventMainThread handlers. Each handler drops stale messages with
 * checkIllegalState, copies the message fields into progressInfo, sets currentStep and calls
 * updateUIByGameStep, which builds the views on first use and then sets every panel's visibility
 * for that step. Clicks go through onClick to request methods, which are guarded by isRequesting
 * flags and step checks and hand a listener object holding this controller to EvnoVikUtil; those
 * listeners reach back in through the static access and set helpers at the end. DoodlePad
 * callbacks are posted to a main-thread Handler, and doodle data is fed to a data manager picked
 * by sync type. The host must call onDestroy to unregister from EventBus, stop the timer and
 * release the data manager.
 */
package com.cmcm.game.evnovik;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.StringUtil;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.game.evnovik.adapter.EvnoVikChooseAdapter;
import com.cmcm.game.evnovik.adapter.EvnoVikPlayerAdapter;
import com.cmcm.game.evnovik.bean.EvnoVikLanguagesListInfo;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.game.evnovik.doodlepad.DoodlePad;
import com.cmcm.game.evnovik.doodlepad.DoodlePadInterface;
import com.cmcm.game.evnovik.msgcontent.EvnoVikBreakGameMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikChoosingLanguageMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikChoosingWordsMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikDoodlePadMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikDrawingMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikEndOfRoundMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikEndShowRankMsgContent;
import com.cmcm.game.evnovik.msgcontent.EvnoVikPreparingMsgContent;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.game.evnovik.view.EvnoVikChooseItemOffsetDecoration;
import com.cmcm.game.evnovik.view.EvnoVikPlayersLayout;
import com.cmcm.game.evnovik.view.EvnoVikRankLayout;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.DrawableUtils;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.view.FrescoImageWarpper;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Drawing game controller logic which used by both broadcaster and audience
 */

public class EvnoVikController implements IEvnoVikInternalControl,
        View.OnClickListener, DoodlePadInterface {
    /**
     * Fewest occupied seats for which updateStartButton enables the start button; with two seated
     * players the button stays disabled at 0.3 alpha, and with three or more it is enabled.
     */
    public static final int MIN_START_PLAYERS = 3;
    /**
     * Used for inflating views, for loading indicators when it is a BaseActivity, and by
     * isActivityAlive, which nearly every handler checks first.
     */
    public Activity mActivity;
    /**
     * Its child FragmentManager hosts the DoodlePad fragment, which is added in initView and
     * removed when the game returns to step 0.
     */
    public BaseFra mParentFragment;
    /**
     * Game views are inflated straight into this container, so whether it has children is the
     * controller's test for whether the game UI is built.
     */
    public ViewGroup rootContainer;
    /**
     * Inflated at most once, in initView, because a ViewStub cannot be inflated a second time; a
     * null stub simply leaves the gift views absent.
     */
    public ViewStub giftViewStub;
    /**
     * Room id passed unchanged to every EvnoVikUtil request and click report, to the doodle data
     * manager, and to the gift target.
     */
    public String mVid;
    /**
     * Selects role-specific behaviour: which buttons are shown, which incoming messages are
     * ignored, and whether autoChooseLanguage and switchToPrepareStep may act.
     */
    public boolean isBroadcaster = false;
    /**
     * Holds the value returned by inflate with attachToRoot true, which is rootContainer itself
     * and not the inflated layout's own root.
     */
    public View mRootView;
    public FrameLayout doodleArea;
    public TextView commonTipTv;
    public TextView languageTv;
    public TextView wordTypeTv;
    public TextView countDownTv;
    public View endGameBtn; // only broadcaster can see this
    public View shareBtn;
    public EvnoVikPlayersLayout playersLayout;
    public LinearLayout prepareLayout;
    public TextView startBtn; // only broadcaster can see
    public TextView quitBtn; // only audience can see
    public TextView joinBtn; // only audience can see
    public LinearLayout choosingTipsLayout;
    public FrescoImageWarpper choosingUserIcon;
    public TextView userNameTv;
    public TextView choosingDescTv;
    public LinearLayout chooseDetailsLayout;
    public TextView chooseTitleTv;
    public RecyclerView chooseItemsRv;
    public TextView answerBtn;
    public TextView correctAnswerTv;
    public EvnoVikRankLayout rankLayout;
    public View countDownLayout;
    public EvnoVikChooseAdapter chooseAdapter;
    public FrescoImageWarpper flowerGiftImg;
    public FrescoImageWarpper eggGiftImg;
    /**
     * Created again on each initView and added as a child fragment; setDoodlePadReadOnly,
     * closeDoodleToolPanel and resetDoodlePad do nothing until it reports isReady.
     */
    public DoodlePad doodlePad;
    /**
     * Either the increment or the full implementation, chosen by progressInfo.mSyncType in
     * createDataMgr; null until updateSyncType first runs, and set back to null by releaseDataMgr.
     */
    public BaseDoodlePadDataMgr dataMgr;

    // 0 none, 1 prepare, 2 choose language, 3 choose word, 4 answer, 5 show correct answer, 6 rank
    public int currentStep = 0;
    /**
     * Bound to the main looper, so the runnables posted from the DoodlePad callbacks run on the UI
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Single store of local game state; resetData and setAudienceGameInfo replace the whole
     * object, so code should read it through this field (or accessProgressInfo) and not keep its
     * own reference.
     */
    public EvnoVikProgressInfo progressInfo = new EvnoVikProgressInfo();
    // gift
    public ArrayList<GiftV2> giftList = new ArrayList<>();
    // interface with out side
    public IEvnoVikCallback callback;

    /**
     * Only stores its arguments and registers for events; no view exists until init or
     * updateUIByGameStep runs, yet the message handlers are already live.
     */
    public EvnoVikController(Activity activity, BaseFra parentFragment, ViewGroup rootContainer,
                                 ViewStub viewGiftLayout, String vid, boolean isBroadcaster) {
        // EventBus register throws if the same subscriber is registered twice, so the check makes
        // building a controller safe to repeat; onDestroy performs the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mActivity = activity;
        this.mParentFragment = parentFragment;
        this.rootContainer = rootContainer;
        this.giftViewStub = viewGiftLayout;
        this.mVid = vid;
        this.isBroadcaster = isBroadcaster;
        log("EvnoVikController init vid = " + vid + ", isBroadcaster = " + isBroadcaster);
    }

    /**
     * Also called at the top of every updateUIByGameStep, which relies on initView returning early
     * once the views exist.
     */
    public void init() {
        initView();
    }

    public final void initView() {
        // Once rootContainer has children, a second call neither inflates the layout again nor
        // adds a second DoodlePad fragment.
        if (isGameViewShown()) {
            return;
        }
        // Attaching to rootContainer right away is what makes isGameViewShown return true for all
        // later calls.
        mRootView = LayoutInflater.from(mActivity)
                .inflate(R.layout.view_drawing_game_root_layout, rootContainer, true);
        doodleArea = (FrameLayout) mRootView.findViewById(R.id.doodle_area);
        countDownLayout = mRootView.findViewById(R.id.count_down_layout);
        commonTipTv = (TextView) mRootView.findViewById(R.id.common_tip_tv);
        languageTv = (TextView) mRootView.findViewById(R.id.language_tv);
        wordTypeTv = (TextView) mRootView.findViewById(R.id.word_type_tv);
        countDownTv = (TextView) mRootView.findViewById(R.id.count_down_tv);
        endGameBtn = mRootView.findViewById(R.id.end_game_btn);
        // The end button is hidden for the audience, so only the broadcaster can reach
        // showBreakConfirmDialog.
        endGameBtn.setVisibility(isBroadcaster ? View.VISIBLE : View.GONE);
        endGameBtn.setOnClickListener(this);
        shareBtn = mRootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        playersLayout = (EvnoVikPlayersLayout) mRootView.findViewById(R.id.game_players_layout);
        prepareLayout = (LinearLayout) mRootView.findViewById(R.id.game_prepare_layout);
        startBtn = (TextView) mRootView.findViewById(R.id.game_start_btn);
        startBtn.setOnClickListener(this);
        quitBtn = (TextView) mRootView.findViewById(R.id.game_quit_btn);
        quitBtn.setOnClickListener(this);
        joinBtn = (TextView) mRootView.findViewById(R.id.game_join_btn);
        joinBtn.setOnClickListener(this);
        choosingTipsLayout = (LinearLayout) mRootView.findViewById(R.id.choosing_tips_layout);
        choosingUserIcon = (FrescoImageWarpper) mRootView.findViewById(R.id.choosing_user_icon);
        userNameTv = (TextView) mRootView.findViewById(R.id.user_name_tv);
        choosingDescTv = (TextView) mRootView.findViewById(R.id.choosing_desc_tv);
        chooseDetailsLayout = (LinearLayout) mRootView.findViewById(R.id.choose_details_layout);
        chooseTitleTv = (TextView) mRootView.findViewById(R.id.choose_title_tv);
        chooseItemsRv = (RecyclerView) mRootView.findViewById(R.id.choose_items_rv);
        answerBtn = (TextView) mRootView.findViewById(R.id.answer_btn);
        answerBtn.setOnClickListener(this);
        correctAnswerTv = (TextView) mRootView.findViewById(R.id.correct_answer_tv);
        rankLayout = (EvnoVikRankLayout) mRootView.findViewById(R.id.game_rank_layout);
        // The rank layout gets its own listener object holding this controller, so it can reach
        // controller state through the static helpers below.
        rankLayout.setOnRankListener(new RankListener(this));

        // giftLayout is set only here; when there is no stub it stays null and changeGiftLayout
        // never shows anything.
        if (giftLayout == null && giftViewStub != null) {
            View view = giftViewStub.inflate();
            giftLayout = (LinearLayout) view.findViewById(R.id.drawing_game_gift_layout);
            flowerGiftImg = (FrescoImageWarpper) view.findViewById(R.id.drawing_game_gift_flower_img);
            flowerGiftImg.setOnClickListener(this);
            eggGiftImg = (FrescoImageWarpper) view.findViewById(R.id.drawing_game_gift_egg_img);
            eggGiftImg.setOnClickListener(this);
        }

        // init doodle Pad
        doodlePad = new DoodlePad();
        // With the controller as pad interface, stroke, content, command, message and status
        // changes from the pad come back to the listener methods near the end of this class.
        doodlePad.setPadInterface(this);
        doodlePad.setTouchListener(new DoodlePadTouchListener(this));
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the cost of the transaction possibly being lost if state is restored.
        mParentFragment.getChildFragmentManager().beginTransaction().
                add(R.id.doodle_pad_container, doodlePad).commitAllowingStateLoss();

        // A manager built before this pad existed would hold an older pad, or null, so it is
        // pointed at the new one here.
        if (dataMgr != null) {
            dataMgr.setDoodlePad(doodlePad);
        }

        // init choose list
        chooseAdapter = new EvnoVikChooseAdapter(mActivity);
        chooseItemsRv.addItemDecoration(new EvnoVikChooseItemOffsetDecoration());
        // Language or word choices are laid out in a three-column grid.
        chooseItemsRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        chooseItemsRv.setAdapter(chooseAdapter);
        chooseAdapter.setListener(new ChooseListener(this));
        chooseItemsRv.setOnTouchListener(new ChooseTouchListener(this));

        // Must run after doodleArea is found, since it replaces that view's layout params.
        initDoodleAreaSize();
    }

    /**
     * Sets the doodle area height to (screen width − 26dp) × 278 / 349, truncated to int, with 5dp
     * start, end and bottom margins; for example a 1080px-wide screen at density 3 gives (1080 −
     * 78) × 278 / 349 ≈ 798px.
     */
    public final void initDoodleAreaSize() {
        final int margin = DimenUtils.dp2px(5.0F);
        final int w = (int) ((DimenUtils.getScreenWidth() - DimenUtils.dp2px(26.0F)) * 1.0F * 278.0F / 349.0F);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = w;
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        params.bottomMargin = margin;
        doodleArea.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped once the activity is finishing or destroyed, so no dialog or request
        // starts on a dead screen.
        if (v == null || !isActivityAlive()) {
            return;
        }

        // canClick asks the callback's isClickEnabled; with no callback set, every click passes.
        if (!canClick()) {
            return;
        }

        // Each branch except share and the two gifts also sends a numeric click report with the
        // room id.
        int id = v.getId();
        if (id == R.id.end_game_btn) {
            showBreakConfirmDialog();
            EvnoVikUtil.reportClick(2, mVid, "");
        } else if (id == R.id.share_btn) {
            share();
        } else if (id == R.id.game_start_btn) {
            startGame();
            EvnoVikUtil.reportClick(1, mVid, "");
        } else if (id == R.id.game_quit_btn) {
            quitGame();
            EvnoVikUtil.reportClick(4, mVid, "");
        } else if (id == R.id.game_join_btn) {
            joinGame();
            EvnoVikUtil.reportClick(3, mVid, "");
        } else if (id == R.id.answer_btn) {
            showAnswerInput();
            EvnoVikUtil.reportClick(9, mVid, "");
        } else if (id == R.id.drawing_game_gift_flower_img) {
            // 13 and 14 are the same lock types that changeGiftLayout uses to fill the flower and
            // egg images.
            sendGiftByLockType(13);
        } else if (id == R.id.drawing_game_gift_egg_img) {
            sendGiftByLockType(14);
        }
    }

    /**
     * Detaches the controller from EventBus, the timer, the data manager and the exit dialog; the
     * doodle pad fragment and the inflated views are left as they are.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelCountDown();
        releaseDataMgr();
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    private void releaseDataMgr() {
        if (dataMgr != null) {
            // Setting the field to null afterwards makes the next updateSyncType build a fresh
            // manager and stops handlers from using the released one.
            dataMgr.release();
            dataMgr = null;
        }
    }

    /**
     * The listener is cleared before cancelling, and the field set to null, so calling this again,
     * from startCountDown or onDestroy, does nothing more.
     */
    public final void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.setListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public final void log(String msg) {
        EvnoVikUtil.log(msg);
    }

    /**
     * At most one timer is kept: startCountDown cancels the previous one before replacing it.
     */
    public MyCountDownTimer mCountDownTimer;

    // ====================================== interface & callback ==========================
    public void setEvnoVikCallback(IEvnoVikCallback callback) {
        // A null callback is tolerated: each call through it is guarded, and canClick treats null
        // as enabled.
        this.callback = callback;
    }

    // business logic

    public void joinGame() {
        // Nothing is requested while EvnoVikUtil.canOperate returns false.
        if (!EvnoVikUtil.canOperate()) {
            return;
        }

        // The seat asked for is the first player slot with an empty uid; for uids ["a", "", "b"]
        // that is 1.
        int joinPosition = findEmptyPosition();
        log("joinGame, joinPosition = " + joinPosition + ", mCurrentGameStep = " + currentStep);

        // -1 means every slot is taken, so no join is sent.
        if (joinPosition == -1) {
            return;
        }

        if (callback != null) {
            callback.joinGame("", joinPosition);
        }
    }

    /**
     * exitDialog stays non-null while a confirm dialog exists, so a second tap on end game opens
     * nothing new; onDestroy dismisses and clears it.
     */
    public void showBreakConfirmDialog() {
        if (exitDialog != null) {
            return;
        }

        // confirm again
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        builder.setMessage(R.string.drawing_game_break_confirm_tips);
        // The positive and negative listeners each hold this controller, so the chosen answer is
        // handled through the static helpers.
        builder.setPositiveButton(R.string.drawing_game_break_ok_btn, new DialogOkListener(this));
        builder.setNegativeButton(R.string.drawing_game_break_cancel_btn, new noListener(this));
        exitDialog = builder.create();
        exitDialog.setOnDismissListener(new EvnoVikDismissListener(this));
        exitDialog.show();
    }

    /**
     * Unlike joinGame, there is no seat or step check here; the callback receives the quit
     * whenever canOperate allows it.
     */
    public void quitGame() {
        if (!EvnoVikUtil.canOperate()) {
            return;
        }
        log("quitGame, mCurrentGameStep = " + currentStep);

        if (callback != null) {
            callback.quitGame();
        }
    }

    /**
     * The answer input itself belongs to the host, reached only through the callback; without a
     * callback the tap does nothing.
     */
    public void showAnswerInput() {
        if (callback != null) {
            callback.showAnswerInput();
        }
    }

    public void share() {
        if (callback != null) {
            callback.share();
        }
    }

    /**
     * Loading is shown and hidden only when the host activity is a BaseActivity; for any other
     * activity both calls do nothing.
     */
    public final void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideLoading();
        }
    }

    public final void showLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading();
        }
    }

    public final boolean canClick() {
        if (callback == null) {
            return true;
        }

        return callback.isClickEnabled();
    }

    // network request
    public boolean isRequestingPrepare = false;

    /**
     * Allowed only from step 0, and while isRequestingPrepare is true every later call returns at
     * once; that flag is cleared only through setRequestingPrepare.
     */
    public void prepareGame() {
        log("prepareGame mIsRequestingPrepareGame = " + isRequestingPrepare + ", mCurrentGameStep = " + currentStep);
        if (isRequestingPrepare) {
            return;
        }

        if (currentStep != 0) {
            log("prepareGame return because mCurrentGameStep != EvnoVikStep.NONE");
            return;
        }

        // The flag is raised before the request starts, so a second call while loading cannot send
        // a duplicate request.
        isRequestingPrepare = true;
        showLoading();
        EvnoVikUtil.prepareGame(mVid, true, new PrepareGameListener(this));
    }

    //===== for broadcaster start  ========================================================================================================
    public boolean isRequestingStart = false;

    /**
     * Needs step 1 and no start request in flight; the player-count rule lives only in
     * updateStartButton, which enables the button, not in this method.
     */
    public void startGame() {
        log("startGame mIsRequestingStartGame = " + isRequestingStart + ", mCurrentGameStep = " + currentStep);

        if (!EvnoVikUtil.canOperate()) {
            return;
        }

        if (isRequestingStart) {
            return;
        }

        if (currentStep != 1) {
            return;
        }

        isRequestingStart = true;
        showLoading();
        // The game id sent is the one stored from the latest accepted preparing message or
        // restored snapshot.
        EvnoVikUtil.startGame(mVid, progressInfo.mGameId, new StartGameListener(this));
    }

    /**
     * Lets the broadcaster pick the first listed language while in step 2; with an empty or null
     * language list getFirstLanguageId returns "" and nothing is sent.
     */
    public final void autoChooseLanguage() {
        if (!isBroadcaster || currentStep != 2) {
            return;
        }

        String firstLanguageId = getFirstLanguageId();
        log("AutoChooseLanguage firstLanguageId = " + firstLanguageId);
        if (!TextUtils.isEmpty(firstLanguageId)) {
            chooseLanguage(firstLanguageId);
        }
    }

    public boolean isRequestingChooseLanguage = false;

    /**
     * Accepted only in step 2 and only when no language request is pending; the click report with
     * the language id is sent right after the request.
     */
    public void chooseLanguage(String languageId) {
        log("chooseLanguage mIsRequestingChoosedLanguage = " + isRequestingChooseLanguage + ", languageId = "
                + languageId + ", mCurrentGameStep = " + currentStep);
        if (isRequestingChooseLanguage) {
            return;
        }

        if (currentStep != 2) {
            return;
        }

        isRequestingChooseLanguage = true;
        showLoading();
        EvnoVikUtil.chooseLanguage(mVid, progressInfo.mGameId, languageId,
                new ChoosedLanguageListener(this));
        EvnoVikUtil.reportClick(5, mVid, languageId);
    }

    public boolean isRequestingChooseWord = false;

    /**
     * Same guard pattern as chooseLanguage but for step 3, with isRequestingChooseWord as the
     * in-flight flag.
     */
    public void chooseWord(String wordId) {
        log("chooseWord mIsRequestingChoosedWord = " + isRequestingChooseWord + ", wordId = " + wordId
                + ", mCurrentGameStep = " + currentStep);
        if (isRequestingChooseWord) {
            return;
        }

        if (currentStep != 3) {
            return;
        }

        isRequestingChooseWord = true;
        showLoading();
        EvnoVikUtil.chooseWord(mVid, progressInfo.mGameId, wordId, new ChoosedWordListener(this));
        EvnoVikUtil.reportClick(6, mVid, wordId);
    }

    public boolean isRequestingBreak = false;

    /**
     * No step check: a break can be requested from any step, but only one at a time until
     * setRequestingBreak clears the flag.
     */
    public void breakGame() {
        log("breakGame mIsRequestingBreakGame = " + isRequestingBreak + ", mCurrentGameStep = " + currentStep);
        if (isRequestingBreak) {
            return;
        }

        isRequestingBreak = true;
        showLoading();
        EvnoVikUtil.breakGame(mVid, progressInfo.mGameId, new BreakGameListener(this));
    }

    /**
     * A purely local move from rank (6) back to prepare (1) for the broadcaster; scores are zeroed
     * before the players view and step UI are redrawn, so the tiles show 0.
     */
    public final void switchToPrepareStep() {
        if (isBroadcaster && currentStep == 6) {
            log("SwitchToPrepareStep");
            currentStep = 1;
            resetAllPlayersScore();
            updatePlayersLayout();
            updateUIByGameStep();
        }
    }
    //===== for broadcaster  end  =========================================================================================================

    public boolean isAnswerDisabled = false;

    //===== for both broadcaster and audience start ========================================================================================
    public void sendAnswer(String content) {
        // Empty or null answers are dropped; there is no step or in-flight check, and
        // isAnswerDisabled only affects the answer button.
        log("sendAnswer mCurrentGameStep = " + currentStep + "， answer = " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        EvnoVikUtil.sendAnswer(mVid, progressInfo.mGameId, content,
                new AnswerGameListener(this));
    }

    public final boolean isActivityAlive() {
        // Activity.isDestroyed exists from API level 17, so this check needs that level.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    public final void updateUIByGameStep() {
        // Building the views first lets every case below touch them even when the first call comes
        // from a message handler.
        init();

        switch (currentStep) {
            case 0: // none
                // In step 0 with no views built there is nothing to tear down, so the break
                // callback is not fired either.
                if (!isGameViewShown()) {
                    return;
                }

                // Resetting first keeps the last time stamp and re-arms the start notification
                // before the views go away.
                resetData();
                changeGiftLayout(false);
                notifySelfDrawing(false);

                // remove doodle pad fragment, stop doodle pad
                mParentFragment.getChildFragmentManager().beginTransaction().remove(doodlePad).commitAllowingStateLoss();
                // With the container empty, isGameViewShown turns false, so the next step change
                // inflates the layout again and adds a new DoodlePad.
                rootContainer.removeAllViews();

                // callback break
                if (callback != null) {
                    // Fired only when game views existed, after the pad fragment and views are
                    // removed.
                    callback.onGameBreak();
                }
                break;

            case 1: // prepare
                chooseDetailsLayout.setVisibility(View.GONE);
                answerBtn.setVisibility(View.GONE);
                correctAnswerTv.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.GONE);
                languageTv.setVisibility(View.GONE);
                wordTypeTv.setVisibility(View.GONE);
                commonTipTv.setVisibility(View.VISIBLE);
                commonTipTv.setText(ApplicationDelegate.getApplication().getString(R.string.drawing_game_desc));
                prepareLayout.setVisibility(View.VISIBLE);
                choosingTipsLayout.setVisibility(View.GONE);

                // if I'm broadcaster
                if (isBroadcaster) {
                    quitBtn.setVisibility(View.GONE);
                    joinBtn.setVisibility(View.GONE);
                    startBtn.setVisibility(View.VISIBLE);
                    // The start button is then enabled or dimmed by the seated-player count.
                    updateStartButton();
                } else { // if I'm audience
                    startBtn.setVisibility(View.GONE);
                    updateJoinQuitButtons();

                    // notify only once
                    if (callback != null && !progressInfo.autoPrepare && !isStartNotified) {
                        // onGameStart fires once per game for the audience on a manual (non-auto)
                        // prepare; resetData and setStartNotified clear the flag so the next game
                        // can notify again.
                        callback.onGameStart();
                        isStartNotified = true;
                    }
                }
                // During prepare the pad is read-only and its tool panel closed for everyone.
                closeDoodleToolPanel();
                setDoodlePadReadOnly(true);
                changeGiftLayout(false);
                updatePlayersLayout();
                notifySelfDrawing(false);
                break;

            case 2: // choose language
                prepareLayout.setVisibility(View.GONE);
                correctAnswerTv.setVisibility(View.GONE);
                answerBtn.setVisibility(View.GONE);
                quitBtn.setVisibility(View.GONE);
                joinBtn.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
                languageTv.setVisibility(View.GONE);
                wordTypeTv.setVisibility(View.GONE);
                commonTipTv.setVisibility(View.VISIBLE);
                commonTipTv.setText(ApplicationDelegate.getApplication().getString(R.string.drawing_game_title_choose_language));

                if (isBroadcaster) {
                    choosingTipsLayout.setVisibility(View.GONE);
                    chooseDetailsLayout.setVisibility(View.VISIBLE);
                    chooseTitleTv.setText(R.string.drawing_game_title_choose_language);
                    // The broadcaster gets the language grid filled from
                    // progressInfo.languageList.
                    initChooseData();
                } else {
                    choosingTipsLayout.setVisibility(View.VISIBLE);
                    chooseDetailsLayout.setVisibility(View.GONE);
                    choosingDescTv.setText(R.string.drawing_game_choosing_language);
                    choosingUserIcon.displayImage(progressInfo.askedFace, 0);
                    userNameTv.setText(progressInfo.askedNickName);
                }

                // show count down
                startCountDown(progressInfo.mCountDownTime);
                closeDoodleToolPanel();
                setDoodlePadReadOnly(true);
                changeGiftLayout(false);
                updatePlayersLayout();
                notifySelfDrawing(false);
                break;

            case 3: // choose word
                prepareLayout.setVisibility(View.GONE);
                correctAnswerTv.setVisibility(View.GONE);
                answerBtn.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
                quitBtn.setVisibility(View.GONE);
                languageTv.setVisibility(View.VISIBLE);
                wordTypeTv.setVisibility(View.GONE);
                // Expects progressInfo.languageItem to be non-null; the word list and language
                // name come from the choosing-words message.
                languageTv.setText(progressInfo.languageItem.mLanguageName);
                commonTipTv.setVisibility(View.VISIBLE);
                commonTipTv.setText(ApplicationDelegate.getApplication().getString(R.string.drawing_game_title_choose_words));

                // The word grid goes to the asked player, whoever that is, while everyone else
                // sees whose turn it is.
                if (isCurrentPlayerMe()) {
                    choosingTipsLayout.setVisibility(View.GONE);
                    chooseDetailsLayout.setVisibility(View.VISIBLE);
                    chooseTitleTv.setText(R.string.drawing_game_title_choose_words);
                    initChooseData();
                } else {
                    choosingTipsLayout.setVisibility(View.VISIBLE);
                    chooseDetailsLayout.setVisibility(View.GONE);
                    choosingDescTv.setText(R.string.drawing_game_choosing_words);
                    choosingUserIcon.displayImage(progressInfo.askedFace, 0);
                    userNameTv.setText(progressInfo.askedNickName);
                }

                // show count down
                startCountDown(progressInfo.mCountDownTime);
                closeDoodleToolPanel();
                setDoodlePadReadOnly(true);
                changeGiftLayout(false);
                updatePlayersLayout();
                notifySelfDrawing(false);
                break;

            case 4: // answer
                prepareLayout.setVisibility(View.GONE);
                choosingTipsLayout.setVisibility(View.GONE);
                chooseDetailsLayout.setVisibility(View.GONE);
                correctAnswerTv.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
                languageTv.setVisibility(View.VISIBLE);
                wordTypeTv.setVisibility(View.VISIBLE);
                languageTv.setText(progressInfo.languageItem.mLanguageName);
                // The drawer sees the actual word; everyone else sees only its word type.
                wordTypeTv.setText(isCurrentPlayerMe() ? progressInfo.wordItem.mWord : progressInfo.wordItem.mWordType);
                commonTipTv.setVisibility(View.GONE);

                // The answer button shows only for a seated player who is not drawing;
                // isAnswerDisabled, cleared on each drawing-start message and set through
                // setAnswerDisabled, greys it out.
                if (!isCurrentPlayerMe() && isMePlaying()) {
                    answerBtn.setVisibility(View.VISIBLE);
                    if (isAnswerDisabled) {
                        answerBtn.setEnabled(false);
                        answerBtn.setAlpha(0.3f);
                    } else {
                        answerBtn.setEnabled(true);
                        answerBtn.setAlpha(1f);
                    }
                } else {
                    answerBtn.setVisibility(View.GONE);
                }

                // show count down
                startCountDown(progressInfo.mCountDownTime);
                updatePlayersLayout();
                // Doodle data stored in progressInfo.doodleList, for example from a restored
                // snapshot, is replayed once the answer step is on screen.
                syncPendingDoodleData(); // process pending doodle data
                changeGiftLayout(false);
                // Only the drawer gets onSelfDrawingStart, and only once until a matching end.
                notifySelfDrawing(true);
                break;

            case 5: // show correct answer
                prepareLayout.setVisibility(View.GONE);
                choosingTipsLayout.setVisibility(View.GONE);
                chooseDetailsLayout.setVisibility(View.GONE);
                languageTv.setVisibility(View.VISIBLE);
                wordTypeTv.setVisibility(View.VISIBLE);
                languageTv.setText(progressInfo.languageItem.mLanguageName);
                wordTypeTv.setText(isCurrentPlayerMe() ? progressInfo.wordItem.mWord : progressInfo.wordItem.mWordType);
                commonTipTv.setVisibility(View.GONE);
                answerBtn.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
                correctAnswerTv.setVisibility(View.VISIBLE);
                correctAnswerTv.setText(progressInfo.mCorrectAnswer);

                // Builds a horizontal gradient band behind the correct answer that fades to
                // transparent at both ends.
                Drawable backgroundDrawable = DrawableUtils.createGradientDrawable(0.0F, 0.0F, 0.0F, 0.0F,
                        "#00000000,#FFFFE35D,#FFFFCC4B,#E6FFE35D,#00000000");
                correctAnswerTv.setBackgroundDrawable(backgroundDrawable);

                // show count down
                startCountDown(progressInfo.mCountDownTime);
                updatePlayersLayout();
                setDoodlePadReadOnly(true);
                if (dataMgr != null) {
                    // The data manager learns that the round ended, with the drawer's uid and
                    // whether this user is seated.
                    dataMgr.onRoundEnd(progressInfo.mAskedUid, isMePlaying());
                }

                // Gifts are offered to everyone except the player who drew this round.
                changeGiftLayout(!TextUtils.equals(progressInfo.mAskedUid, AccountManager.getInstance().getCurrentUid()));
                notifySelfDrawing(false);
                break;

            case 6: // rank
                chooseDetailsLayout.setVisibility(View.GONE);
                answerBtn.setVisibility(View.GONE);
                correctAnswerTv.setVisibility(View.GONE);
                languageTv.setVisibility(View.GONE);
                wordTypeTv.setVisibility(View.GONE);
                commonTipTv.setVisibility(View.GONE);
                rankLayout.setVisibility(View.VISIBLE);
                // The rank layout reads the whole progressInfo, including allPlayers from the rank
                // message.
                rankLayout.setData(progressInfo);
                prepareLayout.setVisibility(View.VISIBLE);
                choosingTipsLayout.setVisibility(View.GONE);
                // The start button stays hidden in the rank step even for the broadcaster;
                // switchToPrepareStep brings it back.
                startBtn.setVisibility(View.GONE);

                if (isBroadcaster) {
                    joinBtn.setVisibility(View.GONE);
                    quitBtn.setVisibility(View.GONE);
                } else {
                    updateJoinQuitButtons();
                }

                // show count down
                startCountDown(progressInfo.mCountDownTime);
                closeDoodleToolPanel();
                setDoodlePadReadOnly(true);
                changeGiftLayout(false);
                notifySelfDrawing(false);
                break;

            default:
                log("updateUIByGameStep unknown step : " + currentStep);
                break;
        }

    }

    // return -1 if there is no empty position
    public final int findEmptyPosition() {
        ArrayList<GroupAudioUser> playerList = progressInfo.mPlayersList;
        int position = -1;
        for (int i = 0; i < playerList.size(); i++) {
            if (TextUtils.isEmpty(playerList.get(i).getUid())) {
                position = i;
                break;
            }
        }

        return position;
    }

    // game views are attached while the container has children
    public boolean isGameViewShown() {
        // Any child in rootContainer counts as the game views being attached.
        return rootContainer.getChildCount() != 0;
    }

    // ignored when count down time is negative
    public final void startCountDown(long seconds) {
        // A negative time skips the timer entirely and leaves countDownLayout as it was; 30
        // seconds becomes a 30000 ms timer ticking every 1000 ms.
        if (seconds < 0) {
            return;
        }

        countDownLayout.setVisibility(View.VISIBLE);
        // Any running timer is cancelled before a new one replaces it, so two timers never update
        // the text at once.
        cancelCountDown();
        mCountDownTimer = new MyCountDownTimer(seconds * 1000, 1000);
        mCountDownTimer.setListener(new EvnoVikCountDownListener(this));
        mCountDownTimer.start();
    }

    /**
     * Counts seats with a non-empty uid; for ["a", "", "b", ""] the result is 2.
     */
    public final int getPlayingCount() {
        ArrayList<GroupAudioUser> playerList = progressInfo.mPlayersList;
        int playingCount = 0;

        for (int i = 0; i < playerList.size(); i++) {
            if (!TextUtils.isEmpty(playerList.get(i).getUid())) {
                playingCount++;
            }
        }

        return playingCount;
    }

    public LinearLayout giftLayout;

    // lock type 13 is the flower gift, 14 is the egg gift
    public final void changeGiftLayout(boolean show) {
        if (giftLayout == null) {
            return;
        }

        if (show) {
            if (giftList.isEmpty()) {
                if (callback != null) {
                    ArrayList<GiftV2> giftList = callback.getGiftList();
                    if (giftList != null) {
                        this.giftList.addAll(giftList);
                    }
                }
            }

            // If the callback had nothing either, the layout stays hidden and the method returns
            // early.
            if (giftList.isEmpty()) {
                giftLayout.setVisibility(View.GONE);
                log("changeGiftLayout can not show gift because gift list is empty");
                return;
            }

            boolean hasFlowerGift = false;
            boolean hasEggGift = false;
            // When several gifts share a lock type, the last one in the list sets the image, while
            // sendGiftByLockType sends the first.
            for (int i = 0; i < giftList.size(); i++) {
                GiftV2 giftV2 = giftList.get(i);
                if (giftV2.getLockType() == 13) {
                    flowerGiftImg.displayImage(giftV2.getIconUrl(), 0);
                    hasFlowerGift = true;
                } else if (giftV2.getLockType() == 14) {
                    eggGiftImg.displayImage(giftV2.getIconUrl(), 0);
                    hasEggGift = true;
                }
            }
            // The container shows when at least one of the two gift types exists, and each image
            // shows only if its own type was found.
            int visible = (hasFlowerGift || hasEggGift) ? View.VISIBLE : View.GONE;
            giftLayout.setVisibility(visible);
            flowerGiftImg.setVisibility(hasFlowerGift ? View.VISIBLE : View.GONE);
            eggGiftImg.setVisibility(hasEggGift ? View.VISIBLE : View.GONE);
            log("changeGiftLayout hasFlowerGift = " + hasFlowerGift + ", hasEggGift = "  + hasEggGift);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    public MyAlertDialog exitDialog;

    /**
     * True between an onSelfDrawingStart and the following onSelfDrawingEnd, which keeps the two
     * callbacks paired.
     */
    public boolean isWaitingNotified = false;
    public boolean isStartNotified = false;

    // notify the callback when I start or stop drawing
    public final void notifySelfDrawing(boolean show) {
        // A start is sent only for the drawer and only once; any non-answer step sends the end if
        // a start is pending.
        if (show) {
            if (isCurrentPlayerMe()) {
                if (callback != null && !isWaitingNotified) {
                    callback.onSelfDrawingStart();
                    isWaitingNotified = true;
                }
            }
        } else {
            if (isWaitingNotified && callback != null) {
                callback.onSelfDrawingEnd();
                isWaitingNotified = false;
            }
        }
    }

    // control doodle pad
    public final void setDoodlePadReadOnly(boolean readonly) {
        // only change the doodle pad while the activity is alive
        if (!isActivityAlive()) {
            return;
        }

        if (doodlePad == null) {
            return;
        }

        // Calls made before the pad is ready are dropped; statusChanged applies the right mode
        // once readiness changes.
        if (doodlePad.isReady()) {
            // The pad takes 1 for read-only and 0 for writable.
            doodlePad.setReadOnly(readonly ? 1 : 0);
            log("setDoodlePadReadOnly " + readonly);
        }
    }

    /**
     * Fills the grid with languages in step 2 or words in step 3; any other step only logs.
     */
    public final void initChooseData() {
        if (currentStep == 2) {
            chooseAdapter.setLanguages(progressInfo.languageList);
            chooseAdapter.notifyDataSetChanged();
        } else if (currentStep == 3) {
            chooseAdapter.setWords(progressInfo.wordList);
            chooseAdapter.notifyDataSetChanged();
        } else {
            log("initChooseData wrong step : " + currentStep);
        }
    }

    /**
     * The audience sees quit while seated; otherwise join shows only while fewer than 5 seats are
     * taken, so with 5 seated it is hidden.
     */
    public final void updateJoinQuitButtons() {
        // only audience can see the join and quit buttons
        if (isBroadcaster) {
            return;
        }

        if (isMePlaying()) {
            quitBtn.setVisibility(View.VISIBLE);
            joinBtn.setVisibility(View.GONE);
        } else {
            quitBtn.setVisibility(View.GONE);
            if (getPlayingCount() < 5) {
                joinBtn.setVisibility(View.VISIBLE);
            } else {
                joinBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabled at full alpha once MIN_START_PLAYERS seats are filled, otherwise disabled and
     * dimmed.
     */
    public final void updateStartButton() {
        // only broadcaster can see start button used to choose whether start game or not
        if (!isBroadcaster) {
            return;
        }
        if (getPlayingCount() >= MIN_START_PLAYERS) {
            startBtn.setEnabled(true);
            startBtn.setAlpha(1f);
        } else {
            startBtn.setEnabled(false);
            startBtn.setAlpha(0.3f);
        }
    }

    /**
     * Returns "" for a null or empty list so autoChooseLanguage can skip the request.
     */
    public final String getFirstLanguageId() {
        ArrayList<EvnoVikLanguagesListInfo.LanguageItem> languages = progressInfo.languageList;
        if (languages != null && !languages.isEmpty()) {
            return languages.get(0).languageId;
        }

        return "";
    }

    /**
     * The layout gets the current callback and the whole progressInfo on each refresh.
     */
    public final void updatePlayersLayout() {
        if (playersLayout != null) {
            playersLayout.setEvnoVikCallback(callback);
            playersLayout.setData(progressInfo);
        }
    }

    /**
     * Ignored when null or before the views exist; otherwise the incoming list becomes the stored
     * player list.
     */
    public void updatePlayers(ArrayList<GroupAudioUser> playersList) {
        if (playersList == null){
            return;
        }
        if (!isGameViewShown()) {
            return;
        }
        ArrayList<GroupAudioUser> currentPlayersList = progressInfo.mPlayersList;
        for (int i = 0; i < playersList.size(); i++) {
            GroupAudioUser updatePlayer = playersList.get(i);
            // For each incoming player, rank, score, round info and play state are copied from the
            // local entry with the same uid, so a roster update keeps game results; players not
            // found locally keep their own values.
            for (int j = 0; j < currentPlayersList.size(); j++) {
                GroupAudioUser currentPlayer = currentPlayersList.get(j);
                if (TextUtils.equals(updatePlayer.getUid(), currentPlayer.getUid())) {
                    updatePlayer.setRank(currentPlayer.getRank());
                    updatePlayer.setScore(currentPlayer.getScore());
                    updatePlayer.setRoundInfo(currentPlayer.getRoundInfo());
                    updatePlayer.setPlayState(currentPlayer.getPlayState());
                    break;
                }
            }
        }

        progressInfo.mPlayersList = playersList;
        updatePlayersLayout();

        // Join, quit and start buttons are refreshed only where they are shown, in prepare and
        // rank.
        if (currentStep == 1 || currentStep == 6) {
            updateJoinQuitButtons();
            updateStartButton();
        }
    }

    /**
     * Decided by EvnoVikUtil against the current player list.
     */
    public final boolean isMePlaying() {
        return EvnoVikUtil.isCurrentUserPlaying(progressInfo.mPlayersList);
    }

    // ====================================== data handle ===================================
    // only messages newer than the last one are accepted
    public final boolean checkIllegalState(String gameId, long currentTimeStamp, int currentStep) {
        String lastGameId = progressInfo.mGameId;
        long lastTimeStamp = progressInfo.mTimeStamp;
        int lastStep = progressInfo.mGameStep;

        if (currentTimeStamp <= lastTimeStamp) {
            log("checkIllegalState timeStamp wrong, lastTimeStamp = " + lastTimeStamp +
                    ", currentTimeStamp = " + currentTimeStamp + ", mCurrentGameStep = " + this.currentStep);
            return false;
        }
        return true;
    }

    // bind data
    public final void resetData() {
        // A new progress object drops all game data but the stored time stamp, so the next
        // message is still checked against it.
        long lastTimeStamp = progressInfo.mTimeStamp;
        progressInfo = new EvnoVikProgressInfo();
        progressInfo.mTimeStamp = lastTimeStamp;
        // Re-arms the one-time onGameStart notification for the next game.
        isStartNotified = false;
        closeDoodleToolPanel();
        setDoodlePadReadOnly(true);
        // Dropping the manager makes the next sync create one that matches the new game's sync
        // type.
        releaseDataMgr();
    }

    /**
     * Sets every stored player's score to 0 in place.
     */
    public final void resetAllPlayersScore() {
        log("resetAllPlayersScore");
        ArrayList<GroupAudioUser> playerList = progressInfo.mPlayersList;
        for (int i = 0; i < playerList.size(); i++) {
            GroupAudioUser user = playerList.get(i);
            user.setScore(0);
        }
    }

    /**
     * Sets the score of the first player whose uid matches; an empty uid or an unknown uid changes
     * nothing.
     */
    public final void updatePlayerScore(String uid, int score) {
        log("updatePlayerScore uid = " + uid + ", score = " + score);
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        ArrayList<GroupAudioUser> playerList = progressInfo.mPlayersList;
        for (int i = 0; i < playerList.size(); i++) {
            GroupAudioUser user = playerList.get(i);
            if (TextUtils.equals(user.getUid(), uid)) {
                user.setScore(score);
                break;
            }
        }
    }

    /**
     * Sends the first gift in the cached list with the given lock type; when none matches, nothing
     * happens.
     */
    public final void sendGiftByLockType(int lockType) {
        ArrayList<GiftV2> gifts = this.giftList;
        for (int i = 0; i < gifts.size(); i++) {
            GiftV2 gift = gifts.get(i);
            if (gift != null && gift.getLockType() == lockType) {
                sendGift(gift);
                break;
            }
        }
    }

    /**
     * The target is the asked player of the current round, with the room id and the VCALL gift
     * type; nothing is sent without a callback.
     */
    public void sendGift(GiftV2 gift) {
        if (callback != null) {
            SendGiftTargetInfo sendGiftTargetInfo = new SendGiftTargetInfo();
            sendGiftTargetInfo.setFace(progressInfo.askedFace);
            sendGiftTargetInfo.setName(progressInfo.askedNickName);
            sendGiftTargetInfo.setUid(progressInfo.mAskedUid);
            sendGiftTargetInfo.setVid(mVid);
            sendGiftTargetInfo.setGiftType(CommonsSDK.GiftType.VCALL);
            callback.sendGift(gift, sendGiftTargetInfo);
        }
    }

    /**
     * Returns the screen rectangle of the player's tile, using the player's position as adapter
     * position; null when the uid is unknown, the adapter is empty, or the holder is not laid out.
     */
    public Rect getPlayerRect(String uid) {
        GroupAudioUser user = findPlayer(uid);
        if (playersLayout != null && playersLayout.mAdapter.getItemCount() > 0 && user != null) {
            RecyclerView.ViewHolder holder =
                    playersLayout.mRecyclerView.findViewHolderForAdapterPosition(user.getPosition());
            if (holder instanceof EvnoVikPlayerAdapter.PlayerHolder) {
                int[] location = new int[2];
                // getLocationOnScreen fills x then y, so width and height are added to get the
                // right and bottom edges.
                holder.itemView.getLocationOnScreen(location);
                Rect rect = new Rect();
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + holder.itemView.getWidth();
                rect.bottom = location[1] + holder.itemView.getHeight();
                return rect;
            }
        }
        return null;
    }

    /**
     * Matches uids ignoring case and skips null entries; an empty or null uid returns null right
     * away.
     */
    public final GroupAudioUser findPlayer(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return null;
        }

        ArrayList<GroupAudioUser> playerList = progressInfo.mPlayersList;
        for (int i = 0; i < playerList.size(); i++) {
            if (playerList.get(i) != null &&
                    uid.equalsIgnoreCase(playerList.get(i).getUid())) {
                return playerList.get(i);
            }
        }

        return null;
    }

    // synchronize doodle data
    public final boolean isIncrementSync() {
        // Sync type 1 selects the increment manager; any other value selects the full one.
        return progressInfo.mSyncType == 1;
    }

    /**
     * Keeps the existing manager when the type is unchanged; otherwise it stores the new type and
     * builds a new manager. With type 1 and a manager present, passing 1 keeps it and passing 2
     * switches to the full manager.
     */
    public final void updateSyncType(int syncType) {
        if (dataMgr != null && progressInfo.mSyncType ==
                syncType) {// same sync type and data manager exists, so do nothing
            return;
        }

        progressInfo.mSyncType = syncType;
        createDataMgr();
    }

    // init data manager according to sync type
    public final BaseDoodlePadDataMgr createDataMgr() {
        // The manager is built around the current doodlePad, which may be null if views were never
        // built; initView repairs that.
        if (isIncrementSync()) {
            dataMgr = new DoodlePadIncrementDataImpl(doodlePad);
        } else {
            dataMgr = new DoodlePadFullDataImpl(doodlePad);
        }

        return dataMgr;
    }

    /**
     * Replays doodle data queued in progressInfo; does nothing after the activity ends or when the
     * list is empty.
     */
    public final void syncPendingDoodleData() {
        if (!isActivityAlive()) {
            return;
        }

        if (progressInfo.doodleList.isEmpty()) { // nothing to sync
            return;
        }

        // sync between local and current doodle data
        updateSyncType(progressInfo.mSyncType);
        dataMgr.setGameInfo(mVid, progressInfo);
        dataMgr.handleDoodleList(progressInfo.doodleList);
        // The list is cleared after handing it over so the same data is not replayed on the next
        // answer-step refresh.
        progressInfo.doodleList.clear();
    }

    /**
     * Shows whole seconds as given, cast to int; negative values are ignored, and in the rank step
     * the rank layout shows the same number.
     */
    public final void setCountDownText(long time) {
        if (countDownTv == null || time < 0){
            return;
        }
        String countDownTime = String.valueOf((int) time);
        countDownTv.setText(countDownTime);
        if (currentStep == 6 && rankLayout != null) {
            rankLayout.setCountDownText(countDownTime);
        }
    }

    // ====================================== event bus =====================================
    public void onEventMainThread(EvnoVikPreparingMsgContent msg) {
        // Handlers run on the main thread and drop null messages and messages arriving after the
        // activity has ended.
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikPreparingMsgContent = " + msg);

        // the broadcaster only handles auto prepare messages
        if (isBroadcaster && !msg.isAutoPrepare()) {
            log("EvnoVikPreparingMsgContent return because i am broadcaster");
            return;
        }

        // A stale or repeated message stops here before any state changes.
        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 1)) {
            return;
        }

        // update local data
        currentStep = 1;
        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        progressInfo.mAskedUid = msg.mUid;
        progressInfo.askedNickName = msg.mNickName;
        progressInfo.askedFace = msg.mFace;
        progressInfo.autoPrepare = msg.isAutoPrepare();
        resetAllPlayersScore();
        updateUIByGameStep();
    }

    /**
     * Audience only: the broadcaster ignores choosing-language messages and runs step 2 through
     * its own requests.
     */
    public void onEventMainThread(EvnoVikChoosingLanguageMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikChoosingLanguageMsgContent = " + msg);

        // if current is broadcaster, ignore
        if (isBroadcaster) {
            log("EvnoVikChoosingLanguageMsgContent return because i am broadcaster");
            return;
        }

        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 2)) {
            return;
        }

        currentStep = 2;
        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        progressInfo.mAskedUid = msg.mAskedUid;
        progressInfo.askedNickName = msg.mNickName;
        progressInfo.askedFace = msg.mFace;
        progressInfo.mCountDownTime = msg.mCountDownTime;
        updateUIByGameStep();

        // The callback hears about language choosing after the step UI, including its countdown,
        // is already shown.
        if (callback != null) {
            callback.onChoosingLanguage();
        }
    }

    /**
     * The asked player's uid, name and face are written before any check, so even a stale or
     * ignored message changes what isCurrentPlayerMe reports.
     */
    public void onEventMainThread(EvnoVikChoosingWordsMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikChoosingWordsMsgContent = " + msg);

        // asked player info is updated before any check
        progressInfo.mAskedUid = msg.mAskedUid;
        progressInfo.askedNickName = msg.mNickName;
        progressInfo.askedFace = msg.mFace;

        // if current is broadcaster and current id is  me, ignore
        if (isBroadcaster && isCurrentPlayerMe()) {
            log("EvnoVikChoosingWordsMsgContent return because current player is me");
            return;
        }

        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 3)) {
            return;
        }

        currentStep = 3;
        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        // The word list replaces the old one and initChooseData shows it in the step-3 refresh.
        progressInfo.wordList = msg.mWordsList;
        progressInfo.languageItem.mLanguageName = msg.mLanguageName;
        progressInfo.mCountDownTime = msg.mCountDownTime;
        updateUIByGameStep();
    }

    /**
     * Handles both round start (operation type 1) and answer updates (type 2); the drawer ignores
     * its own start message, but answers still reach it.
     */
    public void onEventMainThread(EvnoVikDrawingMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikDrawingMsgContent = " + msg);

        // asked player info is updated before any check
        progressInfo.mAskedUid = msg.mAskedUid;
        progressInfo.askedNickName = msg.mNickName;
        progressInfo.askedFace = msg.mFace;

        // operation type 1 starts drawing, 2 is an answer
        if (isCurrentPlayerMe() && msg.mOperationType == 1) {
            log("EvnoVikDrawingMsgContent return because current player is me");
            return;
        }

        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 4)) {
            return;
        }

        currentStep = 4;
        // Type 1 resets the round: the data manager is told, answering is re-enabled, the pad
        // becomes writable only for the drawer and is cleared.
        if (msg.mOperationType == 1) {
            if (dataMgr != null) {
                dataMgr.onRoundStart(msg.mAskedUid, isMePlaying());
            }
            isAnswerDisabled = false;
            setDoodlePadReadOnly(!isCurrentPlayerMe());
            resetDoodlePad();
        } else if (msg.mOperationType == 2) {
            // Type 2 updates the answering player's score; other types only refresh the stored
            // fields.
            updatePlayerScore(msg.mAnsweredUid, msg.mAnsweredScore);
        }

        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        progressInfo.languageItem.mLanguageName = msg.mLanguageName;
        progressInfo.wordItem.mWordType = msg.mWordType;
        progressInfo.mAnsweredUid = msg.mAnsweredUid;
        progressInfo.mAnsweredScore = msg.mAnsweredScore;
        progressInfo.drawingOrAnswerType = msg.mOperationType;
        progressInfo.mCountDownTime = msg.mCountDownTime;
        updateUIByGameStep();
    }

    /**
     * Ignored by the drawer, outside the answer step, or when the game id differs from the stored
     * one.
     */
    public void onEventMainThread(EvnoVikDoodlePadMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikDoodlePadMsgContent = " + msg);

        // I am drawing, ignore my own doodle messages
        if (isCurrentPlayerMe()) {
            log("EvnoVikDoodlePadMsgContent return because currentPlayerIsMe");
            return;
        }

        if (EvnoVikUtil.isDebug()) {
            // Debug-only on-screen trace of the sync type and position received.
            EvnoVikUtil.showDebugInfo("sync=" + msg.mSyncType + ", receive position = " + msg.mDoodlePosition);
        }

        // only handled in the answer step
        if (currentStep != 4) {
            log("EvnoVikDoodlePadMsgContent return because mCurrentGameStep = " + currentStep);
            return;
        }

        // Doodle messages are not checked with checkIllegalState, so they never move mTimeStamp
        // and cannot cause step messages to be rejected.
        String gameId = msg.mGameId;
        if (!TextUtils.equals(gameId, progressInfo.mGameId)) {
            log("EvnoVikDoodlePadMsgContent return because msg gameId = " + gameId
                    + ", local gameId = " + progressInfo.mGameId);
            return;
        }

        // updateSyncType builds or swaps the manager before it receives the position and payload.
        updateSyncType(msg.mSyncType);
        dataMgr.setGameInfo(mVid, progressInfo);
        dataMgr.handleDoodleData(msg.mDoodlePosition, msg.mDoodleJson);
    }

    /**
     * Accepts the end-of-round message, stores the correct answer and asked player, and copies the
     * message's scores onto the local players by uid.
     */
    public void onEventMainThread(EvnoVikEndOfRoundMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikEndOfRoundMsgContent = " + msg);

        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 5)) {
            return;
        }

        currentStep = 5;
        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        progressInfo.languageItem.mLanguageName = msg.mLanguageName;
        progressInfo.wordItem.mWordType = msg.mWordType;
        progressInfo.mCountDownTime = msg.mCountDownTime;
        progressInfo.mCorrectAnswer = msg.mCorrectAnswer;
        progressInfo.mAskedUid = msg.mAskedUid;
        progressInfo.askedNickName = msg.mNickName;
        progressInfo.askedFace = msg.mFace;

        ArrayList<GroupAudioUser> playersList = msg.mPlayersList;
        for (int i = 0; i < playersList.size(); i++) {
            GroupAudioUser user = playersList.get(i);
            // Players in the message but not in the local list are skipped by updatePlayerScore.
            updatePlayerScore(user.getUid(), user.getScore());
        }

        updateUIByGameStep();
    }

    /**
     * allPlayers is filled only here and is what the rank layout displays.
     */
    public void onEventMainThread(EvnoVikEndShowRankMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikEndShowRankMsgContent = " + msg);

        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 6)) {
            return;
        }

        currentStep = 6;
        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        progressInfo.mCountDownTime = msg.mCountDownTime;
        progressInfo.allPlayers = msg.mPlayersList;
        updateUIByGameStep();

        // onShowRank fires after the rank UI and its countdown are set up.
        if (callback != null) {
            callback.onShowRank();
        }
    }

    /**
     * Audience only; the broadcaster leaves step 0 through its own break request instead.
     */
    public void onEventMainThread(EvnoVikBreakGameMsgContent msg) {
        if (msg == null || !isActivityAlive()) {
            return;
        }

        log("EvnoVikBreakGameMsgContent = " + msg);
        // if current is broadcaster, ignore
        if (isBroadcaster) {
            log("EvnoVikBreakGameMsgContent return because i am broadcaster");
            return;
        }

        // The time stamp is checked first, so a break arriving when already at step 0 passes the
        // check but still stores nothing.
        if (!checkIllegalState(msg.mGameId, msg.mTimeStamp, 0)) {
            return;
        }

        if (currentStep == 0) {
            log("EvnoVikBreakGameMsgContent return because mCurrentGameStep is EvnoVikStep.NONE");
            return;
        }

        currentStep = 0;
        progressInfo.mGameId = msg.mGameId;
        progressInfo.mGameStep = currentStep;
        progressInfo.mTimeStamp = msg.mTimeStamp;
        // Step 0 makes updateUIByGameStep tear down the views and fire onGameBreak.
        updateUIByGameStep();
    }

    /**
     * Restores a mid-game snapshot for the audience, ignoring null, step 0 and rank; the snapshot
     * replaces progressInfo without a time-stamp check and becomes the new baseline.
     */
    public void setAudienceGameInfo(EvnoVikProgressInfo progressInfo) {
        if (progressInfo == null || progressInfo.mGameStep == 0 ||
                progressInfo.mGameStep == 6) {
            log("setAudienceGameInfo return because gameInfo = " + progressInfo);
            return;
        }

        currentStep = progressInfo.mGameStep;
        this.progressInfo = progressInfo;
        updateUIByGameStep();
        // Joining mid-game counts as a game start, sent once per game like the prepare case.
        if (callback != null && !isStartNotified) {
            callback.onGameStart();
            isStartNotified = true;
        }
    }

    // ====================================== listeners =====================================

    @Override
    public void commandUpdate(DoodlePad pad, String action) {
        log("commandUpdate");
        postUpdate(pad, action, false);
        mHandler.post(new EvnoVikCommandUpdateRunnable(this));
    }

    @Override
    public void contentUpdate(DoodlePad pad, String action) {
        log("contentUpdate");
        postUpdate(pad, action, false);
    }

    /**
     * Stroke updates are the only ones posted with isStroke true.
     */
    @Override
    public void strokeUpdate(DoodlePad pad, String action) {
        log("strokeUpdate");
        postUpdate(pad, action, true);
    }

    /**
     * Messages from the pad are forwarded through the main handler by a sender object holding this
     * controller and the action string.
     */
    @Override
    public void messageUpdate(DoodlePad pad, String action) {
        mHandler.post(new EvnoVikDoodleMsgUpdateSender(this, action));
    }

    /**
     * Runs when the pad's readiness changes and applies the mode the current step needs, which
     * covers calls dropped while it was not ready.
     */
    @Override
    public void statusChanged(DoodlePad pad, boolean isReady) {
        log("statusChanged isReady = " + isReady + ", mCurrentGameStep = " + currentStep);
        closeDoodleToolPanel();
        // in the answer step, open write mode for the player who is drawing
        if (currentStep == 4 && isCurrentPlayerMe()) {
            log("statusChanged changeDoodlePadState write");
            setDoodlePadReadOnly(false);
        } else {
            log("statusChanged changeDoodlePadState read");
            setDoodlePadReadOnly(true);
            // Everyone else gets a read-only pad, a data manager matching the stored sync type,
            // and the step number passed to that manager.
            updateSyncType(progressInfo.mSyncType);
            dataMgr.onStepChanged(currentStep);
        }
    }

    /**
     * @param isStroke : True means current signal is stroke update, else is content update
     */
    public final void postUpdate(DoodlePad pad, final String action, final boolean isStroke) {
        mHandler.post(new EvnoVikActionUpdateRunnable(this, isStroke, action));
    }

    /**
     * Compares the logged-in uid with the asked uid; TextUtils.equals treats two nulls as equal,
     * so with no asked uid and no login it returns true.
     */
    public final boolean isCurrentPlayerMe() {
        String currentPlayerId = AccountManager.getInstance().getCurrentUid();
        return TextUtils.equals(currentPlayerId, progressInfo.mAskedUid);
    }

    /**
     * Closing the tool panel is skipped when no pad exists or it is not ready.
     */
    public final void closeDoodleToolPanel() {
        if (doodlePad == null || !doodlePad.isReady()) {
            return;
        }
        doodlePad.closeToolPanel(true);
    }

    /**
     * Closes the panel and clears the drawing; used when a new drawing round starts.
     */
    public final void resetDoodlePad() {
        if (doodlePad == null || !doodlePad.isReady()) {
            return;
        }
        doodlePad.closeToolPanel(true);
        doodlePad.reset();
        log("resetDoodlePad");
    }

    // ====================================== accessors for listeners =======================
    public static boolean accessCanClick(EvnoVikController controller) {
        return controller.canClick();
    }

    public static EvnoVikRankLayout accessRankLayout(EvnoVikController controller) {
        return controller.rankLayout;
    }

    public static void accessResetAllPlayersScore(EvnoVikController controller) {
        controller.resetAllPlayersScore();
    }

    public static void accessUpdateUIByGameStep(EvnoVikController controller) {
        controller.updateUIByGameStep();
    }

    public static IEvnoVikCallback accessCallback(EvnoVikController controller) {
        return controller.callback;
    }

    public static boolean accessStartNotified(EvnoVikController controller) {
        return controller.isStartNotified;
    }

    public static Handler accessHandler(EvnoVikController controller) {
        return controller.mHandler;
    }

    public static BaseDoodlePadDataMgr accessDataMgr(EvnoVikController controller) {
        return controller.dataMgr;
    }

    public static String accessVid(EvnoVikController controller) {
        return controller.mVid;
    }

    public static void accessResetDoodlePad(EvnoVikController controller) {
        controller.resetDoodlePad();
    }

    public static void accessAutoChooseLanguage(EvnoVikController controller) {
        controller.autoChooseLanguage();
    }

    public static void accessSwitchToPrepareStep(EvnoVikController controller) {
        controller.switchToPrepareStep();
    }

    public static boolean accessActivityAlive(EvnoVikController controller) {
        return controller.isActivityAlive();
    }

    public static void accessHideLoading(EvnoVikController controller) {
        controller.hideLoading();
    }

    public static int accessCurrentStep(EvnoVikController controller) {
        return controller.currentStep;
    }

    public static EvnoVikProgressInfo accessProgressInfo(EvnoVikController controller) {
        return controller.progressInfo;
    }

    /**
     * Each set helper stores the value and returns it unchanged.
     */
    public static boolean setStartNotified(EvnoVikController controller, boolean isStartNotified) {
        controller.isStartNotified = isStartNotified;
        return isStartNotified;
    }

    /**
     * Listeners use these flag setters to end an in-flight guard so the matching request can be
     * sent again.
     */
    public static boolean setRequestingStart(EvnoVikController controller, boolean isRequestingStart) {
        controller.isRequestingStart = isRequestingStart;
        return isRequestingStart;
    }

    public static boolean setRequestingChooseLanguage(EvnoVikController controller,
                                                      boolean isRequestingChooseLanguage) {
        controller.isRequestingChooseLanguage = isRequestingChooseLanguage;
        return isRequestingChooseLanguage;
    }

    public static boolean setRequestingChooseWord(EvnoVikController controller, boolean isRequestingChooseWord) {
        controller.isRequestingChooseWord = isRequestingChooseWord;
        return isRequestingChooseWord;
    }

    public static boolean setAnswerDisabled(EvnoVikController controller, boolean isAnswerDisabled) {
        controller.isAnswerDisabled = isAnswerDisabled;
        return isAnswerDisabled;
    }

    public static void accessSetDoodlePadReadOnly(EvnoVikController controller, boolean readonly) {
        controller.setDoodlePadReadOnly(readonly);
    }

    public static boolean setRequestingBreak(EvnoVikController controller, boolean isRequestingBreak) {
        controller.isRequestingBreak = isRequestingBreak;
        return isRequestingBreak;
    }

    public static boolean setRequestingPrepare(EvnoVikController controller, boolean isRequestingPrepare) {
        controller.isRequestingPrepare = isRequestingPrepare;
        return isRequestingPrepare;
    }

    public static void accessSetCountDownText(EvnoVikController controller, long time) {
        controller.setCountDownText(time);
    }

    public static void accessUpdateSyncType(EvnoVikController controller, int syncType) {
        controller.updateSyncType(syncType);
    }

    /**
     * Lets the dialog listeners store or clear exitDialog, which controls whether
     * showBreakConfirmDialog opens a new dialog.
     */
    public static MyAlertDialog setExitDialog(EvnoVikController controller, MyAlertDialog exitDialog) {
        controller.exitDialog = exitDialog;
        return exitDialog;
    }

    public static void accessLog(EvnoVikController controller, String msg) {
        controller.log(msg);
    }

    /**
     * Changes only the field; the screen does not change until accessUpdateUIByGameStep or another
     * refresh runs.
     */
    public static int setCurrentStep(EvnoVikController controller, int currentStep) {
        controller.currentStep = currentStep;
        return currentStep;
    }

}
