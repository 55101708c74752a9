/*
 * Signed session request for one page of the boost user list, sent to the URL from
 * ServerUrls.beamPartyUserListUrl. Page, page size and an optional type go in the post body, and a
 * successful response is parsed into a BoostUserList result.
 */
package app.selvitec.request;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.audio.game.boost.BoostUserList;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageListRequest extends SessionManager.BaseSessionHttpMsg {

    public final int page;
    public final int pageSize;
    public String type = "";

    public PageListRequest(int page, int size, String type, ResultCallback resultCallback) {
        super(true);
        setCallback(resultCallback);

        this.page = page;
        this.pageSize = size;
        this.type = type;
        addSignature();
    }

    /**
     * Leaves type as the empty string, so no type parameter is sent.
     */
    public PageListRequest(int page, int size, ResultCallback resultCallback) {
        super(true);
        setCallback(resultCallback);

        this.page = page;
        this.pageSize = size;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.beamPartyUserListUrl();
    }

    /**
     * Returns 1 only when status is 200 and a data object exists, after storing the parsed list;
     * empty input, another status, missing data or malformed JSON all return 2.
     */
    @Override
    public int onRawResultContent(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(raw);
            if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
                if (null == data) {
                    return 2;
                }
                BoostUserList result = BoostUserList.parse(data);
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Page and pagesize are always sent; type is added only when non-empty, e.g. page 2, size 20
     * and an empty type produce just two parameters.
     */
    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "" + pageSize);

        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }

        return QueryUtil.buildQuery(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
