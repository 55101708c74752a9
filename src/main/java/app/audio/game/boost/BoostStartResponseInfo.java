/*
 * Parses the reply to a start request into a status, a message, a result code, a remaining count
 * and a countdown. The data block is read only when status is 200. Callers then branch on
 * isSuccess first and on isRetOne or isRetTwo after that.
 */
package app.audio.game.boost;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoostStartResponseInfo {

//    {
//        "status": "200",
//         "msg": "加速成功",
//         "data": {
//                    "ret": 1,
//                    "leftcount": 5,
//                    "countdown": 1799
//                }
//    }

    public int status;
    public String message;
    public int ret;
    public int leftCount;
    public int countDown;

    public static BoostStartResponseInfo parse(String json) {
        // The result stays null for null or empty input, so callers must null-check it, unlike
        // BoostResponse.parse, which always returns an instance.
        BoostStartResponseInfo instance = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                instance = new BoostStartResponseInfo();
                JSONObject object = new JSONObject(json);
                int status = object.optInt("status");
                String msg = object.optString("msg");
                instance.status = status;
                instance.message = msg;
                // Any other status leaves ret, leftCount and countDown at 0, and only status and
                // message are set.
                if (status == 200) {
                    // data is fetched as a string and parsed again, which accepts both a nested
                    // object and an object sent as an encoded string.
                    String data = object.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        int ret = jsonObject.optInt("ret");
                        instance.ret = ret;
                        int leftCount = jsonObject.optInt("leftcount");
                        instance.leftCount = leftCount;

                        int countDown = jsonObject.optInt("countdown");
                        instance.countDown = countDown;
                    }
                }
            } catch (JSONException e) {
                // A parse failure after construction returns a partly filled instance, not null.
                e.printStackTrace();
            }
        }

        return instance;
    }

    public BoostStartResponseInfo() {
    }

    public int getCountDown() {
        return countDown;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRetOne() {
        return ret == 1;
    }

    public boolean isRetTwo() {
        return ret == 2;
    }

    /**
     * Checks status only, so a 200 reply with any ret value still counts as success here.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    @Override
    public String toString() {
        return "SelviTecStartBoostResponseInfo{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", ret=" + ret +
                ", leftCount=" + leftCount +
                ", countDown=" + countDown +
                '}';
    }
}
