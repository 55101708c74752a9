/*
 * Keeps a snapshot of IM state for message send attempts and reports it as a kewl_im_send_failed
 * event through DualTracerImpl. Rapid attempts are counted rather than reported. Construct once
 * with the room ids, then call recordSendAttempt per attempt. It refreshes the snapshot and
 * decides whether to call report, which resets retryCount and lastMsg.
 */
package com.torrovex.video.chat.activity;

import android.text.TextUtils;

import com.app.common.util.UIUtils;
import com.app.kdatareport.KDatareportCommon;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.live.imutil.IMManager;

import io.linkv.imlib.LinkVIMClient;

public class SendMsgController {


    public String mVideoId;
    public String mHostId;
    public boolean isHost;
    public boolean imType; //false:融云; true:聚石塔

    public boolean imAuthorized; //Im认证
    public boolean cmimJoined;//聚石塔进房
    public boolean rongConnected;//融云链接状态机
    public boolean rongJoined;//融云进房
    public boolean networkActive;//是否联网
    public int headCount;//后台返回人数
    public String lastMsg;
    public long lastTime;
    public int retryCount = 0;//重试次数

    public SendMsgController(String videoId, String hostUid, boolean isHost, boolean cmim) {
        this.mVideoId = videoId;
        this.mHostId = hostUid;
        this.isHost = isHost;
        this.imType = cmim;
    }

    /**
     * Reports when this is the first attempt, when more than 3000 ms passed since the last one, or
     * when text equals lastMsg; otherwise retryCount grows. lastTime moves on every call. Example:
     * attempts at 0, 1000, 2000 and 6000 ms report the first, count the next two, and the fourth
     * reports retrycount 2.
     */
    public void recordSendAttempt(String text, int headCount) {
        imAuthorized = IMManager.instance().isAuthorized();
        cmimJoined = IMStats.getInstance().isJoined(IMStats.IMType.CMIM, mVideoId);

        rongConnected = LinkVIMClient.getInstance().getCurrentConnectionStatus()
                == LinkVIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        rongJoined = IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, mVideoId);
        this.headCount = headCount;
        networkActive = KDatareportCommon.isNetworkActive(UIUtils.getContext());

        //判断是否组装数据
        long currentTime = System.currentTimeMillis();
        int netWork = (lastTime != 0 && currentTime - lastTime <= 3000) ? 0 : 1;
        int imjoin = (!TextUtils.isEmpty(lastMsg) && lastMsg.equals(text)) ? 1 : 0;
        if (netWork != 0 || imjoin != 0) {
            lastMsg = text;
            report();
        } else {
            retryCount++;
        }
        lastTime = currentTime;


    }

    public void report() {
        // An empty lastMsg sends nothing and leaves retryCount unreset.
        if (TextUtils.isEmpty(lastMsg)) {
            return;
        }
        // Booleans are sent as 2 for true and 1 for false, except imtype and kid, where true is 1.
        DualTracerImpl.createSensorTracer("kewl_im_send_failed")
                .setV("imtype", imType ? 1 : 2)//IM类型
                .setV("imconn", imAuthorized ? 2 : 1)//IM认证
                .setV("imjoin", cmimJoined ? 2 : 1)//聚石塔进房
                .setV("rcconn", rongConnected ? 2 : 1)//融云链接状态机
                .setV("rcjoin", rongJoined ? 2 : 1)//融云进房
                .setV("kid", isHost ? 1 : 2)//是否host 1是2否
                .setV("netconn", networkActive ? 2 : 1)//是否联网 2是1否
                .setV("hostid", mHostId)//hostuid
                .setV("vid", mVideoId)//videoid
                .setV("retrycount", retryCount)//重试次数
                .setV("headCount", headCount)//后台返回人数
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .report();

        retryCount = 0;
        lastMsg = "";
    }
}
