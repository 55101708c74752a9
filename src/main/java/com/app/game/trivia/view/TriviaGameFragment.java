/*
 * Drives a trivia game screen through four stages: a question card with tappable answers, a
 * countdown, a result view that turns rows into tinted vote bars, and an end screen that scrolls
 * the winners and plays a win or no-winner Lottie animation. A controller supplies the mode, round
 * time and money-icon setting, and receives answer, share and heartbeat calls. Several methods
 * dereference the controller without a check, so it must be set first. showQuestion installs the
 * question bean and answer list that the nested adapter reads. showResult marks that bean
 * published. release stops the animations, clears every pending handler task and drops the
 * controller.
 */
package com.app.game.trivia.view;

import android.animation.Animator;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.app.common.runtime.ApplicationDelegate;
import com.app.game.trivia.controller.TriviaGameController;
import com.app.game.trivia.data.TriviaGameAnswerBean;
import com.app.game.trivia.data.TriviaGameQuestionBean;
import com.app.game.trivia.data.TriviaLiveWinersBeam;
import com.app.game.trivia.data.TriviaTopWinnersBo;
import com.app.game.trivia.message.TriviaGameQuestionPublishContent;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.util.VideoDownloader;
import com.app.view.LowMemImageView;
import com.app.view.XRoundRectImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up once into public fields. The static helpers at the end read and write those
 * same fields from outside.
 */
public class TriviaGameFragment extends BaseFra {
    public TextView questionTitle = null;
    public TextView heartNum = null;
    public TextView hintText = null;
    public TextView trivia_fra_money;
    public LowMemImageView trivia_fra_heartnum_ico = null;
    public LowMemImageView moneyIcon;
    public LowMemImageView rankMoneyIcon;
    public ListView answerList = null;
    public XRoundRectImageView trivia_fra_question_img;
    public TriviaCountDownView countDownView = null;
    public View trivia_count_down_fl = null;
    public TextView trivia_answer_top_count_tv = null;
    public LowMemImageView headImage = null;
    public LowMemImageView trivia_fra_head_ear = null;
    public View headLayout = null;
    public TriviaAnswerAdapter answerAdapter = null;
    public RelativeLayout cardLayout = null;
    /**
     * Starts as an empty bean so setLeaveUsers and the adapter can read it before any question
     * arrives. showQuestion replaces it, so leave users set on the earlier bean are not carried
     * over.
     */
    public TriviaGameQuestionBean question = new TriviaGameQuestionBean();
    /**
     * After showQuestion this is the list object the question bean returns, so tap selections are
     * written into the bean itself. The adapter's row count and row data both come from here.
     */
    public List<TriviaGameAnswerBean> answers = new ArrayList<>();
    public TriviaGameController controller;
    public TextView rankNumText = null;
    public TextView rankMoneyText = null;
    public TextView shareText = null;
    public TextView cashText = null;
    public RecyclerView endUsersList = null;
    public TriviaGameEndUsersAdapter endUsersAdapter;
    public LottieAnimationView animation_view;
    /**
     * Raised only inside the win composition's load callback. While it is false, playEndAnimation
     * shows nothing for the winners case.
     */
    public boolean winAnimReady = false;
    /**
     * Cached root view. When it already exists, onCreateView returns it without running initView
     * or loadAnimations again, so view state and listeners survive.
     */
    public View mView;
    public LottieAnimationView animation_view2;
    /**
     * Raised only inside the no-winner composition's load callback. While it is false,
     * playEndAnimation calls release instead of playing.
     */
    public boolean loseAnimReady = false;
    public LinearLayout endRankLayout = null;
    public TextView winnersText = null;
    
    public View trivia_revive_tip = null;
    public TextView trivia_revive_tip_txt = null;
    public View trivia_revive_tip_ico = null;
    
    public boolean interactive = false;
    /**
     * Copied to trivia_fra_money only in initView. A setMoney call made after the view exists
     * changes this field but not the text on screen.
     */
    public String money = "";
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before loadAnimations, because loadAnimations uses animation_view and
        // animation_view2, which initView looks up.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_trivia_game, container, false);
            initView();
            loadAnimations();

        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopAnimations still needs the controller to notify its game listener, so the controller
        // is cleared only after it.
        stopAnimations();
        controller = null;
    }
    
    public void setMoney(String money) {
        this.money = money;
    }
    
    public void setLeaveUsers(List<TriviaGameQuestionPublishContent.LeaveUser> leaveUsers) {
        // The users are stored on the current bean. Once the question is published, the adapter
        // shows up to three of their faces on the correct answer's row.
        if (question != null) {
            question.setUser(leaveUsers);
        }
    }

    public void setController(TriviaGameController controller) {
        this.controller = controller;
    }
    
    public final void loadAnimations() {
        // Returns with both ready flags still false, so later end screens skip the win animation
        // and release at once in the no-winner case.
        if (CommonsSDK.isCloseSomeFunc()) {
            return;
        }
        // Both files come from the downloader's local store. If the win file is missing, the
        // method returns before it tries the no-winner file.
        InputStream is2 = VideoDownloader.getInstance().getSourceInputStream("trivia_success.json");
        if (is2 == null) {
            return;// animation file not downloaded yet
        }
        // The ready flag is raised and the stream closed only when the composition has loaded, so
        // an end screen shown earlier finds the flag false.
        LottieComposition.Factory.fromInputStream(is2, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                animation_view.setComposition(composition);
                winAnimReady = true;
                try {
                    is2.close();
                } catch (Exception e){}
            }
        });
        animation_view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The win composition may still be loading when this second file is requested. The two
        // loads complete independently.
        InputStream is = VideoDownloader.getInstance().getSourceInputStream("no_winner.json");
        if (is == null) {
            return;
        }
        LottieComposition.Factory.fromInputStream(is, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                animation_view2.setComposition(composition);
                loseAnimReady = true;
                try {
                    is.close();
                } catch (Exception e){}
            }
        });
        animation_view2.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    // Keeps scrolling the winners list
    public Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls the list 3 px sideways and reposts itself every 10 ms, which is about 300 px
            // per second if the handler keeps pace. It stops only when release clears the handler
            // or a long click removes it.
            if (endUsersList != null) {
                endUsersList.scrollBy(3, 0);
            }
            if (mBaseHandler != null) {
                mBaseHandler.postDelayed(this, 10);
            }
        }
    };

    /**
     * Swaps the question card for the end screen. hasWinners decides between scrolling the list
     * and scheduling a release, independently of winnerCount; showLiveWinners passes false with a
     * nonzero count when the list is empty.
     */
    public final void showWinners(boolean hasWinners, List<TriviaTopWinnersBo> winners, int winnerCount, String money) {
        cardLayout.setVisibility(View.GONE);
        trivia_count_down_fl.setVisibility(View.GONE);
        headLayout.setVisibility(View.GONE);
        endRankLayout.setVisibility(View.GONE);
        winnersText.setVisibility(View.VISIBLE);
        // For example, winnerCount 5 fills the formatted winner string with "5". A count of 0 or
        // below uses the no-winners string instead.
        String sp = "" + winnerCount;
        String text = getResources().getString(R.string.trivia_winner_num, sp);
        if (winnerCount <= 0) {
            text = getResources().getString(R.string.trivia_live_no_winners);
        }
        winnersText.setText("" + text);

        if (controller != null) {
            // Called on every end screen, before either branch and before the end animation
            // starts.
            controller.getGameListener().onShowWinners();
        }
        if (hasWinners) {
            endUsersList.setVisibility(View.VISIBLE);
            endUsersAdapter.setUsers(winners, money);
            // Starts the endless scroll. This branch schedules no release, so the screen stays
            // until release is reached some other way, such as the close, share or cash buttons.
            mBaseHandler.postDelayed(endRunnable, 10);
        } else {
            // Drops every pending task on the handler, including a running winners scroll and the
            // delayed top-count pop, before the 10-second release is queued.
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, 10000);
        }
        // In the no-winner case this can call release immediately. release clears the handler,
        // which also cancels the 10-second release queued just above.
        playEndAnimation(hasWinners);
    }
    
    public void showLiveWinners(TriviaLiveWinersBeam winners, String money) {
        // An empty listener still makes the root clickable, so taps on empty areas of the end
        // screen are consumed by it.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        if (winners == null) {
            showWinners(false, null, 0, money);
            return;
        }
        // Only a non-null, non-empty winners list gets the scrolling screen. An empty list falls
        // to the no-winner path but still shows the reported count.
        if (winners.getWinners() != null && winners.getWinners().size() > 0) {
            showWinners(true, winners.getWinners(), winners.getWinnerCount(), money);
            
            // After 10 seconds the scrolling list and headline give way to the rank panel with the
            // winner count and prize. endRunnable keeps scrolling the now hidden list until the
            // handler is cleared.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    winnersText.setVisibility(View.GONE);
                    endUsersList.setVisibility(View.GONE);
                    endRankLayout.setVisibility(View.VISIBLE);
                    rankNumText.setText("" + winners.getWinnerCount());
                    rankMoneyText.setText(money);
                    showMoneyIcon(rankMoneyIcon);
                }
            }, 10000);
        } else {
            showWinners(false, null, winners.getWinnerCount(), money);
        }
    }

    public final void showMoneyIcon(LowMemImageView view) {
        // Does nothing while no controller is set. With a controller, it uses the bundled coin
        // drawable under the free config, and otherwise loads the image named by the controller's
        // config text.
        if (controller != null) {
            if (controller.isFreeConfig()) {
                view.displayImage(R.drawable.trivia_money_ico);
            } else {
                view.displayImage(controller.getConfigText(), 0);
            }
        }
    }

    public final void stopAnimations() {
        // The listener hears onStopAnimation and then onHideAnimation before either view is
        // hidden. The null checks on the views let this run from onDestroy or release even if
        // initView never ran.
        if (controller != null) {
            controller.getGameListener().onStopAnimation();
        }
        if (controller != null) {
            controller.getGameListener().onHideAnimation();
        }
        if (animation_view != null) {
            animation_view.setVisibility(View.GONE);
            if (animation_view.isAnimating()) {
                animation_view.cancelAnimation();
            }
        }
        if (animation_view2 != null) {
            animation_view2.setVisibility(View.GONE);
            if (animation_view2.isAnimating()) {
                animation_view2.cancelAnimation();
            }
        }
    }

    /**
     * The win and no-winner branches end differently. The win branch does nothing when its
     * animation is not ready, while the no-winner branch falls back to release when not ready or
     * already running, ending the game screen without an animation.
     */
    public final void playEndAnimation(boolean is) {

        if (is) {
            if (animation_view != null
                    && winAnimReady) {
                animation_view.setVisibility(View.VISIBLE);
                if (!animation_view.isAnimating()) {
                    // Rewinds to the first frame so a composition that played before starts from
                    // the beginning again.
                    animation_view.setProgress(0);
                    animation_view.playAnimation();
                    if (controller != null) {
                        controller.getGameListener().onPlayEndAnimation(true);
                    }
                }
            }
        } else {
            if (animation_view2 != null
                    && loseAnimReady) {
                animation_view2.setVisibility(View.VISIBLE);
                if (!animation_view2.isAnimating()) {
                    animation_view2.setProgress(0);
                    animation_view2.playAnimation();
                    if (controller != null) {
                        controller.getGameListener().onPlayEndAnimation(false);
                    }
                } else {
                    // The no-winner animation is already running, so this repeat call ends the
                    // screen instead of restarting it.
                    release();
                }
            } else {
                release();
            }
        }
    }

    public final void release() {
        // Runs while the controller is still set, so the game listener hears the stop and hide
        // calls.
        TriviaGameFragment.this.stopAnimations();
        // Removes every queued runnable: the winners scroller, the delayed rank switch, the
        // 10-second release and any pending top-count pop.
        mBaseHandler.removeCallbacksAndMessages(null);
        // Because the controller is cleared here, a second release skips the heartbeat and only
        // stops animations and clears the handler again.
        if (controller != null) {
            controller.notifyChatHeartbeat();
            controller = null;
        }
    }

    /**
     * Runs once per cached root. It wires the buttons and the two adapters, and applies the money
     * icons according to the controller held at that moment; with no controller, both icons keep
     * their layout defaults.
     */
    public final void initView() {
        questionTitle = (TextView) mView.findViewById(R.id.trivia_fra_question_title);
        trivia_fra_question_img = mView.findViewById(R.id.trivia_fra_question_img);
        heartNum = (TextView) mView.findViewById(R.id.trivia_fra_heartnum);
        trivia_fra_heartnum_ico = (LowMemImageView) mView.findViewById(R.id.trivia_fra_heartnum_ico);
        hintText = (TextView) mView.findViewById(R.id.trivia_fra_hint);
        trivia_fra_money = (TextView) mView.findViewById(R.id.trivia_fra_money);
        moneyIcon = mView.findViewById(R.id.iv_money_icon);
        answerList = (ListView) mView.findViewById(R.id.trivia_fra_question_answerlist);

        countDownView = (TriviaCountDownView) mView.findViewById(R.id.trivia_fra_countpro);
        trivia_count_down_fl = mView.findViewById(R.id.trivia_count_down_fl);
        trivia_answer_top_count_tv = (TextView) mView.findViewById(R.id.trivia_answer_top_count_tv);
        headImage = (LowMemImageView) mView.findViewById(R.id.trivia_fra_head);
        headLayout = mView.findViewById(R.id.trivia_head);
        trivia_fra_head_ear = (LowMemImageView) mView.findViewById(R.id.trivia_fra_head_ear);
        cardLayout = (RelativeLayout) mView.findViewById(R.id.trivia_card);
        
        endRankLayout = (LinearLayout) mView.findViewById(R.id.trivia_game_end_rank_lin);
        rankNumText = (TextView) mView.findViewById(R.id.trivia_rank_num);
        rankMoneyText = (TextView) mView.findViewById(R.id.trivia_rank_money);
        
        shareText = (TextView) mView.findViewById(R.id.trivia_rank_share);
        cashText = (TextView) mView.findViewById(R.id.trivia_rank_cash);
        
        winnersText = (TextView) mView.findViewById(R.id.trivia_end_winners_top);
        
        trivia_revive_tip = mView.findViewById(R.id.trivia_revive_tip);
        trivia_revive_tip_txt = (TextView) mView.findViewById(R.id.trivia_revive_tip_txt);
        trivia_revive_tip_ico = mView.findViewById(R.id.trivia_revive_tip_ico);

        // The close button ends the game screen through release, which notifies the chat heartbeat
        // before dropping the controller.
        mView.findViewById(R.id.trivia_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TriviaGameFragment.this.release();
            }
        });
        // An empty listener makes the card clickable, so taps on it are consumed there.
        mView.findViewById(R.id.trivia_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Passes 3 to onShare before release, because release clears the controller.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.onShare(3);
                }
                release();
            }
        });
        // Notifies the chat update while the controller is still set, then releases.
        cashText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.notifyChatUpdate();
                }
                release();
            }
        });

        answerAdapter = new TriviaAnswerAdapter();
        answerList.setAdapter(answerAdapter);
        // Starting colours. updateTopCount replaces both with its own colour on every tick.
        trivia_answer_top_count_tv.setTextColor(0xFFFFFFFF);
        countDownView.setColors(0xFFFFFFFF, 0xFFFFFFFF);
        
        endUsersList = (RecyclerView) mView.findViewById(R.id.trivia_fra_end_users);
        // Two rows laid out horizontally, so winners fill columns of two and the list grows
        // sideways for endRunnable to scroll.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);

        endUsersList.setLayoutManager(gridLayoutManager);
        // Returning true consumes the list's own touch handling, so drags do not scroll it. Only
        // endRunnable moves it.
        endUsersList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        endUsersAdapter = new TriviaGameEndUsersAdapter(getActivity());
        endUsersList.setAdapter(endUsersAdapter);
        // A long press on a winner removes the scroller from the handler to pause it. Releasing
        // the press posts it again, so scrolling resumes from the current position.
        endUsersAdapter.setItemLongShortListener(new TriviaGameEndUsersAdapter.ItemLongShortListener() {
            @Override
            public void longClick() {
                mBaseHandler.removeCallbacks(endRunnable);
            }

            @Override
            public void unLongClick() {
                mBaseHandler.post(endRunnable);
            }
        });

        animation_view = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        animation_view2 = (LottieAnimationView) mView.findViewById(R.id.animation_view2);
        
        // Shows whatever setMoney stored before the view was created. That is the empty string if
        // it was never called.
        trivia_fra_money.setText(money);
        rankMoneyIcon = (LowMemImageView) mView.findViewById(R.id.iv_rank_money_icon);
        // When the controller arrives after onCreateView, this block is skipped. Only
        // showMoneyIcon, called when the rank panel appears, sets an icon later.
        if (controller != null) {
            // the free config hides the rank money icon
            if (controller.isFreeConfig()) {
                moneyIcon.displayImage(R.drawable.trivia_money_ico);
                rankMoneyIcon.displayImage(R.drawable.trivia_money_ico);
                rankMoneyIcon.setVisibility(View.GONE);
            } else {
                // Outside the free config, both icons load the image named by the controller's
                // config text, and the rank icon is shown.
                moneyIcon.displayImage(controller.getConfigText(), 0);
                rankMoneyIcon.displayImage(controller.getConfigText(), 0);
                rankMoneyIcon.setVisibility(View.VISIBLE);
            }
            
        }
    }

    /**
     * Converts through the decimal string, so 7L becomes "7" and then 7. A value outside the int
     * range makes parseInt throw NumberFormatException.
     */
    public final int toIntValue(long num) {
        return Integer.parseInt("" + num);
    }

    /**
     * Builds a fresh row for each answer by passing no recycled view, measures it with no size
     * limit, and sums the heights. The result reflects the current bound state, and no answers
     * gives 0.
     */
    public final int measureAnswerListHeight() {
        int totalHeight = 0;
        for (int i = 0; i < answerAdapter.getCount(); i++) {
            View view = answerAdapter.getView(i, null, answerList);
            //Pre-measure view
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        return totalHeight;
    }

    /**
     * Resets the label to wrap its text, then pops it in from scale 0 to 1.2 and back to 1 over
     * 500 ms. It holds at 1 and shrinks back to 0 over the next 500 ms, leaving the number
     * invisible until the next call.
     */
    public final void animateTopCount() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trivia_answer_top_count_tv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        trivia_answer_top_count_tv.setLayoutParams(params);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleX", 0.0F, 1.2f, 1f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleY", 0.0F, 1.2f, 1f);
        scaleY.setDuration(500);

        // Keyframes 1, 1 and 0 hold full size for the first half of these 500 ms and shrink during
        // the second half.
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleX", 1f, 1f, 0.0f);
        scaleX2.setDuration(500);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(trivia_answer_top_count_tv, "scaleY", 1f, 1f, 0.0f);
        scaleY2.setDuration(500);

        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.playTogether(scaleX, scaleY);
        // The shrink pair is scheduled after scaleX finishes, so it begins at 500 ms. Because the
        // two grow animators share the same duration, the label never shrinks while still growing.
        animSet.play(scaleX2).after(scaleX);
        animSet.play(scaleX2).with(scaleY2);
        animSet.start();

    }

    /**
     * Renders rows straight from the fragment's answers list and question bean. It keeps no data
     * of its own, so notifyDataSetChanged after either changes is what updates the screen.
     */
    public class TriviaAnswerAdapter extends BaseAdapter {
        /**
         * Cached in each row's tag so a recycled row skips the view lookups.
         */
        private class AnswerViewHolder {
            public LowMemImageView answerBack;
            public TextView answerTitle;
            public TextView answerNum;
            public RelativeLayout itemBack;
            
            public RoundImageView itemUser1;
            public RoundImageView itemUser2;
            public RoundImageView itemUser3;
        }

        private TriviaAnswerAdapter() {
        }

        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int i) {
            return answers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AnswerViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_trivia_game_answer, null);
                holder = new AnswerViewHolder();
                holder.answerBack = (LowMemImageView) view.findViewById(R.id.trivia_answer_item_back);
                holder.answerTitle = (TextView) view.findViewById(R.id.trivia_answer_item_title);
                holder.answerNum = (TextView) view.findViewById(R.id.trivia_answer_item_num);
                holder.itemBack = (RelativeLayout) view.findViewById(R.id.item_back);

                holder.itemUser1 = (RoundImageView) view.findViewById(R.id.item_user_1);
                holder.itemUser2 = (RoundImageView) view.findViewById(R.id.item_user_2);
                holder.itemUser3 = (RoundImageView) view.findViewById(R.id.item_user_3);
                view.setTag(holder);
            } else {
                holder = (AnswerViewHolder) view.getTag();
            }
            
            // A recycled row may still show avatars from an earlier binding, so all three are
            // hidden before the current state decides which to show.
            holder.itemUser1.setVisibility(View.GONE);
            holder.itemUser2.setVisibility(View.GONE);
            holder.itemUser3.setVisibility(View.GONE);

            // Before publication, rows show only selection. After it, each row shows its vote
            // count and a proportional bar.
            if (question.isPublished()) {
                holder.answerBack.setVisibility(View.VISIBLE);
                holder.answerNum.setVisibility(View.VISIBLE);
                holder.answerNum.setText("" + answers.get(i).getCount());
                holder.itemBack.setBackgroundResource(R.drawable.trivia_bg_question_selector);
                // Sizes this row's bar from its share of all votes. The first binding for a given
                // question animates the bar, and later bindings set the width directly.
                updateBar(holder.answerBack, answers.get(i).getCount(), question);

                // Compares the row position with the bean's correct-answer number, so that number
                // must use the same indexing as the rows.
                if (i == question.getRealNum()) {
                    holder.answerBack.setBackground(tintBackground(holder.answerBack, Color.parseColor("#92F9A9")));
                    
                    if (question.getUser() != null
                            && !question.getUser().isEmpty()) {
                        // Users 0 and 1 get their own slots, and every later user is written into
                        // the third slot. With five users, that slot ends up showing the fifth
                        // user's face.
                        for (int j = 0; j < question.getUser().size(); j++) {
                            TriviaGameQuestionPublishContent.LeaveUser leaveUser = question.getUser().get(j);
                            RoundImageView itemUser = null;
                            if (j == 0) {
                                itemUser = holder.itemUser1;
                            } else if (j == 1) {
                                itemUser = holder.itemUser2;
                            } else {
                                itemUser = holder.itemUser3;
                            }
                            itemUser.setVisibility(View.VISIBLE);
                            itemUser.displayImage(leaveUser.face, R.drawable.default_icon);
                        }
                    }
                    
                } else if (answers.get(i).isSelected()
                        && i != question.getRealNum()) {
                    // A row the user selected that is not the correct one gets its own tint,
                    // distinct from the correct row and the unselected rows.
                    holder.answerBack.setBackground(tintBackground(holder.answerBack, Color.parseColor("#FFB4D3")));
                } else {
                    holder.answerBack.setBackground(tintBackground(holder.answerBack, Color.parseColor("#E8E8E8")));
                }
                holder.answerTitle.setTextColor(Color.parseColor("#333333"));
            } else {
            	// INVISIBLE rather than GONE keeps the bar and count taking up space, so rows keep
            	// their size between the question and result stages.
            	holder.answerBack.setVisibility(View.INVISIBLE);
                holder.answerNum.setVisibility(View.INVISIBLE);
                if (answers.get(i).isSelected()) {
                    holder.itemBack.setBackgroundResource(R.drawable.trivia_bg_question_answer_item_blue);
                    holder.answerTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.itemBack.setBackgroundResource(R.drawable.trivia_bg_question_selector);
                    holder.answerTitle.setTextColor(Color.parseColor("#333333"));
                }
                // This check runs after the selection colours, so whenever a controller is set and
                // not in replay mode it overrides the title colour of every row, the selected one
                // included.
                if (controller != null && !controller.isReplay()) {
                    holder.answerTitle.setTextColor(Color.parseColor("#666666"));
                }
            }
            holder.answerTitle.setText(answers.get(i).getText());
            return view;
        }

        public final GradientDrawable tintBackground(View view, int tint) {
            // The view's background must be a GradientDrawable, or this cast throws. Mutated, so
            // one row's colour does not reach the other rows that share the drawable's state.
            GradientDrawable background = (GradientDrawable) view.getBackground().mutate();
            background.setColor(tint);
            return background;
        }

        /**
         * Scales against the window width minus 60 dp. For example, if 60 dp is 180 px on a 1080
         * px window, the maximum is 900 px, and counts of 30 and 10 give the first bar 0.75 × 900
         * = 675 px.
         */
        public final void updateBar(LowMemImageView answerBack, int count, TriviaGameQuestionBean question) {
            if (answers == null || answers.size() <= 0) {
                return;
            }
            // The sum is a float, so the division below is not integer division.
            float total = 0;
            for (int i = 0; i < answers.size(); i++) {
                total += answers.get(i).getCount();
            }
            // With every count at zero this is 0/0, which gives NaN. The int cast turns NaN into
            // 0, so all bars collapse to zero width.
            float answerRatio = count / total;
            int barMaxWidth = DimenUtils.getWindowWidth() - DimenUtils.dp2px(60);
            // The tag holds the question object last drawn into this bar, compared by reference. A
            // new question bean makes the bar animate again, while refreshes for the same bean
            // only resize it.
            if (answerBack.getTag() != question) {
                answerBack.setTag(question);
                animateBarWidth(answerBack, (int) (barMaxWidth * answerRatio));
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerBack.getLayoutParams();
                params.width = (int) (barMaxWidth * answerRatio);
                Log.d("TriviaGameController", "ratio:" + answerRatio + "  total: " + total + "  Answer:  " + count + "    w:" + params.width);
                answerBack.setLayoutParams(params);
            }
        }

        /**
         * Sets the width to 0 first so the growth starts from empty even on a recycled row. It
         * then grows the width linearly to maxWith over 500 ms.
         */
        public final void animateBarWidth(LowMemImageView answerBack, int maxWith) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerBack.getLayoutParams();
            params.width = 0;
            answerBack.setLayoutParams(params);
            ValueAnimator animator = ObjectAnimator.ofFloat(0, maxWith);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The width comes from the animated fraction times maxWith. Over the range 0
                    // to maxWith this matches the animated value.
                    float value = valueAnimator.getAnimatedFraction();
                    int temp = (int) (maxWith * value);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerBack.getLayoutParams();
                    params.width = temp;
                    answerBack.setLayoutParams(params);
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.start();

        }
    }

    /**
     * The controller must already be set, because it is read here without a check. A null question
     * is ignored and leaves the previous question on screen.
     */
    public void showQuestion(TriviaGameQuestionBean questionInfo) {
        if (questionInfo == null) {
            return;
        }
        playPulseAnimation();
        question = questionInfo;
        // The fragment now shares the bean's answer list, so the selection flags set below live in
        // the bean.
        answers = question.getAnswers();
        
        hideView(trivia_fra_head_ear);
        // Replay mode shows the countdown and hides the hint and head. Its tap handler sends each
        // chosen answer to the controller before marking it.
        if (controller.isReplay()) {
            trivia_count_down_fl.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            headLayout.setVisibility(View.INVISIBLE);
            answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Converts the list position to an answer index. With one header view, tapping
                    // position 2 selects answer 1.
                    pos = pos - answerList.getHeaderViewsCount();

                    if (controller.isReplay()) {
                        // Submits the answer's own index field rather than the row position.
                        controller.submitAnswer(question.getAnswers().get(pos).index);
                    }
                    
                    for (int k = 0; k < answers.size(); k++) {
                        answers.get(k).setSelected(false);
                    }
                    answers.get(pos).setSelected(true);
                    answerAdapter.notifyDataSetChanged();
                }
            });
            // Starts the countdown from the controller's round time.
            countDownView.setSecond(controller.getRoundTime());
        } else {
            hintText.setText(R.string.trivia_dialog_watching);
            trivia_count_down_fl.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch_peo);
            hintText.setTextColor(0xFFF4BB00);
            // When hasReplayHint is true, no listener is set here, so the list keeps whatever
            // listener it already had. showTimeUp sets it to null.
            if (!controller.hasReplayHint()) {
                answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        pos = pos - answerList.getHeaderViewsCount();
                        
                        for (int i = 0; i < answers.size(); i++) {
                            answers.get(i).setSelected(false);
                        }
                        answers.get(pos).setSelected(true);
                        answerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        questionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Joins the number and title with a dot, so question 3 titled "Capital?" reads
        // "3.Capital?".
        questionTitle.setText(questionInfo.getQuestionIndex() + "." + questionInfo.getQuestionTitle());
        trivia_answer_top_count_tv.setText("");

        // Clears the count first and delays the pop by 200 ms so the new card's pulse can start.
        // release or a no-winner end screen clears this task from the handler.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTopCount();
            }
        }, 200);
        
        //问题图片的展示
        if (TextUtils.isEmpty(questionInfo.getQuestionImg())) {
            trivia_fra_question_img.setVisibility(View.GONE);
        } else {
            trivia_fra_question_img.setVisibility(View.VISIBLE);
            trivia_fra_question_img.displayImage(questionInfo.getQuestionImg(),
                    R.drawable.default_bmp);
        }

        answerAdapter.notifyDataSetChanged();

        // Adds a fixed 100 raw pixels, not converted from dp, to the summed row heights. For
        // example, three 150 px rows make the list 550 px tall.
        int height = measureAnswerListHeight() + 80 + 20;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerList.getLayoutParams();
        params.height = height;
        answerList.setLayoutParams(params);
    }

    /**
     * Ends answering for the round: the countdown is hidden and the item click listener is
     * removed, so taps no longer change the selection.
     */
    public void showTimeUp() {
        trivia_count_down_fl.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.VISIBLE);
        // In replay mode, the head switches to the watching image and its ear is shown and shaken.
        // Otherwise the ear is hidden.
        if (controller.isReplay()) {
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch);
            trivia_fra_head_ear.setVisibility(View.VISIBLE);
            shakeView(trivia_fra_head_ear);
        } else {
            hideView(trivia_fra_head_ear);
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch_peo);
        }
        hintText.setText(R.string.trivia_dialog_timeup);
        hintText.setTextColor(getResources().getColor(R.color.trivia_dialog_hint));
        answerList.setOnItemClickListener(null);
    }

    /**
     * clearAnimation comes first because shakeView keeps its final transform with fillAfter.
     * Without it, a finished or running shake would stay applied to the view.
     */
    public final void hideView(View good) {
        good.clearAnimation();
        good.setVisibility(View.INVISIBLE);
    }

    /**
     * Rotates 0 to 15 degrees about the view's centre in 100 ms. With three repeats in reverse
     * mode it runs forward, back, forward and back, so it takes 400 ms and ends at 0 degrees.
     */
    public final void shakeView(View good) {
        final RotateAnimation animation = new RotateAnimation(0, 15,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        good.startAnimation(animation);
    }

    /**
     * The parameter is the correct-answer number and shadows the field of the same name. Marking
     * the bean published makes the adapter redraw every row as a tinted bar.
     */
    public void showResult(final int question) {
        playPulseAnimation();
        this.question.setPublished(true);
        this.question.setRealNum(question);
        answerAdapter.notifyDataSetChanged();
        trivia_count_down_fl.setVisibility(View.INVISIBLE);
        hideView(trivia_fra_head_ear);
        if (controller.isReplay()) {
            headLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            // In replay mode, the controller's stored answer index is compared with the
            // correct-answer number to choose the right or wrong head and hint.
            if (controller.getAnswerIndex() == question) {
                headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_true);
                hintText.setText(R.string.trivia_dialog_right);

            } else {
                headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_flase);
                hintText.setText(R.string.trivia_dialog_flase);

            }
        } else {
            headImage.setBackgroundResource(R.drawable.trivia_watch_dialog_head_watch_peo);
            headLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        }
        hintText.setTextColor(getResources().getColor(R.color.trivia_dialog_hint));
    }

    /**
     * Shows the count with a plus sign, so 2 reads "+2". Only exactly 0 uses the no-life icon; any
     * other value, negatives included, uses the has-life icon.
     */
    public void setHeartNum(int num) {
        TextView heartNum = this.heartNum;
        if (heartNum != null) {
            heartNum.setText("+" + num);
        }
        if (num == 0) {
            trivia_fra_heartnum_ico.setImageResource(R.drawable.trivia_life_nolife_ico);
        } else {
            trivia_fra_heartnum_ico.setImageResource(R.drawable.trivia_life_has_ico);
        }
    }

    public void updateTopCount(int spendTime, int showRedCount) {
        // Remaining seconds are the round time minus the time spent. For example, a 10-second
        // round with 7 spent shows 3, which turns red when showRedCount is 3.
        int showNum = toIntValue(controller.getRoundTime() - spendTime);
        trivia_answer_top_count_tv.setText("" + showNum);
        if (showNum <= showRedCount) {
            // turns red once the remaining time reaches the threshold
            trivia_answer_top_count_tv.setTextColor(0xFFFF2266);
            countDownView.setColors( 0xFFFF2266, 0x33FF2266);
        } else {
            trivia_answer_top_count_tv.setTextColor(0xFF25C1FF);
            countDownView.setColors( 0xFF25C1FF, 0x3325C1FF);
        }

        // The pop replays on every tick and shrinks the number back to scale 0 after a second, so
        // each call makes the new value appear briefly.
        animateTopCount();
    }

    /**
     * Grows the whole root from 0, overshoots to 1.05, dips to 0.97 and settles at 1.0 over 500
     * ms. It is a no-op before the view exists.
     */
    public final void playPulseAnimation() {
        if (mView == null) {
            return;
        }

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(mView, "scaleX", 0f, 1.05f, .97f, 1.0f);
        scaleX.setDuration(500);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(mView, "scaleY", 0f, 1.05f, .97f, 1.0f);
        scaleY.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }
    
    /**
     * These static helpers only forward to the instance's fields and methods, adding no checks of
     * their own.
     */
    public static void releaseFragment(TriviaGameFragment instance) {
        instance.release();
    }
    
    public static TriviaGameController getController(TriviaGameFragment instance) {
        return instance.controller;
    }
    
    public static LinearLayout getEndRankLayout(TriviaGameFragment instance) {
        return instance.endRankLayout;
    }
    
    /**
     * Returns the same handler as getBaseHandler.
     */
    public static Handler getHandler(TriviaGameFragment instance) {
        return instance.mBaseHandler;
    }
    
    public static List getAnswers(TriviaGameFragment instance) {
        return instance.answers;
    }
    
    public static TriviaAnswerAdapter getAnswerAdapter(TriviaGameFragment instance) {
        return instance.answerAdapter;
    }
    
    public static ListView getAnswerList(TriviaGameFragment instance) {
        return instance.answerList;
    }
    
    public static TextView getHintText(TriviaGameFragment instance) {
        return instance.hintText;
    }
    
    public static TextView getQuestionTitle(TriviaGameFragment instance) {
        return instance.questionTitle;
    }
    
    public static TriviaGameQuestionBean getQuestion(TriviaGameFragment instance) {
        return instance.question;
    }
    
    public static LottieAnimationView getAnimationView(TriviaGameFragment instance) {
        return instance.animation_view;
    }
    
    public static boolean isInteractive(TriviaGameFragment instance) {
        return instance.interactive;
    }
    
    public static LottieAnimationView getAnimationView2(TriviaGameFragment instance) {
        return instance.animation_view2;
    }
    
    public static Handler getBaseHandler(TriviaGameFragment instance) {
        return instance.mBaseHandler;
    }
    
    public static TextView getWinnersText(TriviaGameFragment instance) {
        return instance.winnersText;
    }
    
    public static RecyclerView getEndUsersList(TriviaGameFragment instance) {
        return instance.endUsersList;
    }
    
    /**
     * Returns the value it was given. Setting false makes the next no-winner end screen call
     * release instead of playing.
     */
    public static boolean setLoseAnimReady(TriviaGameFragment instance, boolean ready) {
        instance.loseAnimReady = ready;
        return ready;
    }
    
    /**
     * Returns the value it was given. Setting false makes playEndAnimation skip the win animation
     * entirely.
     */
    public static boolean setWinAnimReady(TriviaGameFragment instance, boolean ready) {
        instance.winAnimReady = ready;
        return ready;
    }
    
    public static void stopAnimationsFor(TriviaGameFragment instance) {
        instance.stopAnimations();
    }
    
    public static TextView getRankNumText(TriviaGameFragment instance) {
        return instance.rankNumText;
    }
    
    public static TextView getRankMoneyText(TriviaGameFragment instance) {
        return instance.rankMoneyText;
    }
    
    public static LowMemImageView getRankMoneyIcon(TriviaGameFragment instance) {
        return instance.rankMoneyIcon;
    }
    
    /**
     * Same as calling showMoneyIcon on the instance, so it does nothing while the instance has no
     * controller.
     */
    public static void showMoneyIconFor(TriviaGameFragment instance, LowMemImageView view) {
        instance.showMoneyIcon(view);
    }
    
}
