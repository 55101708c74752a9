package live.home.callback.guide;

import com.app.homepage.guide.DefaultGuideManager;

/** The guide's play time is up: the listener is told playback is complete. */
public class GuideTimeoutRunnable implements Runnable {
    private final DefaultGuideManager manager;

    public GuideTimeoutRunnable(DefaultGuideManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DefaultGuideManager.OnGuideListener listener = DefaultGuideManager.getListener(manager);
        if (listener != null) {
            listener.onPlayComplete();
        }
    }
}
