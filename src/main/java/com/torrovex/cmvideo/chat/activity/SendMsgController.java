/*
 * Tracks failed chat message sends for one video room and reports them as a kewl_im_send_failed
 * event. trySend records the state of both IM channels, the network and the head count. It then
 * reports at once, or, when different messages fail within 3 seconds of each other, only counts
 * the failure. report sends the recorded state with the count and then resets both the count and
 * the pending id. The two methods share these fields, so a report reflects the state recorded by
 * the latest trySend.
 */
package com.torrovex.cmvideo.chat.activity;

import android.text.TextUtils;

import com.cm.common.util.UIUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.KInfocCommon;
import com.cmcm.user.account.AccountManager;
import com.torrovex.cmvideo.chat.stats.IMStats;
import com.calvatra.imutil.IMManager;

import io.rong.imlib.RongIMClient;

public class SendMsgController {

    public boolean imAuthorized = false; // If CM IM is authorized
    public boolean imJoined = false; // If CM IM has joined video
    public boolean rongConnected = false; // If RY connection is established
    public boolean rongJoined = false; // If RY has joined video

    public String videoId;
    public String mHostId;
    public boolean isKid = false;
    public boolean isGroupChat = false;

    public long lastSendTime;
    public String pendingMessageId;
    public int retryCount;
    public int headCount;
    public boolean isNetworkConnected;

    public SendMsgController(String videoid, String hostid, boolean is_kid, boolean isGroupChat) {
        this.videoId = videoid;
        this.mHostId = hostid;
        this.isKid = is_kid;
        this.isGroupChat = isGroupChat;
    }

    public void trySend(String messageId, int count) {
        imAuthorized = IMManager.instance().isAuthorized();
        imJoined = IMStats.getInstance().isJoined(IMStats.IMType.CMIM, videoId);
        rongConnected = RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        rongJoined = IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, videoId);
        this.headCount = count;
        isNetworkConnected = KInfocCommon.isNetworkConnected(UIUtils.getContext());

        // A different message sent within 3 seconds of the previous attempt only updates the retry counter.
        // Otherwise this failure is reported and the counter starts again.
        boolean isFrequent = false;
        long now = System.currentTimeMillis();
        // The window slides because lastSendTime is updated on every call. Example: a call at 0 ms
        // reports with retrycount 0, a call with another id at 1000 ms only raises the count to 1,
        // and a call at 5000 ms reports with retrycount 1.
        if (lastSendTime != 0 && now - this.lastSendTime <= 3000) {
            isFrequent = true;
        }
        boolean isSame = false;
        if (!TextUtils.isEmpty(pendingMessageId) && pendingMessageId.equals(messageId)) {
            isSame = true;
        }

        if (!isFrequent || isSame) {
            pendingMessageId = messageId;
            report();
        } else {
            this.retryCount++;
        }

        this.lastSendTime = now;
    }

    // Nothing is reported while no failed message is pending
    public void report() {
        if (TextUtils.isEmpty(pendingMessageId)) {
            return;
        }

        // Flags are coded 2 for true and 1 for false, except imtype and kid, where true is 1 and
        // false is 2.
        new BaseTracerImpl("kewl_im_send_failed")
                .putInt("imtype", this.isGroupChat ? 1 : 2)
                .putInt("imconn", this.imAuthorized ? 2 : 1)
                .putInt("imjoin", this.imJoined ? 2 : 1)
                .putInt("rcconn", this.rongConnected ? 2 : 1)
                .putInt("rcjoin", this.rongJoined ? 2 : 1)
                .putInt("kid", this.isKid ? 1 : 2)
                .putInt("netconn", this.isNetworkConnected ? 2 : 1)
                .putString("hostid", this.mHostId)
                .putString("vid", this.videoId)
                .putInt("retrycount", this.retryCount)
                .putInt("headCount", this.headCount)
                .putString("userid2", AccountManager.getInstance().getUid())
                .report();
        // Resetting here starts the next count from zero and keeps the same failure from being
        // reported twice.
        this.retryCount = 0;
        this.pendingMessageId = "";
    }
}
