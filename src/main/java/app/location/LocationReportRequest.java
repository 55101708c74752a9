/*
 * Builds the POST body that reports a location and an address to the "/init/up" endpoint through
 * the session-aware HTTP layer. LocationReporter creates one request per report and hands it to
 * HttpManager; setCanBatch(true) marks it as allowed to be batched.
 */
package app.location;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Location report request
 */
public class LocationReportRequest extends SessionManager.BaseSessionHttpMsg {
    public double latitude;
    public double longitude;
    public String address;

    public LocationReportRequest(double latitude, double longitude, String address, ResultCallback callback) {
        super(false);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        setCallback(callback);
        setCanBatch(true);
    }

    @Override
    public int onRawResultContent(String json) {
        // Returns 0 for any response content, so the body is ignored.
        return 0;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/init/up";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            // Each number becomes a string by concatenation and is then URL-encoded; for example,
            // lon 121.5, lat 31.5 and address "A,B" give "lon=121.5&lat=31.5&addr=A%2CB".
            builder.append("lon=").append(URLEncoder.encode(longitude + "", "UTF-8"));
            builder.append("&lat=").append(URLEncoder.encode(latitude + "", "UTF-8"));
            builder.append("&addr=").append(URLEncoder.encode(address + "", "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
