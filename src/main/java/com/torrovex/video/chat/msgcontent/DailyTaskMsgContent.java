/*
 * Wraps a DailyTaskMsgBean as message content and hands all byte and Parcel conversion to that
 * bean. encode and the byte[] constructor go through the bean's string form in UTF-8, and the
 * Parcel pair uses the bean's own Parcel methods. Unlike the other contents here, it writes and
 * reads no base-class common data.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.dailytask.DailyTaskMsgBean;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "app:livertaskreadymsg", flag = 16)
public class DailyTaskMsgContent extends BaseContent {

    private DailyTaskMsgBean mDailyTaskMsgBean;

    public DailyTaskMsgContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        String s = DailyTaskMsgBean.parseMsgToStr(mDailyTaskMsgBean);
        // StandardCharsets.UTF_8 needs no exception handling, unlike the charset-name form used
        // elsewhere.
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    public DailyTaskMsgBean getDailyTaskMsgBean() {
        return mDailyTaskMsgBean;
    }

    public void setDailyTaskMsgBean(DailyTaskMsgBean dailyTaskMsgBean) {
        this.mDailyTaskMsgBean = dailyTaskMsgBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A bean must be set first. After the no-arg constructor with no setter call,
        // mDailyTaskMsgBean is null and this call throws NullPointerException.
        mDailyTaskMsgBean.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DailyTaskMsgContent> CREATOR = new Parcelable
            .Creator<DailyTaskMsgContent>() {
        public DailyTaskMsgContent createFromParcel(Parcel in) {
            return new DailyTaskMsgContent(in);
        }

        public DailyTaskMsgContent[] newArray(int size) {
            return new DailyTaskMsgContent[size];
        }
    };

    public DailyTaskMsgContent(byte[] bytes) {
        String string = new String(bytes, StandardCharsets.UTF_8);
        mDailyTaskMsgBean = DailyTaskMsgBean.parseMsg(string);
    }

    public DailyTaskMsgContent(Parcel parcel) {
        mDailyTaskMsgBean = new DailyTaskMsgBean(parcel);
    }

}
