/*
 * Reports a latitude, a longitude and an address to the init/up endpoint as a form-encoded string
 * built by hand. The constructor stores the values, marks the message batchable and calls build().
 * onRawResultContent returns 0 whatever the reply holds.
 */
package com.app.user.message;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class LocationReportMessage extends SessionManager.BaseSessionHttpMsg2 {

    public double lat;

    public double lon;

    public String address;

    @Override
    public int onRawResultContent(String str) {
        return 0;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public LocationReportMessage(double lat, double lon, String address, AsyncActionCallback asyncActionCallback) {
        super(false);
        this.lat = lat;
        this.lon = lon;
        this.address = address;
        setCallback(asyncActionCallback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/init/up";
    }

    @Override
    public String getPostTextParam() {
        // Keys go in the order lon, lat, addr, and each value is URL-encoded as UTF-8. "" + turns
        // a null address into the text null, so lat 12.5, lon -3.0 and a null address give
        // lon=-3.0&lat=12.5&addr=null.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("lon=" + URLEncoder.encode("" + this.lon, "UTF-8"));
            sb.append("&lat=" + URLEncoder.encode("" + this.lat, "UTF-8"));
            sb.append("&addr=" + URLEncoder.encode("" + this.address, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
