package live.video.chat.view.support;

import com.torrovex.lvvideo.chat.view.PraiseView;

/** Sends the likes gathered for the video they were made in (a flush after a video switch is dropped). */
public class PraiseFlushRunnable implements Runnable {
    private final PraiseView view;
    private final String vid;

    public PraiseFlushRunnable(PraiseView view, String vid) {
        this.view = view;
        this.vid = vid;
    }

    @Override
    public void run() {
        PraiseView.callSendPraiseEvent(view, vid);
    }
}
