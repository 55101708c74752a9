/*
 * Listens for verification events on one stream id and reports pass or fail to a ResultListener,
 * with no user-id check and no UI. The constructor registers with EventBus, and release
 * unregisters and drops the listener.
 */
package app.live.panel;

import android.content.Context;
import android.text.TextUtils;

import com.torrovex.video.chat.msgcontent.LiveVerifyMsgContent;

import app.chatroom.LiveStatistics;
import de.greenrobot.event.EventBus;

public class VerifyStatusListener {

    public Context context;
    public String vid;
    public LiveVerifyController.ResultListener callback;

    public VerifyStatusListener(Context context, String vid, LiveVerifyController.ResultListener callback) {
        this.context = context;
        this.vid = vid;
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    public void release(){
        callback = null;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LiveVerifyMsgContent msg) {
        LiveStatistics.uploadContent(msg);
        // After release the callback is null, so matching events only upload statistics.
        if (TextUtils.equals(vid, msg.getVid()) && callback != null) {
            switch (msg.getStyle()) {
                case 8:
                    if (msg.isDoAudit()) {
                        callback.onVerifyResult(false);
                    }
                    break;
            }
            // Any matching event with isDoAudit false reports true. Style 8 with isDoAudit true
            // reports false, and other styles with auditing on report nothing.
            if (!msg.isDoAudit()) {
                callback.onVerifyResult(true);
            }
        }
    }
}
