/*
 * Low-priority layer message: its constructors only forward to BaseLayerMsgContent, and the class
 * adds the fixed PRIORITY_LOW and a Parcelable creator.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value="app:lowlvmsgcontent", flag=16)
public class LowLayerMsgContent extends BaseLayerMsgContent {

    public LowLayerMsgContent() {
        super();
    }

    public LowLayerMsgContent(String text,String info) {
        super(text, info);
    }

    public LowLayerMsgContent(byte[] data) {
        super(data);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_LOW;
    }

    public LowLayerMsgContent(Parcel dest) {
        super(dest);
    }

    /**
     * Rebuilds through the Parcel constructor, so unparcelled messages keep the low-priority type.
     */
    public static final Creator<LowLayerMsgContent> CREATOR = new Creator<LowLayerMsgContent>() {
        public LowLayerMsgContent createFromParcel(Parcel source) {
            return new LowLayerMsgContent(source);
        }

        public LowLayerMsgContent[] newArray(int size) {
            return new LowLayerMsgContent[size];
        }
    };
}
