/*
 * One day's check-in push settings, as filled by CheckInPelreTo.parseList from the cached CMS
 * array. Getters supply fallbacks: an empty title becomes the app_name string and empty content
 * becomes CheckInDefaults.getDefaultContent(). Times are "hh:mm" strings split on ':' into hour
 * and minute. getRealPushHour and getRealPushMin read push_time, and getNextPushHour and
 * getNextPushMin read next_push_time. An empty time gives hour 19 and minute 0, matching the
 * "19:00" default.
 */
package com.app.user.checkin.presenter.info;

import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.user.checkin.presenter.CheckInDefaults;

/**
 * 签到推送CMS配置
 */
public class CheckInCmsInfo{
    /**
     * 活动第几天
     */
    public int day;
    /**
     * 推送类型
     */
    public int push_type;
    /**
     * 推送时间
     */
    public String push_time = DEFAULT_PUSH_TIME;
    /**
     * 标题
     */
    public String title;
    /**
     * 区域
     */
    public String area;
    /**存储内容
     *
     */
    public String content;
    /**图片地址
     *
     */
    public String image_url;

    /**
     * Static and not final, so reassigning it changes the default only for instances created
     * afterwards, since push_time and next_push_time copy it at construction.
     */
    public static String DEFAULT_PUSH_TIME="19:00";
    public static String DEFAULT_NEXT_TWO_DAY_TIME="12:00";
    /**
     * parseList never sets this field, so it stays "19:00" unless setNext_push_time is called.
     */
    public String next_push_time = DEFAULT_PUSH_TIME;

    /**
     * A null or empty title falls back to the application's app_name string resource.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            return ApplicationDelegate.getApplication().getString(R.string.app_name);
        }

    }


    public String getContent() {
        if(!TextUtils.isEmpty(content)){
            return content;
        }else{
            return CheckInDefaults.getDefaultContent();
        }
    }

    /**
     * Hour part of next_push_time in "hh:mm" form, e.g. "08:30" gives 8 and "00:30" gives 0. A
     * null or empty value gives 19. A value with no ':' is parsed whole.
     */
    public int getNextPushHour(){
        // 格式为hh:mm,如08:00
        String[] push  = null;
        if (!TextUtils.isEmpty(next_push_time)) {
            push = next_push_time.split(":");
            return Integer.parseInt(push[0]);
        } else {
            return 19;
        }
    }
    /**
     * Minute part of next_push_time, e.g. "08:30" gives 30 and "08:00" gives 0; an empty value
     * gives 0.
     */
    public int getNextPushMin(){
        // 格式为hh:mm,如08:00
        String[] push  = null;
        if (!TextUtils.isEmpty(next_push_time)) {
            push = next_push_time.split(":");
            // "00" short-circuits to 0, the same value parseInt would give.
            if (!push[1].equals("00")) {
                return Integer.parseInt(push[1]);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    /**
     * 判断当日推送是否不早于12:00
     */
    public boolean isMoreThanTime() {
        // The value from getRealPushHour, so an empty push_time counts as 19 here and yields
        // true.
        if (getRealPushHour() >= 12) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Hour part of push_time, e.g. "08:30" gives 8; parseList stores an empty string when
     * "push_time" is missing, which gives 19 here.
     */
    public int getRealPushHour() {
        // 格式为hh:mm,如08:00
        String[] push= null;
        if (!TextUtils.isEmpty(push_time)) {
            push = push_time.split(":");
            return Integer.parseInt(push[0]);
        } else {
            return 19;
        }
    }
    /**
     * Minute part of push_time, read the same way as getNextPushMin.
     */
    public int getRealPushMin() {
        // 格式为hh:mm,如08:00
        String[] push= null;
        if (!TextUtils.isEmpty(push_time)) {
            push = push_time.split(":");
            if (!push[1].equals("00")) {
                return Integer.parseInt(push[1]);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    public int getDay() {
        return day;
    }

    public int getPush_type() {
        return push_type;
    }

    public String getPush_time() {
        return push_time;
    }


    public String getArea() {
        return area;
    }

    /**
     * 获取icon地址
     */
    public String getImage_url() {
        return image_url;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }



    public void setTitle(String title) {
        this.title = title;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setNext_push_time(String next_push_time) {
        this.next_push_time = next_push_time;
    }
    /**
     * Used in CheckInPelreTo's debug log lines when a day's entry is found.
     */
    @Override
    public String toString() {
        return "CheckInCmsInfo{" +
                "day=" + day +
                ", push_type=" + push_type +
                ", push_time='" + push_time + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", area='" + area + '\'' +
                ", image_url='" + image_url + '\'' +
                ", next_push_time='" + next_push_time + '\'' +
                '}';
    }
}
