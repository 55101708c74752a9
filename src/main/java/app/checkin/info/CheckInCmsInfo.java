/*
 * Holds one day's check-in push message settings and turns them into values a scheduler can use:
 * the push hour and minute parsed from an "HH:mm" pushTime, a morning/evening flag, and title and
 * body text that fall back to app-level defaults when empty. CheckInPushManager creates instances
 * and fills them from stored JSON through the setters.
 */
package app.checkin.info;

import android.text.TextUtils;

import com.app.livesdk.R;
import com.app.user.checkin.presenter.utils.CheckInUtil;

import app.context.AppState;

public class CheckInCmsInfo {
    public static String DEFAULT_PUSH_TIME = "19:00";
    public static String DEFAULT_PUSH_TIME_ALT = "12:00";
    public int day;
    public int pushType;
    /**
     * Starts as "19:00". getPushHour and getPushMinute parse this field, so any value set later
     * must keep the hour before the first colon and the minute after it.
     */
    public String pushTime = DEFAULT_PUSH_TIME;
    /**
     * Copied from pushTime's default when the object is built. No setter here changes it, so it
     * stays "19:00" after setPushTime, and only toString reads it.
     */
    public String nextPushTime = pushTime;
    public String title;
    public String content;
    public String area;
    public String imageUrl;

    public String getPushContent() {
        // A null or empty content falls back to the text from CheckInUtil.
        if (!TextUtils.isEmpty(content))
            return content;
        return CheckInUtil.getPushContent();
    }

    public int getDay() {
        return day;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPushType() {
        return pushType;
    }

    public int getPushHour() {
        if (!TextUtils.isEmpty(pushTime)) {
            String[] times = pushTime.split(":");
            // For "08:30" the split gives ["08","30"] and parseInt("08") yields 8. A null or empty
            // pushTime gives 19 instead.
            return Integer.parseInt(times[0]);
        }
        return 19;
    }
    public int getPushMinute() {
        if (!TextUtils.isEmpty(pushTime)) {
            String[] times = pushTime.split(":");
            // "00" maps straight to 0. Any other minute text is parsed, so "05" gives 5. A null or
            // empty pushTime also gives 0.
            if (!times[1].equals("00"))
                return Integer.parseInt(times[1]);
        }
        return 0;
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title))
            return title;
        // Falls back to the app name string resource when no title is set.
        return AppState.getApplication().getString(R.string.app_name);
    }

    public boolean isEvening() {
        // True for hours 12 through 23, so "12:00" counts as evening and "11:59" does not.
        return getPushHour() >= 12;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "CheckInCmsInfo{" +
                "day=" + day +
                ", push_type=" + pushType +
                ", push_time='" + pushTime + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", area='" + area + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", next_push_time='" + nextPushTime + '\'' +
                '}';
    }
}
