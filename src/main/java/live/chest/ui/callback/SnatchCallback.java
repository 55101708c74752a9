package live.chest.ui.callback;

import android.os.Handler;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.ChestManager;

import org.json.JSONObject;

/**
 * The answer to snatching a chest. The result starts as a failure and is filled from "data" when
 * the answer's status is 200 (grabType is the result code, gold the reward, the sponsor's
 * uid/face/nickname/link); either way the open animation plays with it on the dialog's handler.
 */
public class SnatchCallback implements AsyncActionCallback {
    public final ChestDialog dialog;

    public SnatchCallback(ChestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result, Object userData) {
        final ChestManager.SnatchResult snatchResult = new ChestManager.SnatchResult();
        snatchResult.success = false;
        snatchResult.resultCode = 0;
        if (result == RESULT_OK && userData instanceof JSONObject) {
            JSONObject answer = (JSONObject) userData;
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("status") == 200 && data != null) {
                snatchResult.success = true;
                snatchResult.resultCode = data.optInt("grabType");
                snatchResult.rewardGold = data.optInt("gold");
                snatchResult.rewardDesc = data.optString("desc");
                snatchResult.level = data.optInt("level");
                snatchResult.isTop = data.optInt("isTop");
                snatchResult.innerLink = data.optString("link");
                JSONObject sponsor = data.optJSONObject("sponsor_info");
                if (sponsor != null) {
                    snatchResult.uid = sponsor.optInt("uid");
                    snatchResult.face = sponsor.optString("face");
                    snatchResult.nickname = sponsor.optString("nickname");
                    snatchResult.outLink = sponsor.optString("link");
                }
            }
        }
        Handler handler = ChestDialog.getBaseHandler(dialog);
        if (handler != null) {
            handler.post(new SnatchDelayRunnable(dialog, snatchResult));
        }
    }
}
