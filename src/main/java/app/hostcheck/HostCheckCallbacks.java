/*
 * One shared holder for a single UrlResultListener. notifyResult passes a URL's check result to
 * whichever listener was set last, and drops the result while none is set.
 */
package app.hostcheck;

import java.net.URL;

public class HostCheckCallbacks {
    public UrlResultListener listener;

    public static final HostCheckCallbacks instance = new HostCheckCallbacks();

    public static HostCheckCallbacks getInstance() {
        return instance;
    }

    public void notifyResult(URL url, Boolean isValid) {
        if (listener != null) {
            listener.onResult(url, isValid);
        }
    }

    /**
     * Replaces any earlier listener; setting null stops delivery.
     */
    public void setListener(UrlResultListener listener) {
        this.listener = listener;
    }

    public interface UrlResultListener {
        void onResult(URL url, Boolean isValid);
    }
}
