package core.gui.room.audience;

import com.app.common.util.NetworkUtil;
import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.livesdk.R;
import com.app.user.dialog.PaidLiveBroadcastDialog;

import app.context.AppState;
import app.live.config.ToastUtils;

/**
 * The paid room's dialog, as the newest player answers it: paying asks for the stream key (a
 * toast without a network or when the payment fails; the key goes to handlePaidResult); closing
 * leaves the room and reports how it was closed (0 the back key, 1 the close button).
 */
public class PaidLiveDialogCallback implements PaidLiveBroadcastDialog.PaidLiveBroadcastListener {
    public final CMVideoPlayerFragment fragment;

    public PaidLiveDialogCallback(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPay() {
        if (!NetworkUtil.isNetworkConnected(AppState.getAppContext())) {
            ToastUtils.showToastFromText(fragment.getActivity(), fragment.getResources().getString(R.string.message_for_network_error), 0);
            return;
        }
        new PaidLiveRequestManager(fragment.mBaseHandler).fetchPrivateKey(fragment.mVideoInfo.getVideoId(),
                new PaidLiveRequestManager.PaidCallback() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if (!fragment.isActivityAlive()) {
                            return;
                        }
                        if (success) {
                            fragment.handlePaidResult(result);
                        } else {
                            ToastUtils.showToastFromText(fragment.getActivity(), fragment.getResources().getString(R.string.paid_pay_failed), 0);
                        }
                    }
                });
    }

    @Override
    public void onClose(boolean isBackBtnClick) {
        fragment.quit();
        fragment.reportClose(isBackBtnClick ? (byte) 0 : (byte) 1);
    }
}
