/*
 * Builds a signed POST to the guard stage endpoint for one user and turns the JSON reply into a
 * GuardStageData. The body carries only the userID form field, and the GET parameters are null.
 * onRawResultContent returns 1 when the reply parses and 2 on empty text, a non-200 status or a
 * parse error. On success it stores the data as the result object, and parseStageItems fills each
 * group's item list.
 */
package app.guard.purchase;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeStageRequest extends SessionManager.BaseSessionHttpMsg
{
    public final String userId;

    /**
     * The field is assigned before addSignature, setCallback and build run, so those steps see a
     * fully set request.
     */
    public ChangeStageRequest(String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/newGuard/chageStageV2";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String msg)
    {
        if (TextUtils.isEmpty(msg)) {
            return 2;
        }

        int ret;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // A reply with no status field reads as 0 and fails this check like any other non-200
            // value.
            if (jsonObject.optInt("status") != 200) {
                return 2;
            }

            JSONObject data = jsonObject.optJSONObject("data");
            // When data is absent the method still returns 1 but sets no result object, so callers
            // must check the result's type.
            if (null != data) {
                GuardStageData guardData = new GuardStageData();
                // Numeric fields are read as strings and then parsed. A number 3 arrives as "3"
                // and gives 3, and a missing key uses the default. A non-numeric string throws
                // NumberFormatException, which is caught below as failure 2.
                guardData.setStageId(Integer.parseInt(data.optString("currentStageID", "-1")));
                guardData.setCurrentStageName(data.optString("currentStage"));
                guardData.setLeftTime(Long.parseLong(data.optString("leftTime", "-1")));

                guardData.setType(data.optInt("currentType"));
                // A flag is true only when its value parses to exactly 1; a missing key gives -1
                // and so false.
                guardData.setRenew(Integer.parseInt(data.optString("renew", "-1")) == 1);
                guardData.setShowBuy(Integer.parseInt(data.optString("showBuy", "-1")) == 1);
                guardData.setLeftDay(Integer.parseInt(data.optString("leftDay", "0") ));
                guardData.setExchangeDay(Integer.parseInt(data.optString("exchangeDay", "-1")));

                List<GuardStageData.StageGroup> groupList = new ArrayList<>();
                // The list is attached before it is filled, so stages is an empty list rather than
                // null when chageStage is missing; entries that are not objects are skipped.
                guardData.setStages(groupList);
                JSONArray array = data.optJSONArray("chageStage");
                if (null != array ) {
                    for (int i=0 ; i < array.length(); i++) {
                        JSONObject infoItem = array.optJSONObject(i);
                        if (null != infoItem) {
                            GuardStageData.StageGroup group = new GuardStageData.StageGroup();
                            group.setType(infoItem.optInt("type"));
                            group.setItems(parseStageItems(infoItem.optJSONArray("list")));
                            groupList.add(group);
                        }
                    }
                }
                setResultObject(guardData);

            }

            ret = 1;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 2;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ret = 2;
        }

        return ret;
    }

    /**
     * Returns an empty list for a null array and skips entries that are not objects. Missing int
     * fields become 0 and missing strings become an empty string.
     */
    public final List<GuardStageData.StageItem> parseStageItems(JSONArray array)
    {
        List<GuardStageData.StageItem> list = new ArrayList<>();
        if (null != array) {
            for (int i=0; i< array.length();i++) {
                JSONObject item = array.optJSONObject(i);
                if (null != item) {
                    GuardStageData.StageItem stageItem = new GuardStageData.StageItem();
                    stageItem.setType(item.optInt("type"));
                    stageItem.setSelfSelect(item.optInt("selfSelect"));
                    stageItem.setStageId(item.optString("stageId"));
                    stageItem.setStageName(item.optString("stage"));
                    stageItem.setPrice(item.optInt("price"));
                    stageItem.setDiscountPrice(item.optInt("discountPrice"));
                    list.add(stageItem);
                }
            }
        }

        return list;
    }
}
