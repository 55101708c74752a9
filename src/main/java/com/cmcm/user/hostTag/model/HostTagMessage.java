/*
 * Defines three HTTP requests for host tags. Each is a SessionManager.BaseSessionHttpMsg2 that
 * supplies its URL path, form parameters, a signing string and a response parser.
 * GetTagListMessage and GetTopTagMessage turn the data.list array of a status-200 body into
 * TagModel objects and hand them to setResult; SetTagMessage only checks the status. The public
 * constructors store their arguments, attach the callback, and only then call build. parseResponse
 * returns 1 when status is 200 and 2 otherwise, or when the body cannot be parsed.
 */
package com.cmcm.user.hostTag.model;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.utils.Base64Utils;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostTagMessage {

    //获取所有标签
    public static class GetTagListMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String anchorId;

        /**
         *
         * @param anchorId  主播id
         */
        public GetTagListMessage(String anchorId, AsyncActionCallback callback) {
            super(true);
            this.anchorId = anchorId;
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String body) {
            try {
                List<TagModel> list = new ArrayList<>();
                JSONObject jsonObject  = new JSONObject(body);
                // optInt gives 0 when status is missing or not a number, which takes the failure
                // branch and returns 2.
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    JSONObject dataobject = jsonObject.optJSONObject("data");
                    if (dataobject == null){
                        // A status-200 body without a data object still returns 1, with no result
                        // set.
                        return 1;
                    }

                    // getJSONArray throws when "list" is missing or is not an array, and the catch
                    // below turns that into 2.
                    JSONArray listarray = dataobject.getJSONArray("list");
                    if (listarray == null){
                        return 1;
                    }
                    for(int i=0;i<listarray.length();i++){
                        TagModel item = new TagModel();
                        JSONObject object = listarray.getJSONObject(i);
                        // optString gives an empty string for a missing key. For example, an entry
                        // without tag_color gets tagColor "" and getHexColor "#". highlighted is
                        // never set here, so every parsed tag starts out not highlighted.
                        item.setTagColor(object.optString("tag_color"));
                        item.setTagId(object.optString("tag_id"));
                        item.setTagName(object.optString("tag_name"));
                        list.add(item);
                    }

                    // This is reached only after every entry has parsed. If one entry is not an
                    // object, it throws and no result is set.
                    setResult(list);

                }else {
                    return 2;
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return  2;
            }


        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            // Concatenating with "" turns a null anchorId into the text "null" instead of leaving
            // the key out.
            params.put("anchor_id", anchorId+"");
            return params;
        }

        @Override
        public String getSignParams() {
            StringBuilder signParams = new StringBuilder();

            try {
                // Builds "tuid=<uid>&xid=<value>". The uid is URL-encoded. xid is
                // CommonsSDK.getXD() as UTF-8 bytes, Base64-encoded by Base64Utils and then
                // URL-encoded. Any encoding failure returns an empty string instead.
                signParams = signParams.append("tuid=")
                        .append(URLEncoder.encode(AccountManager.getInstance().getUid() + "",  "UTF-8"))
                        .append("&xid=")
                        .append(URLEncoder.encode(Base64Utils.encode(CommonsSDK.getXD().getBytes("UTF-8")) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return signParams.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+ "/anchor/getTag";
        }
    }

    //设置主播标签
    public static class SetTagMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String anchorId;
        public String tagIds;
        public String vid;

        /**
         *
         * @param vid   直播
         * @param anchorId 主播id
         * @param tagIds 标签ids
         */
        public SetTagMessage(String vid, String anchorId, String tagIds,AsyncActionCallback callback) {
            super(true);
            this.anchorId = anchorId;
            this.vid = vid;
            this.tagIds = tagIds;
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String body) {
            try {
                JSONObject jsonObject  = new JSONObject(body);
                int status = jsonObject.optInt("status");
                // Any status-200 body returns 1, whether or not data is present. Other statuses
                // and unparseable bodies fall through to 2.
                if (status == 200) {
                    JSONObject dataobject = jsonObject.optJSONObject("data");
                    if (dataobject == null){
                        return 1;
                    }
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  2;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("anchor_id", anchorId+"");
            // tagIds is sent exactly as the caller built it, and null becomes "null".
            params.put("tag_ids", tagIds+"");
            params.put("vid", vid+"");
            return params;
        }

        @Override
        public String getSignParams() {
            StringBuilder signParams = new StringBuilder();

            try {
                // Same signing string as GetTagListMessage: the URL-encoded uid as tuid and the
                // Base64- then URL-encoded getXD() value as xid.
                signParams = signParams.append("tuid=")
                        .append(URLEncoder.encode(AccountManager.getInstance().getUid() + "",  "UTF-8"))
                        .append("&xid=")
                        .append(URLEncoder.encode(Base64Utils.encode(CommonsSDK.getXD().getBytes("UTF-8")) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return signParams.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+ "/anchor/setTag";
        }
    }

    //获取所有主要标签
    public static class GetTopTagMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String anchorId;

        /**
         * Unlike the other two requests, this constructor passes false to the superclass and sets
         * no anchorId or callback, nor does it call build. Until anchorId is assigned, getParams
         * sends "null" for it.
         */
        protected GetTopTagMessage() {
            super(false);
        }

        /**
         * Parsing matches GetTagListMessage: 1 for status 200 with the list handed to setResult, 2
         * for any other status or a parse error.
         */
        @Override
        public int parseResponse(String body) {
            try {
                List<TagModel> list = new ArrayList<>();
                JSONObject jsonObject  = new JSONObject(body);
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    JSONObject dataobject = jsonObject.optJSONObject("data");
                    if (dataobject == null){
                        return 1;
                    }

                    JSONArray listarray = dataobject.getJSONArray("list");
                    if (listarray == null){
                        return 1;
                    }
                    for(int i=0;i<listarray.length();i++){
                        TagModel item = new TagModel();
                        JSONObject object = listarray.getJSONObject(i);
                        item.setTagColor(object.optString("tag_color"));
                        item.setTagId(object.optString("tag_id"));
                        item.setTagName(object.optString("tag_name"));
                        list.add(item);
                    }

                    setResult(list);

                }else {
                    return 2;
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return  2;
            }


        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("anchor_id", anchorId+"");
            return params;
        }

        @Override
        public String getSignParams() {
            StringBuilder signParams = new StringBuilder();

            try {
                signParams = signParams.append("tuid=")
                        .append(URLEncoder.encode(AccountManager.getInstance().getUid() + "",  "UTF-8"))
                        .append("&xid=")
                        .append(URLEncoder.encode(Base64Utils.encode(CommonsSDK.getXD().getBytes("UTF-8")) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return signParams.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            // Points at /anchor/getTagList, while GetTagListMessage uses /anchor/getTag.
            return ServerAddressUtils.getServerBaseUrl()+ "/anchor/getTagList";
        }
    }
}
