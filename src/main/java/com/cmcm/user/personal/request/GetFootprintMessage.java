/*
 * Requests the current account's footprint list one page at a time and parses each reply entry
 * into a FootprintsBo. Callers set pageIndex and pageSize before the request, and getParams sends
 * them together with the account uid. parseResponse stores either a list or null as the result. It
 * returns 1 when a result is set, and 2 when the status is 400 or the reply fails to parse.
 */
package com.cmcm.user.personal.request;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.personal.bo.FootprintsBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFootprintMessage extends SessionManager.BaseSessionHttpMsg2 {


    protected GetFootprintMessage() {
        super(false);
    }

    public int pageIndex;
    public int pageSize;

    @Override
    public int parseResponse(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // status is read as a string and then parsed, so both 200 and "200" give 200; a
            // missing status gives an empty string, which throws NumberFormatException and leads
            // to a return of 2.
            int status = Integer.parseInt(obj.optString("status"));
            if (status == 400) {
                return 2;
            }
            JSONArray js = null;
            // An empty data object stores a null result rather than an empty list, and still
            // returns 1.
            if (obj.getString("data").equals("{}")) { //no data
                setResult(null);
                return 1;
            }
            List<FootprintsBo> list = new ArrayList<>();
            js = obj.getJSONArray("data");
            if (js != null) {

                for (int i = 0; i < js.length(); i++) {
                    JSONObject jo = js.getJSONObject(i);
                    FootprintsBo bo = new FootprintsBo();
                    bo.faceUrl = jo.optString("logo");
                    // is_verified falls back to 2 when absent, unlike the other fields, which
                    // default to 0 or empty.
                    bo.isVerified = jo.optInt("is_verified", 2);
                    bo.level = jo.optLong("level");
                    bo.gender = jo.optString("sex");
                    bo.name = jo.optString("name");

                    int relation = jo.optInt("relation", 0);
                    if (50001 == relation || 50008 == relation) {
                        bo.relationFlag = 1;
                    } else {
                        bo.relationFlag = 0;
                    }
                    bo.time = jo.optLong("time");
                    bo.uid = jo.optString("uid");
                    list.add(bo);
                }
            }
            setResult(list);
            return 1;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return 2;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");
        return params;
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = ServerAddressUtils.getServerBaseUrl()
                + "/voice/selfFoot";
        return baseUrl;
    }

    @Override
    public String getSignParams() {
        return null;
    }

}
