package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.livesdk.CalvaTraClient;

/**
 * The unread letter count that the message presenter reports, handed to the host's listener
 * (CalvaTraClient.setChatUnReadNumListener) on the main thread.
 */
public class RedPointCallback {

    private final CalvaTraClient client;
    private final CalvaTraClient.UnReadListener listener;

    public RedPointCallback(CalvaTraClient client, CalvaTraClient.UnReadListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public void onUnReadNumChanged(final int unreadNum) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.updateNum(unreadNum);
            }
        });
    }
}
