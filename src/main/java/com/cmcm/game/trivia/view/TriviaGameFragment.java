/*
 * Runs the screen for one live trivia round: it shows each question with its answer rows, a
 * countdown and a status head, then the answer result, then the end-of-game winners view. A
 * TriviaGameController set through setController drives it by calling showQuestion,
 * updateAnswerCount, showTimeUp, showAnswerResult and showWinners in turn. Answer rows are drawn
 * by the inner AnswerAdapter, which reads the fragment's shared question and answers fields.
 * Listener and runnable classes in another package get the fragment and reach its state through
 * the static access methods. Delayed work goes through mBaseHandler, which closeGame and the
 * no-winners path clear in one call.
 */
package com.cmcm.game.trivia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.game.trivia.listener.WinnerDelayRunnable;
import com.live.game.trivia.listener.AnswerClickListener;
import com.live.game.trivia.listener.WatchClickListener;
import com.live.game.trivia.listener.QuestionShowRunnable;
import com.live.game.trivia.listener.ScaleAnimatorListener;
import com.live.game.trivia.listener.ComposeLoadListener;
import com.live.game.trivia.listener.AnimationEndListener2;
import com.live.game.trivia.listener.ComposeLoadListener2;
import com.live.game.trivia.listener.AnimationEndListener22;
import com.live.game.trivia.listener.EndUsersTouchListener;
import com.live.game.trivia.listener.EndUsersSelectListener;
import com.live.game.trivia.listener.HideWinnersRunnable;
import com.live.game.trivia.listener.ShowWinnersDelayRunnable;
import com.live.game.trivia.listener.BarUpdateListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.trivia.controller.TriviaGameController;
import com.cmcm.game.trivia.data.TriviaGameAnswerBean;
import com.cmcm.game.trivia.data.TriviaGameQuestionBean;
import com.cmcm.game.trivia.data.TriviaLiveWinersBeam;
import com.cmcm.game.trivia.data.TriviaTopWinnersBo;
import com.cmcm.game.trivia.message.TriviaGameQuestionPublishContent;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.VideoDownloader;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.XRoundRectImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared fields are public or exposed through static accessors because the separate listener,
 * runnable and adapter classes read and change them directly.
 */
public class TriviaGameFragment extends BaseFra {
    //问题显示
    public TextView questionTitle = null;
    public TextView heartNum = null;
    public TextView hint = null;
    public LowMemImageView trivia_fra_heartnum_ico = null;
    public ListView answerList = null;
    public TriviaCountDownView countDown = null;
    public View trivia_count_down_fl = null;
    public TextView trivia_answer_top_count_tv = null;
    public LowMemImageView headImage = null;
    public LowMemImageView trivia_fra_head_ear = null;
    public View headView = null;
    public XRoundRectImageView trivia_fra_question_img = null;
    /**
     * Set by setController and cleared to null by closeGame and onDestroy, so most uses below
     * check it for null first.
     */
    public TriviaGameController controller;
    public AnswerAdapter answerAdapter = null;
    public RelativeLayout card = null;
    /**
     * The inflated root; onCreateView keeps it once built, so later view creations reuse the same
     * views and skip initView.
     */
    public View mView = null;
    //结束
    public TriviaGameQuestionBean question = new TriviaGameQuestionBean();
    public List<TriviaGameAnswerBean> answers = new ArrayList<>();
    public TextView rankNum = null;
    public TriviaGameEndUsersAdapter endUsersAdapter;
    public TextView rankMoney = null;
    public TextView rankShare = null;
    public TextView rankCash = null;
    public RecyclerView endUsers = null;
    public LinearLayout rankLayout = null;
    public TextView endWinnersTop = null;
    public TextView trivia_fra_money;
    public LowMemImageView moneyIcon;
    public LowMemImageView rankMoneyIcon;
    public View trivia_revive_tip = null;
    public TextView trivia_revive_tip_txt = null;
    public View trivia_revive_tip_ico = null;
    public LottieAnimationView animation_view;
    public LottieAnimationView animation_view2;
    /**
     * Both flags start false, so updateAnimations shows nothing, and on the no-winners path closes
     * the game, until a listener enables them through the setter accessors.
     */
    public boolean animationEnabled = false;
    public boolean animation2Enabled = false;
    public boolean gameOver = false;
    /**
     * Read only by initView, so a value passed to setMoney after the view is built does not reach
     * trivia_fra_money.
     */
    public String money = "";
    /**
     * A single instance, so the same runnable is posted by showGameEnd each time winners are
     * shown.
     */
    public Runnable winnersRunnable = new WinnerDelayRunnable(this);

    // Static accessors used by the listener classes
    public static void accessCloseGame(TriviaGameFragment fragment) {
        fragment.closeGame();
    }

    public static TriviaGameController accessController(TriviaGameFragment fragment) {
        return fragment.controller;
    }

    public static LinearLayout accessRankLayout(TriviaGameFragment fragment) {
        return fragment.rankLayout;
    }

    /**
     * accessHandler and accessBaseHandler both return mBaseHandler, so runnables posted through
     * either share one queue that closeGame clears.
     */
    public static Handler accessHandler(TriviaGameFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static List accessAnswers(TriviaGameFragment fragment) {
        return fragment.answers;
    }

    public static AnswerAdapter accessAnswerAdapter(TriviaGameFragment fragment) {
        return fragment.answerAdapter;
    }

    public static ListView accessAnswerList(TriviaGameFragment fragment) {
        return fragment.answerList;
    }

    public static TextView accessHint(TriviaGameFragment fragment) {
        return fragment.hint;
    }

    public static TextView accessQuestionTitle(TriviaGameFragment fragment) {
        return fragment.questionTitle;
    }

    public static TriviaGameQuestionBean accessQuestion(TriviaGameFragment fragment) {
        return fragment.question;
    }

    public static LottieAnimationView accessAnimationView(TriviaGameFragment fragment) {
        return fragment.animation_view;
    }

    public static boolean accessGameOver(TriviaGameFragment fragment) {
        return fragment.gameOver;
    }

    public static LottieAnimationView accessAnimationView2(TriviaGameFragment fragment) {
        return fragment.animation_view2;
    }

    public static Handler accessBaseHandler(TriviaGameFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static TextView accessEndWinnersTop(TriviaGameFragment fragment) {
        return fragment.endWinnersTop;
    }

    public static RecyclerView accessEndUsers(TriviaGameFragment fragment) {
        return fragment.endUsers;
    }

    public static void accessStopAnimations(TriviaGameFragment fragment) {
        fragment.stopAnimations();
    }

    public static TextView accessRankNum(TriviaGameFragment fragment) {
        return fragment.rankNum;
    }

    public static TextView accessRankMoney(TriviaGameFragment fragment) {
        return fragment.rankMoney;
    }

    public static LowMemImageView accessRankMoneyIcon(TriviaGameFragment fragment) {
        return fragment.rankMoneyIcon;
    }

    public static void accessShowMoneyIcon(TriviaGameFragment fragment, LowMemImageView view) {
        fragment.showMoneyIcon(view);
    }

    /**
     * Both setter accessors store the flag and return the value they were given.
     */
    public static boolean accessSetAnimation2Enabled(TriviaGameFragment fragment, boolean enabled) {
        fragment.animation2Enabled = enabled;
        return enabled;
    }

    public static boolean accessSetAnimationEnabled(TriviaGameFragment fragment, boolean enabled) {
        fragment.animationEnabled = enabled;
        return enabled;
    }

    /**
     * 答案展示
     */
    public void showAnswerResult(final int answerIndex) {
        // The result state is set on the bean before notifyDataSetChanged so getView redraws every
        // row in result mode with the right index highlighted. controller is used without a null
        // check here, so a controller must be set and not yet cleared.
        pulseFragment();
        question.setShowResult(true);
        question.setRightIndex(answerIndex);
        answerAdapter.notifyDataSetChanged();
        trivia_count_down_fl.setVisibility(View.INVISIBLE);

        hideView(trivia_fra_head_ear);
        if (controller.isKid()) {
            headView.setVisibility(View.VISIBLE);
            hint.setVisibility(View.VISIBLE);
            // For a player, the controller's chosen index is compared with the correct one; for
            // example, a choice of 1 with answerIndex 2 takes the wrong-answer head and text.
            if (controller.getAnswerIndex() == answerIndex) {
                headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_true);
                hint.setText(R.string.trivia_dialog_right);
            } else {
                headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_flase);
                hint.setText(R.string.trivia_dialog_flase);
            }
        } else {
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch_peo);
            headView.setVisibility(View.VISIBLE);
            hint.setVisibility(View.INVISIBLE);
        }
        hint.setTextColor(this.getResources().getColor(R.color.trivia_dialog_hint));
    }

    /**
     * Shows the count with a leading plus, for example 2 becomes "+2"; only exactly 0 switches to
     * the no-life icon, and every other value, negatives included, uses the has-life icon.
     */
    public void updateLife(int life) {
        if (heartNum != null) {
            heartNum.setText("+" + life);
        }
        if (life == 0) {
            trivia_fra_heartnum_ico.setImageResource(R.drawable.trivia_life_nolife_ico);
        } else {
            trivia_fra_heartnum_ico.setImageResource(R.drawable.trivia_life_has_ico);
        }
    }

    /**
     * On success the first animation starts only if it is enabled and not already running, and the
     * result sound plays with it. On the no-winners path, a disabled or already running second
     * animation ends the game at once through closeGame.
     */
    public final void updateAnimations(boolean isSuccess) {
        if (isSuccess) {
            if (animation_view != null && animationEnabled) {
                animation_view.setVisibility(View.VISIBLE);
                if (!animation_view.isAnimating()) {
                    animation_view.setProgress(0.0f);
                    animation_view.Rr();
                    if (controller != null) {
                        controller.getEffectPlayer().playResultEffect(true);
                    }
                }
            }
        } else { //none winners
            if (animation_view2 != null && animation2Enabled) {
                animation_view2.setVisibility(View.VISIBLE);
                if (!animation_view2.isAnimating()) {
                    animation_view2.setProgress(0.0f);
                    animation_view2.Rr();
                    if (controller != null) {
                        controller.getEffectPlayer().playResultEffect(false);
                    }
                } else {
                    closeGame();
                }
            } else {
                closeGame();
            }
        }
    }

    /**
     * update time
     */
    public void updateAnswerCount(int progress, final int freeReviveTime) {

        // Remaining count is the configured time minus the progress; for example 10 and 3 give 7,
        // and with freeReviveTime 5 the label keeps the second color pair, while at 5 or below it
        // switches to the first.
        int countDown = toInt((controller.getConfigTimeMillis() - progress));

        trivia_answer_top_count_tv.setText("" + countDown);
        if (countDown <= freeReviveTime) {
            trivia_answer_top_count_tv.setTextColor(0xFFFF2266);
            this.countDown.setColors(0xFFFF2266, 0x33FF2266);
        } else {
            trivia_answer_top_count_tv.setTextColor(0xFF25C1FF);
            this.countDown.setColors(0xFF25C1FF, 0x3325C1FF);
        }

        animateTopCount();
    }

    /**
     * clearAnimation runs first because a view animation with fill-after, such as the one from
     * shakeView, can keep drawing the view after its visibility changes.
     */
    public final void hideView(final View view) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Rotates up to 15 degrees around the view's center; 100 ms per pass with repeat count 3 in
     * reverse gives four passes, 400 ms in all, ending back at 0 degrees.
     */
    public final void shakeView(View view) {
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 15.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(100);
        rotateAnim.setFillAfter(true);
        rotateAnim.setRepeatCount(3);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(rotateAnim);
    }

    /**
     * Binds every view from mView, so it must run after inflation; onCreateView calls it once,
     * right before loadAnimations.
     */
    public final void initView() {
        questionTitle = (TextView) mView.findViewById(R.id.trivia_fra_question_title);
        trivia_fra_question_img = (XRoundRectImageView) mView.findViewById(R.id.trivia_fra_question_img);
        heartNum = (TextView) mView.findViewById(R.id.trivia_fra_heartnum);
        trivia_fra_heartnum_ico = (LowMemImageView) mView.findViewById(R.id.trivia_fra_heartnum_ico);
        hint = (TextView) mView.findViewById(R.id.trivia_fra_hint);

        trivia_fra_money = (TextView) mView.findViewById(R.id.trivia_fra_money);
        moneyIcon = (LowMemImageView) mView.findViewById(R.id.iv_money_icon);

        answerList = (ListView) mView.findViewById(R.id.trivia_fra_question_answerlist);
        countDown = (TriviaCountDownView) mView.findViewById(R.id.trivia_fra_countpro);
        trivia_count_down_fl = mView.findViewById(R.id.trivia_count_down_fl);
        trivia_answer_top_count_tv = (TextView) mView.findViewById(R.id.trivia_answer_top_count_tv);
        headImage = (LowMemImageView) mView.findViewById(R.id.trivia_fra_head);
        headView = mView.findViewById(R.id.trivia_head);
        trivia_fra_head_ear = (LowMemImageView) mView.findViewById(R.id.trivia_fra_head_ear);

        card = (RelativeLayout) mView.findViewById(R.id.trivia_card);

        rankLayout = (LinearLayout) mView.findViewById(R.id.trivia_game_end_rank_lin);

        rankNum = (TextView) mView.findViewById(R.id.trivia_rank_num);

        rankMoney = (TextView) mView.findViewById(R.id.trivia_rank_money);
        rankShare = (TextView) mView.findViewById(R.id.trivia_rank_share);
        rankCash = (TextView) mView.findViewById(R.id.trivia_rank_cash);
        endWinnersTop = (TextView) mView.findViewById(R.id.trivia_end_winners_top);

        trivia_revive_tip = mView.findViewById(R.id.trivia_revive_tip);
        trivia_revive_tip_txt = (TextView) mView.findViewById(R.id.trivia_revive_tip_txt);
        trivia_revive_tip_ico = mView.findViewById(R.id.trivia_revive_tip_ico);

        mView.findViewById(R.id.trivia_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeGame();
                    }
                });

        // An empty listener makes the card clickable, so taps on it are consumed by the card and
        // do not pass to the views behind it.
        mView.findViewById(R.id.trivia_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Share and cash both end the game after telling the controller; the controller calls are
        // skipped when it is already null.
        rankShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.onShare(3);
                }
                closeGame();
            }
        });
        rankCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.notifyChatClosed();
                }
                closeGame();
            }
        });

        // Count text and ring start with the same color in both slots until updateAnswerCount sets
        // the real pair.
        answerAdapter = new AnswerAdapter();
        answerList.setAdapter(answerAdapter);
        trivia_answer_top_count_tv.setTextColor(0xffffffff);
        countDown.setColors(0xffffffff, 0xffffffff);

        // Two rows in a horizontal grid, so winners fill column by column and the list scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        endUsers = (RecyclerView) mView.findViewById(R.id.trivia_fra_end_users);
        endUsers.setLayoutManager(gridLayoutManager);
        endUsers.setOnTouchListener(new EndUsersTouchListener(this));

        endUsersAdapter = new TriviaGameEndUsersAdapter(getActivity());
        endUsers.setAdapter(endUsersAdapter);

        endUsersAdapter.setListener(new EndUsersSelectListener(this));


        animation_view = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        animation_view2 = (LottieAnimationView) mView.findViewById(R.id.animation_view2);

        trivia_fra_money.setText(money);
        rankMoneyIcon = (LowMemImageView) mView.findViewById(R.id.iv_rank_money_icon);
        // Without a controller at this point the money icons stay unset; showMoneyIcon applies the
        // same choice later for any icon passed to it.
        if (controller != null) {
            if (controller.hasNoRevive()) {
                moneyIcon.displayImage(R.drawable.trivia_money_ico);
                rankMoneyIcon.displayImage(R.drawable.trivia_money_ico);
                rankMoneyIcon.setVisibility(View.GONE);
            } else {
                moneyIcon.displayImage(controller.getConfigTitle(), 0);
                rankMoneyIcon.displayImage(controller.getConfigTitle(), 0);
                rankMoneyIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Size is reset to wrap content so the label measures its current text. The grow animations (0
     * to 1.2 to 1) run together, then both shrink animations (1 to 0) start after them, so one
     * cycle lasts about 1000 ms.
     */
    public final void animateTopCount() {
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) trivia_answer_top_count_tv.getLayoutParams();
        ll.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        trivia_answer_top_count_tv.setLayoutParams(ll);

        ObjectAnimator s1 = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleX", 0f, 1.2f, 1f);
        s1.setDuration(500);

        ObjectAnimator s2 = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleY", 0f, 1.2f, 1f);
        s2.setDuration(500);

        ObjectAnimator s3 = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleX", 1f, 1f, 0f);
        s3.setDuration(500);

        ObjectAnimator s4 = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleY", 1f, 1f, 0f);
        s4.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new ScaleAnimatorListener(this));
        animatorSet.playTogether(s1, s2);
        animatorSet.play(s3).after(s1);
        animatorSet.play(s3).with(s4);

        animatorSet.start();
    }

    /**
     * Each row gets a fresh view (no convert view) measured with no size limit, and the heights
     * are summed; for example four rows of 120 px give 480 px.
     */
    public final int measureAnswerHeight() {
        int ret = 0;
        for (int i = 0; i < answerAdapter.getCount(); i++) {
            View view = answerAdapter.getView(i, null, answerList);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            ret += view.getMeasuredHeight();
        }
        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached root is returned as is on later calls, so initView and loadAnimations run
        // only for the first inflation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_trivia_game, container, false);
            initView();
            loadAnimations();
        }

        return mView;
    }

    /**
     * Clears the controller without calling notifyChatEnd, unlike closeGame.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimations();
        controller = null;
    }

    /**
     * The effect is stopped before it is released, and both animation views are hidden with GONE
     * whether or not they were running.
     */
    public final void stopAnimations() {
        if (controller != null) {
            controller.getEffectPlayer().stopEffect();
        }
        if (controller != null) {
            controller.getEffectPlayer().releaseEffect();
        }
        if (animation_view != null) {
            animation_view.setVisibility(View.GONE);
            if (animation_view.isAnimating()) {
                animation_view.Kr();
            }
        }
        if (animation_view2 != null) {
            animation_view2.setVisibility(View.GONE);
            if (animation_view2.isAnimating()) {
                animation_view2.Kr();
            }
        }
    }

    /**
     * Removing every callback and message cancels all pending runnables, including winner and hide
     * timers and the question-show delay. Clearing the controller afterwards makes later guarded
     * calls skip controller work.
     */
    public final void closeGame() {
        stopAnimations();
        mBaseHandler.removeCallbacksAndMessages(null);
        if (controller != null) {
            controller.notifyChatEnd();
            controller = null;
        }
    }

    /**
     * Scales the whole root from 0 up through 1.05 and 0.97 to 1 over 500 ms, on both axes at
     * once; it does nothing before the view exists.
     */
    public final void pulseFragment() {
        if (mView == null) {
            return;
        }
        ObjectAnimator s1 = ObjectAnimator.ofFloat(mView, "scaleX", 0f, 1.05f, 0.97f, 1f);
        s1.setDuration(500);

        ObjectAnimator s2 = ObjectAnimator.ofFloat(mView, "scaleY", 0f, 1.05f, 0.97f, 1f);
        s2.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(s1).with(s2);

        animatorSet.start();
    }

    /**
     * For a player the watching head is shown with its ear icon shaken; spectators get their own
     * head with the ear hidden.
     */
    public void showTimeUp() {
        trivia_count_down_fl.setVisibility(View.INVISIBLE);
        hint.setVisibility(View.VISIBLE);
        headView.setVisibility(View.VISIBLE);

        if (controller.isKid()) {
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch);
            trivia_fra_head_ear.setVisibility(View.VISIBLE);
            shakeView(trivia_fra_head_ear);
        } else {
            hideView(trivia_fra_head_ear);
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch_peo);
        }
        hint.setText(R.string.trivia_dialog_timeup);
        hint.setTextColor(this.getResources().getColor(R.color.trivia_dialog_hint));
        // Removing the item click listener stops answers from being picked once time is up.
        answerList.setOnItemClickListener(null);
    }

    /**
     * Only stores the value; see the money field for when it is shown.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public final void loadAnimations() {

        // Both animations are skipped when the heap is below 256 MB, so the views never get a
        // composition.
        if (CommonsSDK.isHeapBelow256Mb()) {
            return;
        }

        // The success file must be present for anything to load; if it is missing the method
        // returns before the no-winners file is even opened.
        InputStream is = VideoDownloader.getInstance().openDownloadedStream("trivia_success.json");
        if (is == null) {
            return;
        }
        LottieComposition.Factory.a(ApplicationDelegate.getApplication(),
                is,
                new ComposeLoadListener(this, is));

        animation_view.a(new AnimationEndListener2(this));
        // The second animation's end listener is attached only when the no-winners file was
        // opened.
        InputStream is2 = VideoDownloader.getInstance().openDownloadedStream("no_winner.json");
        if (is2 == null) {
            return;
        }
        LottieComposition.Factory.a(ApplicationDelegate.getApplication(),
                is2,
                new ComposeLoadListener2(this, is2));

        animation_view2.a(new AnimationEndListener22(this));

    }


    public void setController(TriviaGameController controller) {
        this.controller = controller;
    }

    /**
     * A null question is ignored. Otherwise the shared question and answers are replaced before
     * the adapter refresh, because AnswerAdapter reads those fields.
     */
    public void showQuestion(TriviaGameQuestionBean question) {
        if (question == null) {
            return;
        }
        pulseFragment();

        this.question = question;
        this.answers = this.question.getAnswers();
        hideView(trivia_fra_head_ear);

        // A player gets the countdown and an answer click listener, with the countdown set from
        // the configured time; a spectator gets the watching head and hint, and a watch click
        // listener only when the game is not live.
        if (controller.isKid()) {
            trivia_count_down_fl.setVisibility(View.VISIBLE);
            hint.setVisibility(View.INVISIBLE);
            headView.setVisibility(View.INVISIBLE);
            answerList.setOnItemClickListener(
                    new AnswerClickListener(TriviaGameFragment.this));
            countDown.setSecond(controller.getConfigTimeMillis());
        } else {
            hint.setText(R.string.trivia_dialog_watching);
            trivia_count_down_fl.setVisibility(View.INVISIBLE);
            hint.setVisibility(View.VISIBLE);
            headView.setVisibility(View.VISIBLE);
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch_peo);
            hint.setTextColor(0xFFF4BB00);
            if (!controller.isLive()) {
                answerList.setOnItemClickListener(
                        new WatchClickListener(TriviaGameFragment.this));
            }
        }

        questionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        questionTitle.setText(question.getNumber() + "." + question.getContent());
        // The count label is cleared, and about 200 ms later QuestionShowRunnable is posted on
        // mBaseHandler.
        trivia_answer_top_count_tv.setText("");
        // anim

        mBaseHandler.postDelayed(new QuestionShowRunnable(TriviaGameFragment.this),
                200);

        // The question image shows only for a non-empty URL, with a default picture while it
        // loads.
        if (TextUtils.isEmpty(question.getImageUrl())) {
            trivia_fra_question_img.setVisibility(View.GONE);
        } else {
            trivia_fra_question_img.setVisibility(View.VISIBLE);
            trivia_fra_question_img.displayImage(question.getImageUrl(), R.drawable.default_bmp);
        }

        answerAdapter.notifyDataSetChanged();

        // The list height is the summed row heights plus 100 px; for example rows totalling 480 px
        // give a 580 px list.
        int answerHeight = measureAnswerHeight() + 100;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerList.getLayoutParams();
        layoutParams.height = answerHeight;
        answerList.setLayoutParams(layoutParams);
    }

    /**
     * Uses the local money drawable when the controller reports no revive, otherwise loads the
     * image from getConfigTitle; with no controller the view is left unchanged.
     */
    public final void showMoneyIcon(LowMemImageView moneyIcon) {
        if (controller != null) {
            if (controller.hasNoRevive()) {
                moneyIcon.displayImage(R.drawable.trivia_money_ico);
            } else {
                moneyIcon.displayImage(controller.getConfigTitle(), 0);
            }
        }
    }

    /**
     * Stores the users on the current bean; getView shows up to three of their faces on the right
     * answer row in result mode.
     */
    public void setLeaveUsers(List<TriviaGameQuestionPublishContent.LeaveUser> leaveUsers) {
        if (this.question != null) {
            this.question.setUser(leaveUsers);
        }
    }

    /**
     * Draws one row per entry in the fragment's answers list, using question to choose between
     * plain selection mode and result mode.
     */
    public class AnswerAdapter extends BaseAdapter {

        /**
         * Caches row views in the row's tag so recycled rows skip the findViewById lookups.
         */
        private class AnswerHolder {
            public LowMemImageView answerBack;
            public TextView answerTitle;
            public TextView answerNum;
            public RelativeLayout itemBack;
            public RoundImageView item_user_1;
            public RoundImageView item_user_2;
            public RoundImageView item_user_3;
        }

        /**
         * Private, so only code inside TriviaGameFragment can build the adapter.
         */
        private AnswerAdapter() {
        }

        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows keep the state of their last binding, so every branch below resets
         * visibility, background and text color it uses.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AnswerHolder holder;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(
                                ApplicationDelegate.getApplication())
                                .inflate(R.layout.item_trivia_game_answer, null);
                holder = new AnswerHolder();
                holder.answerBack =
                        (LowMemImageView) convertView.findViewById(R.id.trivia_answer_item_back);
                holder.answerTitle = (TextView) convertView.findViewById(R.id.trivia_answer_item_title);
                holder.answerNum = (TextView) convertView.findViewById(R.id.trivia_answer_item_num);
                holder.itemBack = (RelativeLayout) convertView.findViewById(R.id.item_back);
                holder.item_user_1 = (RoundImageView) convertView.findViewById(R.id.item_user_1);
                holder.item_user_2 = (RoundImageView) convertView.findViewById(R.id.item_user_2);
                holder.item_user_3 = (RoundImageView) convertView.findViewById(R.id.item_user_3);

                convertView.setTag(holder);
            } else {
                holder = (AnswerHolder) convertView.getTag();
            }
            // All three user faces are hidden first; only the right answer row in result mode
            // turns any back on.
            holder.item_user_1.setVisibility(View.GONE);
            holder.item_user_2.setVisibility(View.GONE);
            holder.item_user_3.setVisibility(View.GONE);
            // 是否展示结果
            if (question.isShowResult()) {
                // In result mode every row shows its vote count and a bar sized by its share of
                // all votes.
                holder.answerBack.setVisibility(View.VISIBLE);
                holder.answerNum.setVisibility(View.VISIBLE);
                holder.answerNum.setText("" + answers.get(position).getAnswerNum());
                holder.itemBack.setBackgroundResource(R.drawable.trivia_bg_question_selector);
                // 设置宽度
                updateBar(holder.answerBack, answers.get(position).getAnswerNum(), question);

                // The right row gets one tint, a selected wrong row another and every other row a
                // neutral tint. On the right row, user 0 goes to the first face, user 1 to the
                // second and every later index to the third, so with more than three users that
                // face shows the last one.
                if (position == question.getRightIndex()) {
                    holder.answerBack.setBackground(tintBackground(holder.answerBack, Color.parseColor("#92F9A9")));
                    List<TriviaGameQuestionPublishContent.LeaveUser> list = question.getUser();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < question.getUser().size(); i++) {
                            TriviaGameQuestionPublishContent.LeaveUser _leaveUser = question.getUser().get(i);
                            RoundImageView item;
                            if (i == 0) {
                                item = holder.item_user_1;
                            } else if (i == 1) {
                                item = holder.item_user_2;
                            } else {
                                item = holder.item_user_3;
                            }
                            item.setVisibility(View.VISIBLE);
                            item.displayImage(_leaveUser.face, R.drawable.default_icon);
                        }
                    }
                } else if (answers.get(position).isSelected() && position != question.getRightIndex()) {
                    holder.answerBack.setBackground(tintBackground(holder.answerBack, Color.parseColor("#FFB4D3")));
                } else {
                    holder.answerBack.setBackground(tintBackground(holder.answerBack, Color.parseColor("#E8E8E8")));
                }
                holder.answerTitle.setTextColor(Color.parseColor("#333333"));

            } else {
                // Before the result only the selected row gets the highlighted background and
                // white text. Spectators then get grey text on every row, which overrides the
                // selected row's color.
                holder.answerBack.setVisibility(View.INVISIBLE);
                holder.answerNum.setVisibility(View.INVISIBLE);

                if (answers.get(position).isSelected()) {
                    holder.itemBack.setBackgroundResource(
                            R.drawable.trivia_bg_question_answer_item_blue);

                    holder.answerTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.itemBack.setBackgroundResource(R.drawable.trivia_bg_question_selector);
                    holder.answerTitle.setTextColor(Color.parseColor("#333333"));
                }
                if (controller != null) {
                    if (!controller.isKid()) {
                        holder.answerTitle.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
            holder.answerTitle.setText(answers.get(position).getTitle());

            return convertView;
        }

        /**
         * mutate gives this view its own copy of the drawable, so the color change does not reach
         * other views that share the same background resource; the background must be a
         * GradientDrawable or the cast fails.
         */
        public final GradientDrawable tintBackground(final View view, int color) {
            final GradientDrawable shapeBackground = (GradientDrawable) view.getBackground().mutate();
            shapeBackground.setColor(color);
            return shapeBackground;
        }

        /**
         * Bar width is this answer's votes over the total of all answers, times the screen width
         * minus 60 dp. For example, votes of 30, 10 and 60 give 0.3 for the first; if that width
         * comes to 900 px the bar is 270 px.
         */
        public final void updateBar(LowMemImageView view, int ow, TriviaGameQuestionBean question) {
            if (answers != null && answers.size() > 0) {
                float temp = 0;

                for (int i = 0; i < answers.size(); i++) {
                    temp += answers.get(i).getAnswerNum();
                }
                float percent = ow / temp;
                int w = DimenUtils.getScreenWidth() - DimenUtils.dp2px(60.0f);

                // The view's tag records which question the bar was last drawn for, compared by
                // reference. The first bind for a new question animates the bar; later binds for
                // the same question, such as list refreshes, set the width directly.
                if (view.getTag() != question) {
                    view.setTag(question);
                    int barWidth = (int) (w * percent);
                    animateBar(view, barWidth);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    lp.width = (int) (w * percent);
                    Log.d("TriviaGameController", "ratio:" + percent + "  total: "
                            + temp + "  Answer:  " + ow + "    w:" + lp.width);
                    view.setLayoutParams(lp);
                }
            }
        }

        /**
         * The width is set to 0 first so the bar grows from empty; a linear 500 ms animator runs
         * from 0 to the target width and passes each update to BarUpdateListener along with the
         * view.
         */
        public final void animateBar(LowMemImageView view, int width) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.width = 0;
            view.setLayoutParams(lp);

            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, width);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new BarUpdateListener(this, view));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * Goes through the decimal string, so values outside the int range make Integer.parseInt throw
     * NumberFormatException instead of wrapping.
     */
    public final int toInt(long num) {
        return Integer.parseInt("" + num);
    }

    /**
     * Hides the question card, countdown, head and rank layout, and shows the winner header.
     */
    public final void showGameEnd(boolean hasWinners, List<TriviaTopWinnersBo> winners, int winnerCount, String extra) {
        card.setVisibility(View.GONE);
        trivia_count_down_fl.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        rankLayout.setVisibility(View.GONE);
        endWinnersTop.setVisibility(View.VISIBLE);
        String winnerText = getResources().getString(R.string.trivia_winner_num, "" + winnerCount);
        // The header text depends only on winnerCount: 0 or less gives the no-winners text even
        // when hasWinners is true; for example 12 fills the count text with "12".
        String topText = winnerCount <= 0 ? getResources().getString(R.string.trivia_live_no_winners) : winnerText;
        endWinnersTop.setText("" + topText);
        if (controller != null) {
            controller.getEffectPlayer().onGameEnd();
        }
        // With winners the grid is filled and winnersRunnable is posted after 10 ms. Without
        // winners every pending callback is cleared first, then HideWinnersRunnable is posted for
        // 10 seconds later.
        if (hasWinners) {
            endUsers.setVisibility(View.VISIBLE);
            endUsersAdapter.setWinners(winners, extra);
            mBaseHandler.postDelayed(winnersRunnable, 10);
        } else {
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler.postDelayed(new HideWinnersRunnable(this), 10000);
        }
        // Runs after the handler work, so on the no-winners path updateAnimations may end the game
        // at once through closeGame.
        updateAnimations(hasWinners);
    }

    public void showWinners(TriviaLiveWinersBeam beam, String extra) {
        // An empty listener makes the root clickable, so taps on it are consumed and do not pass
        // to views behind the fragment.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A null result is shown as no winners with a count of 0.
        if (beam == null) {
            showGameEnd(false, null, 0, extra);
            return;
        }
        // Only a non-empty top-winner list counts as having winners; ShowWinnersDelayRunnable is
        // then posted 10 seconds later with the same data. An empty or null list still passes the
        // result's winner count for the header.
        if (beam.getTopWinners() != null && beam.getTopWinners().size() > 0) {
            showGameEnd(true, beam.getTopWinners(), beam.getWinnerCount(), extra);
            mBaseHandler.postDelayed(new ShowWinnersDelayRunnable(this, beam, extra), 10000);
        } else {
            showGameEnd(false, null, beam.getWinnerCount(), extra);
        }
    }

}
