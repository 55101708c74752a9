package cc.midevia;

import android.app.Activity;
import android.view.ViewGroup;

/*
 * Stand-in for the native game-gift engine's Android host (an openFrameworks-style OFAndroid whose
 * native library can't be had here): it keeps its host view and state; nothing is drawn.
 */
public class OFAndroid {
    private static String appDataDir;

    private Activity activity;
    private ViewGroup holder;
    private boolean touchEnabled = true;
    private boolean paused;

    public OFAndroid(Activity activity, ViewGroup holder, String packageName, int mainLibId, int dataPathId, int width) {
        this.activity = activity;
        this.holder = holder;
    }

    public static void setAppDataDir(String dir) {
        appDataDir = dir;
    }

    public void enableTouchEvents() {
        touchEnabled = true;
    }

    public void disableTouchEvents() {
        touchEnabled = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        activity = null;
        holder = null;
    }
}
