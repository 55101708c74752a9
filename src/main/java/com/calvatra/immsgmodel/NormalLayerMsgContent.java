/*
 * Normal-priority layer message: every constructor passes straight to BaseLayerMsgContent, which
 * does all the data handling, and this class only fixes the priority and supplies the Parcelable
 * creator.
 */
package com.calvatra.immsgmodel;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value="app:normallvmsgcontent", flag=3)
public class NormalLayerMsgContent extends BaseLayerMsgContent{
    public NormalLayerMsgContent() {
        super();
    }

    public NormalLayerMsgContent(String text,String info) {
        super(text, info);
    }

    public NormalLayerMsgContent(byte[] data) {
        super(data);
    }

    @Override
    public int getPriority() {
        return CMBaseMsgContent.PRIORITY_NORMAL;
    }

    public NormalLayerMsgContent(Parcel dest) {
        super(dest);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so an unparcelled message comes back as
     * this normal-priority type rather than as the base.
     */
    public static final Creator<NormalLayerMsgContent> CREATOR = new Creator<NormalLayerMsgContent>() {
        public NormalLayerMsgContent createFromParcel(Parcel source) {
            return new NormalLayerMsgContent(source);
        }

        public NormalLayerMsgContent[] newArray(int size) {
            return new NormalLayerMsgContent[size];
        }
    };
}
