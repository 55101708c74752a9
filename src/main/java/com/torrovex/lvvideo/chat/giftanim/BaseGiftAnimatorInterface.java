/*
 * Declares no methods itself; the nested listener reports host liveness and receives gift show and
 * result events.
 */
package com.torrovex.lvvideo.chat.giftanim;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;

public interface BaseGiftAnimatorInterface {

    public interface BigGiftAnimatorListener {


        boolean isHostAlive();

        void onGiftShow(GiftShowItemBean mdl);

        void onGiftResult(GiftShowItemBean mdl, GiftAnimResult result);
    }

}
