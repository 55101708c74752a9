/*
 * An invisible sprite acting as a timed trigger: when getFrameAt gets a timestamp strictly between
 * startTime and startTime + rotation, it reports render mode 1 and, on the first such call, plays
 * the first downloaded sound file through the callback; otherwise it reports mode 2.
 */
package app.eat.data;

import app.render.sprite.Sprite;

import com.app.download.Mp3DownloadMgr;

public class Mp3PlaybackWatcher extends Sprite implements EatGameManager.SoundCallback {
    private boolean hasStarted;
    private EatGameManager.SoundCallback callback;

    public Mp3PlaybackWatcher(EatGameManager.SoundCallback callback) {
        visible = false;
        this.callback = callback;
    }

    @Override
    public int getFrameAt(long timestamp) {
        if (timestamp < startTime + rotation && timestamp > startTime) {
            // hasStarted is never cleared, so each instance plays at most once.
            if (!hasStarted) {
                hasStarted = true;
                String[] paths = Mp3DownloadMgr.INSTANCE.getSoundFiles();
                String path = paths[0];
                play(path);
            }
            renderMode = 1;
        } else {
            renderMode = 2;
        }
        return renderMode;
    }

    @Override
    public void play(String file) {
        if (null != this.callback) {
            this.callback.play(file);
        }
    }
}
