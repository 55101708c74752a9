/*
 * Requests the country list for the current account's country code via GET and turns the JSON
 * reply into a list of CountryBo entries, which is stored as the result object for the registered
 * callback. The constructor registers the callback and calls build() last, after the listener is
 * stored. onRawResultContent returns 1 after storing the list, and 2 on a non-200 status or
 * malformed JSON.
 */
package app.country.live;

import com.app.user.global.presenter.bo.CountryBo;

import app.global.CountryCodes;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListRequest extends SessionManager.BaseSessionHttpMsg {
    public ResultCallback listener;

    public CountryListRequest(ResultCallback callback) {
        super(true);
        this.listener = callback;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/CountryLive/getCountryList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        // The country code is read from the current account each time this map is built.
        paramMap.put("countryCode",  UserSession.getInstance().getCurrentAccount().countryCode);
        return paramMap;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try{
            List<CountryBo> list = new ArrayList<>();
            JSONObject res = new JSONObject(content);
            int status = res.getInt("status");
            // On a non-200 status the stored result is set to null before 2 is returned.
            if(status!=200){
                setResultObject(null);
                return 2;
            }
            JSONArray ja = res.getJSONArray("data");
            for(int i = 0 ; i<ja.length(); i++){
                CountryBo country = new CountryBo();
                JSONObject json = ja.getJSONObject(i);
                // Missing keys fall back to org.json defaults: an empty name or code, a count of 0
                // and NaN coordinates.
                country.setCountryName(json.optString("countryName"));
                country.setCountryCode(json.optString("countryCode"));
                country.setLiveCount(json.optInt("countryNum"));
                // The id field receives whatever CountryCodes.getCountryIconUrl derives from the
                // code set just above, so setCountryCode must run first.
                country.setCountryId(CountryCodes.getCountryIconUrl(country.getCountryCode()));
                country.setLatitude(json.optDouble("countryLat"));
                country.setLongitude(json.optDouble("countryLnt"));
                list.add(country);
            }
            setResultObject(list);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
