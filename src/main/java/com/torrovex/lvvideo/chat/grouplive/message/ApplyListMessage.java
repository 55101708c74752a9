/*
 * Builds a batchable, signed POST to the group-live apply-list endpoint and turns its JSON reply
 * into an ApplyListData. The constructor stores vid, vtype and time, then sets the signature, the
 * callback and batching, and calls build(). getPostTextParam encodes those fields into a form
 * body. onRawResultContent reads the status and the data object, and hands each applylist
 * element's JSON text to ApplyUserInfo.buildApplyUserInfo.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取匹配列表
 */

public class ApplyListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String mVtype;
    public String time;

    public ApplyListMessage(String vtype, String vid, String time, AsyncActionCallback callback) {
        super(false);
        this.vid = vid;
        mVtype = vtype;
        this.time = time;
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        // build() comes last, after every field, the signature flag, the callback and batching are
        // set.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/applyList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Only non-empty values are sent, each URL-encoded as UTF-8, and time and vtype carry a
        // leading ampersand; with vid "a b", time "5" and an empty vtype, the body is
        // vid=a+b&time=5.
        StringBuilder sb = new StringBuilder();

        String tmp;
        try {
            if (!TextUtils.isEmpty(vid)) {
                tmp = URLEncoder.encode(vid, "UTF-8");
                sb.append("vid=" + tmp);
            }
            if(!TextUtils.isEmpty(time)) {
                tmp = URLEncoder.encode(time, "UTF-8");
                sb.append("&time="+tmp);
            }

            if (!TextUtils.isEmpty(mVtype)) {
                tmp = URLEncoder.encode(mVtype, "UTF-8");
                sb.append("&vtype=" + tmp);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding is reported as unsupported, the body is an empty string.
            return "";
        }

        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            int status = dataObj.optInt("status");
            // Status 200 returns 1 even when the data object is missing, and in that case no
            // result object is set; any other status or malformed JSON returns 2.
            if (status == 200) {
                JSONObject obj = dataObj.optJSONObject("data");
                if(obj != null){
                    ApplyListData bean = new ApplyListData();
                    bean.isapply = obj.optInt("isapply");
                    bean.totalApply = obj.optInt("totalApply");

                    JSONArray array = obj.optJSONArray("applylist");
                    if(array != null){
                        // applylist stays null when the reply has no array, but becomes an empty
                        // list when the array is present and empty.
                        bean.applylist = new ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            String strItem = array.optString(i);
                            // buildApplyUserInfo creates its object before parsing, so an element
                            // that fails to parse still adds an entry with default fields.
                            GroupLiveApplyOrCancelData.ApplyUserInfo level = GroupLiveApplyOrCancelData.ApplyUserInfo.buildApplyUserInfo(strItem);
                            if(level != null){
                                bean.applylist.add(level);
                            }
                        }
                    }

                    setResultObject(bean);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
