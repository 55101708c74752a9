/*
 * Turns a seat-layout JSON object into a Result. It holds one SevenVcallData per entry of
 * positioninfo, plus the layout mode, join type and talk mode. Each seat gets its index, its open
 * or closed flag and a rectangle sized to the given width and height. Seats whose uid is non-empty
 * also get the full entry's data, an in-call flag, a camera state and a start time.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析连麦位置数据
 */
public class SevenHostGetPositionMessage {
    public static Result paserJsonResult( JSONObject root , int wid, int hei) {
        Result result = new Result();
        // tqavtype and max_num pick the layout mode; a missing max_num is passed as -1. This
        // overwrites the NINE_MODE default set in Result.
        result.mode = Beam9DimensUtils.getNineBeamMode(root.optString("tqavtype"), root.optInt("max_num", -1));
        JSONArray jsonArray = root.optJSONArray("positioninfo");
        for( int i = 0 ; i < jsonArray.length() ; i++ ){
            SevenVcallData sevenVcallData = new SevenVcallData();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            int index = jsonObject.optInt("index");
            sevenVcallData.setPostion(index);
            // Only curposition 1 marks the seat closed; any other value leaves it open.
            boolean cPosition = jsonObject.optInt("curposition") == 1 ? true : false;
            sevenVcallData.setPositionClose(cPosition);
            // The rectangle is parsed from this entry's JSON text, serialised again here, and
            // scaled with the wid and hei passed in by the caller.
            sevenVcallData.setRect(Beam9DimensUtils.parseVcallPosition(jsonObject.toString(), wid, hei, ApplicationDelegate.getApplication()));
            // An entry counts as occupied only when uid is present and non-empty. Other seats keep
            // SevenVcallData's own defaults for call state, camera and start time.
            if (jsonObject.has("uid") && !StringUtil.isEmpty(jsonObject.optString("uid"))) {
                sevenVcallData.jsonData(jsonObject);
                sevenVcallData.setmVcallIng(true);
                // The camera is marked closed when cameraopen is 0 or missing, because optInt
                // returns 0 for an absent key.
                sevenVcallData.setCameraClose(jsonObject.optInt("cameraopen") == 0);
                if (jsonObject.has("start_ts")) {
                    sevenVcallData.setStartVcall_TS(jsonObject.optLong("start_ts"));
                }else{
                    // When start_ts is absent, the seat index stands in as the start time. For
                    // example, seat 3 gets 3, which keeps occupied seats ordered by index.
                    sevenVcallData.setStartVcall_TS(index);
                }
            }
            result.sevenVcallDataArrayList.add(sevenVcallData);
        }
        result.jointype = root.optInt("jointype");
        result.talkmode = root.optInt("talkmode");
        return result;
    }

    public static class Result{
        public List<SevenVcallData> sevenVcallDataArrayList = new ArrayList<>();
        public int jointype;
        public int talkmode;// 讲话模式
        public Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;// 默认9份模式

        @Override
        public String toString() {
            return "Result{" +
                    "sevenVcallDataArrayList=" + sevenVcallDataArrayList +
                    ", jointype=" + jointype +
                    ", talkmode=" + talkmode +
                    ", mode=" + mode +
                    '}';
        }
    }

}
