/*
 * Forwards show start, end and cancel events to one optional GiftShowListener, doing nothing when
 * none is set, and asks it for isPlaying. handleNullBean and checkDevice end the show early with a
 * failed ShowResult whose step tells the two cases apart. checkDevice reports against currentBean,
 * so it reports whatever bean setCurrentBean last stored.
 */
package app.gift.show;

import androidx.annotation.CallSuper;

import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

/**
 * 所有礼物动画共用的回调
 */
public class GiftShowController {

    public String tag;
    public GiftShowListener listener;
    public GiftShowItemBean currentBean;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void startShow(GiftShowItemBean bean, ShowResult result){
        if(listener != null){
            listener.onShowStart(bean, result);
        }
    }

    public void endShow(GiftShowItemBean bean, ShowResult result){
        if(listener != null){
            listener.onShowEnd(bean, result);
        }
    }

    public void cancelShow(GiftShowItemBean bean){
        if(listener != null){
            listener.onShowCancel(bean);
        }
    }

    /**
     * Without a listener, nothing is counted as playing.
     */
    public boolean isPlaying(){
        if(listener != null){
            return listener.isPlaying();
        }
        return false;
    }

    /**
     * Returns true after ending the show with status -1, step -1, error -1 and frame 0, so the
     * caller knows to stop.
     */
    public boolean handleNullBean(GiftShowItemBean bean) {
        if (bean == null) {
            endShow(bean, new ShowResult(-1, -1, -1, 0));
            return true;
        }
        return false;
    }

    /**
     * Returns false after ending the show with status -1, step -2 and error -1 when the player
     * runtime rejects the device.
     */
    public boolean checkDevice(){
        if (!VVGiftPlayerRuntime.isValidDevice()) {
            endShow(currentBean, new ShowResult(-1, -2, -1, 0));
            return false;
        }
        return true;
    }


    @CallSuper
    public void setCurrentBean(GiftShowItemBean currentBean) {
        this.currentBean = currentBean;
    }

    public void setListener(GiftShowListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void reset() {

    }
}
