/*
 * Holds one banner entry and converts it to other forms: fromJson fills it from a JSON object,
 * castToVideoDataInfo copies it into a VideoDataInfo, and getPage turns its type and url into an
 * in-app page code. The INNER_* constants are the page codes that getPage can return, and
 * TYPE_INNER/TYPE_OUTER are values compared against type. Equality and hashing use only title,
 * img, url and type, so two items that differ only in id, status, order or extra count as equal in
 * sets and maps.
 */
package com.torrovex.tasksystem.banner;

import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;

import app.url.UrlHolder;

import org.json.JSONObject;

public class BannerItemData implements UrlHolder {
    public static final String TYPE_INNER = "2";
    public static final String TYPE_OUTER = "1";

    public static final int INNER_PREPARE_LIVE = 1;
    public static final int INNER_MY = 2;
    public static final int INNER_TASK = 3;
    public static final int INNER_TAG = 4;
    public static final int INNER_ANCHOR = 5;
    public static final int INNER_LIVE_ROOM = 6;
    public static final int INNER_WEBVIEW = 7;
    public static final int INNER_SEARCH = 8;
    public static final int INNER_TOP_FANS = 9;
    public static final int INNER_DEPOSIT = 10;
    public static final int INNER_HOMEPAGE = 11;
    public static final int INNER_LEVEL = 12;
    public static final int INNER_PAYPAY = 13;
    public static final int INNER_VISTORS = 14;
    public static final int INNER_FANS = 15;
    public static final int INNER_SHARES = 16;
    public static final int INNER_SHOP_NOT_PAY = 17;
    public static final int INNER_WEBVIEW_INVITE = 18;
    public static final int INNER_OFFICIAL_SHOP = 19; // 官方直播的小店
    public static final int INNER_MY_FAM = 20;
    public static final int INNER_GAME_VIDEO_LIST = 21;
    public static final int INNER_SHORT_VIDEO_LIST = 22;
    public static final int INNER_SHORT_VIDEO_RECORDER = 23;
    public static final int INNER_SHORT_VIDEO_DETAIL = 24;
    public static final int INNER_SHORT_VIDEO_RECOMMEND = 25;
    public static final int INNER_SHORT_VIDEO_ACTIVITY = 26;
    public static final int INNER_BADGE_PAGE = 27;
    public static final int INNER_PLAYGROUND = 33;
    public static final int INNER_GAME_PK_LIST = 34;
    public static final int INNER_ACTIVITY_CENTER = 35;
    //内部跳转VIP等级中心页面

    public static final int INNER_VIP_PAGE = 28;

    public String id;
    public String title;
    public String img;
    public String url;
    public String type;
    public String status;
    public String order;
    /**
     * Default 0; neither constructor nor fromJson sets bannertype or bannerTypeLevel2.
     */
    public int bannertype = 0;
    public int bannerTypeLevel2 = 0;
    /**
     * Filled only by fromJson, from the optional "programme" object, and null otherwise.
     */
    public String officialLiveTitle;
    public String officialLiveBorder;

    /**额外参数,对应key为"extra"*/
    public String extra;


    public BannerItemData(){}

    public BannerItemData(String id, String title, String img, String url, String type, String status, String order){
        this.id = id;
        this.title = title;
        this.img = img;
        this.url = url;
        this.type = type;
        this.status = status;
        this.order = order;
    }
    /**
     * Passes each banner field to a VideoDataInfo proxy accessor: id to both access_vid and
     * access_userid, img to access_videocapture, url to access_addr, type to access_shareurl,
     * status to access_videosource, order to access_uname and extra to access_uface, then calls
     * reload. An exception inside the try is printed and null is returned. The two calls before
     * the try are outside it, so their exceptions reach the caller.
     */
    public static VideoDataInfo castToVideoDataInfo(BannerItemData data){
        if(data == null){
            return null;
        }
        VideoDataInfo dataInfo = new VideoDataInfo("");
        dataInfo.proxy.access_vid(data.id, 2);
        dataInfo.proxy.access_status(3, 2);

        try {
            dataInfo.proxy.access_title(data.title, 2);
            dataInfo.proxy.access_videocapture(data.img, 2);
            dataInfo.proxy.access_addr(data.url, 2);
            dataInfo.proxy.access_shareurl(data.type, 2);
            dataInfo.proxy.access_videosource(data.status, 2);
            dataInfo.proxy.access_uname(data.order, 2);
            dataInfo.proxy.access_uface(data.extra, 2);
            dataInfo.proxy.access_userid(data.id, 2);
            dataInfo.reload();
            return dataInfo;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null object, and otherwise turns missing keys into empty strings through
     * optString. Unlike BannerData.parse, it also reads the nested "programme" object. A
     * non-object value there leaves the live title and border null.
     */
    public static BannerItemData fromJson(JSONObject object) {
        if (object == null) return null;
        BannerItemData data = new BannerItemData();
        data.id = object.optString("id");
        data.title = object.optString("title");
        data.img = object.optString("img");
        data.url = object.optString("url");
        data.type = object.optString("type");
        data.status = object.optString("status");
        data.order = object.optString("order");
        data.extra = object.optString("extra");
        if(object.has("programme")) {
            JSONObject programObject = object.optJSONObject("programme");
            if(programObject!=null) {
                data.officialLiveTitle = programObject.optString("programme_title");
                data.officialLiveBorder = programObject.optString("programme_border");
            }
        }
        return data;
    }

    /**
     * Compares only title, img, url and type, treating null as equal to null. It must stay in step
     * with hashCode, which hashes the same four fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerItemData data = (BannerItemData) o;

        if (title != null ? !title.equals(data.title) : data.title != null) return false;
        if (img != null ? !img.equals(data.img) : data.img != null) return false;
        if (url != null ? !url.equals(data.url) : data.url != null) return false;
        return type != null ? type.equals(data.type) : data.type == null;

    }

    /**
     * Outer banners give -1. For other types, a numeric url above 100 is returned as it is: "150"
     * gives 150. A non-numeric url is logged and falls through. The switch then maps the listed
     * strings to page codes: "35" gives INNER_ACTIVITY_CENTER and "28" gives INNER_GAME_PK_LIST.
     * Unlisted values such as "12" give -1.
     */
    public int getPage(){
        if(TextUtils.equals(BannerItemData.TYPE_OUTER, type)) {
            return -1;
        }
        try{
            int pk_position = Integer.parseInt(url);
            if( pk_position > 100){
                return pk_position;
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }


        switch (url){
            case "1":
                return INNER_PREPARE_LIVE;
            case "2":
                return INNER_MY;
            case "21":
                return INNER_GAME_VIDEO_LIST;
            case "3":
                return INNER_TASK;
            case "4":
                return INNER_TAG;
            case "5":
                return INNER_ANCHOR;
            case "6":
                return INNER_LIVE_ROOM;
            case "7":
                return INNER_WEBVIEW;
            case "8":
                return INNER_SEARCH;
            case "9":
                return INNER_TOP_FANS;
            case "10":
                return INNER_DEPOSIT;
            case "11":
                return INNER_HOMEPAGE;
            case "13":
                return INNER_PAYPAY;
            case "19":
                return INNER_OFFICIAL_SHOP;
            case "28":
                return INNER_GAME_PK_LIST;
            case "35":
                return INNER_ACTIVITY_CENTER;
        }

        return -1;
    }

    @Override
    public String getUrl() {
        return img;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (img != null ? img.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
