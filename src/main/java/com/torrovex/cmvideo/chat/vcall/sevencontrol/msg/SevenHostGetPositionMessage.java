/*
 * Turns a positioninfo JSON object into a list of per-seat SevenVcallData plus the room's jointype
 * and talkmode. parsePositions walks the positioninfo array in order, creating one data item per
 * element. It sizes each seat's rectangle from the element's JSON and the given stream width and
 * height. No request is sent; callers pass in an object that has already been parsed.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.StringUtil;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SevenHostGetPositionMessage {

    public static SevenHostGetPositionMessage.Result parsePositions(JSONObject jsonObject, int streamWidth, int streamHeight) {
        Result result = new Result();
        JSONArray array = jsonObject.optJSONArray("positioninfo");
        for (int i = 0; i < array.length(); i++) {
            SevenVcallData data = new SevenVcallData();
            JSONObject inner = array.optJSONObject(i);

            data.setPostion(inner.optInt("index"));
            // Only curposition == 1 sets the talk control tag on a seat.
            data.setTalkControlTag(inner.optInt("curposition") == 1);

            // The rectangle is computed for every element, including seats with no user, from the
            // element's full JSON text and the application context.
            data.setRect(Beam9DimensUtils.getInitPosition(inner.toString(), streamWidth, streamHeight, ApplicationDelegate.getApplication()));

            // 有uid有数据
            if (inner.has("uid") && !StringUtil.isEmpty(inner.optString("uid"))) {
                // Seats without a non-empty uid keep only their index, tag and rectangle, and
                // setVcalling(true) is skipped for them.
                data.parseUserFromJson(inner);
                data.setVcalling(true);
            }
            result.vcallDataList.add(data);

        }

        // Read from the top-level object after the loop, not from the elements; missing keys give
        // 0.
        result.jointype = jsonObject.optInt("jointype");
        result.talkmode = jsonObject.optInt("talkmode");

        return result;
    }

    public static class Result {
        public List<SevenVcallData> vcallDataList = new ArrayList<SevenVcallData>();
        public int jointype;
        public int talkmode;

        @Override
        public String toString() {
            return "Result{" +
                    "sevenVcallDataArrayList=" + vcallDataList +
                    ", jointype=" + jointype +
                    ", talkmode=" + talkmode +
                    '}';
        }
    }

}
