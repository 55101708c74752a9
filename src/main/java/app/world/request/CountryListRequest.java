/*
 * Builds the signed POST request for a page of the global country list and parses its reply. The
 * request body carries paging, country, gender and fixed placement fields, encoded by
 * QueryUtil.buildQuery. A reply is accepted only when it is a JSON object whose status is 200.
 */
package app.world.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryListRequest extends SessionManager.BaseSessionHttpMsg {
    public int pageIndex;
    public String countryCode;
    public int pageSize;
    public int currentNum;
    public int supplement;
    public int originalPage;
    public int gender;

    /**
     * Pass a negative supplement or originalPage to leave that field out of the request body.
     */
    public CountryListRequest(int index, String countryCode, int currentNum, int supplement, int originalPage, int gender, ResultCallback callback) {
        super(true);
        this.pageIndex = index;
        // An empty or null code falls back to the country code of the current account in
        // UserSession.
        if (TextUtils.isEmpty(countryCode)) {
            this.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        } else {
            this.countryCode = countryCode;
        }

        // The page size is fixed at 30 and cannot be set through the constructor.
        this.pageSize = 30;
        this.currentNum = currentNum;
        this.supplement = supplement;
        this.originalPage = originalPage;
        this.gender = gender;
        // The callback is set before the signature is added, and both happen during construction,
        // so the request is ready to send once built.
        this.setCallback(callback);
        this.addSignature();
        this.setSenorsReport(true);
    }

    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/GlobalMain/getLists";
    }

    public String getPostTextParam() {
        HashMap data = new HashMap();
        data.put("page_size", this.pageSize + "");
        data.put("page_index", this.pageIndex + "");
        data.put("country_code", this.countryCode);
        data.put("current_num", String.valueOf(this.currentNum));
        // Negative values are omitted, while zero is sent.
        if (this.supplement >= 0) {
            data.put("supplement", String.valueOf(this.supplement));
        }

        if (this.originalPage >= 0) {
            data.put("original_page", String.valueOf(this.originalPage));
        }

        data.put("bf_pid", "8");
        data.put("bf_posid", "8011");
        data.put("pid", CalvaTraCommonFlavor.getAppId());
        data.put("posid", "8003");
        data.put("gender", String.valueOf(this.gender));
        return QueryUtil.buildQuery(data);
    }

    // 返回1表示解析成功，2表示失败
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        } else {
            try {
                JSONObject result = new JSONObject(rawContent);
                // optInt gives 0 when status is missing or not a number, so such replies count as
                // failures. Any other status, including valid JSON, also returns 2 without storing
                // a result.
                if (result.optInt("status") == 200) {
                    this.setResultObject(result);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    /**
     * Returns null, since all parameters go in the POST body.
     */
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
