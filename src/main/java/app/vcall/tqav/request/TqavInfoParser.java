/*
 * Turns a server layout object into a ParseResult with four parts: the beam mode from tqavtype and
 * max_num, one SevenVcallData per entry of the positioninfo array, the join type and the talk
 * mode. Each seat gets its index, a closed flag and a screen rectangle scaled to the given video
 * size. Seats whose entry has a uid also get user data. The static method keeps no state between
 * calls.
 */
package app.vcall.tqav.request;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import app.live.config.StringUtils;
import app.context.AppState;
import app.live.vcall.relay.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TqavInfoParser {

    public static ParseResult parse(JSONObject jsonObject, int videoWidth, int videoHeight) {
        ParseResult result = new ParseResult();

        // When max_num is absent, getNineBeamMode receives -1.
        result.beamMode = Beam9DimensUtils.getNineBeamMode(jsonObject.optString("tqavtype"),
                jsonObject.optInt("max_num", -1));
        JSONArray positioninfo = jsonObject.optJSONArray("positioninfo");
        // The input must contain a positioninfo array, because its length is read without a null
        // check.
        for (int i = 0; i < positioninfo.length(); i++) {
            SevenVcallData sevenVcallData = new SevenVcallData();
            JSONObject positionItem = positioninfo.optJSONObject(i);
            int position = positionItem.optInt("index");
            sevenVcallData.setPosition(position);
            int curPosition = positionItem.optInt("curposition");
            // curposition 1 marks the seat closed; any other value, or an absent key read as 0,
            // leaves it open.
            sevenVcallData.setSeatClosed((curPosition == 1));

            sevenVcallData.setRect(Beam9DimensUtils.parseVcallPosition(positionItem.toString(),
                    videoWidth,
                    videoHeight,
                    AppState.getApplication()));
            // Only entries with a non-empty uid are filled in as seats in the call. The others
            // stay empty but are still added to the list.
            if (positionItem.has("uid") && !StringUtils.isEmpty(positionItem.optString("uid"))) {

                sevenVcallData.parseUser(positionItem);
                sevenVcallData.setInVcall(true);
                // cameraopen 0 is read as camera open, and any other value as closed.
                sevenVcallData.setCameraOpen((positionItem.optInt("cameraopen") == 0));
                if (positionItem.has("start_ts")) {
                    sevenVcallData.setStartTime(positionItem.optLong("start_ts"));
                } else {
                    // Without start_ts, the seat index is stored as the start time, so index 3
                    // gives 3.
                    sevenVcallData.setStartTime(position);
                }
            }
            // List order follows the array order, not the index field of each entry.
            result.videoList.add(sevenVcallData);
        }
        result.joinType = jsonObject.optInt("jointype");
        result.talkMode = jsonObject.optInt("talkmode");

        return result;
    }



    public static class ParseResult {
        public List<SevenVcallData> videoList;
        public int joinType;
        public int talkMode;
        public Beam9DimensUtils.NineBeamMode beamMode;

        /**
         * These defaults, an empty list and NINE_MODE, hold until parse replaces or fills them.
         */
        public ParseResult() {
            videoList = new ArrayList<>();
            beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "sevenVcallDataArrayList=" + videoList +
                    ", jointype=" + joinType +
                    ", talkmode=" + talkMode +
                    ", mode=" + beamMode +
                    '}';
        }
    }

}
