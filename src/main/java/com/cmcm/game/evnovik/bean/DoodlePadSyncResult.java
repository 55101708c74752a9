/*
 * Parses a JSON object's sketchpad array into DoodlePadDataInfo entries, reading doodle_position
 * and doodle_content from each. A missing array gives an empty list, and missing fields fall back
 * to 0 or an empty string through the opt getters.
 */
package com.cmcm.game.evnovik.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoodlePadSyncResult {

    public ArrayList<DoodlePadDataInfo> doodleList = new ArrayList<>();

    public static DoodlePadSyncResult fromJson(JSONObject jsonObject) {
        DoodlePadSyncResult result = new DoodlePadSyncResult();
        JSONArray optPadArray = jsonObject.optJSONArray("sketchpad");
        if (optPadArray != null) {
            for (int i=0; i<optPadArray.length(); i++) {
                JSONObject optObject = optPadArray.optJSONObject(i);
                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (optObject != null) {
                    DoodlePadDataInfo padInfo = new DoodlePadDataInfo();
                    padInfo.mPosition = optObject.optInt("doodle_position");
                    padInfo.mContent = optObject.optString("doodle_content");
                    result.doodleList.add(padInfo);
                }
            }
        }

        return result;
    }


}
