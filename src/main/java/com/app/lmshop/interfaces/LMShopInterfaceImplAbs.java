/*
 * Implements every LMShopInterface method as an empty body, so a subclass or anonymous class only
 * overrides the callbacks it needs. The class is concrete, so it can be instantiated directly, in
 * which case every event is silently ignored.
 */
package com.app.lmshop.interfaces;

import android.app.Dialog;

import java.util.Map;

public class LMShopInterfaceImplAbs implements LMShopInterface {

    /**
     * Nothing runs here, not even dismissing the passed dialog. Any dialog handling must come from
     * an override.
     */
    @Override
    public void onLMShopItemClick(Map<String, Object> params, Dialog dialog) {

    }

    @Override
    public void onAddCardClick(Map<String, Object> params, Dialog dialog, boolean isBuy, String uri) {

    }

    @Override
    public void onBuyNowClick(Map<String, Object> params, Dialog dialog) {

    }

    @Override
    public void onBottomClick(Dialog dialog) {

    }

    /**
     * Data callbacks that are not overridden drop their payload, and the results never reach any
     * other code.
     */
    @Override
    public void getGoodsMsgData(int type, Object object) {

    }

    @Override
    public void onReceiveClick(Dialog dialog) {

    }

    @Override
    public void onBeauty(Dialog dialog) {

    }

    @Override
    public void onHdClick(Dialog dialog) {

    }

    @Override
    public void onFlipCameraClick(Dialog dialog) {

    }
    
    @Override
    public void onRecommendClick(Map<String, Object> params, Dialog dialog) {
    	
    }

    @Override
    public void getEndGoodsData(int type, Object object) {

    }

    @Override
    public void getInRoomData(int type, Object object) {

    }

    @Override
    public void getContinuousLikeData(int type, Object object) {

    }

    @Override
    public void getCommentData(int type, Object object) {

    }

    @Override
    public void getShopGoodsData(int type, Object object) {

    }

    @Override
    public void getFeedPlaybackMsgData(int type, Object object) {

    }

    @Override
    public void getFeedLivingMsgData(int type, Object object) {

    }

    /**
     * The dialog passed with the coupon data is ignored as well, unless a subclass overrides this
     * method.
     */
    @Override
    public void getCouponMsgData(int type, Object object, Dialog dialog) {

    }
}
