/*
 * Callback contract for the shop feature. The on* methods report user actions inside a shop Dialog
 * and usually carry a parameter map. The get*Data methods deliver query results as an int type
 * plus an untyped Object payload.
 */
package com.app.lmshop.interfaces;

import android.app.Dialog;

import java.util.Map;

public interface LMShopInterface {

    public void onLMShopItemClick(Map<String, Object> params, Dialog dialog);

    public void onAddCardClick(Map<String, Object> params, Dialog dialog, boolean isBuy, String uri);

    public void onBuyNowClick(Map<String, Object> params, Dialog dialog);

    public void onBottomClick(Dialog dialog);

    public void onReceiveClick(Dialog dialog);

    public void onBeauty(Dialog dialog);

    public void onHdClick(Dialog dialog);

    public void onFlipCameraClick(Dialog dialog);
    
    public void onRecommendClick(Map<String, Object> params, Dialog dialog);
    
    /**
     * Both type and object are untyped. A receiver must agree with the sender on what each type
     * value means before it casts object.
     */
    public void getGoodsMsgData(int type, Object object);

    public void getEndGoodsData(int type, Object object);

    public void getInRoomData(int type, Object object);

    public void getContinuousLikeData(int type, Object object);
    
    public void getCommentData(int type, Object object);
    
    public void getShopGoodsData(int type, Object object);
    
    public void getFeedPlaybackMsgData(int type, Object object);

    public void getFeedLivingMsgData(int type, Object object);

    /**
     * Unlike the other data callbacks, the coupon result also carries the dialog it is meant for.
     */
    public void getCouponMsgData(int type, Object object, Dialog dialog);

}
