/*
 * Declares the contract a live-shop implementation must fulfil (product lists, spec and goods
 * dialogs, likes, room entry, ending goods) and holds one process-wide implementation of it. The
 * static initializer loads that implementation by class name through reflection when the class is
 * first used, and callers then reach it through the static getter. If loading fails, the field
 * stays null and every caller must handle that.
 */
package com.app.lmshop;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.DrawableRes;

import com.app.lmshop.interfaces.LMShopInterface;

import java.util.Map;

public class CalvaTraLmShopFlavor {

   public CalvaTraLmShopFlavor(){

   }

    /**
     * Results of the data-loading methods are delivered through the LMShopInterface argument they
     * take rather than by return values.
     */
    public interface LmShopInterface {
        LMShopInterface getLMShopInterface();

        void setLMShopInterface(LMShopInterface shopInterface);

        void showLMSpecificationDialog(Context context, Map<String, Object> data);
        Object showDialog(Context context, String ownId, String liveId);
        void getLmShopDialog(String liveId);
        void queryGoodsClickMsg(String sellerId, String goodsId,String screenShot);

        void queryShoppingCarsClickMsg(String sellerId, String liveId,String screenShot);

        void showShopGoodsList(String videoIntroduce);

        void getGoodsRecommend(String sellerId, String liveId, Dialog goodsListDialog);


        void getGoodsListData(String liveId, LMShopInterface lmShopInterface);

        void inRoom(String liveId, LMShopInterface lmShopInterface);

        void getGoodsMsg(String sellerId, LMShopInterface lmShopInterface);

        void querySelectGoodsSpecMsg(String sellerId, String liveId,String screenShot, Dialog lmSelectSpecDialog, LMShopInterface lmShopInterface);

        void clearDialog();

        void isLike(String liveId, LMShopInterface lmShopInterface);

        void like(String liveId, LMShopInterface lmShopInterface);

        void unlike(String liveId, LMShopInterface lmShopInterface);
        Object showMoreDialog(Context context, String ownerId, @DrawableRes int res, LMShopInterface lmShopInterface);

        void endGoods(String liveId, LMShopInterface lmShopInterface);
    }

    /**
     * Shared by all callers; null until the reflective load succeeds or a setter supplies a value.
     */
    public static LmShopInterface lmShopInterface;

    static {
        try {
            // Needs a public no-argument constructor on the named class and a class that
            // implements LmShopInterface; a missing class or the wrong type lands in the catch
            // below.
            lmShopInterface = (LmShopInterface) Class.forName("com.app.live.CalvaTraLMShopFlavorImpl").newInstance();
            setLmShopInterface(lmShopInterface);
        } catch (Exception e) {
            // The error is only printed, so the class still loads and the getter returns null.
            e.printStackTrace();
        }
    }

    public static LmShopInterface getLmShopInterface() {
        return lmShopInterface;
    }

    /**
     * Can replace the reflectively loaded instance at any time, including with null.
     */
    public static void setLmShopInterface(LmShopInterface lmShopInterface) {
        CalvaTraLmShopFlavor.lmShopInterface = lmShopInterface;
    }
}
