/*
 * Builds two like-related HTTP requests on the session message base: AddLikeMessage posts a like
 * action and reports only a status code, while LikeListMsg fetches a page of likes and returns a
 * LikeConfig holding the total and the parsed LikeBO entries. Both store their arguments, set the
 * callback and call build() after the fields are assigned, send an encoded form body with a null
 * query map, and map status 200 to 1, status 400 to 4 in AddLikeMessage only, and anything else or
 * malformed JSON to 2.
 */
package com.app.dynamic.model;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeMessage {

    public static class AddLikeMessage extends SessionManager.BaseSessionHttpMsg2{

        /**
         * Sent under the sid key in the body.
         */
        public String mResourceId;

        public String feedId;

        public FeedBO.FeedType feedType;

        /**
         * Sent as the otype parameter.
         */
        public int likeType;

        public AddLikeMessage(String feedId, String resourceId, FeedBO.FeedType type, int likeType, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            mResourceId=resourceId;
            this.feedId=feedId;
            this.feedType=type;
            this.likeType=likeType;
            setCallback(paramIAsyncActionCallback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/like/add";
        }

        @Override
        public String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // A null feedType sends an empty type value instead of failing; for resourceId
                // "r1", feedId "f1", likeType 1 and a type whose getValue() is 2 the body is
                // &sid=r1&feed_id=f1&otype=1&type=2.
                stringBuilder
                        .append("&sid="+URLEncoder.encode(mResourceId, "UTF-8"))
                        .append("&feed_id="+URLEncoder.encode(feedId, "UTF-8"))
                        .append("&otype="+URLEncoder.encode(likeType+"", "UTF-8"))
                        .append("&type="+URLEncoder.encode(feedType==null?"":feedType.getValue()+"", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String rawContent) {
            int status = 0;
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                // status is read as a string and parsed, so both 200 and "200" are accepted; a
                // missing status becomes an empty string, parseInt throws, and the catch returns
                // 2.
                String tempStatus = jsonObject.optString("status");
                status = Integer.parseInt(tempStatus);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                return 2;
            }
            if(status == 200){
               return 1;
            }else if(status == 400){
                return 4;
            }else{
                return 2;
            }
        }
    }

    /**
     * Fetches one page of likes for a feed, selected by time and page number.
     */
    public static class LikeListMsg extends SessionManager.BaseSessionHttpMsg2{

        public String feedId;

        public long time;

        public String mResourceId;

        public FeedBO.FeedType feedType;

        public int page;


        public LikeListMsg(int page,String feedId, String resourceId, long time, FeedBO.FeedType type, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            this.feedId=feedId;
            mResourceId=resourceId;
            this.time=time;
            this.feedType=type;
            this.page=page;
            setCallback(paramIAsyncActionCallback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/like/getlist";
        }

        @Override
        public String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // feedType is dereferenced here without a null check, so it must be non-null
                // before the body is built, unlike in AddLikeMessage.
                stringBuilder
                        .append("&sid="+URLEncoder.encode(mResourceId, "UTF-8"))
                        .append("&feed_id="+URLEncoder.encode(feedId, "UTF-8"))
                        .append("&time="+URLEncoder.encode(time+"", "UTF-8"))
                        .append("&type="+URLEncoder.encode(feedType.getValue()+"", "UTF-8"))
                        .append("&page="+URLEncoder.encode(page+"", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String rawContent) {
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                int status = jsonObject.optInt("status");
                if(status == 200){
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data != null){

                        LikeConfig likeConfig = new LikeConfig();

                        // total defaults to 0 when the key is absent.
                        long totalNum = data.optLong("total");
                        likeConfig.setCount(totalNum);

                        JSONArray array = data.optJSONArray("list");
                        // When "list" is missing, the config still receives the total, but no list.
                        if(array != null){
                            List<LikeBO> likeBOs = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonItem = array.optJSONObject(i);
                                if(jsonItem != null){
                                    LikeBO likeBO = MessageUtil.parseDetailedLike(jsonItem);
                                    // Each entry is inserted at index 0, so the stored list is in
                                    // reverse of the reply order: items A, B, C become C, B, A.
                                    likeBOs.add(0,likeBO);
                                }
                            }
                            likeConfig.setLikeList(likeBOs);
                        }

                        // A 200 reply without data returns 1 with no LikeConfig set.
                        setResultObject(likeConfig);
                    }
                    return 1;
                }else {
                    return 2;
                }
            } catch (JSONException e) {
                // Malformed JSON falls through to the final return 2.
                e.printStackTrace();
            }
            return 2;
        }
    }


}
