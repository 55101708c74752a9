/*
 * A single shared instance sends the feed requests: profile pages, one feed by id, deletion, the
 * follow feed, and lookup by vid. Each request wraps the caller's callback. Result 1 is forwarded
 * with its payload and result 2 with null; getFeedData also forwards 4 with null. Any other code
 * never reaches the caller. uploadInsDelete sends its request with no result handling.
 */
package com.app.dynamic.presenter;

import androidx.annotation.NonNull;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.dynamic.model.FeedMessage;
import app.dynamic.feed.request.InsDeleteRequest;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

public class FeedPresenter {
    /**
     * Profile pages ask for 21 items each, while the follow feed passes 20.
     */
    public static final int PROFILE_PAGE_SIZE = 21;
    private FeedPresenter() {
    }

    /**
     * The JVM runs this class's initializer once, on the first getInstance call, so INSTANCE is
     * built lazily and only once.
     */
    static final class InstanceHolder {
        private static final FeedPresenter INSTANCE = new FeedPresenter();

        private InstanceHolder() {
        }

        private static FeedPresenter get() {
            return INSTANCE;
        }
    }

    public static FeedPresenter getInstance() {
        return InstanceHolder.get();
    }

	public void loadProfileFeedData(String uid, int page,
			final AsyncActionCallback callback) {
		// The caller's callback is called without a null check, so it must be non-null whenever
		// the result is 1 or 2.
		FeedMessage.ProfileFeedMsg msg = new FeedMessage.ProfileFeedMsg(uid, page, PROFILE_PAGE_SIZE, new AsyncActionCallback() {
			
			@Override
			public void onResult(int result, Object object) {
				if (result == 1) {
					callback.onResult(1, object);
				} else if (result == 2) {
					callback.onResult(2, null);
				}
			}
		});
		HttpManager.getInstance().send(msg);
	}

	public void getFeedData(String uid, String feedId, String sid,
			String addTime, final AsyncActionCallback callback) {
		FeedMessage.FeedInfoMsg msg = new FeedMessage.FeedInfoMsg(uid, feedId, sid, addTime,
				new AsyncActionCallback() {

					@Override
					public void onResult(int result, Object object) {
						if (result == 1) {
							callback.onResult(
									1, object);
						} else if (result == 2) {
							callback.onResult(2,
									null);
						} else if (result == 4) {
							callback.onResult(
									4, null);
						}
					}
				});
		HttpManager.getInstance().send(msg);
	}

	public void deleteFeedData(String uid, String feedId, @NonNull final AsyncActionCallback callback) {
		// The current user's id is sent together with the target uid. Success is reported with a
		// null payload.
		FeedMessage.DeleteFeedMsg msg = new FeedMessage.DeleteFeedMsg(AccountManager.getInst().getCurrentUserId(), uid, feedId, new AsyncActionCallback() {
			@Override
			public void onResult(int result, Object object) {
				if (result == 1) {
					callback.onResult(1, null);
				} else if (result == 2) {
					callback.onResult(2, null);
				}
			}
		});
		HttpManager.getInstance().send(msg);
	}

	public void loadFollowFeedData(int page, String tag,
								  @NonNull final AsyncActionCallback callback) {
		SessionManager.BaseSessionHttpMsg2 msg = new FeedMessage.FollowFeedMsg(
				AccountManager.getInst().getCurrentUserId(), page, 20,
				new AsyncActionCallback() {

					@Override
					public void onResult(int result, Object object) {
						if (result == 1) {
							callback.onResult(1, object);
						} else if (result == 2) {
							callback.onResult(2, null);
						}
					}
				});
		// The session tag is set before send so that it goes out with this request.
		msg.setSessionTag(tag);
		HttpManager.getInstance().send(msg);
	}

	public void uploadInsDelete(String feedId) {
		// Sent with no callback, so the caller never learns the outcome.
		InsDeleteRequest deleteMsg = new InsDeleteRequest(feedId, AccountManager.getInst().getCurrentUserId());
		HttpManager.getInstance().send(deleteMsg);
	}

	public void getFeedByVid(String vid, final AsyncActionCallback callback) {
		FeedMessage.FeedByVidMsg msg = new FeedMessage.FeedByVidMsg(vid, new AsyncActionCallback() {

			@Override
			public void onResult(int result, Object object) {
				if (result == 1) {
					callback.onResult(1, object);
				} else if (result == 2) {
					callback.onResult(2, null);
				}
			}
		});
		HttpManager.getInstance().send(msg);
	}
}
