/*
 * Declares a counted layer message type under the tag app:normallvmsgcontent that reports normal
 * priority. Every constructor just forwards to BaseLayerMsgContent.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

@MessageTag(value = "app:normallvmsgcontent", flag = MessageTag.ISCOUNTED)
public class NormalLayerMsgContent extends BaseLayerMsgContent {

    /**
     * Lets Android rebuild instances from a Parcel by calling the Parcel constructor, which passes
     * all reading to the base class.
     */
    public static final Parcelable.Creator<NormalLayerMsgContent> CREATOR = new Parcelable.Creator<NormalLayerMsgContent>() {
        @Override
        public NormalLayerMsgContent createFromParcel(Parcel in) {
            return new NormalLayerMsgContent(in);
        }

        @Override
        public NormalLayerMsgContent[] newArray(int size) {
            return new NormalLayerMsgContent[size];
        }
    };

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_NORMAL;
    }

    public NormalLayerMsgContent() {
        super();
    }

    public NormalLayerMsgContent(Parcel in) {
        super(in);
    }

    public NormalLayerMsgContent(String user, String content) {
        super(user, content);
    }

    public NormalLayerMsgContent(byte[] in) {
        super(in);
    }
}
