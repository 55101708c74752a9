/*
 * Declares the contract for a live-stream shop manager: it shows shop, coupon and specification
 * dialogs, reports goods, share, cart and like clicks, and queries goods, comments and room state.
 * Nearly every call is keyed by a live id, and most also take a platform string. The integer
 * constants are message codes, and the two string constants are mode tags.
 */
package com.app.lmshop.config;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.DrawableRes;

import app.config.ServerUrls;

import java.util.Map;

public interface LMShopConfigManager {

    /**
     * Message codes. No constants exist for 105 or 107, so code matching on these values must not
     * assume a continuous range.
     */
    public final static int HANDEL_MSG_CODE = 101;
    public final static int HANDEL_RECOMMEND_CODE = 102;
    public final static int HANDEL_IN_ROOM_CODE = 103;
    public final static int HANDEL_LIKE_CODE = 104;
    public final static int HANDEL_END_GOODS_CODE = 106;
    public final static int HANDEL_REPLAY_MSG = 108;
    /**
     * This is not a compile-time constant. ServerUrls.shopUrl() is evaluated once, when the
     * interface is first initialized, and the result stays fixed for the process.
     */
    public static final String HOST_URL = ServerUrls.shopUrl();

    public static final String UP_LIVE = "UP_LIVE";
    public static final String WATCH_LIVE = "WATCH_LIVE";

    /**
     * Returns Object, so callers must know the concrete type an implementation hands back before
     * casting it.
     */
    public Object showDialog(Context context, String liveId, String platform);

    public Object showMoreDialog(Context context, String liveId, @DrawableRes int drawable, String platform);

    public void getLmShopDialog(String liveId);

    public void clearDialog();

    public void showShopGoodsList(String liveId);

    public void showLmCouponDialog(Context context, Map<String, Object> params);

    public void showLMSpecificationDialog(Context context, Map<String, Object> params);

    public void showStartBroadcastLimitDialog(Context context);

    public void queryGoodsClickMsg(String goodsId, String liveId, String platform);

    public void queryComment(String liveId);

    public void queryShareClickMsg(String liveId, String platform);

    public void queryContinuousLike(String liveId);

    public void queryShoppingCarsClickMsg(String goodsId, String liveId, String platform);

    public void getGoodsMsg(String liveId);

    public void inRoom(String liveId);

    public void endGoods(String liveId);

    public void getGoodsListData(String liveId);
    /**
     * These queries also take the Dialog the request belongs to, so the caller has to keep that
     * dialog reference alive until the query is made.
     */
    public void getGoodsRecommend(String liveId,String platform,Dialog dialog);
    public void querySelectGoodsSpecMsg(String liveId,String platform,String goods_id,Dialog dialog);
    public void queryCouponMsg(String liveId,String platform,Dialog dialog);

}
