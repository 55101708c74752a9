/*
 * Turns a gift string into a GiftShowItemBean and passes it to the GiftMessageHandler for display;
 * with a null handler the gift is dropped.
 */
package app.chatroom;

import com.torrovex.video.chat.gift.GiftShowItemBean;

import app.download.DownloadUtil;
import app.gift.show.GiftMessageHandler;

public class GiftShower {
    public GiftMessageHandler view;

    public GiftShower(GiftMessageHandler view){
        this.view = view;
    }

    /**
     * The callback argument is ignored.
     */
    public void setCallback(Callback callback) {
    }

    /**
     * Uses the gift string as the zip URL, sets animation type 6700 with no retries, and stores
     * freePrice in the sender's senderId.
     */
    public final GiftShowItemBean buildGiftBean(String gift, int freePrice) {
        GiftShowItemBean item = new GiftShowItemBean();

        item.setZipUrl(gift);
        item.setAnimationType(6700);
        item.setGiftOnFailed(false);
        item.setRetryCount(0);

        GiftShowItemBean.GiftSender sender = new GiftShowItemBean.GiftSender();
        sender.senderId = freePrice;
        item.setSender(sender);
        return item;
    }

    /**
     * Asks DownloadUtil whether the gift is available as a file of type frameSrc.
     */
    public boolean isFrameSrc(String gift) {
        return DownloadUtil.getInstance().checkFileAvailable(gift, "frameSrc", false);
    }

    public void showGift(String gift, int freePrice){
        GiftShowItemBean item = buildGiftBean(gift, freePrice);

        if(view != null) {
            view.showGift(item);
        }
    }

    public interface Callback {
        void onGiftStart(GiftShowItemBean item);

        void onGiftEnd(GiftShowItemBean item);
    }
}
