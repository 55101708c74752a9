package live.video.chat.bonus.listener;

import android.widget.Toast;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.bonus.BonusSendMessage;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.util.CustomToast;

/**
 * BonusSettingDialog's coin-drop send answer, on the main thread: a sent drop keeps the gold the
 * server has left and is reported (6); a failed one shows the fixed failure text of the dialog's
 * kind (plain drop or gift task).
 */
public class BonusActionCallback implements AsyncActionCallback {
    public final BonusSettingDialog dialog;

    public BonusActionCallback(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        dialog.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && userData instanceof BonusSendMessage.Result
                        && ((BonusSendMessage.Result) userData).success) {
                    AccountManager.getInst().refreshCurrentGold(((BonusSendMessage.Result) userData).remainGold);
                    dialog.report(6);
                } else {
                    String message = dialog.mContext.getString(dialog.mType == dialog.TYPE_NORMAL_PAGE
                            ? R.string.bonus_sendfail : R.string.bonus_sendfail_gift);
                    CustomToast.showToast(dialog.mContext, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
