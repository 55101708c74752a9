/*
 * A layer message whose construction, parceling and remaining behaviour all come from
 * BaseLayerMsgContent. It differs only in its own message tag, its CREATOR and the priority it
 * reports.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "app:whitelvmsgcontent", flag = (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED))
public class WhiteListLayerMsgContent extends BaseLayerMsgContent {

    public WhiteListLayerMsgContent() {
    }

    public WhiteListLayerMsgContent(String content, String tag) {
        super(content,tag);
    }

    public WhiteListLayerMsgContent(byte[] data) {
        super(data);
    }

    public WhiteListLayerMsgContent(Parcel in) {
        super(in);
    }



    public static final Creator<WhiteListLayerMsgContent> CREATOR = new Creator<WhiteListLayerMsgContent>() {
        @Override
        public WhiteListLayerMsgContent createFromParcel(Parcel source) {
            return new WhiteListLayerMsgContent(source);
        }

        @Override
        public WhiteListLayerMsgContent[] newArray(int size) {
            return new WhiteListLayerMsgContent[size];
        }
    };

    /**
     * Returns the shared PRIORITY_WHITE_LIST constant from AbsBaseMsgContent rather than a local
     * value, so a change to that constant changes this class too.
     */
    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_WHITE_LIST;
    }
}
