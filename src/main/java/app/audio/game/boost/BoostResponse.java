/*
 * Parses a status and ret JSON reply into two ints and judges success from both of them.
 */
package app.audio.game.boost;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoostResponse {
//    {
//        "status": "200",
//         "msg": "加速成功",
//         "data": {
//                    "ret": 1
//                }
//    }
    public int ret;
    public int status;

    public static BoostResponse parse(String json) {
        BoostResponse instance = new BoostResponse();
        // Null or empty input yields an instance with status and ret left at 0, so isSuccess is
        // false.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // optInt turns the quoted "200" string into 200, and a missing key gives 0.
                int status = object.optInt("status");
                String msg = object.optString("msg");
                instance.status = status;
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    int ret = data.optInt("ret");
                    instance.ret = ret;
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and fields parsed before the failure keep their
                // values.
                e.printStackTrace();
            }
        }
        return instance;
    }

    public boolean isSuccess() {
        // Both checks are required, so status 200 with ret 0 still counts as a failure.
        return status == 200 && ret == 1;
    }

}
