package app.gift2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class SendGiftRequest.
 *
 * @Description: send gift
 */
public class SendGiftRequest extends SessionManager.BaseSessionHttpMsg {

    /** The send num. */
    public int sendNum;

    /** The gid. */
    public String giftId;

    /** The rid. */
    public String rid;

    /** The scene type. */
    public String sceneType;

    /** The source type. */
    public String sourceType;

    /** The finan type. */
    public String finanType;

    /** The resource id. */
    public String resourceId;

    /** The transaction. */
    public String trans;

    /** The extra. */
    public String extra;

    /** The new user gift step. */
    public int newUserGiftStep = -1;

    /**
     * Switches the endpoint and makes the response's sendNum come from gradeCount.
     */
    public boolean goldEgg = false;
    public String paintedInfo = null;

    public SendGiftRequest(int num, String gid, String rid, String st, String sourceType, String finanType,
                           String resouceId, String tns, ResultCallback callback, String extra, boolean goldeggs) {
        // newUserGiftStep -1 and no painted info, so neither is sent.
        this(num, gid, rid, st, sourceType, finanType, resouceId, tns, callback, extra, goldeggs, -1, null);
    }

    public SendGiftRequest(int num, String gid, String rid, String st, String sourceType, String finanType,
                           String resourceId, String tns, ResultCallback callback, String extra, boolean goldEgg, int newUserGiftStep,
                           String fragmentInfo) {
        super(true);
        this.sendNum = num;
        this.giftId = gid;
        this.rid = rid;
        this.sceneType = st;
        this.sourceType = sourceType;
        this.finanType = finanType;
        this.resourceId = resourceId;
        this.trans = tns;
        this.extra = extra;
        this.goldEgg = goldEgg;
        // Null extra becomes "" so the "c" parameter always has a value.
        if (extra == null) {
            this.extra = "";
        }
        this.newUserGiftStep = newUserGiftStep;
        this.paintedInfo = fragmentInfo;
        addSignature();
        setCallback(callback);
        setSenorsReport(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + (!goldEgg ? "/giftV2/sendGift" : "/finan/goldegg/send");
    }

    @Override
    public String getPostTextParam() {
        // Sent as a query-encoded POST body; the GET parameters are null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("giftId", giftId);
        params.put("rid", rid);
        params.put("sceneType", sceneType);
        params.put("sourceType", sourceType);
        params.put("finanType", finanType);
        params.put("resourceId", resourceId);
        params.put("trans", trans);
        params.put("c", extra);
        params.put("send_num", "" + sendNum);
        // -1 marks the step as absent, so -1 itself can never be sent.
        if (newUserGiftStep != -1) {
            params.put("newUserGiftStep", "" + newUserGiftStep);
        }
        // Null or empty painted info is left out.
        if (!TextUtils.isEmpty(paintedInfo)) {
            params.put("painted_info", paintedInfo);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String cont) {
        if (TextUtils.isEmpty(cont))
            return 2;
        // Null means no data object or unparsable JSON; both report 2.
        SendGiftResponse response = parseSendGiftResponse(goldEgg, cont);
        if (response != null) {
            // trans comes from the request, not the reply, so the caller can match the result to
            // the transaction it sent.
            response.trans = trans;
            setResultObject(response);
            return 1;
        }
        return 2;
    }

    /**
     * Parses the send gift response.
     *
     * @param goldEgg whether the response belongs to a golden egg request
     * @param response the json string for the response.
     * @return the parsed SendGiftResponse, or null when the data object is missing or the json is invalid
     */
    public static SendGiftResponse parseSendGiftResponse(boolean goldEgg, String response) {
        JSONObject rspObject = null;
        try {
            rspObject = new JSONObject(response);
            JSONObject data = rspObject.optJSONObject("data");
            if (data == null) {
                return null;
            }

            SendGiftResponse resp = new SendGiftResponse();
            // optInt gives 0 when status is absent, so the field default of 2 never survives
            // parsing.
            resp.status = data.optInt("status");
            resp.sceneType = data.optInt("sceneType");
            resp.sourceType = data.optInt("sourceType");
            // Absent numeric fields read as 0, e.g. a missing remainValue gives 0L.
            resp.remainValue = data.optLong("remainValue");
            resp.sendNum = data.optInt("send_num");
            if (goldEgg) { // golden egg requests report the grade count instead
                resp.sendNum = data.optInt("gradeCount");
            }
            resp.gradeCount = data.optInt("gradeCount");
            resp.orderId = data.optString("orderID");
            resp.comboCount = data.optInt("comboCount");
            resp.panelStyle = data.optInt("panelStyle");
            resp.comboStyle = data.optInt("comboStyle");
            resp.minExpr = data.optInt("minExpr");
            resp.msgValue = data.optInt("msgValue");

            resp.price = data.optInt("price", 0);
            resp.showContent = data.optString("showContent");
            resp.showLogo = data.optString("showLogo");
            resp.showContentBg = data.optString("showContentBg");
            resp.showTxtColor = data.optString("showTxtColor");

            resp.showHeadBg = data.optString("showHeadBg");
            resp.eggType = data.optInt("eggType"); // 金蛋类型
            resp.userHeadFrameUrl = data.optString("userHeadFrameUrl"); // 头像框
            // Kept as raw JSON; null when absent.
            resp.giftList = data.optJSONArray("giftList");
            resp.textShadowColor = data.optString("textShadowColor");

            resp.finanType = data.optInt("finanType");

            return resp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Class SendGiftResponse.
     *
     * @Description: the info for the send gift response.
     */
    public static class SendGiftResponse {

        /**
         * 金蛋类型
         */
        public int eggType;

        public int minExpr;

        /** The status. */
        public int status = 2;

        /** The scene type. */
        public int sceneType;

        /** The source type. */
        public int sourceType;

        public int finanType;

        /** The remain value. */
        public long remainValue;

        /** The send num. */
        public int sendNum;
        /** How many times the chosen grade (a batch of the gift) was sent. */
        public int gradeCount;

        /** The order id. */
        public String orderId;

        /** The combo count. */
        public int comboCount;

        /** The panel style. */
        public int panelStyle;

        /** The combo style. */
        public int comboStyle;

        /** The msg value. */
        public int msgValue;

        public int price;
        public String showContent;
        public String showLogo;
        public String showContentBg;
        public String showTxtColor; // 字体颜色
        public String showHeadBg;
        public String userHeadFrameUrl; // 头像框url

        public JSONArray giftList;

        public String textShadowColor;

        /**
         * Not parsed; onRawResultContent sets it from the request.
         */
        public String trans;

        @Override
        @NonNull
        public String toString() {
            // Lists only status through msgValue; the display fields are left out.
            return "status: " + status + " sceneType: " + sceneType + " sourceType: " + sourceType + " remainValue: "
                    + remainValue + " sendNum: " + sendNum + " orderID: " + orderId + " comboCount: " + comboCount
                    + " panelStyle: " + panelStyle + " comboStyle: " + comboStyle + " msgValue: " + msgValue;
        }
    }
}
