/*
 * Base card for feed items that handles likes and the comment preview. toggleLike sends the like
 * request with the feed's current liked state, then flips the FeedBO at once: it removes or
 * inserts the current user in the like list, flips the flag, and plays a heart animation on a new
 * like. LikeResultCallback posts the server result to the card's mBaseHandler. A failure reverses
 * that flip and shows a toast, while success adjusts likeCount. Both toggleLike and the result
 * then send item event 14 to mListener. bindCommentHelper reuses or rebuilds a
 * DynamicCommentHelper for the feed, and clickListener routes its views to the detail screen.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.R;
import com.app.livesdk.LinkliveSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import app.user.session.UserSession;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.dynamic.feed.detail.LikePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentBaseCard extends BaseCard {
	public FeedBO feedBo;
	public Context context;
	public int pageIndex = 1;
	public LikePresenter likeTask;
	public DynamicCommentHelper commentHelper;

	/**
	 * Holds the feed id of the most recent like result, written through assignKey.
	 */
	public String cachedKey;
	/**
	 * Handed to each DynamicCommentHelper; comment views open the detail screen with mode 1, like
	 * views with mode 2.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ins_comments_num) {
				launchCommentDetail(context, feedBo);
			} else if (id == R.id.ins_comments_des) {
				launchCommentDetail(context, feedBo);
			} else if (id == R.id.ins_like_num) {
				launchLikeDetail(context, feedBo);
			} else if (id == R.id.ins_like_des) {
				launchLikeDetail(context, feedBo);
			} else if (id == R.id.feed_dynamic_comment) {
				launchCommentDetail(context, feedBo);
			} else if (id == R.id.feed_dynamic_comment_avator) {
				launchCommentDetail(context, feedBo);
			}
		}
	};

	/**
	 * Static so the callback holds only the fields it needs; it still keeps its owner card alive
	 * until the request answers.
	 */
	private static class LikeResultCallback implements ResultCallback {

		private final CommentBaseCard owner;
		private final FeedBO feedBo;
		private final boolean isLike;

		private LikeResultCallback(CommentBaseCard owner, FeedBO feedBo, boolean isLike) {
			this.owner = owner;
			this.feedBo = feedBo;
			this.isLike = isLike;
		}

		@Override
		public void onResult(int result, Object objParam) {
			// Reposts onto the owner's handler so the FeedBO update, toast and listener call all
			// run on that handler's thread.
			owner.mBaseHandler.post(new LikeResultRunnable(this, result, objParam));
		}

		private static class LikeResultRunnable implements Runnable {

			private final LikeResultCallback callback;

			private final int result;

			private final Object objParam;

			private LikeResultRunnable(LikeResultCallback callback, int result, Object objParam) {
				this.callback = callback;
				this.result = result;
				this.objParam = objParam;
			}

			@Override
			public void run() {
				// Records the feed id on the owner before acting on the result.
				assignKey(callback.owner, callback.feedBo.getFeedId());
				List<LikeBO> userList = new ArrayList<LikeBO>();
				// Only 1 counts as success; any other code undoes the flip toggleLike already
				// made.
				if (result != 1) {
					// the request failed: roll back the optimistic like state
					if (!callback.isLike) {
						for (int i = 0; i < callback.feedBo.getLikeList().size(); i++) {
							if (!callback.feedBo.getLikeList().get(i).getUserId().equals(UserSession.getInstance().getUserId())) {
								userList.add(callback.feedBo.getLikeList().get(i));
							}
						}
						callback.feedBo.setLikeList(userList);
					} else {
						// Puts the current user back at the front, unless LikeBO.equals already
						// finds a matching entry in the list.
						LikeBO meaddr = new LikeBO();
						meaddr.setUserId(UserSession.getInstance().getUserId());
						meaddr.setUserName(UserSession.getInstance().getCurrentAccount().nickname);
						meaddr.setFace(UserSession.getInstance().getCurrentAccount().face);
						for (int i = 0; i < callback.feedBo.getLikeList().size(); i++) {
							userList.add(callback.feedBo.getLikeList().get(i));
						}
						if (!userList.contains(meaddr)) {
							userList.add(0, meaddr);
						}
						callback.feedBo.setLikeList(userList);
					}
					// Restores the flag to its value before the toggle.
					callback.feedBo.setLiked(callback.isLike);
					ToastUtils.showToastFromRes(callback.owner.context, R.string.connect_failure, 1);
					LogHelper.d("CommentBaseCard", "addOrCancelLike isLike = " + callback.isLike + ", result = "
							+ result + ", objParam = " + objParam);
				} else {
					// Example: a liked feed with count 10 gives isLike true, so a successful
					// unlike leaves 9.
					if (callback.isLike) {
						callback.feedBo.setLikeCount(callback.feedBo.getLikeCount() - 1);
					} else {
						callback.feedBo.setLikeCount(callback.feedBo.getLikeCount() + 1);
					}
				}
				// notify the listener of the like change
				if (callback.owner.mListener != null) {
					// Fires on both success and failure so the list can refresh from the updated
					// FeedBO.
					callback.owner.mListener.onItemEvent((byte) 14, callback.owner.mCardDataBO.extra, callback.owner.mCardDataBO.type);
				}
			}

		}
	}

	public static String assignKey(CommentBaseCard commentBaseCard, String key) {
		commentBaseCard.cachedKey = key;
		return key;
	}

	public void toggleLike(FeedBO feedBo, ImageView iv) {
		// Must run before the flip, since the request carries the current liked state.
		requestLike(feedBo, feedBo.isLiked());
		if (feedBo.isLiked()) {
			List<LikeBO> userList = new ArrayList<LikeBO>();
			// Removes every entry with the current user id, including duplicates.
			for (int i = 0; i < feedBo.getLikeList().size(); i++) {
				if (!feedBo.getLikeList().get(i).getUserId().equals(UserSession.getInstance().getUserId())) {
					userList.add(feedBo.getLikeList().get(i));
				}
			}
			feedBo.setLikeList(userList);
			feedBo.setLiked(false);
		} else {
			// New like: the current user is inserted at index 0, ahead of earlier likers.
			LikeBO meaddr = new LikeBO();
			meaddr.setUserId(UserSession.getInstance().getUserId());
			meaddr.setUserName(UserSession.getInstance().getCurrentAccount().nickname);
			meaddr.setFace(UserSession.getInstance().getCurrentAccount().face);
			List<LikeBO> userList = new ArrayList<LikeBO>();
			userList.add(meaddr);
			for (int i = 0; i < feedBo.getLikeList().size(); i++) {
				userList.add(feedBo.getLikeList().get(i));
			}
			feedBo.setLikeList(userList);
			feedBo.setLiked(true);
			if (iv != null) {
				// The feed id string tag is what restoreVisibility later uses to recognise a heart
				// view.
				iv.setTag(feedBo.getFeedId());
				playLikeAnimation(iv);
			}
		}
		// notify the listener of the like change
		if (mListener != null) {
			mListener.onItemEvent((byte) 14, mCardDataBO.extra, mCardDataBO.type);
		}
	}

	/**
	 * 播放爱心动画
	 * */
	public final void playLikeAnimation(final ImageView v) {
		// Timeline in ms: 0 to 200 scale up to 1.4 while fading in, 200 to 300 back to 1.0, 300 to
		// 400 to 1.1, 400 to 500 back to 1.0, then 500 to 900 fade out.
		v.setVisibility(View.VISIBLE);
		AnimationSet animSet = new AnimationSet(false);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(200);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(200);
		ScaleAnimation sa1 = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		sa1.setDuration(100);
		sa1.setStartOffset(200);
		ScaleAnimation sa2 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		sa2.setDuration(100);
		sa2.setStartOffset(300);
		ScaleAnimation sa3 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		sa3.setDuration(100);
		sa3.setStartOffset(400);
		AlphaAnimation alphaAnim2 = new AlphaAnimation(1, 0);
		alphaAnim2.setDuration(400);
		alphaAnim2.setStartOffset(500);

		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(sa1);
		animSet.addAnimation(sa2);
		animSet.addAnimation(sa3);
		animSet.addAnimation(alphaAnim2);
		v.startAnimation(animSet);
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the heart and drops the finished animation so a later restoreVisibility
				// sees none running.
				v.setVisibility(View.GONE);
				v.clearAnimation();
			}
		});

	}

	/**
	 * For a rebound view: a heart tagged by toggleLike stays visible only while its animation is
	 * still running.
	 */
	public void restoreVisibility(ImageView iv, FeedBO feed) {
		if (iv == null || feed == null) {
			return;
		}
		Object obj = iv.getTag();
		if (obj != null && obj instanceof String ) {
			if (iv.getAnimation() == null) {
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void bindCommentHelper(final Context context, final int position, final FeedBO feedBo,
			final ViewGroup parent) {
		bindContext(context, position, feedBo);
		// Reference equality: the same FeedBO object just restarts the existing helper's animation
		// instead of rebuilding it.
		if (commentHelper != null && feedBo == commentHelper.mFeedBo) {
			commentHelper.startCommentAnimation();
		} else {
			if (parent.getViewTreeObserver().isAlive()) {
				// Defers building the helper to the next pre-draw, once the parent has been laid
				// out.
				parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (parent.getViewTreeObserver().isAlive()) {
							// The listener removes itself, so it runs once per bind; returning
							// true lets that frame draw.
							parent.getViewTreeObserver().removeOnPreDrawListener(this);
						}
						if (commentHelper != null) {
							// Releases the old helper's image loads before it is replaced.
							commentHelper.clearCommentViewGlide();
							commentHelper = null;
						}
						commentHelper = new DynamicCommentHelper(parent, feedBo, clickListener, position);
						commentHelper.startCommentAnimation();
						return true;
					}
				});
			}
		}
	}

	public final void bindContext(Context context, int position, FeedBO feedBo) {
		this.context = context;
		this.feedBo = feedBo;
	}

	public void launchLikeDetail(Context context2, FeedBO feed) {
		LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context2, feed, 2);
	}

	public void launchCommentDetail(Context context2, FeedBO feed) {
		LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context2, feed, 1);
	}

	public final void requestLike(FeedBO fb, boolean isLike) {

		// Each call replaces likeTask, so only the latest presenter stays referenced.
		likeTask = new LikePresenter(fb);
		likeTask.sendLike(isLike, new LikeResultCallback(this, fb, isLike));
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;

	}

}
