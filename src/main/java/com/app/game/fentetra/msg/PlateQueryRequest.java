/*
 * Loads the turntable plate setup for a video and turns it into a FenteTraData that becomes the
 * result object. The constructor stores vid, hostId and key, then signs the message, attaches the
 * callback and marks it batchable before build. onRawResultContent fills the plate list, the tip
 * texts, three links and the guide flag. It returns 1 with the result set only when getPlateCount
 * is nonzero, and 2 otherwise.
 */
package com.app.game.fentetra.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.fentetra.FentetraPresenter;
import com.app.game.fentetra.data.FenteTraData;
import com.app.game.fentetra.data.FentetraBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlateQueryRequest extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Sent as the hash body parameter.
     */
    public String key;
    /**
     * The server never receives hostId; it is only appended to the play link as a tuid query.
     */
    public String vid, hostId;

    public PlateQueryRequest(String vid, String hostId, String key, AsyncActionCallback callback) {
        super(false);
        this.key = key;
        this.vid = vid;
        this.hostId = hostId;
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int onRawResultContent(String data) {
        int success;

        try {
            final JSONObject jsonObject = new JSONObject(data);

            int code = jsonObject.optInt("status");

            if (code == 200) {
                FenteTraData plateData = new FenteTraData();

                final JSONObject jsonData = jsonObject.optJSONObject("data");
                plateData.mChangeTips = jsonData.optString("tips");
                plateData.mDayTips = jsonData.optInt("first_go_notice");
                JSONObject normal = jsonData.optJSONObject("normal");
                JSONObject diamond = jsonData.optJSONObject("diamond");
                // If neither plate object is present, the reply is treated as a failure even
                // though the status was 200, and no result object is set.
                if (normal == null && diamond == null) {
                    success = 2;
                } else {
                    // Both slots are always added, even when null, so index 0 is normal and index
                    // 1 is diamond. getPlateCount decides whether anything usable came back.
                    plateData.mPlateList.add(FentetraBo.parseFentetraBo(normal));
                    plateData.mPlateList.add(FentetraBo.parseFentetraBo(diamond));

                    if (plateData.getPlateCount() == 0) {
                        success = 2;
                    } else {
                        // the first plate's json drives the links and the free voucher flag
                        final JSONObject base = plateData.mPlateList.get(0) == null ? diamond : normal;
                        final JSONObject h5 = base.optJSONObject("h5");
                        if (h5 != null) {
                            // The rank and record links get the current uid appended directly,
                            // while the play link gets a tuid query. For example, a play value
                            // ".../play" with hostId 42 becomes ".../play?tuid=42".
                            plateData.mRankUrl = h5.optString("rank") + AccountManager.getInstance().getUid();
                            plateData.mHistoryUrl = h5.optString("record") + AccountManager.getInstance().getUid();
                            plateData.mIntroduceUrl = h5.optString("play") + "?tuid=" + hostId;
                        }

                        // The FentetraPresenter defaults fill any link that is still empty, which
                        // happens when h5 was absent.
                        if (TextUtils.isEmpty(plateData.mRankUrl)) {
                            plateData.mRankUrl = FentetraPresenter.getRankUrl();
                        }
                        if (TextUtils.isEmpty(plateData.mHistoryUrl)) {
                            plateData.mHistoryUrl = FentetraPresenter.getRecordUrl();
                        }
                        if (TextUtils.isEmpty(plateData.mIntroduceUrl)) {
                            plateData.mIntroduceUrl = FentetraPresenter.getPlayUrl();
                        }

                        // True only when isShowFreeVoucher is exactly 1; a missing field reads as
                        // 0 and gives false.
                        plateData.isGuide = base.optInt("isShowFreeVoucher") == 1;

                        success = 1;

                        // The result object is set only on this path, so callers get plate data
                        // only together with code 1.
                        setResultObject(plateData);

                    }
                }
            } else {
                success = 2;
            }
        } catch (JSONException e) {
            success = 2;
            e.printStackTrace();
        }

        return success;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> items = new HashMap<>();
        items.put("hash", key);
        items.put("vid", vid);
        return SignatureGen.buildQuery(items);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/turntableInfo/get";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
