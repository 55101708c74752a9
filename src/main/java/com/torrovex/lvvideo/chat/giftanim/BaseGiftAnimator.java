/*
 * Base class that animators extend to hold a listener, a tag and the current gift bean, and to
 * report show and result events to that listener. Every notification is skipped while the listener
 * is null, which onActivityDestroy causes; after that, isActivityAlive also returns false. The two
 * guard methods report a failed GiftAnimResult and tell the caller whether to stop.
 */
package com.torrovex.lvvideo.chat.giftanim;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

public class BaseGiftAnimator implements BaseGiftAnimatorInterface{
    public BaseGiftAnimatorInterface.BigGiftAnimatorListener mAnimatorListener;//动画监听接口

    public GiftShowItemBean giftBean;
    public String tag;
    public BaseGiftAnimator() {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAnimatorListener(BaseGiftAnimatorInterface.BigGiftAnimatorListener listener) {
        mAnimatorListener = listener;
    }

    public void notifyShow(GiftShowItemBean mdl) {
        if (mAnimatorListener != null) {
            mAnimatorListener.onGiftShow(mdl);
        }
    }

    /**
     * Returns true and reports result -1 with error -1 for a null bean, so callers can return
     * early.
     */
    public boolean checkNullBean(GiftShowItemBean mdl) {
        if (mdl == null) {
            notifyResult(mdl, new GiftAnimResult(-1, -1, -1, 0));
            return true;
        }
        return false;
    }

    public void setGiftBean(GiftShowItemBean giftBean) {
        this.giftBean = giftBean;
    }

    public boolean isActivityAlive() {
        if (mAnimatorListener != null) {
            return mAnimatorListener.isHostAlive();
        }
        return false;
    }


    /**
     * Reports error -2 against the stored giftBean, not a passed bean, so setGiftBean should come
     * first.
     */
    public boolean isValidDevice() {
        if (!VVGiftPlayerRuntime.isValidDevice()) {
            notifyResult(giftBean, new GiftAnimResult(-1, -2, -1, 0));
            return false;
        }
        return true;
    }

    public void onActivityDestroy() {
        mAnimatorListener = null;
    }

    public void notifyResult(GiftShowItemBean mdl, GiftAnimResult result) {
        if (mAnimatorListener != null) {
            mAnimatorListener.onGiftResult(mdl, result);
        }
    }

    public void onActivityStop() {

    }
}
