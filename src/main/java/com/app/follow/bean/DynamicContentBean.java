/*
 * Holds a post's text together with its picture list, thumbnail list and video. It can also write
 * a picture list as a JSON array of objects with image_type and pic_url.
 */
package com.app.follow.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicContentBean implements Serializable {
    private List<PicInfo> pic;
    private String text;
    private List<ThumbnilInfo> thumbnail;
    private VideoInfo video;

    public DynamicContentBean() {
    }

    public List<PicInfo> getPic() {
        return this.pic;
    }

    public String getText() {
        return this.text;
    }

    public List<ThumbnilInfo> getThumbnail() {
        return this.thumbnail;
    }

    public VideoInfo getVideo() {
        return this.video;
    }

    public void setPic(List<PicInfo> pic) {
        this.pic = pic;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbnail(List<ThumbnilInfo> thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    /**
     * A null list gives null and an empty list gives an empty array. Each PicInfo becomes one
     * object with image_type and pic_url, in list order. On a JSONException the array built so far
     * is returned, so a failure partway yields a shorter array rather than null.
     */
    public static JSONArray buildArrayFromPicList(List<PicInfo> list) {
        if (list == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("image_type", list.get(i).getImage_type());
                obj.put("pic_url", list.get(i).getPic_url());
                jsonArray.put(obj);
            }
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
