package live.video.chat.view.support;

import com.torrovex.lvvideo.chat.view.PraiseView;

/** The next heart of a replayed burst: one fewer (at most 10), 200 ms after the last. */
public class DelayedHeartRunnable implements Runnable {
    private final PraiseView view;
    private final int count;
    private final int type;

    public DelayedHeartRunnable(PraiseView view, int count, int type) {
        this.view = view;
        this.count = count;
        this.type = type;
    }

    @Override
    public void run() {
        view.replayHeartAnimation(Math.min(count - 1, 10), type);
    }
}
