package danmaku.live.chat.support;

import android.view.View;

import com.torrovex.lvvideo.chat.DanmakuManager;

/**
 * Removes a finished danmaku view from its row, on the UI thread. Clearing the tag first makes
 * later clicks and animation callbacks on the view do nothing.
 */
public class DanmakuRecycleTask implements Runnable {
    public final DanmakuManager manager;
    public final View view;
    public final DanmakuManager.DanmakuItemTag itemTag;

    public DanmakuRecycleTask(DanmakuManager manager, View view, DanmakuManager.DanmakuItemTag itemTag) {
        this.manager = manager;
        this.view = view;
        this.itemTag = itemTag;
    }

    @Override
    public void run() {
        view.setTag(null);
        if (itemTag.mRow != null && itemTag.mRow.mView != null) {
            itemTag.mRow.mView.removeView(view);
        }
    }
}
