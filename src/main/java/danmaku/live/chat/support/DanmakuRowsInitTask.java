package danmaku.live.chat.support;

import com.torrovex.lvvideo.chat.DanmakuManager;

/**
 * Creates the danmaku rows; they add views, so the danmaku thread hands this to the UI handler.
 */
public class DanmakuRowsInitTask implements Runnable {
    public final DanmakuManager manager;

    public DanmakuRowsInitTask(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.createRows();
    }
}
