package danmaku.live.chat.support;

import com.torrovex.lvvideo.chat.DanmakuManager;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;

/**
 * Shows a message dispatched to a free row, on the UI thread.
 */
public class DanmakuRenderTask implements Runnable {
    public final DanmakuManager manager;
    public final DanmakuMsgContent message;
    public final DanmakuManager.DanmakuRow row;

    public DanmakuRenderTask(DanmakuManager manager, DanmakuMsgContent message, DanmakuManager.DanmakuRow row) {
        this.manager = manager;
        this.message = message;
        this.row = row;
    }

    @Override
    public void run() {
        manager.showDanmaku(message, row);
    }
}
