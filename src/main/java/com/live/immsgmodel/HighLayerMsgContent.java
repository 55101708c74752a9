/*
 * A layered message tagged "app:highlvmsgcontent" that leaves all data handling to
 * BaseLayerMsgContent. Its constructors pass straight to the parent, and it differs only by
 * reporting high priority.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 高层消息内容定义
 */

@MessageTag(value = "app:highlvmsgcontent", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HighLayerMsgContent extends BaseLayerMsgContent {


    @Override
    public int getPriority() {
        // This is the only behaviour it overrides; the priority value comes from
        // AbsBaseMsgContent.
        return AbsBaseMsgContent.PRIORITY_HIGH;
    }


    public HighLayerMsgContent(byte[] data) {
        super(data);
    }

    public HighLayerMsgContent(Parcel in) {
        super(in);
    }

    public HighLayerMsgContent(String name, String level) {
        super(name, level);
    }

    /**
     * Leaves every field at the parent's defaults.
     */
    public HighLayerMsgContent() {
    }

    public static final Parcelable.Creator<HighLayerMsgContent> CREATOR = new Parcelable.Creator<HighLayerMsgContent>() {
        @Override
        public HighLayerMsgContent createFromParcel(Parcel source) {
            return new HighLayerMsgContent(source);
        }

        @Override
        public HighLayerMsgContent[] newArray(int size) {
            return new HighLayerMsgContent[size];
        }
    };
}
