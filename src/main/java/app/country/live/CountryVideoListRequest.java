/*
 * Fetches one page of country videos via GET, sending paging, country, gender and fixed placement
 * parameters, and passes the parsed JSON reply on unchanged. All fields are assigned before
 * build() is called, so the parameter map sees the constructor's values. A blank or unparsable
 * body yields 2, and any valid JSON object yields 1, with no status check.
 */
package app.country.live;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryVideoListRequest extends SessionManager.BaseSessionHttpMsg {

    public int pageIndex;
    public int pageSize;
    public String country;
    /**
     * The constructor always overwrites these defaults, so a null gender argument replaces the "1"
     * default.
     */
    public String gender = "1";
    public int source = 0;

    public CountryVideoListRequest(boolean needSession, int pageIndex, int pageSize, String country,
                                   String gender, ResultCallback callback, int source) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.country = country;
        this.gender = gender;
        this.source = source;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/CountryLive/getCountryVideoList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        // Paging values are sent as decimal strings, for example pageIndex 3 and pageSize 20
        // become "3" and "20".
        paramMap.put("page_index", pageIndex + "");
        paramMap.put("page_size", pageSize + "");
        paramMap.put("country", this.country);
        paramMap.put("gender", this.gender);
        paramMap.put("pid", CalvaTraCommonFlavor.getAppId());
        paramMap.put("posid", "8008");
        // Only a source of 1 adds the spi key; any other value sends the request without it.
        if(source==1){
            paramMap.put("spi","016");
        }
        return paramMap;
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("page_index=" + pageIndex)
                .append("&page_size=" + pageSize)
                .append("&countryCode=" + country)
                .append("&gender=" + gender);
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject res = new JSONObject(content);
            // The whole JSON object is stored, so callers read its status and data themselves.
            setResultObject(res);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
