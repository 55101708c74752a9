package com.cmcm.game.fentetra.msg;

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

/**
 * Loads the turntable setup for a live video: up to two plates (normal and diamond), footer text,
 * links and the free-voucher flag.
 */
public class GetPlateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String key;
    public String vid, hostId;

    public GetPlateMessage(String vid, String hostId, String key, AsyncActionCallback callback) {
        super(false);
        this.key = key;
        this.vid = vid;
        this.hostId = hostId;
        enableSignature();
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String data) {
        int success;

        try {
            final JSONObject jsonObject = new JSONObject(data);

            int code = jsonObject.optInt("status");

            if (code == 200) {
                FenteTraData plateData = new FenteTraData();

                final JSONObject jsonData = jsonObject.optJSONObject("data");
                plateData.footerText = jsonData.optString("tips");
                plateData.mode = jsonData.optInt("first_go_notice");
                JSONObject normal = jsonData.optJSONObject("normal");
                JSONObject diamond = jsonData.optJSONObject("diamond");
                if (normal == null && diamond == null) {
                    success = 2;
                } else {
                    // Both slots are always added, even when null, so index 0 is normal and index
                    // 1 is diamond. countNonNull decides whether anything usable came back.
                    plateData.plates.add(FentetraBo.fromJson(normal));
                    plateData.plates.add(FentetraBo.fromJson(diamond));

                    if (plateData.countNonNull() == 0) {
                        success = 2;
                    } else {
                        // the first plate's json drives the links and the free voucher flag
                        final JSONObject base = plateData.plates.get(0) == null ? diamond : normal;
                        final JSONObject h5 = base.optJSONObject("h5");
                        if (h5 != null) {
                            // The uid is appended directly, and play gets the host as tuid. If h5
                            // exists but a key is missing, optString gives "" and the suffix is
                            // still added, so the fallback below does not apply. Example: play "P"
                            // with hostId 42 gives "P?tuid=42".
                            plateData.rules = h5.optString("rank") + AccountManager.getInstance().getUid();
                            plateData.headerText = h5.optString("record") + AccountManager.getInstance().getUid();
                            plateData.shareUrl = h5.optString("play") + "?tuid=" + hostId;
                        }

                        // The FentetraPresenter defaults fill any link that is still empty, which
                        // happens when h5 was absent.
                        if (TextUtils.isEmpty(plateData.rules)) {
                            plateData.rules = FentetraPresenter.getRankUrl();
                        }
                        if (TextUtils.isEmpty(plateData.headerText)) {
                            plateData.headerText = FentetraPresenter.getRecordUrl();
                        }
                        if (TextUtils.isEmpty(plateData.shareUrl)) {
                            plateData.shareUrl = FentetraPresenter.getHowToPlayUrl();
                        }

                        // Only the value 1 enables the voucher. A missing key reads as 0.
                        plateData.enabled = base.optInt("isShowFreeVoucher") == 1;

                        success = 1;

                        setResult(plateData);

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
    public String getSignParams() {
        HashMap<String, String> items = new HashMap<>();
        // The key is sent as hash, next to vid, in the signed parameters.
        items.put("hash", key);
        items.put("vid", vid);
        return SignatureGen.buildQuery(items);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/turntableInfo/get";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
