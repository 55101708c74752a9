/*
 * Routes gifts whose animation type is V2 to a VideoGiftAnimatorV2 helper and sends every other
 * gift through the inherited path. V2 beans never reach the parent's setCurrentBean. The helper is
 * released in clearListener and stopped in reset, each after the parent's own cleanup.
 */
package app.gift.show;

import com.torrovex.video.chat.gift.GiftShowItemBean;

public class V2VideoGiftAnimator extends VideoGiftAnimator {

    public VideoGiftAnimatorV2 v2Animator;

    public V2VideoGiftAnimator(final boolean checkDevice, GiftShowListener listener) {
        super(checkDevice, listener);
    }

    @Override
    public void clearListener() {
        super.clearListener();
        if (v2Animator != null) {
            v2Animator.release();
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (v2Animator != null) {
            v2Animator.onStop();
        }
    }

    @Override
    public void setCurrentBean(final GiftShowItemBean currentBean) {
        if (currentBean == null) {
            return;
        }

        if (currentBean.getAnimType() == GiftShowItemBean.VideoAnimType.V2) {
            // 走新的逻辑
            if (v2Animator == null) {
                // Created once and reused, taking the static looper-mode flag that the parent
                // constructor settled.
                v2Animator = new VideoGiftAnimatorV2(checkDevice, useLooperMode, this);
            }
            // A fresh request is built for each V2 gift, and binding it replaces the helper's
            // previous request.
            GiftBusiness request = GiftBusiness.create(currentBean, v2Animator);

            v2Animator.bind(request);
        } else {
            super.setCurrentBean(currentBean);
        }

    }
}
