/*
 * Drives a level-progress widget for a live room: it inflates one root layout, lazily builds a
 * level panel and a countdown panel inside it, and keeps the level image, progress bar and rank
 * text in step with the current level, score and rank. Callers feed state through start,
 * updateState, setRank and setCurLevel, while stop, showCountDown and hideAll switch what is
 * visible. All delayed work runs through one Handler: score updates re-arm five- and ten-minute
 * warning messages, stop schedules a restart one second later, and a one-time guide tip is
 * dismissed after a configured time. The guide tip holds an exclusive dialog lock that
 * dismissNormalTip releases, and onDestroy clears every queued message and drops the delegate and
 * callback.
 */
package com.cmcm.game.leveltemplet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.GlobalEnv;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.HorizontalScrollView;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.util.ArrayList;
import java.util.Locale;

public class LevelTempletGameView {

    /**
     * Milliseconds between stop() and the MSG_DELAY_RESTART that clears the stopped flag.
     */
    private static final int DELAY_RESTART_TIME = 1000;

    /**
     * Message codes for MessageHandler; each is removed or re-sent on its own, so the values must
     * stay distinct.
     */
    private static final int MSG_DELAY_RESET = 1;
    private static final int MSG_DELAY_RESTART = 2;
    private static final int MSG_DELAY_WARNING = 3;
    private static final int MSG_DELAY_FINAL_WARNING = 4;
    private static final int MSG_DELAY_NORMAL_TIP = 5;

    /**
     * status only ever holds STATUS_INIT (hidden) or STATUS_INIT + 1 (level panel shown).
     */
    private static final int STATUS_INIT = 0;

    /**
     * Seconds; the field below keeps milliseconds.
     */
    private static final int DEFAULT_NORMAL_TIP_DURATION = 5;

    public boolean isBroadcaster = false;
    public int sort = 0;
    public int showTime = 0;

    public ViewGroup rootView;
    public String activityId;
    public String actId;
    public String videoId;
    public String activeVid;

    public MessageHandler mHandler;
    public FrameLayout levelContainer;
    public RoundImageView starHead;
    public ViewGroup starLayout;
    public FrescoImageWarpper levelImage;
    public TextView hostRankText;
    public ProgressBar progressBar;
    public TextView progressText;
    public FrameLayout countDownContainer;
    public TextView countDownText;
    public ViewGroup progressLayout;
    public LinearLayout rankLayout;

    public ILevelTempletViewDelegate mDelegate;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock;
    public AnimatorSet scaleAnimator;
    public View normalTipView;

    public int levelCount;
    /**
     * Score threshold per level, indexed by level - 1; stays null when the configured list is
     * empty.
     */
    public int[] levelValues;
    public LevelTempletGame.StarInfo starInfo;
    public int anchorRank;
    public int rankTotal;

    public int curLevel;
    /**
     * Current score, compared against levelValues and reset to 0 on restart.
     */
    public int curLife;

    public int status = STATUS_INIT;
    public boolean stopped = false;
    /**
     * Milliseconds the guide tip stays up before MSG_DELAY_NORMAL_TIP removes it.
     */
    public int normalTipDuration = DEFAULT_NORMAL_TIP_DURATION * 1000;

    public HorizontalScrollView.ViewCallBack viewCallBack = null;

    public LevelTempletGameView(boolean isBroadcaster, String activityId, String videoId,
                                ILevelTempletViewDelegate delegate, ExclusiveDialogBaseManager.ExclusiveDialogLock lock, int sort, int showTime, HorizontalScrollView.ViewCallBack callback) {
        this.isBroadcaster = isBroadcaster;
        this.activityId = activityId;
        this.videoId = videoId;
        mDelegate = delegate;
        // Shared lock that keeps the guide tip from showing alongside other exclusive dialogs.
        exclusiveLock = lock;
        this.sort = sort;
        this.showTime = showTime;
        this.viewCallBack = callback;


        // The no-argument Handler binds to the calling thread's Looper, so the view must be built
        // on a thread that has one, normally the main thread; every delayed message and post lands
        // there.
        mHandler = new MessageHandler();
        // viewCallBack is assigned above before initData runs, otherwise the root view would never
        // be registered as activity data.
        initData();
        resetStatus();
    }

    public final void initData() {
        activeVid = LevelTempletSrcManager.getInstance().getStringValue("activevid");
        levelCount = LevelTempletSrcManager.getInstance().getIntValue("levels");
        ArrayList levelData = LevelTempletSrcManager.getInstance().getListValue("levelValues");
        if (levelData != null && levelData.size() > 0) {
            levelValues = new int[levelData.size()];
            for (int i = 0; i < levelData.size(); i++) {
                // Each entry must be an Integer; any other element type throws ClassCastException
                // here.
                levelValues[i] = (Integer)levelData.get(i);
            }
        }


        // Config gives seconds; multiplying by 1000 yields the delay passed to
        // sendEmptyMessageDelayed.
        normalTipDuration = LevelTempletSrcManager.getInstance().getIntValue("normalTipDuration") * 1000;

        // Inflated without a parent, so the root is not attached anywhere until the callback below
        // hands it on.
        rootView = (ViewGroup) LayoutInflater.from(ApplicationDelegate.getApplication())
                .inflate(R.layout.leveltemplet_game_view, null);

        if(viewCallBack != null){
            HorizontalScrollView.ActivityData data = new HorizontalScrollView.ActivityData(rootView,showTime,sort,
                    13,activeVid);
            viewCallBack.addActivityData(data);
        }


    }

    public final void resetStatus() {
        status = STATUS_INIT;
    }

    /**
     * Pending warnings are dropped first, so a live view only gets fresh ones through
     * resetTimeout's delayed reset.
     */
    public void updateState(int life, int level) {
        curLife = life;
        curLevel = level;
        // Without these removals, stale five- and ten-minute warnings from an earlier start would
        // still fire.
        mHandler.removeMessages(MSG_DELAY_WARNING);
        mHandler.removeMessages(MSG_DELAY_FINAL_WARNING);

        if (isShowing()) {
            resetTimeout(life);
        } else {
            refreshProgressIfRunning(life);
        }
    }


    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
        if (levelImage != null) {
            updateLevelImage();
        }
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    /**
     * Also replays the star animation and rank text, so calling it with an unchanged starInfo
     * still animates.
     */
    public void setRank(int rank, int total, LevelTempletGame.StarInfo starInfo) {
        anchorRank = rank;
        rankTotal = total;
        this.starInfo = starInfo;
        updateStarInfo();
    }

    public void start(int curScore, int curLevel, int rank, int total, LevelTempletGame.StarInfo starInfo) {
        this.curLife = curScore;
        this.curLevel = curLevel;
        anchorRank = rank;
        rankTotal = total;
        this.starInfo = starInfo;
        // resetStatus right before tryShow makes tryShow always take its show path here, so shown
        // is true.
        resetStatus();

        boolean shown = tryShow(false);

        // 5 * 60 * 1000 = 300000 ms for the first warning; the second below is 600000 ms.
        mHandler.sendEmptyMessageDelayed(
                MSG_DELAY_WARNING,
                5 * 60 * 1000L);

        mHandler.sendEmptyMessageDelayed(
                MSG_DELAY_FINAL_WARNING,
                10 * 60 * 1000L);

        boolean levelBlocked = false;
        if (mDelegate != null) {
            levelBlocked = mDelegate.isLevelBlocked();
        }

        if (rootView != null && shown && !levelBlocked) {
            // showCount is the highest level at which the guide still appears and isShowed is a
            // per-user, per-role, per-activeVid flag; e.g. showCount 2 lets the tip show at level
            // 1 or 2 but not at level 3.
            int showCount = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getCompositeIntDefault(AccountManager.getInstance().getUid(), isBroadcaster, "config_three_step_" + activeVid);
            int isShowed = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getCompositeInt(AccountManager.getInstance().getUid(), isBroadcaster, "config_normal_tip_" + activeVid);

            // Both branches differ only in the background image name and the localized text key.
            if (isBroadcaster) {
                if (showCount >= curLevel && isShowed != 1) {
                    // With no lock configured tryLock returns false, so the tip never appears.
                    if (tryLock()) {
                        // Removes any earlier tip and releases its lock before the new one is
                        // attached.
                        dismissNormalTip();
                        normalTipView = inflateView(R.layout.templet_broadcaster_normal_tip, rootView, R.id.broadcaster_normal_tip);
                        String normalPng = "hostGuideBg" + ".9.png";
                        LevelTempletSrcManager.getInstance().showActiveView(normalTipView, activeVid, normalPng, R.drawable.templet_broadcaster_popup);

                        String guideMsg = LevelTempletSrcManager.getInstance().getLocalizedString("hostNormalTip", GlobalEnv.getIsoCountryCode());
                        TextView normalText = (TextView) normalTipView.findViewById(R.id.tip_content);
                        normalText.setText(guideMsg);

                        // Schedules the automatic dismissal; dismissNormalTip also cancels it if
                        // the tip goes away sooner.
                        mHandler.sendEmptyMessageDelayed(MSG_DELAY_NORMAL_TIP, normalTipDuration);
                        normalTipView.setVisibility(View.VISIBLE);
                        // Writing 1 makes isShowed equal 1 on later starts, so the tip shows once
                        // per user, role and activeVid.
                        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setKeyedInt(
                                AccountManager.getInstance().getUid(),
                                isBroadcaster,
                                1, "config_normal_tip_" + activeVid);
                    }
                }
            } else {
                if (showCount >= curLevel && isShowed != 1) {
                    if (tryLock()) {
                        dismissNormalTip();
                        normalTipView = inflateView(R.layout.templet_broadcaster_normal_tip, rootView, R.id.broadcaster_normal_tip);
                        String normalPng = "audienceGuideBg" + ".9.png";
                        LevelTempletSrcManager.getInstance().showActiveView(normalTipView, activeVid, normalPng, R.drawable.templet_broadcaster_popup);

                        String guideMsg = LevelTempletSrcManager.getInstance().getLocalizedString("audienceNormalTip", GlobalEnv.getIsoCountryCode());
                        TextView normalText = (TextView) normalTipView.findViewById(R.id.tip_content);
                        normalText.setText(guideMsg);

                        mHandler.sendEmptyMessageDelayed(MSG_DELAY_NORMAL_TIP, normalTipDuration);
                        normalTipView.setVisibility(View.VISIBLE);
                        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setKeyedInt(
                                AccountManager.getInstance().getUid(),
                                isBroadcaster,
                                1, "config_normal_tip_" + activeVid);
                    }
                }
            }
        }
    }

    /**
     * Inflating with a non-null parent attaches the layout to it and returns the parent, so the
     * lookup by id searches the whole parent for the new child.
     */
    public final View inflateView(int layout, ViewGroup parent, int id) {
        View childView = LayoutInflater.from(ApplicationDelegate.getApplication().getApplicationContext())
                .inflate(layout, parent);

        return  childView.findViewById(id);
    }

    /**
     * removeCallbacksAndMessages(null) also drops runnables posted by onStarClick, updateStarInfo
     * and showInfoDialog, so none of them runs after teardown.
     */
    public void onDestroy() {
        dismissNormalTip();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_DELAY_WARNING);
            mHandler.removeMessages(MSG_DELAY_FINAL_WARNING);
            mHandler.removeMessages(MSG_DELAY_RESET);
            mHandler.removeMessages(MSG_DELAY_RESTART);
            mHandler.removeMessages(MSG_DELAY_NORMAL_TIP);
            mHandler.removeCallbacksAndMessages(null);
        }

        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        // Clearing the delegate turns any callback that still reaches it into a no-op through the
        // null checks.
        if (mDelegate != null) {
            mDelegate = null;
        }
        viewCallBack = null;
    }

    /**
     * While stopped, showCountDown is ignored; MSG_DELAY_RESTART clears the flag after
     * DELAY_RESTART_TIME.
     */
    public void stop() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.INVISIBLE);
            updateProgressBar();
        }

        if (rankLayout != null) {
            rankLayout.setVisibility(View.INVISIBLE);
        }

        if (starLayout != null) {
            starLayout.setVisibility(View.INVISIBLE);
        }

        stopped = true;

        mHandler.sendEmptyMessageDelayed(MSG_DELAY_RESTART, DELAY_RESTART_TIME);
    }

    /**
     * The countdown panel is built once on first use; afterwards each call only hides the level
     * panel and refreshes the text.
     */
    public void showCountDown(int duration) {
        if (stopped) {
            return;
        }

        if (rootView != null && countDownContainer == null) {
            countDownContainer = (FrameLayout) rootView.findViewById(R.id.level_countdown_container);

            LayoutInflater inflater = LayoutInflater.from(ApplicationDelegate.getApplication());
            View countDownView = inflater.inflate(R.layout.leveltemplet_count_down, null);
            countDownText = (TextView) countDownView.findViewById(R.id.count_down_tv);

            countDownContainer.addView(countDownView);
            countDownContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLevelClick();
                }
            });
        }

        // hideAll also returns status to STATUS_INIT when the level panel exists, so the next
        // tryShow shows it again.
        hideAll();

        countDownContainer.setVisibility(View.VISIBLE);

        if (countDownText != null) {
            // Zero or negative durations show "00:00" instead of being formatted.
            if (duration > 0) {
                countDownText.setText(MyCountDownTimer.formatSeconds(duration));
            } else {
                countDownText.setText("00:00");
            }
        }
    }

    public void hideCountDown() {
        if (countDownContainer != null) {
            countDownContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the activity page for actId only when the delegate exists and still has an Activity.
     */
    public final void onLevelClick() {
        if (mDelegate != null) {
            if (mDelegate.getActivity() != null) {
                mDelegate.onOpenActivity(actId);
            }
        }
    }

    public final void onStarClick(View clickView) {
        // Posting defers the delegate call to the handler's thread and re-checks the delegate when
        // it actually runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onStarInfoShown(clickView, starInfo);
                }
            }
        });
    }

    /**
     * Debounces score updates: each call cancels the pending reset and re-arms it for 300 ms, so a
     * burst of updates within 300 ms leads to one scheduleTimeouts after the last one.
     */
    public final void resetTimeout(int life) {
        mHandler.removeMessages(MSG_DELAY_RESET);
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_RESET, 300);
        refreshProgressIfRunning(life);
    }

    /**
     * Shows the level panel only from STATUS_INIT and reports whether it did.
     */
    public final boolean tryShow(boolean resetTimeout) {
        boolean shown = false;

        if (status == STATUS_INIT) {
            show();
            shown = true;
        }

        return shown;
    }

    /**
     * Returns whether the tip was visible before the call; the lock is released and the
     * auto-dismiss message removed whenever a tip view exists.
     */
    public final boolean dismissNormalTip() {

        boolean isShowing = normalTipView != null && normalTipView.getVisibility() == View.VISIBLE;
        if (rootView != null && normalTipView != null) {
            releaseLock();
            normalTipView.setVisibility(View.GONE);
            rootView.removeView(normalTipView);
            mHandler.removeMessages(MSG_DELAY_NORMAL_TIP);
        }

        return isShowing;
    }

    public final void releaseLock() {
        if (exclusiveLock != null) {
            exclusiveLock.unlock(this);
        }
    }

    public final void hideAll() {
        dismissNormalTip();
        mHandler.removeMessages(MSG_DELAY_WARNING);
        mHandler.removeMessages(MSG_DELAY_FINAL_WARNING);

        if (levelContainer != null) {
            levelContainer.setVisibility(View.GONE);
            status = STATUS_INIT;
        }
    }

    /**
     * Builds the level panel and binds its child views on the first call only; later calls reuse
     * them and just refresh visibility and contents.
     */
    public final void show() {
        if (rootView != null && levelContainer == null) {
            levelContainer = (FrameLayout) rootView.findViewById(R.id.level_view_container);

            View levelView = LayoutInflater.from(ApplicationDelegate.getApplication().getApplicationContext())
                    .inflate(R.layout.leveltemplet_anim_layout, null);
            levelContainer.addView(levelView);
            levelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLevelClick();
                }
            });
            starHead = (RoundImageView) levelView.findViewById(R.id.iv_star_head);
            starLayout = (ViewGroup) levelView.findViewById(R.id.star_layout);
            starLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStarClick(v);
                }
            });
            levelImage = (FrescoImageWarpper) levelView.findViewById(R.id.leveltemplet_iv);
            rankLayout = (LinearLayout) levelView.findViewById(R.id.leveltemplet_rank_layout);
            hostRankText = (TextView) levelView.findViewById(R.id.tv_host_rank);
            progressLayout = (ViewGroup) levelView.findViewById(R.id.progress_layout);
            progressBar = (ProgressBar) levelView.findViewById(R.id.leveltemplet_progress);
            progressText = (TextView) levelView.findViewById(R.id.leveltemplet_progress_text);
        }

        if (levelContainer != null) {
            levelContainer.setVisibility(View.VISIBLE);



            // Config flag 1 shows the star and rank row; any other value keeps its space but hides
            // it.
            if(LevelTempletSrcManager.getInstance().getIntValue("showRankAndTopone") == 1) {
                starLayout.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.VISIBLE);
            }else{
                starLayout.setVisibility(View.INVISIBLE);
                rankLayout.setVisibility(View.INVISIBLE);
            }

            if(LevelTempletSrcManager.getInstance().getIntValue("showProgress") == 1) {

                progressLayout.setVisibility(View.VISIBLE);
            }else{
                progressLayout.setVisibility(View.INVISIBLE);
            }
            updateLevelImage();

            // A stopped game or a finished last level hides all three rows whatever the config
            // flags say.
            if (stopped || isLastLevelDone()) {
                starLayout.setVisibility(View.INVISIBLE);
                rankLayout.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
            }

            updateProgressBar();
            updateStarInfo();
        }

        // Marks the view as shown even when rootView is null and nothing was built.
        status = STATUS_INIT + 1;
    }

    /**
     * True only in the shown state, STATUS_INIT + 1.
     */
    public final boolean isShowing() {
        if (status == STATUS_INIT) {
            return false;
        }

        return status == STATUS_INIT + 1;
    }

    /**
     * Without at least levelCount entries in levelValues the last level is never done. For
     * example, values {100, 300, 600} with levelCount 3: level 3 is done once curLife reaches 600.
     */
    public final boolean isLastLevelDone() {
        if (curLevel == levelCount) {
            int direction = LevelTempletSrcManager.getInstance().getIntValue("progressDirection");

            if (direction == 1) {
                // Counting down: the last level is done once nothing is left
                return curLife <= 0;
            } else {
                // Guards the index below; levelValues[curLevel - 1] needs at least curLevel
                // entries.
                if (levelValues == null || levelValues.length < curLevel) {
                    return false;
                }
                int last = levelValues[curLevel - 1];
                return curLife >= last;
            }
        }

        return false;
    }

    /**
     * Draws nothing new unless levelValues has exactly levelCount entries; otherwise the progress
     * row is hidden.
     */
    public final void updateProgressBar() {
        if (progressBar != null && progressText != null) {
            if (levelValues != null && levelValues.length > 0 && levelCount == levelValues.length) {

                // Because levelCount equals the array length here and is at least 1, clampLevel
                // keeps level within 1..length, so level - 1 is a valid index.
                int level = clampLevel(curLevel);

                int total;
                if (levelValues.length >= level) {
                    total = levelValues[level - 1];
                } else {
                    total = levelValues[0];
                }

                int score = curLife;



                // Caps the bar at the level threshold; with {100, 300, 600}, curLevel 2 and
                // curLife 450, total is 300 and the bar reads 300/300.
                if (score > total) {
                    score = score > total ? total : 0;
                }

                progressBar.setMax(total);
                progressBar.setProgress(score);

                // Shows the unclamped curLevel, for example "Lv.2   300/300".
                progressText.setText("Lv." + curLevel +"   "+ String.format(Locale.US, "%d/%d", progressBar.getProgress(), progressBar.getMax()));

                if (isLastLevelDone()) {
                    progressLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                progressLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds file names from role and clamped level, e.g. broadcaster at level 2 looks for
     * hostAnimLevel2.webp, then hostAnimLevel2.png; with neither present the image is left
     * unchanged.
     */
    public final void updateLevelImage() {
        int tempCurLevel = clampLevel(curLevel);
        String hostPng = (isBroadcaster ? "hostAnimLevel" : "audienceAnimLevel") + tempCurLevel + ".png";
        String hostWebp = (isBroadcaster ? "hostAnimLevel" : "audienceAnimLevel") + tempCurLevel + ".webp";

        // Prefer the animated webp, fall back to the png
        if (LevelTempletSrcManager.getInstance().hasActiveImage(activeVid, hostWebp)) {
            LevelTempletSrcManager.getInstance().showActiveFresco(levelImage, activeVid, hostWebp);
        } else if (LevelTempletSrcManager.getInstance().hasActiveImage(activeVid, hostPng)) {
            LevelTempletSrcManager.getInstance().showActiveImage(levelImage, activeVid, hostPng, R.drawable.star_venus_00);
        }
    }

    /**
     * Runs from MSG_DELAY_RESTART one second after stop, starting the score again from 0.
     */
    public final void onRestart() {
        stopped = false;
        curLife = 0;
    }

    /**
     * Updates the bar only when not stopped and the panel is shown; the life argument is not read.
     */
    public final void refreshProgressIfRunning(int life) {
        if (!stopped) {
            if (status != STATUS_INIT) {
                updateProgressBar();
            }
        }
    }

    public final void onWarning() {
    }

    public final void onFinalWarning() {
    }

    /**
     * Out-of-range levels map to 1, not to the nearest bound: with levelCount 3, 0 and 4 both
     * become 1 and 2 stays 2; with levelCount below 1 the level passes through unchanged.
     */
    public final int clampLevel(int level) {
        if ((level < 1 || level > levelCount) && levelCount >= 1) {
            level = 1;
        }

        return level;
    }

    /**
     * Plays the star-head pop animation and notifies the delegate when a star is set, otherwise
     * shows the default head; the rank line is refreshed either way.
     */
    public final void updateStarInfo() {
        if (starInfo != null && !TextUtils.isEmpty(starInfo.starId)) {
            if (starHead != null) {
                // The animator is built once and reused; cancelling before start restarts it from
                // scale 1 on repeated calls.
                if (this.scaleAnimator == null) {
                    // Keyframes shrink to 0.1, overshoot to 1.2, dip to 0.8 and settle at 1 over
                    // 600 ms.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(starHead, View.SCALE_X, 1f, 0.1f, 1.2f, 0.8f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(starHead, View.SCALE_Y, 1f, 0.1f, 1.2f, 0.8f, 1f);

                    this.scaleAnimator = new AnimatorSet();
                    this.scaleAnimator.playTogether(scaleX, scaleY);
                    this.scaleAnimator.setInterpolator(new LinearInterpolator());
                    this.scaleAnimator.setDuration(600);
                } else {
                    this.scaleAnimator.cancel();
                }

                this.scaleAnimator.start();

                // Notifies the delegate 100 ms after the animation starts, anchored on the star
                // head view.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onStarInfoShown(starHead, starInfo);
                        }
                    }
                }, 100);


            }
        } else if (starHead != null) {
            starHead.setImageResource(R.drawable.leveltemplet_default_head);
        }



        if (hostRankText != null) {
            // Rank text: a negative rank with a known total shows the total with a plus (rank -1,
            // total 50 gives "50+ "); ranks 1 to 999 show as is; anything else, including rank 0
            // or 1200, shows "999+ ".
            if (anchorRank < 0 && rankTotal > 0) {
                hostRankText.setText(ApplicationDelegate.getApplication().getString(R.string.planet_rank, rankTotal + "+ "));
            } else if(anchorRank > 0 && anchorRank <= 999)
                hostRankText.setText(ApplicationDelegate.getApplication().getString(R.string.planet_rank, anchorRank + " "));
            else {
                hostRankText.setText(ApplicationDelegate.getApplication().getString(R.string.planet_rank, "999+ "));
            }
        }
    }



    /**
     * Returns false when no lock was supplied, which blocks the guide tip entirely.
     */
    public final boolean tryLock() {
        if (exclusiveLock != null) {
            return exclusiveLock.tryLock(this);
        }

        return false;
    }

    /**
     * Re-arms both warnings after a score update without removing earlier ones; updateState has
     * already cleared them before this runs.
     */
    public final void scheduleTimeouts() {
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_WARNING, 5 * 60 * 1000L);
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_FINAL_WARNING, 10 * 60 * 1000L);
    }

    /**
     * Reads the dialog duration in seconds from config and passes milliseconds; the dialog is
     * built in a posted runnable, so onDestroy's message clearing can drop it before it runs.
     */
    public void showInfoDialog() {
        if (mDelegate != null) {
            if (mDelegate.getActivity() != null) {
                int duration = LevelTempletSrcManager.getInstance().getIntValue("showInfoDialog");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LevelTempletGameInfoDialog dialog = new LevelTempletGameInfoDialog(mDelegate.getActivity(), activeVid, duration * 1000);
                        dialog.setAnimationTag(LevelTempletGameInfoDialog.DIALOG_ANIMATION_ALPHA_ONLY);
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Dispatches the delayed message codes back into the outer view on the handler's thread;
     * unknown codes are ignored.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_RESET:
                    scheduleTimeouts();
                    break;
                case MSG_DELAY_RESTART:
                    onRestart();
                    break;
                case MSG_DELAY_WARNING:
                    onWarning();
                    break;
                case MSG_DELAY_FINAL_WARNING:
                    onFinalWarning();
                    break;
                case MSG_DELAY_NORMAL_TIP:
                    dismissNormalTip();
                    break;
            }
        }
    }

    /**
     * Callbacks the view uses to reach its host: the Activity for dialogs and clicks, opening the
     * activity page, star details and whether a level blocks the guide tip.
     */
    public interface ILevelTempletViewDelegate {
        Activity getActivity();
        void onShowActivity(String id);
        void onOpenActivity(String id);
        void onStarInfoShown(View anchor, LevelTempletGame.StarInfo starInfo);
        boolean isLevelBlocked();
        void onLevelChanged(int tier, int score);
    }
}
