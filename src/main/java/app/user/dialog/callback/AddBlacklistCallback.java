package app.user.dialog.callback;

import android.widget.Toast;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.R;
import com.app.user.dialog.AnchorCardReportManager;

import app.live.config.ToastUtils;

/**
 * Answer of adding the user to the blacklist: on success the user counts as blocked and the room
 * is told the user may no longer speak; either way a toast says how it went and the card closes.
 */
public class AddBlacklistCallback implements AsyncActionCallback {
    public final AnchorCardReportManager manager;

    public AddBlacklistCallback(AnchorCardReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int code, Object obj) {
        manager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    manager.isBlock = true;
                    manager.sendForbidSpeakMessage();
                    ToastUtils.showToastFromRes(manager.mContext, R.string.added_block, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToastFromRes(manager.mContext, R.string.added_block_failed, Toast.LENGTH_SHORT);
                }
                manager.notifyDismissDialog();
            }
        });
    }
}
