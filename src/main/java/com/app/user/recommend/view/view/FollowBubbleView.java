/*
 * Shows a pop-up bubble of recommended-account avatars that scales in, pops each avatar in turn,
 * then shrinks away on its own. bindRecommendData fills up to the layout's avatar slots and calls
 * startShowAnimation. When that animation ends, playUserAnimations runs. The end of the last
 * avatar's animation calls hideWithDelay. The state shared along this chain is status and
 * recommendData. Both are reset only when the hide animation ends, so a new bind is refused until
 * the cycle finishes.
 */
package com.app.user.recommend.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.recommend.friend.model.AccountFriendList;

import java.util.ArrayList;
import java.util.List;

public class FollowBubbleView extends FrameLayout{
	
	public Context context;
	public FrameLayout userLayout;
	
	/**
	 * Avatars prepared by the last bind, in slot order; playUserAnimations indexes the four-slot
	 * arrays with these positions.
	 */
	public List<View> userViews = new ArrayList<View>();
	
	public List<AccountInfo> accounts = new ArrayList<AccountInfo>();
	
	public AccountFriendList recommendData;
	/**
	 * 0 means idle, 1 means shown while a game is playing, and 2 means shown visibly; only 0 lets
	 * bindRecommendData start the show animation.
	 */
	public int status = 0;
	public AnimatorSet showAnimSet = new AnimatorSet();
	public AnimatorSet hideAnimSet = new AnimatorSet();

	/**
	 * One reusable set per avatar slot, so at most four avatars can be animated.
	 */
	public AnimatorSet[] bubbleAnimSets = new AnimatorSet[]{
			new AnimatorSet(),
			new AnimatorSet(),
			new AnimatorSet(),
			new AnimatorSet()
	};

	/**
	 * Start delay in milliseconds for each slot's pop-in, so slots 0, 1 and 2 stagger by 100 ms
	 * and the last two pop together.
	 */
	public int[] startDelays = new int[]{
			0 ,
			100 ,
			200,
			200
	};

	public FollowBubbleView(Context context) {

		super(context);
		// Allocated and discarded, never used
		new AnimatorSet();
		new AnimatorSet();
		new AnimatorSet();
		new AnimatorSet();
		new AnimatorSet();
		new AnimatorSet();
		new AnimatorSet();
		new AnimatorSet();
		this.context = context;
		initView();
	}
	
	public final void initView() {
		LayoutInflater.from(context).inflate(R.layout.follow_bubble_view, this);
		userLayout = (FrameLayout)findViewById(R.id.follow_bubble_user_layout);
		// Marks the bubble idle so the first bind is accepted.
		status = 0;
	}
	
	public void bindRecommendData(AccountFriendList data, boolean gameIsPlaying) {
		if (data == null) {
			this.setVisibility(View.GONE);
			return;
		}
		// Refuses while a previous bubble is still bound or showing (recommendData is cleared only
		// when the hide animation ends) and when the list is empty.
		if (recommendData != null || status == 2 || data.accounts.size() == 0) {
			this.setVisibility(View.GONE);
			LogHelper.d("followbubble", "mStatus = 2");
			return;
		}
		recommendData = data;
		accounts = data.accounts;
		userViews.clear();
		// Account i goes to child i, and a child that is not a RoundImageView still uses up its
		// account index. With four children and two accounts the loop stops at i = 2 and fills two
		// avatars.
		for (int i = 0; i < userLayout.getChildCount(); i++) {
			if (i >= accounts.size()) {
				break;
			}
			View view = userLayout.getChildAt(i);
			if (view instanceof RoundImageView) {
				RoundImageView rImageView = (RoundImageView)view;
				// Avatars start at zero scale so playUserAnimations can grow them from nothing.
				rImageView.setScaleX(0);
				rImageView.setScaleY(0);
				rImageView.setVisibility(View.VISIBLE);
				rImageView.setBorder(1, Color.parseColor("#FFFFFFFF"));
				rImageView.loadImage(accounts.get(i).face, R.drawable.default_icon);
				rImageView.setVirefiedType(accounts.get(i).isVerified);
				userViews.add(rImageView);
			}
		}
		
		// Stays laid out but unseen until the show animation's start callback makes it visible.
		this.setVisibility(View.INVISIBLE);
		if (status == 0) { //不要重复执行动画
			LogHelper.d("followbubble", "doStartAnimation--" + gameIsPlaying);
			startShowAnimation(gameIsPlaying);
		}
	}
	
	/**
	 * 气泡显示
	 */
	public final void startShowAnimation(boolean isHide) {
		
		// With isHide true, status becomes 1 rather than 2, so a later bind is not refused for
		// being shown.
		if (isHide) {
			this.setVisibility(View.INVISIBLE);
			status = 1;
		} else {
			this.setVisibility(View.VISIBLE);
			status = 2;
		}
		// Grows the whole bubble 0 to 1.3 and back to 1 over 500 ms, after a 1000 ms delay.
		this.setScaleX(0);
		this.setScaleY(0);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(this,
				View.SCALE_X, 0, 1.3f, 1).setDuration(500);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(this,
				View.SCALE_Y, 0, 1.3f, 1).setDuration(500);
		if (showAnimSet == null) {
			showAnimSet = new AnimatorSet();
		}
		showAnimSet.playTogether(scaleX, scaleY);
		showAnimSet.setDuration(500);
		showAnimSet.setStartDelay(1000);
		showAnimSet.start();
		PostALGDataUtil.postLmFunction(19);
		LogHelper.d("followbubble","mShowAnimSet--" + status);
        // The listener is attached only when the set has none, so repeated shows do not stack
        // duplicate callbacks on the reused set.
        if (showAnimSet.getListeners() == null || showAnimSet.getListeners().size() == 0) {
            showAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility is forced to VISIBLE at start and end even when isHide asked for
                    // INVISIBLE.
                    setVisibility(View.VISIBLE);
                    triggerUserAnimations(FollowBubbleView.this);
                    LogHelper.d("followbubble","onAnimationEnd");
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                    LogHelper.d("followbubble","onAnimationStart");
                }
            });
        }
    }

	/**
	 * Static forwarder used from the anonymous listener to reach the instance method.
	 */
	public static void triggerUserAnimations(final FollowBubbleView bubbleView) {
		bubbleView.playUserAnimations();
	}

	/**
	 * 执行图标的动画
	 */
	public final void playUserAnimations() {
		// Each avatar scales from 0 to 1 in 250 ms after its slot delay. The loop needs at most
		// four entries in userViews, matching the array lengths.
		for (int i = 0; i < userViews.size(); i++) {
			View view = userViews.get(i);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0, 1).setDuration(250);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0, 1).setDuration(250);
			if (bubbleAnimSets[i] == null) {
				bubbleAnimSets[i] = new AnimatorSet();
			}
			bubbleAnimSets[i].playTogether(scaleX, scaleY);
			bubbleAnimSets[i].setDuration(250);
			bubbleAnimSets[i].setStartDelay(startDelays[i]);
			bubbleAnimSets[i].start();
		}

		// Only the last avatar's set triggers the hide. For example, with four avatars the hide is
		// scheduled after slot 3 ends at 200 + 250 = 450 ms, then waits a further 3750 ms. This
		// reads index size - 1, so userViews must not be empty here.
		if (bubbleAnimSets[userViews.size() - 1].getListeners() == null || bubbleAnimSets[userViews.size() - 1].getListeners().size() == 0) {
			bubbleAnimSets[userViews.size() - 1].addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					delayHide(FollowBubbleView.this, 3750);
				}
			});
		}
	}

	public static void delayHide(final FollowBubbleView bubbleView, final long delay) {
		bubbleView.hideWithDelay(delay);
	}

	public final void hideWithDelay(long delay) {
		// An already removed bubble is not animated again.
		if (getVisibility() == GONE) {
			return;
		}
		// Shrinks from 1 to 0 in 250 ms after the given delay.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1, 0).setDuration(250);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1, 0).setDuration(250);
		if (hideAnimSet == null) {
			hideAnimSet = new AnimatorSet();
		}
		hideAnimSet.playTogether(scaleX, scaleY);
		hideAnimSet.setDuration(250);
		hideAnimSet.setStartDelay(delay);
		hideAnimSet.start();
		if(hideAnimSet.getListeners() == null || hideAnimSet.getListeners().size() == 0){
			hideAnimSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Ending the hide returns to idle and drops recommendData, which is what lets
					// bindRecommendData accept new data.
					setVisibility(View.GONE);
					status = 0;
					if (recommendData != null)  {
						recommendData = null;
					}
				}
			});
		}
	}

}
