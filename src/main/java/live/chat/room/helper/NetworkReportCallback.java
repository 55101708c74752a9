package live.chat.room.helper;

import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The guide's report (/live/newAnchorGuide) answered: only logged, the guide goes on either way.
 */
public class NetworkReportCallback implements AsyncActionCallback {
    private final FirstGuideInARManager manager;

    public NetworkReportCallback(FirstGuideInARManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result, Object data) {
        Log.d("FirstGuideInARManager", "report net " + result + " " + System.currentTimeMillis());
    }
}
