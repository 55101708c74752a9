/*
 * Holds the views of the PK score card and of its opening animation, both found once from the two
 * roots given to the constructor, and updates them when the manager calls. bindPlayers splits the
 * user list into host (matched by hostId) and competitor, fills the card and animation views, and
 * resets the score bar. updateScores later refreshes the cached marks by uid. refreshScoreViews
 * turns the two marks into score texts, a leading, lagging or equal line and a bar value between
 * 15 and 85. showCritical switches the card to the strike container and runs its own timer for the
 * rest of the strike window, until resetView switches back and cancels it.
 */
package com.app.game.rendabex_nonscreen;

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

import com.app.game.rendabex.data.RendaBexInfoData;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.List;

public class PKNonSrceenUIControl {
    public TextView timeText;
    public RoundImageView hostHead;
    public RoundImageView competitorHead;
    public TextView hostScore;
    public TextView competitorScore;
    public ProgressBar rankProgressBar;
    public TextView critTextView;
    public ProgressBar critProgressBar;

    /**
     * normalContainer and critContainer are switched together: showCritical shows the strike one
     * and resetView the normal one.
     */
    public ViewGroup normalContainer;
    public TextView normalScoreText;
    public ViewGroup critContainer;
    public TextView competitorName;
    public TextView hostNameView;
    public LowMemImageView backgroundImage;

    public Context mContext;
    public ViewGroup mRootView;
    public Handler mHandler;
    public boolean mIsHost;
    public String hostId;//主播id
    /**
     * Only the most recent set is kept; cancelAnimator acts on it alone.
     */
    public AnimatorSet animatorSet;

    /**
     * uiState holds one of these two values; the manager checks strikes only in NORMAL_STATE.
     */
    public static final int NORMAL_STATE = 6;//正常pk
    public static final int CRIT_STATE = 8;//暴击
    /**
     * Created fresh by each startCritTimer call, which cancels the previous one first.
     */
    public MyCountDownTimer critCountDownTimer;

    public int uiState = NORMAL_STATE;

    public Animator.AnimatorListener mAnimatorListener;

    //主播信息
    public String hostName,hostHeadUrl;
    /**
     * Marks are cached so that a refresh listing only one side keeps the other side's last known
     * mark.
     */
    public int hostMark;
    //pk对手信息
    public String competitorId,competitorNickname,competitorHeadUrl;
    public int competitorMark;

    /**
     * Loaded from resources on first use and reused afterwards.
     */
    public String critText,normalText,leadingText,laggingText,equalText;


    /**
     * Bar value used when both marks are non-zero; it is recomputed from scratch each time.
     */
    public int rankProgress = 50;
    /**
     * Bar value used while one side is zero; it moves in steps from its last value and is reset to
     * 50 by bindPlayers.
     */
    public int trackedProgress = 50;//跟踪中的变化


    public ViewGroup hostAniContainer;//主播动画view container
    public ViewGroup competitorAniContainer;//pk者动画view container


    public RoundImageView hostAniHead;
    public RoundImageView competitorAniHead;
    public TextView hostAniName;
    public TextView competitorAniName;
    public ImageView aniImage;
    public ViewGroup aniRootView;

    public boolean pkStarted;//是否开始了pk


    /**
     * The handler is only stored; initView runs at once, so both roots must be ready when this is
     * called.
     */
    public PKNonSrceenUIControl(Context context, ViewGroup rootView, boolean isHost, String hostId, Handler handler, ViewGroup aniRootView) {

        mContext = context;
        mRootView = rootView;
        mIsHost = isHost;
        this.hostId = hostId;
        mHandler = handler;
        this.aniRootView = aniRootView;
        initView();
    }


    public final void initView() {
        // A null card root also skips the animation lookups below, leaving every view field null.
        if (mRootView == null) {
            return;
        }

        timeText = (TextView) mRootView.findViewById(R.id.pk_nonscreen_time);
        hostHead = (RoundImageView) mRootView.findViewById(R.id.pk_nonscreen_host_head);
        competitorHead = (RoundImageView) mRootView.findViewById(R.id.pk_nonscreen_competitor_head);
        hostScore = (TextView) mRootView.findViewById(R.id.pk_nonsrceen_host_score);
        rankProgressBar = (ProgressBar) mRootView.findViewById(R.id.pk_nonscreen_rank_pb);
        competitorScore = (TextView) mRootView.findViewById(R.id.pk_nonsrceen_competitor_score);

        critTextView = (TextView) mRootView.findViewById(R.id.pk_nonscreen_crit_text);
        critProgressBar = (ProgressBar) mRootView.findViewById(R.id.pk_nonscreen_crit_pb);
        normalContainer = (ViewGroup) mRootView.findViewById(R.id.pk_nonscreen_normal_container);
        normalScoreText = (TextView) mRootView.findViewById(R.id.pk_nonsrceen_normal_score);
        critContainer = (ViewGroup) mRootView.findViewById(R.id.pk_nonscreen_crit_container);
        competitorName = (TextView) mRootView.findViewById(R.id.pk_nonscreen_competitior_name);
        hostNameView = (TextView) mRootView.findViewById(R.id.pk_nonscreen_host_name);
        backgroundImage = (LowMemImageView) mRootView.findViewById(R.id.pk_nonscreen_background);


        // aniRootView must be non-null here, or this line throws a NullPointerException.
        hostAniContainer = (ViewGroup) aniRootView.findViewById(R.id.pk_nonscreen_host_ani_container);
        hostAniHead = (RoundImageView) aniRootView.findViewById(R.id.pk_nonscreen_host_head_ani);
        hostAniName = (TextView) aniRootView.findViewById(R.id.pk_nonscreen_host_name_ani);
        aniImage = (ImageView) aniRootView.findViewById(R.id.pk_nonscreen_img);
        competitorAniContainer = (ViewGroup) aniRootView.findViewById(R.id.pk_nonscreen_competitor_ani_container);
        competitorAniHead = (RoundImageView) aniRootView.findViewById(R.id.pk_nonscreen_competitor_head_ani);
        competitorAniName = (TextView) aniRootView.findViewById(R.id.pk_nonscreen_competitor_name_ani);

    }

    //-----------------启动动画的逻辑----------------start


    public final ValueAnimator buildScaleAnimator() {
        // Keyframes 2.0, 0.5, 0.7 and 0.6 are spread evenly over 1300 ms, so the image shrinks
        // from double size, bounces and ends at 0.6x.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 2.0f,0.5f, 0.7f, 0.6f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 2.0f,0.5f, 0.7f, 0.6f);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(p1, p2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleX = (float) animation.getAnimatedValue("scaleX");
                float scaleY = (float) animation.getAnimatedValue("scaleY");
                aniImage.setScaleX(scaleX);
                aniImage.setScaleY(scaleY);

            }
        });
        // The interpolator applies to the whole keyframe timeline, so the later keyframes play
        // faster.
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(1300);
        return valueAnimator;
    }

    /**
     * Moves competitorAniContainer left by 200 dp, springs back 50 px and settles at -200 dp over
     * 1000 ms.
     */
    public final ObjectAnimator buildHostSlideAnimator() {
        //移动到外部
        int movePx = DimenUtils.dp2px(200);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(competitorAniContainer, "translationX", 0, -movePx, -movePx + 50, -movePx);
        objectAnimator.setDuration(1000);
        return objectAnimator;
    }

    /**
     * Mirror of the other slide: hostAniContainer moves right by 200 dp, springs back 50 px and
     * settles at +200 dp.
     */
    public final ObjectAnimator buildCompetitorSlideAnimator() {
        int movePx = DimenUtils.dp2px(200);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hostAniContainer, "translationX", 0, movePx, movePx - 50, movePx);
        objectAnimator.setDuration(1000);
        return objectAnimator;
    }

    //------------动画相关-------------------end

    //-----------刷新倒计时----------start

    public void updateCountdownText(long millsUntilFinish) {
        // Converts to whole seconds before formatting; 125400 ms becomes 125.
        timeText.setText(MyCountDownTimer.formatString((int) millsUntilFinish / 1000));
    }


    //------------刷新倒计时----------end


    //----------------暴击的处理逻辑---------start

    public void showCritical(long duration, long startTimerAt, long millisUntilFinished, String strikeRatio) {
        // critText is loaded on first use; the shown label is that text followed by the ratio.
        if (TextUtils.isEmpty(critText)) {
            critText = (String) mContext.getResources().getText(R.string.pk_nonsrceen_crit_time);
        }
        uiState = CRIT_STATE;
        normalContainer.setVisibility(View.GONE);
        critContainer.setVisibility(View.VISIBLE);
        critTextView.setText(critText + " " + strikeRatio);
        // Max and progress are in seconds: a 30000 ms strike gives a max of 30.
        critProgressBar.setMax((int) duration / 1000);
        critProgressBar.setProgress((int) duration / 1000);
        // Time left in the window. Example: startTimerAt 240000 and millisUntilFinished 225000
        // give 15000 elapsed, so 15000 ms are left and the bar shows 15 of 30.
        long critCountTime = duration - computeRemaining(startTimerAt, millisUntilFinished);
        critProgressBar.setProgress((int) (critCountTime / 1000));
        startCritTimer(critCountTime);


    }

    /**
     * Returns the time already spent in the window: 0 at its start or before it, otherwise the gap
     * between startTimerAt and the current remaining time.
     */
    public final long computeRemaining(long startTimerAt, long millisUntilFinished) {
        return millisUntilFinished < startTimerAt ? startTimerAt - millisUntilFinished : 0;
    }


    public final void startCritTimer(long critCountTime) {
        if (critCountDownTimer != null) {
            // Cancelling first keeps two strike timers from writing to the same bar.
            critCountDownTimer.cancel();
        }
        critCountDownTimer = new MyCountDownTimer(critCountTime, 1000);
        critCountDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {

                // Progress follows the seconds left; onFinish does nothing, so the strike
                // container stays visible until resetView.
                critProgressBar.setProgress((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
            }
        });
        critCountDownTimer.start();
    }


    //-----------------暴击处理逻辑--------end

    //-----------更新票数的逻辑------------start

    public void updateScores(List<RendaBexUserData> pkListData) {
        // Lists with fewer than two entries change nothing, so a partial refresh never clears the
        // scores.
        if (pkListData != null && pkListData.size() >= 2) {
            for (int i = 0; i < pkListData.size(); i++) {
                RendaBexUserData user = pkListData.get(i);
                String uid = user.getUid();
                // Entries with a null uid are skipped; an entry matching neither id is ignored.
                if (uid != null) {
                    if (uid.equals(hostId)) {
                        hostMark = user.getMark();
                    }
                    if (uid.equals(competitorId)) {
                        competitorMark = user.getMark();
                    }
                }
            }
            // Uses the cached marks, so a side that is missing from this list keeps its earlier
            // value.
            refreshScoreViews(hostMark, competitorMark);
        }

    }

    public final void refreshScoreViews(int host, int competitor) {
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
        hostScore.setText(UserUtils.followNumFormat(host));
        competitorScore.setText(UserUtils.followNumFormat(competitor));
        // Example: host 1500 and competitor 900 show the leading text with 600; when the marks are
        // swapped it shows the lagging text with 600.
        if (host > competitor) {
            normalScoreText.setText(leadingText + " " + UserUtils.followNumFormat(host - competitor));
        } else if (host == competitor) {
            // A 0 to 0 score shows the plain normal text instead of the equal text.
            if (host == 0) {
                normalScoreText.setText(normalText);
            } else {
                normalScoreText.setText(equalText);
            }
        } else {
            normalScoreText.setText(laggingText + " " + UserUtils.followNumFormat(competitor - host));
        }


        // When one side is still at zero a ratio would pin the bar at an end, so the bar moves in
        // steps instead and the method returns before the clamp below.
        if (host != competitor) {
            if (competitor == 0) {
                if (host - competitor > 1000) {
                    // Each call moves the bar again, even with unchanged marks. Example: from 50,
                    // three calls with host 200 and competitor 0 give 54, 58 and 62, up to a cap
                    // of 85.
                    trackedProgress += 10;
                } else {
                    trackedProgress += 4;
                }

                if (trackedProgress > 85) {
                    trackedProgress = 85;
                }

                rankProgressBar.setProgress(trackedProgress);
                return;
            } else if (host == 0) {
                if (competitor - host > 1000) {
                    trackedProgress -= 10;
                } else {
                    trackedProgress -= 4;
                }
                if (trackedProgress < 15) {
                    trackedProgress = 15;
                }

                rankProgressBar.setProgress(trackedProgress);
                return;
            }

            // The bar is mapped from the mark difference: host 300 and competitor 100 give
            // 200/400*50+50 = 75; host 100 and competitor 900 give 10, which the clamp raises to
            // 15.
            rankProgress = (int) ((double) (host - competitor) / (host + competitor) * 50.0 + 50.0);
        }

        // Equal marks, 0 to 0 included, put the bar in the middle.
        if (host == competitor) {
            rankProgress = 50;
        }

        // The clamp keeps the bar between 15 and 85 whatever the ratio.
        if (rankProgress < 15) {
            rankProgress = 15;
        }
        if (rankProgress > 85) {
            rankProgress = 85;
        }
        rankProgressBar.setProgress(rankProgress);
    }

    //-----------更新票数相关------end




    //--------------------绑定主播信息的逻辑-----------start


    public void bindPlayers(List<RendaBexUserData> pkListData, RendaBexInfoData rendaBexInfo) {
        // A null hostId or fewer than two players leaves all views as they were.
        if (pkListData == null || pkListData.size() < 2 || rendaBexInfo == null || hostId == null) {
            return;
        }
        // Every non-host entry overwrites the competitor fields, so with more than two entries the
        // last non-host entry wins.
        for (int i = 0; i < pkListData.size(); i++) {
            RendaBexUserData user = pkListData.get(i);
            if (hostId.equals(user.getUid())) {
                hostMark = user.getMark();
                hostName = user.getNickname();
                hostHeadUrl = user.getHeadurl();

            } else {
                competitorId = user.getUid();
                competitorMark = user.getMark();
                competitorNickname = user.getNickname();
                competitorHeadUrl = user.getHeadurl();
            }
        }

        hostHead.displayImage(hostHeadUrl,R.drawable.default_icon);
        competitorHead.displayImage(competitorHeadUrl,R.drawable.default_icon);
        hostHead.setBorder(1,  Color.parseColor("#ee11f3"));
        competitorHead.setBorder(1,Color.parseColor("#1fd5dc"));
        hostNameView.setText(hostName);
        competitorName.setText(competitorNickname);

        // The animation views get the same heads and names, which is why the manager binds before
        // starting the animator.
        hostAniHead.displayImage(hostHeadUrl,R.drawable.default_icon);
        competitorAniHead.displayImage(competitorHeadUrl,R.drawable.default_icon);
        hostAniName.setText(hostName);
        competitorAniName.setText(competitorNickname);
        backgroundImage.displayImage(rendaBexInfo.getBackUrl(), R.drawable.pk_nonscreen_background);
        // The stepped bar restarts from the middle on each bind; the refresh right after may
        // already move it one step when a side is at zero.
        trackedProgress = 50;
        refreshScoreViews(hostMark, competitorMark);
    }

    //------绑定主播信息逻辑end


    //----------------启动和重置动画


    public void startAnimator() {
        // A new set is built on every call; the previous one is only reachable through
        // cancelAnimator before this runs.
        animatorSet = new AnimatorSet();
        // The listener is attached here and only here, so it must be set before this call.
        if (mAnimatorListener != null) {
            animatorSet.addListener(mAnimatorListener);
        }
        // All three animators run together, so the set lasts as long as the longest, 1300 ms.
        animatorSet.play(buildScaleAnimator()).with(buildCompetitorSlideAnimator()).with(buildHostSlideAnimator());
        animatorSet.start();
    }


    public void cancelAnimator() {
        // Only a running set is ended; end() jumps every animator to its last keyframe, so the
        // image stays at 0.6x and the panels stay moved out.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    /**
     * Only the strike state is undone; texts, images, marks and animation positions keep their
     * last values.
     */
    public void resetView() {
        uiState = NORMAL_STATE;
        normalContainer.setVisibility(View.VISIBLE);
        critContainer.setVisibility(View.GONE);
        if (critCountDownTimer != null) {
            critCountDownTimer.cancel();
        }
    }


    //-------------other-----------
    public ViewGroup getAniRootView() {
        return aniRootView;
    }


    public ViewGroup getRootView() {
        return mRootView;
    }

    //-----------所有getter start-------
    public int getUiState() {
        return uiState;
    }


    //-----------setter----------
    public void setPkStarted(boolean isStarted) {
        pkStarted = isStarted;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorListener = listener;
    }






    //------------------------------static block-----逻辑-------


    public static ProgressBar getCritProgressBar(PKNonSrceenUIControl pkNonSrceenUIControl) {
        return pkNonSrceenUIControl.critProgressBar;
    }

    public static ImageView getAniImage(PKNonSrceenUIControl pkNonSrceenUIControl) {
        return pkNonSrceenUIControl.aniImage;
    }
}
