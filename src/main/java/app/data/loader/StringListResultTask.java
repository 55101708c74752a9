/*
 * Delivers badge image strings to the listener on the handler thread with type tag 3. It gives an
 * empty list for any code other than 1 and the parsed list otherwise.
 */
package app.data.loader;

import java.util.ArrayList;
import java.util.List;

public class StringListResultTask implements Runnable {
    public final StringListCallback callback;
    public final int code;
    public final Object data;

    public StringListResultTask(StringListCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        int resultCode = this.code;
        if (resultCode != 1) {
            if (this.callback.resultCallback != null) {
                this.callback.resultCallback.onResult(this.callback.refresh, new ArrayList(), 3, false);
            }
        } else if (this.data != null) {
            List<String> list = this.callback.loader.parseList(this.callback.refresh, resultCode, this.data);
            if (this.callback.resultCallback != null) {
                this.callback.resultCallback.onResult(this.callback.refresh, list, 3, false);
            }
        }
    }
}
