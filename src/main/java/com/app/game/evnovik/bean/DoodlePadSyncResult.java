/*
 * Parses a sketchpad sync message into doodle entries, keeping the order of the JSON array.
 */
package com.app.game.evnovik.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoodlePadSyncResult {
    public ArrayList<DoodlePadDataInfo> mDoodlePadDataList = new ArrayList<>();

    /**
     * A missing or non-array sketchpad key gives an empty list, never null. Elements that are not
     * JSON objects are skipped, and missing keys become 0 or an empty string.
     */
    public static DoodlePadSyncResult fromJson(JSONObject msgData) {
        DoodlePadSyncResult rsp = new DoodlePadSyncResult();
        JSONArray array = msgData.optJSONArray("sketchpad");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject sketchpad = array.optJSONObject(i);
                if (null != sketchpad) {
                    DoodlePadDataInfo info = new DoodlePadDataInfo();
                    info.mPosition = sketchpad.optInt("doodle_position");
                    info.mContent = sketchpad.optString("doodle_content");
                    rsp.mDoodlePadDataList.add(info);
                }
            }
        }
        return rsp;
    }

}
