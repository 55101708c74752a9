/*
 * Requests one page of the current user's footprint list from /voice/selfFoot. It sends the
 * account's user id together with the caller-set pageIndex and pageSize. The response's data array
 * is mapped to FootprintsBo entries, with the relation code reduced to 1 or 0. A status of 400 or
 * malformed JSON gives 2. An empty data object counts as success with a null result.
 */
package com.app.user.personal.request;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.user.personal.bo.FootprintsBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFootprintMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageSize;
    public int pageIndex;


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/voice/selfFoot";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInst().getCurrentUserId());
        // Page values are sent as decimal strings; for example, pageIndex 0 is sent as "0".
        params.put("page_index", "" + pageIndex);
        params.put("page_size","" + pageSize);
        return params;
    }

    protected GetFootprintMessage() {
        super(false);
    }

    @Override
    public int onRawResultContent(String spouse) {

        try {
            JSONObject object = new JSONObject(spouse);
            // The status is read as a string and then parsed. A missing status gives an empty
            // string, which throws NumberFormatException and ends in 2 through the catch.
            int status = Integer.parseInt(object.optString("status"));
            if (status == 400) {
                return 2;
            }
            // An empty data object reads back as the text {}; this case reports success with no
            // list, so the callback gets null rather than an empty list.
            if (object.getString("data").equals("{}")) {
                setResultObject(null);
                return 1;
            }
            List<FootprintsBo> list = new ArrayList<>();
            // getJSONArray throws when data is neither an array nor the empty object, and the
            // catch then returns 2.
            JSONArray arr = object.getJSONArray("data");
            if (arr != null) {
                int size = arr.length();
                for (int i = 0; i < size; i ++) {
                    JSONObject bo = arr.getJSONObject(i);
                    FootprintsBo info = new FootprintsBo();
                    info.faceUrl = bo.optString("logo");
                    // A missing verification flag defaults to 2, not 0.
                    info.verifyType = bo.optInt("is_verified", 2);
                    info.level = bo.optLong("level");
                    info.gender = bo.optString("sex");
                    info.name = bo.optString("name");
                    int relation = bo.optInt("relation",0);
                    // 50001 and 50008 count as a mutual relation
                    if(50001 == relation
                            || 50008 == relation){
                        info.relation = 1;
                    }else{
                        info.relation = 0;
                    }
                    info.time = bo.optLong("time");
                    info.uid = bo.optString("uid");
                    list.add(info);
                }
            }
            setResultObject(list);

            return 1;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
