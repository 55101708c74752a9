/*
 * Builds and parses the feature-list request for the home feed. The constructor stores the paging,
 * sex and wholist values and calls build() after every field and flag is set. Query parameters
 * come from getGetTextParam. The POST body joins location, device headers and wholist through
 * QueryUtil.buildQuery. A parsed response is stored as the raw JSONObject, and on a refresh the
 * raw text is also handed to BannerManager.
 */
package app.home.request;

import android.location.Location;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;

import app.task.banner.BannerManager;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.location.LocationService;
import app.config.ServerUrls;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureListRequest extends BaseSessionHttpMsg {
    public boolean isRefresh;
    public int pageIndex;
    public int pageSize;
    public int pageUp;
    public int sex;
    public String wholist;

    public FeatureListRequest(boolean isRefresh, int pageIndex, int pageSize, int pageUp, int sex, String wholist, ResultCallback callback) {
        super(true);
        this.isRefresh = isRefresh;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageUp = pageUp;
        this.sex = sex;
        this.wholist = wholist;
        setCallback(callback);
        setCanBatch(false);
        setSenorsReport(true);
        build();
    }

    /**
     * Uses the last known location's latitude and longitude as strings, so 31.2 becomes "31.2".
     * The map is empty only when no location is known.
     */
    public final HashMap<String, String> buildLocationParams() {
        HashMap<String, String> params = new HashMap<>();
        Location lastLocation = LocationService.getInstance().getLastLocation();
        if (lastLocation != null) {
            params.put("lat", "" + lastLocation.getLatitude());
            params.put("lnt", "" + lastLocation.getLongitude());
        }
        // No known location: send the placeholder coordinates.
        if (params.isEmpty()) {
            params.put("lat", "404.0");
            params.put("lnt", "404.0");
        }
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/featurelist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "enter");
        map.put("userid", UserSession.getInstance().getUserId());
        map.put("page_size", "" + this.pageSize);
        map.put("page_index", "" + this.pageIndex);
        map.put("pageup", "" + this.pageUp);
        map.put("gender", "" + this.sex);
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid", "8002");
        // The adid key is added only when the campaign is non-empty, so a request without a
        // campaign carries no adid at all.
        if (!TextUtils.isEmpty(AppState.getActions().getCampaign())) {
            map.put("adid", AppState.getActions().getCampaign());
        }
        return map;
    }

    @Override
    public String getPostTextParam() {
        // Later putAll calls overwrite earlier keys, so a device header named lat or lnt would
        // replace the location value.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.putAll(buildLocationParams());
        HashMap<String, String> headers = CommonsSDK.getDeviceHeaders();
        if (headers != null) {
            paramMap.putAll(headers);
        }
        // A null or empty wholist is left out of the body.
        if (!TextUtils.isEmpty(this.wholist)) {
            paramMap.put("wholist", this.wholist);
        }
        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            setResultObject(json);
            // Only refresh responses are saved to BannerManager. Later pages are parsed but not
            // stored there.
            if (isRefresh) {
                BannerManager.getInstance().saveFeatureVideos(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // An empty body or invalid JSON returns 2. Parsed JSON returns 1, with the result set.
        return 1;
    }
}
