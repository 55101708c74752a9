/*
 * Holds the current notice counters as an Observable shared through getSharedInstance, fetches
 * them from the server and pushes each new value to observers. scheduleRefresh throttles
 * fetchStats through the main-thread executor, and while refreshPending is set each fetchStats
 * response schedules another refresh, forming a polling loop. loadCounts zeros one counter once
 * the server answers with success. saveStats and fetchStats both replace the stats object and
 * persist friendCount plus groupCount as the user's unread count. Server responses are applied
 * inside runnables posted to the main thread.
 */
package app.dynamic.feed.detail;

import com.app.common.http.HttpManager;

import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.dynamic.feed.detail.model.FeedItem;
import app.dynamic.feed.detail.model.GiftFeedItem;
import app.dynamic.feed.request.FeedNotifyCheckRequest;
import app.dynamic.feed.request.FeedNotifyNumRequest;
import app.family.data.ConversationStats;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FeedDetailModel extends Observable {

    public static class FeedPage {

        public List<FeedItem> items;
        public List<GiftFeedItem> giftItems;

    }

    public FeedDetailModel() {
        new ArrayList<>();
    }

    /**
     * Current counters. saveStats and fetchStats replace the whole object, so observers receive a
     * new instance; loadCounts instead zeros fields on the existing one.
     */
    public ConversationStats stats = new ConversationStats();
    /**
     * Wall-clock millis of the last fetchStats call. 0 means no fetch yet, which makes
     * scheduleRefresh post at once.
     */
    public long lastRequestTime;
    /**
     * Once true, every fetchStats response schedules another throttled refresh.
     */
    public boolean refreshPending = false;

    /**
     * One shared runnable, so removeCallbacks in scheduleRefresh can cancel a refresh that is
     * already queued.
     */
    public Runnable refreshTask = new Runnable() {
        public void run() {
            fetchStats();
        }
    };

    public ConversationStats getStats() {
        return stats;
    }

    /**
     * Sends a FeedNotifyCheckRequest for the type, action and page. On result 1 it zeros the
     * matching counter, then notifies observers and passes 1 to callback; observers are notified
     * even for an unrecognised type. "comment" is compared ignoring case, while "like" and
     * "short_video_gift" must match exactly. Result 2 is forwarded, and any other code is dropped
     * without calling callback.
     */
    public void loadCounts(String type, int action, int page, final ResultCallback callback) {
        FeedNotifyCheckRequest request = new FeedNotifyCheckRequest(type, action, page, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, Object data) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            if ("comment".equalsIgnoreCase(type)) {
                                stats.setFriendCount(0L);
                            } else if ("like".equals(type)) {
                                stats.setGroupCount(0L);
                            }else if ("short_video_gift".equals(type)){
                                stats.setOfficialCount(0L);
                            }

                            setChanged();
                            notifyObservers(stats);
                            clearChanged();
                            callback.onResult(1, data);
                        } else if (resultCode == 2) {
                            callback.onResult(2, data);
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Null is ignored. Observers are notified before the sum is persisted, and the sum is narrowed
     * to int, so a total above Integer.MAX_VALUE would wrap.
     */
    public void saveStats(ConversationStats newStats) {
        if (newStats == null) {
            return;
        }

        stats = newStats;
        setChanged();
        notifyObservers(stats);
        clearChanged();
        AppPreferences.initInstance(AppState.getApplication().getApplicationContext()).setUnreadNoticeCount(UserSession.getInstance().getUserId(), (int) (newStats.friendCount + newStats.groupCount));
    }

    public void scheduleRefresh(boolean forceRefresh, boolean isDelayed) {
        if (forceRefresh) {
            refreshPending = true;
        }

        // Clearing first keeps at most one refresh queued, so repeated calls restart the timer
        // instead of stacking fetches.
        MainThreadExecutor.removeCallbacks(refreshTask);

        if (lastRequestTime == 0 || isDelayed) {
            MainThreadExecutor.post(refreshTask);
        } else {

            // request the counts at most once every three minutes
            long diff = System.currentTimeMillis() - lastRequestTime;
            // Example: a last request 60000 ms ago gives a delay of 120000 ms, while one 200000 ms
            // ago gives 0, so the refresh is posted with no wait.
            long delay = diff < 180000 ? 180000 - diff : 0;
            MainThreadExecutor.postDelayed(refreshTask, delay);
        }

    }

    public final void fetchStats() {

        String time = System.currentTimeMillis() + "";
        // Stamped when the request is sent, not when it answers, so the throttle window counts
        // from the send.
        lastRequestTime = System.currentTimeMillis();

        FeedNotifyNumRequest request = new FeedNotifyNumRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed response, or data of another type, leaves stats and observers
                        // untouched.
                        if (resultCode == 1 && data != null && data instanceof ConversationStats) {
                            stats = (ConversationStats) data;
                            setChanged();
                            notifyObservers(stats);
                            clearChanged();
                            AppPreferences.initInstance(AppState.getApplication().getApplicationContext()).setUnreadNoticeCount(UserSession.getInstance().getUserId(), (int) (stats.friendCount + stats.groupCount));
                        }
                    }
                });

                // Runs whatever the result code, so a failed fetch is retried with the same
                // three-minute spacing.
                if (refreshPending) {
                    scheduleRefresh(false,false);
                }

            }
        });
        HttpManager.getInstance().send(request);

    }

    public static FeedDetailModel getSharedInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, which the JVM does
     * once, so every caller shares one model.
     */
    public static final class InstanceHolder {

        public static final FeedDetailModel instance = new FeedDetailModel();

        public static FeedDetailModel getInstance() {
            return instance;
        }

    }

}
