/*
 * Converts a seat layout JSON object into a list of seat records plus the room's join type and
 * talk mode; it makes no request itself. parseResult walks the positioninfo array in order and
 * builds one SevenVcallData per seat with its index, ready flag and on-screen rectangle scaled
 * from the given stream size. It fills in user details only for seats that carry a uid.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SevenHostGetPositionMessage {

    public static Result parseResult(JSONObject jData, int streamHeight, int streamWidth) {
        Result result = new Result();
        JSONArray jpositioninfo = jData.optJSONArray("positioninfo");

        for (int i = 0; i < jpositioninfo.length(); i++) {
            SevenVcallData sevenVcallData = new SevenVcallData();
            JSONObject userjson = jpositioninfo.optJSONObject(i);
            sevenVcallData.setPostion(userjson.optInt("index"));
            sevenVcallData.setVcallReady(userjson.optInt("curposition") == 1 ? true : false);
            // parseRect takes height before width, which matches the order of parseResult's own
            // parameters.
            sevenVcallData.setRect(Beam9DimensUtils.parseRect(userjson.toString(), streamHeight, streamWidth, ApplicationDelegate.getApplication()));
            // A seat with a missing or empty uid stays in the list as an empty seat and is not
            // marked as calling.
            if (userjson.has("uid") && !StringUtil.isEmpty(userjson.optString("uid"))) {
                sevenVcallData.parseUserJson(userjson);
                sevenVcallData.setVcalling(true);
            }
            result.sevenVcallDataList.add(sevenVcallData);
        }

        // These are read after the loop, and each is 0 when its key is absent.
        result.jointype = jData.optInt("jointype");
        result.talkmode = jData.optInt("talkmode");

        return result;
    }

    public static class Result {
        public int jointype;
        public int talkmode;
        public List<SevenVcallData> sevenVcallDataList = new ArrayList<>();

        @Override
        public String toString() {
            return "Result{sevenVcallDataArrayList=" + sevenVcallDataList + ", jointype=" + jointype + ", talkmode=" + talkmode + "}";
        }
    }

}
