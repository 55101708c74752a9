/*
 * Shows a broadcaster's leaderboard rank inside a ViewFlipper that changes child every 5000 ms,
 * next to coin and praise counters and a task bonus panel with a progress bar and a shake
 * animation. Rank data arrives through setData or updateRank. While switchOn is false it is cached
 * in pendingRank and pendingRankType, and setSwitch(true) replays it through showRankTip.
 * showRankTip picks text, icon and background by type, starts flipping and reports the display.
 * Data that arrives while the view is detached is dropped. Detaching stops flipping, clears the
 * main-looper handler's queued messages and stops the bonus image animation.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.bonus.BonusNamedMessages;
import com.torrovex.lvvideo.chat.liveleaderboard.LiveLeaderBoardReport;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaMessages;

import live.video.chat.view.leaderboard.RankFlipperAnimationListener;
import live.video.chat.view.leaderboard.RankViewHandler;

/**
 * 升级排行榜view,自动翻转，暂停
 */

public class LeaderBoardRankView extends FrameLayout {
    public TextView rankText;
    public ImageView rankTypeIcon;
    public ViewFlipper rankFlipper;
    public View rankItemLayout;

    /**
     * 当前的排行榜类型，1：流行，2：上升，3：新星
     */
    public int rankType;
    public String mVid;
    public String mBroadcasterUid;

    /**
     * While false, incoming rank data is only cached, and setSwitch(false) hides the rank item.
     */
    public boolean switchOn = false;

    /**
     * 缓存的数据，可能会在switchOn之前调用setData，先缓存起来
     */
    public String pendingRank = "";
    /**
     * -1 means nothing is cached; setSwitch(true) replays only when this is not -1 and pendingRank
     * is non-empty.
     */
    public int pendingRankType = -1;

    public TextView praiseViewCount;
    public TextView kCoinCountView;
    public ImageView kCoinDiamond;
    public View kCoinAndPraiseContainer;
    public View kCoinContainer;

    public RelativeLayout pelmeNiaLayout;
    public ProgressBar pelmeNiaProgress;
    public LowMemImageView pelmeNiaImage;
    public TextView pelmeNiaCount;

    /**
     * pelmeNiaStage and pelmeNiaMax hold the stage and maximum last applied; together with the
     * bar's progress they decide whether a new PelmeNiaBean is stale.
     */
    public int pelmeNiaStage;

    public int pelmeNiaMax;
    /**
     * Set by setPelmeNiaVisible and by both setPelmeNiaMsg overloads, and read through
     * isPelmeNiaShowing.
     */
    public boolean pelmeNiaShowing = false;

    /**
     * Acts only when the flipper exists, the view is attached, the flipper is not already flipping
     * and the rank text is non-empty. showNext switches child at once, before the 5000 ms cycle
     * begins.
     */
    public void startFlippingIfReady() {
        if (rankFlipper != null
                && isAttachedToWindow()
                && !rankFlipper.isFlipping()
                && rankText != null
                && !TextUtils.isEmpty(rankText.getText())) {
            rankFlipper.showNext();
            rankFlipper.setAutoStart(true);
            rankFlipper.setFlipInterval(5000);
            rankFlipper.startFlipping();
        }
    }

    public void setPelmeNiaClickListener(OnClickListener listener) {
        if (pelmeNiaLayout != null) {
            pelmeNiaLayout.setOnClickListener(listener);
        }
    }

    public View getKCoinAndPraiseContainer() {
        return kCoinAndPraiseContainer;
    }

    /**
     * Sets the visibility of the whole rank flipper.
     */
    public void setCoinAndPraiseViewVisible(int visible) {
        if (rankFlipper != null) {
            rankFlipper.setVisibility(visible);
        }
    }


    public View getKCoinContainer() {
        return kCoinContainer;
    }


    public TextView getKCoinCountView() {
        return kCoinCountView;
    }

    public TextView getPraiseViewCount() {
        return praiseViewCount;
    }

    public ImageView getmKCoinDiamond() {
        return kCoinDiamond;
    }

    /**
     * Bound to the main looper, so its messages run on the UI thread; onDetachedFromWindow removes
     * every pending message.
     */
    public Handler mHandler = new RankViewHandler(this, Looper.getMainLooper());

    /**
     * A request to show an already visible panel returns at once. Hiding uses INVISIBLE, so the
     * panel keeps its layout space. After either change, message 101 is posted with a 500 ms
     * delay, but only while the flipper's auto-start flag is false; setRankText and
     * startFlippingIfReady set that flag to true.
     */
    public void setPelmeNiaVisible(boolean visible) {
        if (pelmeNiaLayout == null) {
            return;
        }
        if (pelmeNiaLayout.getVisibility() == VISIBLE) {
            if (visible) {
                return;
            }
        }


        if (visible) {
            pelmeNiaShowing = true;
            pelmeNiaLayout.setVisibility(VISIBLE);
        } else {
            pelmeNiaShowing = false;
            pelmeNiaLayout.setVisibility(INVISIBLE);
        }
        if (rankFlipper != null && !rankFlipper.isAutoStart()) {
            mHandler.sendEmptyMessageDelayed(101, 500);
        }
    }

    public LeaderBoardRankView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LeaderBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * These static helpers expose the shake animation, handler, panel state, flipper and bonus
     * image of the view passed in.
     */
    public static void startShake(LeaderBoardRankView view) {
        view.playShakeAnimation();
    }

    public static Handler getRankHandler(LeaderBoardRankView view) {
        return view.mHandler;
    }

    public static boolean isPelmeNiaShowing(LeaderBoardRankView view) {
        return view.pelmeNiaShowing;
    }

    public static ViewFlipper getRankFlipper(LeaderBoardRankView view) {
        return view.rankFlipper;
    }

    public static LowMemImageView getPelmeNiaImage(LeaderBoardRankView view) {
        return view.pelmeNiaImage;
    }

    public void setBroadcasterUid(String mBroadcasterUid) {
        this.mBroadcasterUid = mBroadcasterUid;
    }

    public void setRankItemClickListener(View.OnClickListener listener) {
        if (rankItemLayout != null) {
            rankItemLayout.setOnClickListener(listener);
        }
    }

    public void setCoinAndPraiseViewClickListener(View.OnClickListener listener) {
        if (kCoinAndPraiseContainer != null) {
            kCoinAndPraiseContainer.setOnClickListener(listener);
        }
    }

    public void setCoinViewClickListener(View.OnClickListener listener) {
        if (kCoinContainer != null) {
            kCoinContainer.setOnClickListener(listener);
        }
    }

    /**
     * Stops the flipper, drops all queued handler messages so none of them runs against a detached
     * view, and ends any shake on the bonus image.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rankFlipper != null) {
            rankFlipper.stopFlipping();
        }
        mHandler.removeCallbacksAndMessages(null);

        if (pelmeNiaImage != null) {
            pelmeNiaImage.clearAnimation();
        }
    }

    /**
     * Inflates the layout into this view and caches its children. The coin and praise container is
     * hidden unless the is_all_diamond config flag is set. The flipper's in-animation receives a
     * RankFlipperAnimationListener, so the layout must give the flipper an in-animation.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_rank, this);
        rankFlipper =findViewById(R.id.view_flipper_first);

        rankTypeIcon = (ImageView) findViewById(R.id.rank_type_icon);
        rankText = (TextView) findViewById(R.id.tv_rank);
        kCoinAndPraiseContainer = findViewById(R.id.kcoin_and_praise_container);
        if (!LVConfigManager.configEnable.is_all_diamond) {
            kCoinAndPraiseContainer.setVisibility(GONE);
        }
        kCoinContainer = findViewById(R.id.kcoin_container);
        praiseViewCount = (TextView) findViewById(R.id.chat_praise_top_count);
        kCoinCountView = (TextView) findViewById(R.id.kcoin_num);
        kCoinDiamond = (ImageView) findViewById(R.id.kcoin_diamond);
        rankItemLayout = findViewById(R.id.layout_rank_item);

        pelmeNiaLayout = (RelativeLayout) findViewById(R.id.task_bonus_layout);
        pelmeNiaProgress = (ProgressBar) findViewById(R.id.task_bonus_progress);
        pelmeNiaImage = (LowMemImageView) findViewById(R.id.task_bonus_img);
        pelmeNiaCount = (TextView) findViewById(R.id.task_bonus_count);

        if (rankFlipper != null) {
            rankFlipper.getInAnimation().setAnimationListener(new RankFlipperAnimationListener(this));
        }
    }

    /**
     * Types 1, 2 and 3 each pick a tip string with rank as the format argument, plus an icon and a
     * background. Any other type hides the rank item and returns without changing rankType. For
     * example, showRankTip(2, "5") formats the rising tip with "5", shows the rising icon, stores
     * rankType 2, sets the text, starts flipping and reports when both mVid and mBroadcasterUid
     * are set.
     */
    public final void showRankTip(int rankType, String rank) {
        String tip = "";
        if (rankType == 1) {
            tip = ApplicationDelegate.getApplication().getString(R.string.rank_type_popular_tip, rank);
            rankTypeIcon.setImageResource(R.drawable.leader_board_popular_icon);
            rankItemLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_popular);
        } else if (rankType == 2) {
            tip = ApplicationDelegate.getApplication().getString(R.string.rank_type_rising_tip, rank);
            rankTypeIcon.setImageResource(R.drawable.leader_board_rising_icon);
            rankItemLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_rising);
        } else if (rankType == 3) {
            tip = ApplicationDelegate.getApplication().getString(R.string.rank_type_new_star_tip, rank);
            rankTypeIcon.setImageResource(R.drawable.leader_board_new_star_icon);
            rankItemLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_new_star);
        } else {
            rankItemLayout.setVisibility(GONE);
            return;
        }

        // An empty formatted tip still shows the item but leaves the previous text and rankType in
        // place.
        if (TextUtils.isEmpty(tip)) {
            rankItemLayout.setVisibility(VISIBLE);
            return;
        }

        this.rankType = rankType;

        setRankText(tip);

        // 上报展示的排行榜
        if (!TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(mBroadcasterUid)) {
            // The report runs on every call, so each replay through setSwitch(true) reports again.
            LiveLeaderBoardReport.reportLeaderBoard(rankType, 1, mBroadcasterUid, mVid, "");
        }

        rankItemLayout.setVisibility(VISIBLE);
    }

    /**
     * Ignores empty text. Otherwise it sets the text and, unless the flipper is already flipping,
     * advances one child at once and starts the 5000 ms auto flip.
     */
    private void setRankText(String rank) {
        if (TextUtils.isEmpty(rank)) {
            return;
        }
        if (rankText != null) {
            rankText.setText(rank);
        }
        if (rankFlipper.isFlipping()) {
            return;
        }

        rankFlipper.showNext();
        rankFlipper.setAutoStart(true);
        rankFlipper.setFlipInterval(5000);
        rankFlipper.startFlipping();
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    /**
     * A call with the current value does nothing. Turning on replays the cached rank if there is
     * one. The cache is never cleared, so switching off and on again shows and reports the same
     * rank again. Turning off hides the rank item.
     */
    public void setSwitch(boolean on) {
        if (on == switchOn) {
            return;
        }
        switchOn = on;
        if (switchOn) {
            if (pendingRankType == -1 || TextUtils.isEmpty(pendingRank)) {
                return;
            }

            showRankTip(pendingRankType, pendingRank);
        } else {
            rankItemLayout.setVisibility(GONE);
        }
    }

    /**
     * 升级排行走马灯信息
     */
    public void updateRank(LeaderBoardChangeContentMessage msg) {
        // Data arriving while the view is detached is neither cached nor shown, so a later attach
        // does not bring it back.
        if (msg == null || !isAttachedToWindow()) {
            return;
        }

        if (!switchOn) {
            pendingRank = msg.rank;
            pendingRankType = msg.rankType;
        } else {
            showRankTip(msg.rankType, msg.rank);
        }
    }

    /**
     * Same flow as updateRank, taking only rank and rankType from the LeaderBoardInfo.
     */
    public void setData(LeaderBoardInfo data) {
        LogHelper.d("LeaderBoardRankView", "setData LeaderBoardInfo = " + data);
        if (data == null || !isAttachedToWindow()) {
            return;
        }

        if (!switchOn) {
            pendingRank = data.rank;
            pendingRankType = data.rankType;
        } else {
            showRankTip(data.rankType, data.rank);
        }
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    /**
     * Skips a bean that would lower progress within the same stage and maximum. Example: with
     * stage 2 at 6/10 shown, a stage 2 bean at 4/10 is skipped and one at 7/10 is applied. A stage
     * 3 bean at 0/12 is applied because the stage changed.
     */
    public void setPelmeNiaMsg(PelmeNiaMessages.PelmeNiaBean bean) {
        if (pelmeNiaLayout == null) {
            return;
        }


        if (pelmeNiaStage == bean.taskSchedule && pelmeNiaMax == bean.nextStandardCurrent) {
            if (bean.current < pelmeNiaProgress.getProgress()) {
                return;
            }
        }


        pelmeNiaShowing = true;

        pelmeNiaImage.displayImage(bean.img, R.drawable.ic_task_bonus_close_wood);


        pelmeNiaStage = bean.taskSchedule;
        pelmeNiaMax = bean.nextStandardCurrent;
        pelmeNiaCount.setText(String.format("%s/%s", String.valueOf(bean.current), String.valueOf(bean.nextStandardCurrent)));
        // The maximum is set before the progress, so the new current value is not clamped to the
        // old maximum.
        pelmeNiaProgress.setMax(bean.nextStandardCurrent);
        pelmeNiaProgress.setProgress(bean.current);

    }

    /**
     * Unlike the PelmeNiaBean overload, this applies every update, even one lowering progress.
     */
    public void setPelmeNiaMsg(BonusNamedMessages.PelmeNiaInfoBean bean) {
        Log.d("PelmeNiaMessages", bean.current + "/" + bean.nextStandardCurrent);
        if (pelmeNiaLayout == null) {
            return;
        }

        pelmeNiaShowing = true;
        pelmeNiaImage.displayImage(bean.img, R.drawable.ic_task_bonus_close_wood);

        pelmeNiaCount.setText(String.format("%s/%s", String.valueOf(bean.current), String.valueOf(bean.nextStandardCurrent)));
        pelmeNiaProgress.setMax(bean.nextStandardCurrent);
        pelmeNiaProgress.setProgress(bean.current);
        // Stage and maximum are stored here as well, so a later PelmeNiaBean is compared against
        // values set by this overload.
        pelmeNiaStage = bean.taskSchedule;
        pelmeNiaMax = bean.nextStandardCurrent;


    }

    public void setCoinViewVisible(int viewVisible) {
        if (kCoinContainer != null) {
            kCoinContainer.setVisibility(viewVisible);
        }
    }

    /**
     * Empty text is ignored; otherwise the count is set and the whole flipper is made visible.
     * setPraiseCount follows the same rule.
     */
    public void setCoinCount(String coin) {
        if (TextUtils.isEmpty(coin)) {
            return;
        }
        if (kCoinCountView != null) {
            kCoinCountView.setText(coin);
        }
        rankFlipper.setVisibility(VISIBLE);
    }

    public void setPraiseViewVisible(int viewVisible) {
        if (praiseViewCount != null) {
            praiseViewCount.setVisibility(viewVisible);
        }
    }

    public void setPraiseCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return;
        }
        if (praiseViewCount != null) {
            praiseViewCount.setText(count);
        }
        rankFlipper.setVisibility(VISIBLE);
    }

    /**
     * Rocks the bonus image between -10 and 10 degrees about its centre. At 50 ms per swing,
     * reversed and repeated 5 times, that gives 6 swings, about 300 ms in all.
     */
    public final void playShakeAnimation() {
        if (pelmeNiaImage == null) {
            return;
        }
        Animation animation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(50);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(5);
        pelmeNiaImage.startAnimation(animation);
    }

    /**
     * Acts only while the flipper is flipping. After stopping, a flipper resting on child 1 is
     * advanced once more, so it does not stay on that child.
     */
    public void stopFlipping() {
        if (rankFlipper != null && rankFlipper.isFlipping()) {
            rankFlipper.stopFlipping();
            if (rankFlipper.getDisplayedChild() == 1) {
                rankFlipper.showNext();
            }
        }
    }
}
