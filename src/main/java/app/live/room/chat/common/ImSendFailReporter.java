/*
 * Builds and sends a "kewl_im_send_failed" analytics event when chat messages fail to send, and
 * folds rapid repeat failures into a retry count. Each call to onSendFailed captures the current
 * IM, Rong and network connection state into public fields. It then either counts a retry or calls
 * reportFailed. reportFailed reads those same fields, sends the event, and resets the retry state,
 * so the event always reflects the snapshot from the most recent failure.
 */
package app.live.room.chat.common;

import android.text.TextUtils;

import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import app.user.session.UserSession;
import analytics.event.BatchEvent;
import analytics.DeviceUtils;
import analytics.EventBuilder;
import app.live.config.UIUtils;

import io.rong.imlib.RongIMClient;

public class ImSendFailReporter {
    public long lastSendTime;
    public boolean imType;
    public boolean imAuthorized;
    public boolean imConnected;
    public boolean rongConnected;
    public boolean rongJoined;
    public boolean isKid;
    public boolean networkConnected;
    public String hostId;
    public String vid;
    public String lastMessageId;
    public int headCount;
    public int retryCount;

    public ImSendFailReporter(String vid, String hostId, boolean isKid, boolean imType) {
        this.vid = vid;
        this.hostId = hostId;
        this.isKid = isKid;
        this.imType = imType;
    }

    /**
     * Failures less than 3000 ms apart only add to retryCount. For example, failures at 0, 1000
     * and 2000 ms report once, at 0 ms, and leave retryCount at 2. A later failure at 6000 ms
     * sends those 2 and resets the count.
     */
    public void onSendFailed(String messageId, int headCount) {
        imAuthorized = IMManager.getClient().isAuthorized();
        imConnected = IMStats.getInstance().isJoined(IMStats.IMType.CMIM, vid);
        rongConnected = RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        rongJoined = IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, vid);
        this.headCount = headCount;
        networkConnected = DeviceUtils.isNetworkConnected(UIUtils.getAppContext());
        long now = System.currentTimeMillis();
        // first failure or more than 3 seconds since the last one
        boolean intervalTooLong = lastSendTime == 0 || now - lastSendTime > 3000;
        boolean idMatched = !TextUtils.isEmpty(lastMessageId) && lastMessageId.equals(messageId);
        // A message id only matches while lastMessageId is still set. reportFailed clears it after
        // each event it sends, so a matching id is rare on this path.
        if (!intervalTooLong && !idMatched) {
            ++retryCount;
        } else {
            lastMessageId = messageId;
            reportFailed();
        }

        // The time is updated on both branches, so the 3-second window is measured from the
        // previous failure, not from the last report.
        lastSendTime = now;
    }

    /**
     * An empty lastMessageId means there is nothing pending, so no event is sent. This also
     * happens when onSendFailed was given an empty or null id.
     */
    public void reportFailed() {
        if (TextUtils.isEmpty(lastMessageId)) {
            return;
        }
        BatchEvent event = EventBuilder.createBatch("kewl_im_send_failed");

        event.putInt("imtype", imType ? 1 : 2);
        // The connection flags use 2 for true and 1 for false, while imtype and kid use the
        // opposite order: 1 for true and 2 for false.
        event.putInt("imconn", imAuthorized ? 2 : 1);
        event.putInt("imjoin", imConnected ? 2 : 1);
        event.putInt("rcconn", rongConnected ? 2 : 1);
        event.putInt("rcjoin", rongJoined ? 2 : 1);
        event.putInt("kid", isKid ? 1 : 2);
        event.putInt("netconn", networkConnected ? 2 : 1);
        event.putString("hostid", hostId);
        event.putString("vid", vid);
        event.putInt("retrycount", retryCount);
        event.putInt("headCount", headCount);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.send();
        // Clearing both fields starts the next failure burst from zero.
        retryCount = 0;
        lastMessageId = "";
    }
}
