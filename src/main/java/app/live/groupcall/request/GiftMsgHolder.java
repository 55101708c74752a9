/*
 * Mutable holder for one GiftMsgContent, null until it is assigned.
 */
package app.live.groupcall.request;

import com.live.immsgmodel.GiftMsgContent;

public class GiftMsgHolder {

    public GiftMsgContent giftContent=null;

    public GiftMsgHolder() {
    }
}
