/*
 * Turns a JSON banner response into a list of BannerItemData and offers its first entry as the
 * default banner. parse reads the top-level "data" array and copies each element's string fields
 * into a new item, and getDefaultData reads the list that parse built.
 */
package com.torrovex.tasksystem.banner;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerData {

    public static final int BANNER_NOT_EXISTED = 2;

    public String order;
    public ArrayList<BannerItemData> data = null;

    /**
     * Always returns a non-null BannerData with a non-null list. Null or empty input yields an
     * empty list. A JSONException, from a missing "data" array or a non-object element, ends the
     * loop but keeps the items already added. Keys missing from an element come back from
     * optString as empty strings.
     */
    public static BannerData parse(String bannerResult) {
        BannerData bannerData = new BannerData();
        bannerData.data = new ArrayList<BannerItemData>();
        if(!TextUtils.isEmpty(bannerResult)) {
            try {
                JSONObject object = new JSONObject(bannerResult);
                JSONArray array = object.getJSONArray("data");
                if(array != null && array != null){
                    JSONObject itemObject;
                    BannerItemData item;
                    for(int i = 0 ; i < array.length() ; i ++){
                        itemObject = array.getJSONObject(i);
                        item = new BannerItemData();
                        if(itemObject != null){
                            item.id = itemObject.optString("id");
                            item.title = itemObject.optString("title");
                            item.img = itemObject.optString("img");
                            item.url = itemObject.optString("url");
                            item.type = itemObject.optString("type");
                            item.status = itemObject.optString("status");
                            item.order = itemObject.optString("order");
                            item.extra = itemObject.optString("extra");
                        }
                        bannerData.data.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bannerData;
    }

    public BannerItemData getDefaultData(){
        // Returns null when the list is empty, for example after parsing an empty string, so
        // callers must check.
        if(data != null && data.size() > 0){
            return data.get(0);
        }
        return null;
    }


}
