package app.live.callback.pay;

import android.widget.Toast;

import com.app.live.pay.PaidLiveManager;
import com.torrovex.lvvideo.chat.DanmakuManager;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;

import app.live.config.ToastUtils;

/**
 * A tapped danmaku of the paid room shows its text as a toast, as the newest paid-room controller
 * does.
 */
public class PaidLiveDanmakuClickListener implements DanmakuManager.IDanmakuOnClickListener {
    public final PaidLiveManager manager;

    public PaidLiveDanmakuClickListener(PaidLiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDanmakuClick(DanmakuMsgContent message) {
        if (manager.mActivity == null || message == null) {
            return;
        }
        ToastUtils.showToastFromText(manager.mActivity, message.getMessage(), Toast.LENGTH_SHORT);
    }
}
