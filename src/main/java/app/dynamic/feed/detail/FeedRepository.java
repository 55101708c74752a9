/*
 * Wraps the feed network requests for loading a feed, sending a comment, the follow timeline,
 * typed feed lists and an unfollow. Each method builds a request, wraps the caller's callback in
 * an adapter that forwards only chosen result codes, and sends it through HttpManager. Unlike the
 * comment presenter, results are forwarded directly, without posting to the main thread. One
 * shared instance is reached through getInstance.
 */
package app.dynamic.feed.detail;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.dynamic.feed.request.FeedDelRequest;
import app.dynamic.feed.request.FeedInfoRequest;
import app.dynamic.feed.request.FeedLineRequest;
import app.dynamic.feed.request.FeedListRequest;
import app.dynamic.feed.request.InsDeleteRequest;

import org.json.JSONObject;

public class FeedRepository {

    public static FeedRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so every caller
     * gets the same instance without locking.
     */
    private static final class SingletonHolder {
        private static final FeedRepository INSTANCE = new FeedRepository();

        private static FeedRepository getInstance() {
            return INSTANCE;
        }
    }

    public void fetchDetail(String feedId, String vid, @NonNull final ResultCallback callback) {
        FeedDelRequest msg = new FeedDelRequest(UserSession.getInstance().getUserId(), feedId, vid, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // Only codes 1 and 2 are forwarded, both with null data, so the caller learns the
                // outcome but never sees the response body.
                if (resultCode == 1) {
                    callback.onResult(1, null);
                } else if (resultCode == 2) {
                    callback.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(msg);
    }

    public void sendComment(String userId, String sessionId, String feedId, String comment, final ResultCallback callback) {
        FeedInfoRequest feedInfoHttpMsg = new FeedInfoRequest(userId, sessionId, feedId, comment, new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object result) {
                // Success passes the response object through; codes 2 and 4 carry null and any
                // other code is dropped.
                if (resultCode == 1) {
                    callback.onResult(1, result);
                } else if (resultCode == 2) {
                    callback.onResult(2, null);
                } else if (resultCode == 4) {
                    callback.onResult(4, null);
                }

            }
        });
        HttpManager.getInstance().send(feedInfoHttpMsg);

    }

    public void loadFollowFeeds(int i, String tag, @NonNull final ResultCallback callback) {
        SessionManager.BaseSessionHttpMsg followFeedLineRequest =
                new FeedLineRequest(UserSession.getInstance().getUserId(), i, 20, new JsonCallback() {
                    @Override
                    public void onJsonResult(JSONObject result) {
                        LogHelper.d("FeedPresenter", "loadFollowFeedData onCancel");
                        // Raw JSON reaches the caller only when its callback is itself a
                        // JsonCallback; plain callbacks just get the coded results below.
                        if (callback instanceof JsonCallback) {
                            ((JsonCallback) callback).onJsonResult(result);
                        }
                    }

                    @Override
                    public void onResult(int resultCode, Object result) {
                        if (resultCode == 1) {
                            callback.onResult(1, result);
                        } else if (resultCode == 2) {
                            callback.onResult(2, null);
                        }
                    }
                });
        // The session tag is set before send so it travels with this request.
        followFeedLineRequest.setSessionTag(tag);
        HttpManager.getInstance().send(followFeedLineRequest);
    }

    public void loadFeedsByType(String type, int page, ResultCallback callback) {
        // On this build flavor the request is skipped and the callback is never called, so callers
        // must not wait on it.
        if (CommonsSDK.isFrillFlavor()) {
            return;
        }
        // Fixed page size of 21.
        FeedListRequest echoFeedRequest = new FeedListRequest(type, page, 21, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    callback.onResult(1, result);
                } else if (resultCode == 2) {
                    callback.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(echoFeedRequest);
    }

    /**
     * No callback is attached, so the caller cannot tell whether the unfollow succeeded.
     */
    public void unfollowUser(String targetUid) {
        InsDeleteRequest insDeleteRequest = new InsDeleteRequest(targetUid, UserSession.getInstance().getUserId());
        HttpManager.getInstance().send(insDeleteRequest);
    }
}
