/*
 * Same commodity list request sent to /com/listsV2; the constructor passes false for live to the
 * superclass, whatever its own argument.
 */
package app.recharge2;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;

public class CommodityListV2Request extends CommodityListRequest {

    public CommodityListV2Request(int type, ResultCallback callback, boolean live) {
        super(type, callback,false);

    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/com/listsV2";
    }

}
