/*
 * Shop delegate in which every method does nothing. Void calls return at once, and the methods
 * that return objects (showDialog, showMoreDialog, getLMShopInterface) return null. Callers that
 * use a returned dialog or interface must handle null.
 */
package com.app.live;

import android.app.Dialog;
import android.content.Context;

import com.app.lmshop.CalvaTraLmShopFlavor;
import com.app.lmshop.interfaces.LMShopInterface;

import java.util.Map;

public class AbstractCalvaTraLMShopFlavor implements CalvaTraLmShopFlavor.LmShopInterface {


    @Override
    public void getLmShopDialog(String videoId) {

    }

    /**
     * Returns null rather than a dialog, so a caller must check before showing or dismissing it.
     */
    @Override
    public Object showDialog(Context context, String userId, String videoId) {
        return null;
    }

    @Override
    public void getGoodsListData(String userId, LMShopInterface lmShopInterface) {
    }

    @Override
    public void getGoodsMsg(String prodid, LMShopInterface lmShopInterface) {

    }

    @Override
    public void queryGoodsClickMsg(String queryType, String userId, String poolId) {

    }

    @Override
    public void getGoodsRecommend(String userId, String videoId, Dialog dialog) {

    }

    @Override
    public void queryShoppingCarsClickMsg(String userId, String cartProdCnt, String countValue) {

    }

    /**
     * Ignores all five arguments, including the passed dialog, which is neither shown nor closed.
     */
    @Override
    public void querySelectGoodsSpecMsg(String busititle, String bundleId, String busiData, Dialog dialog, LMShopInterface lmShopInterface) {

    }

    @Override
    public void showShopGoodsList(String prodids) {

    }

    @Override
    public void inRoom(String exp, LMShopInterface lmShopInterface) {

    }

    @Override
    public void endGoods(String exp, LMShopInterface lmShopInterface) {

    }

    @Override
    public void isLike(String videoId, LMShopInterface lmShopInterface) {

    }

    @Override
    public void unlike(String videoId, LMShopInterface lmShopInterface) {

    }

    @Override
    public void like(String videoId, LMShopInterface lmShopInterface) {

    }

    @Override
    public void clearDialog() {

    }

    @Override
    public Object showMoreDialog(Context context, String userId, int homeSales, LMShopInterface clickListener) {
        return null;
    }

    @Override
    public void showLMSpecificationDialog(Context context, Map<String, Object> map) {

    }

    /**
     * Always null, even after setLMShopInterface, because the setter keeps nothing.
     */
    @Override
    public LMShopInterface getLMShopInterface() {
        return null;
    }

    @Override
    public void setLMShopInterface(LMShopInterface lMShopInterface) {

    }
}
