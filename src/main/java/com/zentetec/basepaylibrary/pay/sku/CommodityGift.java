/*
 * Plain holder for one gift entry, filled by Commodity's gift parsing.
 */
package com.zentetec.basepaylibrary.pay.sku;

import androidx.annotation.Keep;

@Keep
public class CommodityGift {
    public int account;
    public String id;//礼品ID
    public String name;
    public String img;
    public int status;
    public int gold;//需要扣除的金币数量
}
