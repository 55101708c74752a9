/*
 * Holds one show slot entry and parses a JSON array of them, mapping each object's server keys
 * onto fields. The returned list feeds ShowList and the reply to a show list change in
 * UnionMemberLoader.
 */
package app.guild.channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowItem {
    public String uid;
    public String index;
    public String face;
    public String name;
    public String beginTime;
    public String endTime;
    /**
     * Integer flag read from "is_showing"; 0 when the key is missing.
     */
    public int showing;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    public int status;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFace() {
        return face;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Returns the raw int flag, not a boolean.
     */
    public int isShowing() {
        return showing;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setShowing(int showing) {
        this.showing = showing;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public static List<ShowItem> parseList(String listContent) throws JSONException {
        List<ShowItem> list = new ArrayList<>();
        // Throws JSONException if the text is not a JSON array or an element is not an object;
        // each caller shown catches it.
        JSONArray array = new JSONArray(listContent);
        JSONObject object;
        for(int i=0; i<array.length(); i++){
            ShowItem item = new ShowItem();
            object = array.getJSONObject(i);
            // Server keys differ from field names: "uface" feeds face, "uname" feeds name, and
            // "btime" and "etime" feed the begin and end times.
            item.setUid(object.optString("uid"));
            item.setFace(object.optString("uface"));
            item.setName(object.optString("uname"));
            item.setIndex(object.optString("index"));
            item.setBeginTime(object.optString("btime"));
            item.setEndTime(object.optString("etime"));
            item.setShowing(object.optInt("is_showing"));
            item.setStatus(object.optInt("status"));
            list.add(item);
        }
        return list;
    }
}
