/*
 * Receives show lifecycle events from GiftShowController: start and end carry a ShowResult, cancel
 * carries only the bean, and isPlaying reports whether a show is playing.
 */
package app.gift.show;

import com.torrovex.video.chat.gift.GiftShowItemBean;

public interface GiftShowListener {
    void onShowStart(GiftShowItemBean bean, ShowResult result);
    void onShowEnd(GiftShowItemBean bean, ShowResult result);
    void onShowCancel(GiftShowItemBean bean);
    boolean isPlaying();
}
