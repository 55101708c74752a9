/*
 * Posts a uid plus IM device details to the group-recommendation endpoint and parses the grps
 * array into GroupDetailBo objects. getPostTextParam consults the IM SDK singleton while building
 * the body. onRawResultContent returns 1 with the list as result on status 200, and 2 on an empty
 * body, any other status or a parse error.
 */
package app.group.request;

import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class GroupListRequest extends BaseSessionHttpMsg {
    public String uid;

    public GroupListRequest(String uid, ResultCallback callback) {
        super(false);

        this.uid = uid;

        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupRecommendsUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Concatenating with "" turns the device id into text; a null reference would become the
        // text null.
        map.put("cmimDeviceId",""+ LVIMSDK.sharedInstance().getDeviceID());
        // chatSystem is sent only when the SDK reports groups enabled; otherwise the key is left
        // out rather than sent empty.
        if (LVIMSDK.sharedInstance().isGroupEnabled()){
            map.put("chatSystem","3");
        }
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) return 2;

        try {
            JSONObject jsonObject = new JSONObject(rawResultContent);

            int errorCode = jsonObject.optInt("status");

            if (errorCode == 200){

                JSONObject data = jsonObject.optJSONObject("data");
                // The result stays null, not an empty list, when data or grps is missing, yet the
                // method still returns 1. Callers must therefore handle a null result on success.
                List<GroupDetailBo> list = null;
                if (null != data) {
                    JSONArray jsonArray = data.optJSONArray("grps");
                    if (null != jsonArray) {
                        list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // A non-object element makes optJSONObject return null, and that null
                            // is passed to GroupDetailBo.fromJson unchanged.
                            list.add(GroupDetailBo.fromJson(jsonArray.optJSONObject(i)));
                        }
                    }
                }

                setResultObject(list);
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
