/*
 * Owns the views of the non-fullscreen PK panel and its intro animation, and keeps the scores
 * shown in them. initView looks up the child views once from the two layouts passed in. bindUsers
 * sorts the players into host and competitor by uid and fills both layouts, and updateScores later
 * applies new marks to those same two uids. updateScoreBar turns the two scores into a lead or lag
 * text and a bar position. showCritical switches the panel to the strike state with its own
 * countdown, whose finish calls resetView to return it to normal.
 */
package com.cmcm.game.rendabex_nonscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.game.rendabex.data.RendaBexInfoData;
import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import java.util.List;

/**
 * 非全屏PK界面控制器
 */
public class PKNonSrceenUIControl {
    /**
     * Values returned by getState; the manager checks for VIEW_NORMAL_STATE before starting a
     * strike.
     */
    public static final int VIEW_CRIT_STATE = 8;
    public static final int VIEW_NORMAL_STATE = 6;

    public Context mContext;
    public ViewGroup mRootView;
    public ImageView animImage;
    public ViewGroup animLayout;
    public LowMemImageView backgroundImage;
    // top
    public TextView timeText;// 倒计时时间

    public RoundImageView hostHeadView;// 主播头像
    public TextView hostNameText;// 主播名字
    public TextView hostScoreText;// 主播分数
    public RoundImageView competitorHeadView;// 对手头像
    public TextView competitorNameText;// 对手名称
    public TextView competitorScoreText;// 对手分数

    /**
     * Bar position used only when exactly one side's score is zero. It moves in steps from its
     * last value, and bindUsers resets it to 50.
     */
    public int hostProgress = 50;
    /**
     * Bar position computed from the score ratio, or 50 for equal scores.
     */
    public int rankProgress = 50;
    public ProgressBar rankProgressBar; // 平时进度条

    // normal
    public ViewGroup normalContainer;// 平时显示的分数所在的layout
    public ProgressBar critProgressBar; // 暴击状态进度条
    public TextView normalScoreText;// 平时状态分数文案

    // critical
    public ViewGroup critContainer;
    public TextView critLabel;// 暴击文案
    public MyCountDownTimer critCountDown;// 暴击倒计时

    // 开场动画视图
    public ViewGroup hostAnimContainer;// 主播动画框
    public RoundImageView hostAnimHead;
    public TextView hostAnimName;
    public ViewGroup competitorAnimContainer;// 陪打手动画框
    public RoundImageView competitorAnimHead;
    public TextView competitorAnimName;

    /**
     * The intro set; cancelAnimator ends it, and its end reaches mAnimatorListener.
     */
    public AnimatorSet animatorSet;

    //    PK user
    public String hostUid;// 主播uid
    /**
     * Set by bindUsers; updateScores matches entries against it, so marks for other uids are
     * ignored.
     */
    public String competitorUid;// 陪打手uid
    public int hostScore;//当前的主播分数
    public int competitorScore;//当前的陪打手分数

    //图片
    public String hostHeadUrl;
    public String competitorHeadUrl;
    public String hostName;
    public String competitorName;

    // 战况文案 "领先" 或者 "落后"
    public String leadingText; // 初始化为领先文案
    public String laggingText; // 初始化为落后文案
    public String equalText; // 初始化为相等文案
    public String normalText;
    public String critText; // 初始化为暴击文案

    public boolean isRunning;// 该字段表示当前是否在运行PK

    public int viewState = VIEW_NORMAL_STATE;

    public boolean mIsHost;

    public Handler mHandler;

    /**
     * Attached to each new set in startAnimator, so it has to be set before startAnimator to
     * receive the end.
     */
    public Animator.AnimatorListener mAnimatorListener;

    /**
     * animLayout must be non-null whenever rootView is, because initView reads child views from
     * both.
     */
    public PKNonSrceenUIControl(Context context, ViewGroup rootView, boolean isHost, String hostId, Handler handler, ViewGroup animLayout) {
        mContext = context;
        mRootView = rootView;
        mIsHost = isHost;
        hostUid = hostId;
        mHandler = handler;
        this.animLayout = animLayout;

        initView();
    }

    public ViewGroup getAnimLayout() {
        return animLayout;
    }

    /**
     * timeLeft is in milliseconds; for example, 65000 becomes 65 seconds before formatting.
     */
    public void setTimeText(long timeLeft) {
        timeText.setText(MyCountDownTimer.formatSeconds((int) timeLeft / 1000));
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorListener = listener;
    }

    /**
     * Used both by the manager's reset and by the strike countdown's finish. It shows the normal
     * score block again, hides the strike block and cancels the strike timer.
     */
    public void resetView() {
        viewState = VIEW_NORMAL_STATE;

        normalContainer.setVisibility(View.VISIBLE);
        critContainer.setVisibility(View.GONE);

        if (critCountDown != null) {
            critCountDown.cancel();
        }
    }

    public int getState() {
        return viewState;
    }

    /**
     * Needs at least two users and a host uid. The user whose uid matches hostUid fills the host
     * fields, and every other user overwrites the competitor fields, so with more than two entries
     * the last non-host wins. hostProgress goes back to 50 before the bar update, so zero-score
     * stepping restarts from the middle.
     */
    public void bindUsers(List<RendaBexUserData> userDataList, RendaBexInfoData gameInfo) {
        if (userDataList == null || userDataList.size() < 2 || gameInfo == null || hostUid == null) {
            return;
        }
        for (int i = 0; i < userDataList.size(); i++) {
            RendaBexUserData userInfoData = userDataList.get(i);
            if (hostUid.equals(userInfoData.getUid())) {
                hostScore = userInfoData.getMark();
                hostName = userInfoData.getNickname();
                hostHeadUrl = userInfoData.getHeadurl();
            } else {
                competitorUid = userInfoData.getUid();
                competitorScore = userInfoData.getMark();
                competitorName = userInfoData.getNickname();
                competitorHeadUrl = userInfoData.getHeadurl();
            }
        }
        hostHeadView.displayImage(hostHeadUrl, R.drawable.default_icon);
        competitorHeadView.displayImage(competitorHeadUrl, R.drawable.default_icon);
        hostHeadView.setBorder(1, Color.parseColor("#ee11f3"));
        competitorHeadView.setBorder(1, Color.parseColor("#1fd5dc"));
        hostNameText.setText(hostName);
        competitorNameText.setText(competitorName);

        hostAnimHead.displayImage(hostHeadUrl, R.drawable.default_icon);
        competitorAnimHead.displayImage(competitorHeadUrl, R.drawable.default_icon);
        hostAnimName.setText(hostName);
        competitorAnimName.setText(competitorName);
        backgroundImage.displayImage(gameInfo.getBackUrl(),R.drawable.pk_nonscreen_background);
        hostProgress = 50;
        updateScoreBar(hostScore, competitorScore);
    }

    /**
     * Entries with a null uid are skipped, and uids other than the two bound in bindUsers are
     * ignored. A side missing from the list keeps its previous score.
     */
    public void updateScores(List<RendaBexUserData> userDataList) {
        if (userDataList == null || userDataList.size() < 2) {
            return;
        }
        for (int i = 0; i < userDataList.size(); i++) {
            RendaBexUserData userInfoData = userDataList.get(i);
            String uid = userInfoData.getUid();
            if (uid == null) {
                continue;
            }
            if (uid.equals(hostUid)) {
                hostScore = userInfoData.getMark();
            }
            if (uid.equals(competitorUid)) {
                competitorScore = userInfoData.getMark();
            }
        }
        updateScoreBar(hostScore, competitorScore);
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * All times are in milliseconds: duration is the strike length, totalTime is the time left
     * when the strike began, and timeLeft is now. For example, duration 30000, start 240000 and
     * now 230000 give 30000-10000 = 20000 left. The bar then reads 20 of 30, and a 20 s timer
     * starts.
     */
    public void showCritical(long duration, long totalTime, final long timeLeft, String ratio) {
        if (TextUtils.isEmpty(critText)) {
            critText = (String) mContext.getResources().getText(R.string.pk_nonsrceen_crit_time);
        }
        viewState = VIEW_CRIT_STATE;

        normalContainer.setVisibility(View.GONE);
        critContainer.setVisibility(View.VISIBLE);

        critLabel.setText(critText + " " + ratio);

        critProgressBar.setMax((int) duration / 1000);
        critProgressBar.setProgress((int) duration / 1000);
        long remaining = duration - subSafely(totalTime, timeLeft);// 少于0的话取0
        critProgressBar.setProgress((int) (remaining / 1000));
        startCritCountDown(remaining);
    }

    /**
     * Cancels any earlier strike timer so only one drives the bar. Each tick sets the progress to
     * whole seconds left, and the finish returns the panel to normal.
     */
    public final void startCritCountDown(long remaining) {
        if (critCountDown != null) {
            critCountDown.cancel();
        }
        critCountDown = new MyCountDownTimer(remaining, 1000);
        critCountDown.setListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long timeLeft) {
                critProgressBar.setProgress((int) (timeLeft / 1000));
            }

            @Override
            public void onFinish() {
                resetView();
            }
        });
        critCountDown.start();
    }

    /**
     * Returns before any lookup when mRootView is null, which leaves the animation views unset as
     * well.
     */
    public final void initView() {
        if (mRootView == null) {
            return;
        }

        timeText = (TextView) mRootView.findViewById(R.id.pk_nonscreen_time);

        hostHeadView = (RoundImageView) mRootView.findViewById(R.id.pk_nonscreen_host_head);
        competitorHeadView = (RoundImageView) mRootView.findViewById(R.id.pk_nonscreen_competitor_head);
        hostScoreText = (TextView) mRootView.findViewById(R.id.pk_nonsrceen_host_score);
        rankProgressBar = (ProgressBar) mRootView.findViewById(R.id.pk_nonscreen_rank_pb);
        competitorScoreText = (TextView) mRootView.findViewById(R.id.pk_nonsrceen_competitor_score);

        critLabel = (TextView) mRootView.findViewById(R.id.pk_nonscreen_crit_text);
        critProgressBar = (ProgressBar) mRootView.findViewById(R.id.pk_nonscreen_crit_pb);

        normalContainer = (ViewGroup) mRootView.findViewById(R.id.pk_nonscreen_normal_container);
        normalScoreText = (TextView) mRootView.findViewById(R.id.pk_nonsrceen_normal_score);
        critContainer = (ViewGroup) mRootView.findViewById(R.id.pk_nonscreen_crit_container);

        competitorNameText = (TextView) mRootView.findViewById(R.id.pk_nonscreen_competitior_name);
        hostNameText = (TextView) mRootView.findViewById(R.id.pk_nonscreen_host_name);

        backgroundImage = (LowMemImageView) mRootView.findViewById(R.id.pk_nonscreen_background);

        hostAnimContainer = (ViewGroup) animLayout.findViewById(R.id.pk_nonscreen_host_ani_container);
        hostAnimHead = (RoundImageView) animLayout.findViewById(R.id.pk_nonscreen_host_head_ani);
        hostAnimName = (TextView) animLayout.findViewById(R.id.pk_nonscreen_host_name_ani);
        animImage = (ImageView) animLayout.findViewById(R.id.pk_nonscreen_img);
        competitorAnimContainer = (ViewGroup) animLayout.findViewById(R.id.pk_nonscreen_competitor_ani_container);
        competitorAnimHead = (RoundImageView) animLayout.findViewById(R.id.pk_nonscreen_competitor_head_ani);
        competitorAnimName = (TextView) animLayout.findViewById(R.id.pk_nonscreen_competitor_name_ani);
    }

    public final void updateScoreBar(int host, int competitor) {
        final int NOT_USE_DELTA = 1000;
        final int BIG_DELTA_STEP = 10;
        final int LITTLE_DELTA_STEP = 4;
        // The four texts are read from resources on first use and kept in the fields.
        if (TextUtils.isEmpty(leadingText)) {
            leadingText = (String) mContext.getResources().getText(R.string.pk_nonsrceen_leading_score);
        }
        if (TextUtils.isEmpty(laggingText)) {
            laggingText = (String) mContext.getResources().getText(R.string.pk_nonsrceen_lagging_score);
        }
        if (TextUtils.isEmpty(equalText)) {
            equalText = (String) mContext.getResources().getText(R.string.pk_nonsrceen_equal_score);
        }
        if (TextUtils.isEmpty(normalText)) {
            normalText = (String) mContext.getResources().getText(R.string.pk_nonsrceen_normal_score);
        }
        hostScoreText.setText(UserUtils.formatCount(host));
        competitorScoreText.setText(UserUtils.formatCount(competitor));
        // A lead or lag shows the gap. Equal nonzero scores show equalText, and 0 to 0 shows
        // normalText.
        if (host > competitor) {
            normalScoreText.setText(leadingText + " " + UserUtils.formatCount(host - competitor));
        } else if (host == competitor) {
            if (host == 0) {
                normalScoreText.setText(normalText);
            } else {
                normalScoreText.setText(equalText);
            }
        } else {
            normalScoreText.setText(laggingText + " " + UserUtils.formatCount(competitor - host));
        }
        // When exactly one side is zero, the ratio would give 100 or 0. Here hostProgress steps
        // toward the leader instead: by 10 when the gap exceeds 1000, otherwise by 4, held within
        // 15..85. For example, 1500 to 0 moves the bar from 50 to 60, then to 70 on the next call.
        if (host != competitor) {
            if (competitor == 0) {
                if (host - competitor > NOT_USE_DELTA) {
                    hostProgress += BIG_DELTA_STEP;
                } else {
                    hostProgress += LITTLE_DELTA_STEP;
                }
                if (hostProgress > 85) {
                    hostProgress = 85;
                }
                rankProgressBar.setProgress(hostProgress);
                return;
            }
            if (host == 0) {
                if (competitor - host > NOT_USE_DELTA) {
                    hostProgress -= BIG_DELTA_STEP;
                } else {
                    hostProgress -= LITTLE_DELTA_STEP;
                }
                if (hostProgress < 15) {
                    hostProgress = 15;
                }
                rankProgressBar.setProgress(hostProgress);
                return;
            }
            // Otherwise the bar is 50 plus half the signed share of the total. For example, 300 to
            // 100 gives 200/400*50+50 = 75, and 100 to 900 gives 10, which is raised to 15 below.
            rankProgress = (int) ((host - competitor) * 1.0 / (host + competitor) * 50 + 50);
        }
        if (host == competitor) {
            rankProgress = 50;
        }

        // Keeps the ratio path within 15..85.
        if (rankProgress < 15) {
            rankProgress = 15;
        }
        if (rankProgress > 85) {
            rankProgress = 85;
        }
        rankProgressBar.setProgress(rankProgress);

    }

    /**
     * Returns a-b when it is positive, otherwise 0; for example, 240000 and 230000 give 10000, and
     * 230000 and 240000 give 0.
     */
    public final long subSafely(long a, long b) {
        if (b < a) {
            return a - b;
        } else {
            return 0;
        }
    }

    /**
     * Builds a new set on each call and plays the scale and both slides together. The set ends
     * with its longest part, the 1300 ms scale, and that end reaches mAnimatorListener.
     */
    public void startAnimator() {
        animatorSet = new AnimatorSet();
        if (mAnimatorListener != null) {
            animatorSet.addListener(mAnimatorListener);
        }
        ValueAnimator scaleAnim = scaleAnimator();
        ObjectAnimator hostAnim = hostSlideAnimator();
        ObjectAnimator competitorAnim = competitorSlideAnimator();
        animatorSet.play(scaleAnim).with(hostAnim).with(competitorAnim);

        animatorSet.start();
    }

    /**
     * Scales animImage from 2.0 down through 0.5 and 0.7 to 0.6 with acceleration. The holders
     * have no target, so the update listener applies each value by hand.
     */
    public final ValueAnimator scaleAnimator() {
        PropertyValuesHolder scaleXAnim = PropertyValuesHolder.ofFloat("scaleX", 2.0f, 0.5f, 0.7f, 0.6f);
        PropertyValuesHolder scaleYAnim = PropertyValuesHolder.ofFloat("scaleY", 2.0f, 0.5f, 0.7f, 0.6f);

        ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(scaleXAnim, scaleYAnim);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animImage.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                animImage.setScaleY((Float) animation.getAnimatedValue("scaleY"));
            }
        });

        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.setDuration(1300);
        return scaleAnimator;
    }

    /**
     * Slides the host box 200 dp right, back by 50 px, then out again over 1000 ms;
     * competitorSlideAnimator mirrors this to the left.
     */
    public final ObjectAnimator hostSlideAnimator() {
        int distance = DimenUtils.dp2px(200);
        ObjectAnimator animator = ObjectAnimator.ofFloat(hostAnimContainer, "translationX", 0, distance, distance - 50, distance);

        animator.setDuration(1000);
        return animator;
    }

    public final ObjectAnimator competitorSlideAnimator() {
        int distance = DimenUtils.dp2px(200);
        ObjectAnimator animator = ObjectAnimator.ofFloat(competitorAnimContainer, "translationX", 0, -distance, -distance + 50, -distance);

        animator.setDuration(1000);
        return animator;
    }

    /**
     * Ends the set only while it is running; end jumps to the final values and fires
     * onAnimationEnd to the listener.
     */
    public void cancelAnimator() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.end();
            }
        }
    }
}
