package app.user.dialog.callback;

import android.widget.Toast;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.R;
import com.app.user.dialog.AnchorCardReportManager;

import app.live.config.ToastUtils;

/**
 * Answer of removing the user from the blacklist: on success the user no longer counts as
 * blocked; either way a toast says how it went and the card closes.
 */
public class RemoveBlacklistCallback implements AsyncActionCallback {
    public final AnchorCardReportManager manager;

    public RemoveBlacklistCallback(AnchorCardReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int code, Object obj) {
        manager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    manager.isBlock = false;
                    ToastUtils.showToastFromRes(manager.mContext, R.string.removed_block, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToastFromRes(manager.mContext, R.string.removed_block_failed, Toast.LENGTH_SHORT);
                }
                manager.notifyDismissDialog();
            }
        });
    }
}
