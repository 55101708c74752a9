/*
 * Receives the fan tags fetch response and hands it, together with the manager and the requested
 * tag uid it carries, to a TagResponseTask run on the main thread.
 */
package app.fans;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;

public class TagRequestCallback implements ResultCallback {
    public final FansTagManager manager;
    public final String tagUid;

    public TagRequestCallback(FansTagManager manager, String tagUid) {
        this.manager = manager;
        this.tagUid = tagUid;
    }

    @Override
    public void onResult(int state, Object data) {
        MainThreadExecutor.post(new TagResponseTask(this, state, data));
    }
}
