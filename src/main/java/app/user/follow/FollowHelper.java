/*
 * Sends follow or unfollow requests for a user and reports the outcome to a ResponseCallback. The
 * static requestFollow methods build a FollowRequest, filling in a default timeout, type, scene or
 * extra where none is given. They then submit it through AccountUtils.submitTask with either a
 * plain RequestCallback or a RequestWithTipCallback that also carries a UserItem. A result code of
 * 1 goes straight to onSuccess; any other code has its payload parsed for a follow_status that
 * picks a toast, then failure is reported. If that parsing throws, the request is sent again while
 * it is within 3000 ms of its last send and under three retries; otherwise onFailure receives
 * null.
 */
package app.user.follow;

import android.content.Context;

import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.recommend.model.UserItem;
import app.user.session.AccountUtils;
import app.user.session.FollowResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowHelper {
    static {
        new HashMap<>();
    }

    public static int requestCodeA = 36;
    public static int requestCodeB = 37;
    public static int requestCodeC = 38;
    /** Follow source of the home follow tab's active-user card (the next code after the feed screens' 36-38). */
    public static int followSource = 39;

    /**
     * Holds one follow request's parameters plus the retry state that its callbacks read and
     * update; the same instance is resubmitted on each retry, so retryCount accumulates across
     * sends and is never reset.
     */
    public static class FollowRequest {

        public String extra;
        /**
         * Direction of the request, overwritten by each send or sendWithTip and passed back with
         * every callback.
         */
        public boolean follow;
        /**
         * May be null; every use checks it first.
         */
        public ResponseCallback callback;
        public int scene;
        public int timeout;
        public int type = 0;
        public String userId;

        /**
         * Wall-clock time of the most recent send, which starts the 3000 ms retry window.
         */
        public long lastAttemptTime;

        /**
         * Number of retries already made; retries stop once it reaches 3.
         */
        public int retryCount;

        /**
         * Uses a 10000 timeout and, through the constructor chain, type 0, scene 11 and an empty
         * extra.
         */
        public FollowRequest(String userId, ResponseCallback callback) {
            this(10000, userId, callback);
        }

        public FollowRequest(String userId, int type, int scene, String extra, ResponseCallback callback) {
            this(10000, userId, type, scene, extra, callback);
        }

        /**
         * Keeps the given timeout but defaults type to 0, scene to 11 and extra to empty.
         */
        public FollowRequest(int timeOut, String userId, ResponseCallback callback) {
            this(timeOut, userId, 0, 11, "", callback);
        }

        public FollowRequest(int timeOut, String userId, int type, int scene, String extra, ResponseCallback callback) {
            this.scene = 11;
            this.extra = "";
            this.userId = userId;
            this.callback = callback;
            this.timeout = timeOut;
            this.type = type;
            this.scene = scene;
            this.extra = extra;
            // A non-numeric user id is only logged
            try {
                Long.parseLong(userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Also serves as the first send: every non-tip requestFollow helper calls it on a new
         * request, and RequestCallback calls it for retries.
         */
        public static void resend(FollowRequest followRequest, boolean z) {
            followRequest.send(z);
        }

        public static void resendWithTip(FollowRequest followRequest, boolean z, UserItem userItem) {
            followRequest.sendWithTip(z, userItem);
        }

        /**
         * Handles a non-success result. The payload's text must be JSON with a data object, or a
         * JSONException propagates to the calling callback, which may retry. Example: a payload
         * whose data has follow_status 4 posts the follow_failed_to_follow toast and then calls
         * onFailure(payload, follow); a null payload skips parsing and only calls onFailure(null,
         * follow).
         */
        public void handleResponse(Object objParam) throws JSONException {
            LogHelper.d("FollowCommonManager", "processFollowTip objParam = " + objParam);
            if (objParam != null) {
                // If follow_status is missing it reads as 0. Only values 1 to 5 toast; any other
                // value reports failure without a toast.
                Integer followResult = new JSONObject(objParam.toString()).getJSONObject("data").optInt("follow_status");
                // A UserItem payload has its level field overwritten with the follow status.
                if (objParam instanceof UserItem) {
                    ((UserItem) objParam).level = followResult;
                }
                if (followResult == 1 || followResult == 2) {
                    // Each toast is posted through MainThreadExecutor and uses the application
                    // context, so no activity is needed.
                    MainThreadExecutor.post(new Runnable() {
                        public void run() {
                            Context context = AppState.getApplication().getApplicationContext();
                            ToastUtils.showToastFromRes(context, R.string.canot_follow, 0);
                        }
                    });
                } else if (followResult == 3) {
                    MainThreadExecutor.post(new Runnable() {
                        public void run() {
                            Context context = AppState.getApplication().getApplicationContext();
                            ToastUtils.showToastFromRes(context, R.string.server_exception, 0);
                        }
                    });
                } else if (followResult == 4) {
                    MainThreadExecutor.post(new Runnable() {
                        public void run() {
                            Context context = AppState.getApplication().getApplicationContext();
                            ToastUtils.showToastFromRes(context, R.string.follow_failed_to_follow, 0);
                        }
                    });
                } else if (followResult == 5) {
                    MainThreadExecutor.post(new Runnable() {
                        public void run() {
                            Context context = AppState.getApplication().getApplicationContext();
                            ToastUtils.showToastFromRes(context, R.string.follow_tips_block_other, 0);
                        }
                    });
                }
            }
            // Every path that gets here reports failure, after the toast when the status has one.
            if (callback != null) {
                callback.onFailure(objParam, follow);
            }
        }

        /**
         * Result callback for sendWithTip; it passes the UserItem to FollowResultCallback and
         * keeps it so that a retry resends with the same item.
         */
        private static class RequestWithTipCallback extends FollowResultCallback {

            private final FollowRequest followRequest;

            private final UserItem userItem;

            RequestWithTipCallback(FollowRequest followRequest, UserItem userItem) {
                super(userItem);

                this.followRequest = followRequest;
                this.userItem = userItem;
            }

            @Override
            public void onResult(int code, Object objParam) {
                // Code 1 is success; every other code goes to handleResponse.
                if (code == 1) {
                    if (followRequest.callback != null) {
                        followRequest.callback.onSuccess(objParam, followRequest.follow);
                    }
                } else {
                    try {
                        followRequest.handleResponse(objParam);
                    } catch (Exception e) {
                        e.printStackTrace();

                        long now = System.currentTimeMillis();
                        // Example: a send at 0 ms whose reply fails to parse at 1200 ms retries
                        // with retryCount 1; if the next failure arrives 3500 ms after that
                        // resend, the window has passed, so onFailure(null, follow) is called. At
                        // most three retries follow the first send.
                        if (now - followRequest.lastAttemptTime < 3000L && followRequest.retryCount < 3) {
                            followRequest.retryCount++;

                            // sendWithTip stamps lastAttemptTime, so the 3000 ms window runs
                            // from the latest send.
                            resendWithTip(followRequest, followRequest.follow, userItem);
                            // Returning here reports no failure for this attempt and leaves the
                            // outcome to the resent request's callback.
                            return;
                        }

                        // Parse failures past the window or the retry limit report failure with a
                        // null payload instead of the unparsed one.
                        if (followRequest.callback != null) {
                            followRequest.callback.onFailure(null, followRequest.follow);
                        }
                    }
                }
            }
        }

        /**
         * Records the direction and send time before submitting, because the retry check in
         * RequestWithTipCallback measures from lastAttemptTime.
         */
        public final void sendWithTip(boolean follow, UserItem userItem) {
            this.follow = follow;
            this.lastAttemptTime = System.currentTimeMillis();

            AccountUtils.submitTask(
                    this,
                    new RequestWithTipCallback(this, userItem)
            );
        }

        /**
         * Same success, failure and retry handling as RequestWithTipCallback, but resends through
         * send, without a UserItem.
         */
        private static class RequestCallback implements ResultCallback {

            private final FollowRequest followRequest;

            RequestCallback(FollowRequest followRequest) {
                this.followRequest = followRequest;
            }

            @Override
            public void onResult(int code, Object objParam) {
                if (code == 1) {
                    if (followRequest.callback != null) {
                        followRequest.callback.onSuccess(objParam, followRequest.follow);
                    }
                } else {
                    try {
                        followRequest.handleResponse(objParam);
                    } catch (Exception e) {
                        e.printStackTrace();

                        long now = System.currentTimeMillis();
                        if (now - followRequest.lastAttemptTime < 3000L && followRequest.retryCount < 3) {
                            followRequest.retryCount++;

                            resend(followRequest, followRequest.follow);
                            return;
                        }

                        if (followRequest.callback != null) {
                            followRequest.callback.onFailure(null, followRequest.follow);
                        }
                    }
                }
            }
        }

        /**
         * Used for first sends and retries alike; stamping lastAttemptTime here restarts the 3000
         * ms window for each attempt.
         */
        public final void send(boolean follow) {
            this.follow = follow;
            this.lastAttemptTime = System.currentTimeMillis();
            AccountUtils.submitTask(this, new RequestCallback(this));
        }
    }

    /**
     * Only variant with a caller-chosen timeout; type, scene and extra take the defaults 0, 11 and
     * empty.
     */
    public static void requestFollow(int timeOut, String userId, boolean follow, ResponseCallback response) {
        FollowRequest.resend(new FollowRequest(timeOut, userId, response), follow);
    }

    /**
     * Uses the default 10000 timeout with a caller-chosen type, scene and extra.
     */
    public static void requestFollowWithType(String userId, boolean follow, int type, int scene, String extra, ResponseCallback response) {
        FollowRequest.resend(new FollowRequest(userId, type, scene, extra, response), follow);
    }

    /**
     * Default timeout, type 0 and an empty extra, with the given scene.
     */
    public static void requestFollowWithScene(String userId, boolean follow, int scene, ResponseCallback response) {
        FollowRequest.resend(new FollowRequest(userId, 0, scene, "", response), follow);
    }

    /**
     * Tip path with the given scene; the UserItem reaches FollowResultCallback and can have its
     * level set from the follow status.
     */
    public static void requestFollowWithTipAndScene(String userId, boolean follow, UserItem userItem, int scene, ResponseCallback response) {
        FollowRequest.resendWithTip(new FollowRequest(userId, 0, scene, "", response), follow, userItem);
    }

    /**
     * Tip path with all defaults: timeout 10000, type 0, scene 11, empty extra.
     */
    public static void requestFollowWithTip(String userId, boolean follow, UserItem userItem, ResponseCallback response) {
        FollowRequest.resendWithTip(new FollowRequest(userId, response), follow, userItem);
    }

    /**
     * Plain path with all defaults, the same as requestFollow with a 10000 timeout.
     */
    public static void requestFollowSimple(String userId, boolean follow, ResponseCallback response) {
        FollowRequest.resend(new FollowRequest(userId, response), follow);
    }

}
