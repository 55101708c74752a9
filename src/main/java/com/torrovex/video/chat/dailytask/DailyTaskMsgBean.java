package com.torrovex.video.chat.dailytask;

import android.os.Parcel;

/**
 * The daily task progress pushed to the broadcaster (DailyTaskMsgContent): the message's text as
 * it came, which encode sends back unchanged.
 */
public class DailyTaskMsgBean {
    public String msg;

    public DailyTaskMsgBean() {
    }

    public DailyTaskMsgBean(Parcel in) {
        msg = in.readString();
    }

    public static DailyTaskMsgBean parseMsg(String msg) {
        DailyTaskMsgBean bean = new DailyTaskMsgBean();
        bean.msg = msg;
        return bean;
    }

    /**
     * A missing bean or text gives "".
     */
    public static String parseMsgToStr(DailyTaskMsgBean bean) {
        return bean == null || bean.msg == null ? "" : bean.msg;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
    }
}
