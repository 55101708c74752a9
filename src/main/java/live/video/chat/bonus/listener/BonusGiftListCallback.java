package live.video.chat.bonus.listener;

import com.app.common.common.AsyncActionCallback;
import com.app.common.util.NetworkUtil;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.gift_v2.QueryBonusGiftListMessageV2;

/**
 * The gift task's gift list answer, on the main thread: the list is kept for the gift grid and
 * sending is enabled; on failure a tip shows only when the device is offline.
 */
public class BonusGiftListCallback implements AsyncActionCallback {
    public final BonusSettingDialog dialog;

    public BonusGiftListCallback(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        dialog.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK) {
                    if (userData instanceof QueryBonusGiftListMessageV2.Result
                            && ((QueryBonusGiftListMessageV2.Result) userData).giftList != null) {
                        dialog.mGiftList = ((QueryBonusGiftListMessageV2.Result) userData).giftList;
                        dialog.sendButton.setEnabled(true);
                    }
                } else if (!NetworkUtil.isNetworkAvailable(dialog.mContext)) {
                    dialog.showTip(R.string.no_network);
                }
            }
        });
    }
}
