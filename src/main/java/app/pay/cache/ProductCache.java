/*
 * Keeps the most recent commodity list for each payment channel and fills in each commodity's
 * display price from SKU details. setProductInfo picks a slot by pay type: Huawei types go to
 * huaweiPayCache and every other type goes to googlePayCache. getCache reads a slot back only for
 * Google or Huawei types. The commodities are changed in place, so the cached list and the
 * caller's list are the same objects. One shared instance is reached through getInstance and its
 * holder class.
 */
package app.pay.cache;

import android.text.TextUtils;

import com.app.pay.base.PayMager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;

import app.recharge2.CommodityList;

import java.util.Collection;
import java.util.List;

public class ProductCache {

    public CommodityList googlePayCache;
    public CommodityList huaweiPayCache;

    public ProductCache() {

    }

    /**
     * Returns null for a pay type that is neither Google nor Huawei, and also for a matched slot
     * that nothing has filled yet.
     */
    public CommodityList getCache(int payType) {
        CommodityList value = null;
        if (PayMager.isGooglePay(payType)) {
            value = googlePayCache;
        } else if (PayMager.isHuaweiPay(payType)) {
            value = huaweiPayCache;
        }
        return value;
    }

    /**
     * A null list returns at once and leaves both slots unchanged. Otherwise each commodity with a
     * resolved price gets mMoneyDesc set and its refresh flag raised before the list is stored.
     */
    public void setProductInfo(int payType, CommodityList commodityList, Collection<SkuDetail> skuDetails) {
        if (null == commodityList) {
            return;
        }
        if (PayMager.isHuaweiPay(payType)) {
            List<Commodity> commodities = commodityList.commodities;
            int count = 0;
            if (null != commodities) {
                count = commodities.size();
                for (Commodity commodity : commodityList.commodities) {
                    if (null == commodity) {
                        continue;
                    }
                    String price = null;
                    // A commodity already flagged keeps its current mMoneyDesc, so a price is
                    // resolved from SKU details once and later calls do not overwrite it.
                    if (commodity.isRefreshMoneyDesc()) {
                        price = commodity.mMoneyDesc;
                    } else if (null != skuDetails && !skuDetails.isEmpty()) {
                        // The loop does not stop at the first hit, so if two SKU details share an
                        // id the last one's price is used.
                        for (SkuDetail skuDetail : skuDetails) {
                            if (null == skuDetail) {
                                continue;
                            }
                            if (TextUtils.equals(skuDetail.getSku(), commodity.mSkuId)) {
                                price = skuDetail.getPrice();
                            }
                        }
                    }

                    // With no match or an empty price the commodity is left untouched and its flag
                    // stays false, so a later call with fresh SKU details can still price it.
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    commodity.mMoneyDesc = price;
                    commodity.setRefreshMoneyDesc(true);
                }
                // The count includes null and unpriced entries. This branch logs only when the
                // list exists, while the other branch also logs a count of 0.
                KewlLiveLogger.log("[Recharge] cache: setProductInfo for HUAWEI, commodity size=" + count);
            }
            // The list is stored even when its commodities field is null.
            huaweiPayCache = commodityList;
        } else {
            int count = 0;
            List<Commodity> commodities = commodityList.commodities;
            if (null != commodities) {
                count = commodities.size();
                for (Commodity commodity : commodityList.commodities) {
                    if (null == commodity) {
                        continue;
                    }
                    String price = null;
                    if (commodity.isRefreshMoneyDesc()) {
                        price = commodity.mMoneyDesc;
                    } else if (null != skuDetails && !skuDetails.isEmpty()) {
                        for (SkuDetail skuDetail : skuDetails) {
                            if (null == skuDetail) {
                                continue;
                            }
                            if (TextUtils.equals(skuDetail.getSku(), commodity.mSkuId)) {
                                price = skuDetail.getPrice();
                            }
                        }
                    }

                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    commodity.mMoneyDesc = price;
                    commodity.setRefreshMoneyDesc(true);
                }
            }

            KewlLiveLogger.log("[Recharge] cache: setProductInfo, commodity size=" + count);
            googlePayCache = commodityList;
        }
    }

    public static ProductCache getInstance() {
        return ProductCache.InstanceHolder.getInstance();
    }

    /**
     * The instance is created when the holder class is first initialised, which getInstance
     * triggers.
     */
    public static class InstanceHolder {
        public static ProductCache instance = new ProductCache();

        public static ProductCache getInstance() {
            return instance;
        }
    }
}
