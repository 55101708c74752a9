/*
 * Result of CommodityListRequest: parsed commodities plus expiry, gateway flag, group key and home
 * URL.
 */
package app.recharge2;

import com.zentetec.basepaylibrary.pay.sku.Commodity;

import java.util.ArrayList;
import java.util.List;

public class CommodityList {
    public List<Commodity> commodities = new ArrayList<>();

    public long expiredAt;
    public int showSpGateway = 0;
    public String groupKey;
    public String homeUrl;
}
