package app.recommend.state;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.homepage.cache.EmptyCacheMarker;
import app.fond.request.FondListRequest;
import app.fond.request.SaveFondRequest;
import app.prefs.AppPreferences;
import com.app.crash.ServiceConfigManager;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Holds the per-user recommendation flags kept in AppPreferences and ServiceConfigManager and decides whether a user is
 * still inside the new-user recommendation window.
 */
public class RecommendState {
    public ServiceConfigManager prefs;
    public static volatile RecommendState instance;

    public void onEvent(int evt) {
    }

    public RecommendState() {
        prefs = ServiceConfigManager.getInstanse(AppState.getApplication());
    }

    /**
     * The instance is created lazily, once, under the class lock.
     */
    public static RecommendState getInstance() {
        if (null == instance) {
            synchronized (RecommendState.class) {
                if (null == instance) {
                    instance = new RecommendState();
                }
            }
        }
        return instance;
    }

    public final int getShownCount() {
        return prefs.getLoginHomeTimes();
    }

    /**
     * Type 1 sets both the content-preferences report flag and the red-point flag. Any other type
     * sets the red point only outside the recommendation window. Inside the window it stores
     * today's date key instead. Every path then posts an EmptyCacheMarker.
     */
    public void recordShown(int type) {
        String uid = UserSession.getInstance().getUserId();
        if (type == 1) {
            AppPreferences.initInstance(AppState.getApplication()).setContentPreferencesReport(true, uid);
            AppPreferences.initInstance(AppState.getApplication()).setFondRedPointShow(true, uid);

        } else {
            if (!isInRecommendWindow()) {
                AppPreferences.initInstance(AppState.getApplication()).setFondRedPointShow(true, uid);
            } else {
                // date key: year followed by day of year
                Calendar calendar = Calendar.getInstance();
                int today_year = calendar.get(Calendar.YEAR);
                int today_day = calendar.get(Calendar.DAY_OF_YEAR);
                // The key is the year digits followed by the day number without padding, so day 5
                // and day 50 give keys of different length.
                String date = "" + today_year + today_day;
                AppPreferences.initInstance(AppState.getApplication()).setFondRedPointShowDate(UserSession.getInstance().getUserId(), date);
            }
        }
        EventBus.getDefault().post(new EmptyCacheMarker());
    }

    /**
     * Both sides of the comparison are in seconds. An account registered at second R stays in the
     * window until R + 2592000 (30 × 86400).
     */
    public final boolean isInRecommendWindow() {
        long curr_time = System.currentTimeMillis() / 1000;
        long reg_time;
        try {
            reg_time = Long.valueOf(UserSession.getInstance().getCurrentAccount().regTime);
        } catch (Exception e) {
            // A missing or non-numeric regTime counts as 0, which closes the window for any
            // current clock.
            reg_time = 0L;
        }
        // registered within the last 30 days (in seconds) and shown at most 7 times
        return reg_time + 2592000L >= curr_time && getShownCount() <= 7;
    }

    public void requestRecommendList(ResultCallback cb) {
        FondListRequest msg = new FondListRequest(cb);
        HttpManager.getInstance().send(msg);
    }

    public void requestFriendAction(ResultCallback cb, String key, String type) {
        SaveFondRequest msg = new SaveFondRequest(cb, key, type);
        HttpManager.getInstance().send(msg);
    }

    public void setRecommendEnabled(boolean value) {
        prefs.setRecommendContactUpload(UserSession.getInstance().getUserId(), value);
    }

    /**
     * The value is in milliseconds. Zero or a negative value is replaced by the current time, so a
     * real timestamp is always stored.
     */
    public void setLastShownTime(long value) {
        if (value <= 0) {
            value = System.currentTimeMillis();
        }
        prefs.setRecommendRequestTime(UserSession.getInstance().getUserId(), value);
    }
}
