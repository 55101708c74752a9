/*
 * Requests one page of a live stream's contribution ranking and converts it into a list of
 * VCallUser objects. The constructor stores vid, uid and the paging values and then calls build().
 * getPostTextParam turns these into a URL-encoded form body. onRawResultContent maps each entry of
 * the data array onto a VCallUser and stores the list as the result.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取联播的贡献榜单
 */

public class UnionLiveContributeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String uid;
    public int page;
    public int pagesize;

    public UnionLiveContributeMessage(String vid, String uid, int page, int pagesize, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        this.uid = uid;
        this.page = page;
        this.pagesize = pagesize;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/contribution/getLiveContribute";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // vid and uid are sent only when they are non-empty, while page and pagesize are sent
        // every time; with vid "v1", an empty uid, page 1 and pagesize 20, the body is
        // vid=v1&page=1&pagesize=20.
        StringBuilder sb = new StringBuilder();

        String tmp;
        try {
            if (!TextUtils.isEmpty(vid)) {
                tmp = URLEncoder.encode(vid, "UTF-8");
                sb.append("vid=" + tmp);
            }

            if(!TextUtils.isEmpty(uid)) {
                tmp = URLEncoder.encode(uid, "UTF-8");
                sb.append("&uid="+tmp);
            }

            tmp = URLEncoder.encode(page + "", "UTF-8");
            sb.append("&page=" + tmp);

            tmp = URLEncoder.encode(pagesize + "", "UTF-8");
            sb.append("&pagesize=" + tmp);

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
            // Status 200 returns 1, and a list is set only when data is an array; any other status
            // returns 2.
            if (status == 200) {
                JSONArray array = dataObj.optJSONArray("data");
                if(array != null){
                    List<VCallUser> cons = new ArrayList<VCallUser>();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object, so a single bad
                        // entry makes the whole call return 2 with no list set.
                        JSONObject conObj = array.getJSONObject(i);
                        VCallUser vUser = new VCallUser();
                        vUser.setUid(conObj.optString("uid"));
                        vUser.setNickname(conObj.optString("uname"));
                        vUser.setFace(conObj.optString("face"));
                        vUser.setVerify_type(conObj.optString("is_verified"));
                        vUser.setLevel(conObj.optString("level"));
                        // The cnt count is stored as the user's group divide diamond value, while
                        // verification and level are read as strings.
                        vUser.setGroup_divide_diamond(conObj.optLong("cnt"));

                        cons.add(vUser);
                    }

                    setResultObject(cons);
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
