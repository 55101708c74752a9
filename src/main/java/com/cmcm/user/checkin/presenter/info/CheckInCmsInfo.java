/*
 * Holds one day's push settings, and toString lists every field under snake_case names.
 */
package com.cmcm.user.checkin.presenter.info;

public class CheckInCmsInfo {
    /**
     * This static value is mutable, and both time fields copy it when an instance is created.
     * Changing it therefore affects only instances created afterwards.
     */
    public static String defaultPushTime = "19:00";
    public String area;
    public int day;
    public String imageUrl;
    public String nextPushTime = defaultPushTime;
    public String pushTime = defaultPushTime;
    public int pushType;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "CheckInCmsInfo{day=" + this.day + ", push_type=" + this.pushType + ", push_time='" + this.pushTime + '\'' + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", area='" + this.area + '\'' + ", image_url='" + this.imageUrl + '\'' + ", next_push_time='" + this.nextPushTime + '\'' + '}';
    }
}
