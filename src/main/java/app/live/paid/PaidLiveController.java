/*
 * Drives the paid live room screen by showing a PaidLiveBroadcastDialog filled from the video and
 * broadcaster, refreshing its duration and watch count while it is visible, and running a danmaku
 * overlay for join messages. broadcastDialog holds only the latest dialog built by showPaidDialog,
 * and updateDuration, isDialogShowing and dismissDialog all act on that one. showJoinMessage has
 * no effect until initDanmaku has run. releaseDanmaku stops and clears the manager, so later join
 * messages are ignored until initDanmaku runs again.
 */
package app.live.paid;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.PaidLiveBroadcastDialog;
import com.torrovex.video.chat.DanmakuManager;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;

import app.chat.common.DebugDanmakuConfig;
import app.live.config.ToastUtils;

import java.util.Locale;

public class PaidLiveController {
    public Handler handler;
    public Activity activity;
    public DanmakuManager danmakuManager = null;
    public com.app.user.dialog.PaidLiveBroadcastDialog broadcastDialog;

    public PaidLiveController(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public void showPaidDialog(final VideoDataInfo video, final AccountInfo broadcaster,
                               String paidVid,
                               int gold, PaidLiveBroadcastDialog.PaidLiveBroadcastListener broadcastListener) {
        if (null == video) {
            return;
        }
        // The cover image prefers the video's capture and falls back to the broadcaster's bigFace
        // only when the capture is empty and a broadcaster exists.
        String capturePath = video.getVideoCapture();
        if (TextUtils.isEmpty(capturePath) && null != broadcaster) {
            capturePath = broadcaster.bigFace;
        }

        // The avatar prefers face over bigFace and stays null when there is no broadcaster.
        String liveAvatar = null;
        if (null != broadcaster) {
            liveAvatar = broadcaster.face;
            if (TextUtils.isEmpty(liveAvatar)) {
                liveAvatar = broadcaster.bigFace;
            }
        }
        // Every call creates a fresh dialog and replaces the stored reference.
        broadcastDialog = new com.app.user.dialog.PaidLiveBroadcastDialog(activity);
        broadcastDialog.setListener(broadcastListener);
        String title = video.getVideoTitle();
        String duration = formatDuration(video);
        int watchCount = video.getWatchNumber();
        broadcastDialog.bindData(title, paidVid, gold, watchCount, duration, liveAvatar, capturePath,
                video.isStatusZero());
        broadcastDialog.show();
    }

    /**
     * Splits getVideoLength seconds into hours, minutes and seconds; for example, 3725 gives 1, 2
     * and 5, shown as "01:02:05" normally and "01:02" when isStatusZero is true. In that status, a
     * length with zero hours and zero minutes, such as 30 seconds, shows "00:01" rather than
     * "00:00". Locale.US keeps the digits ASCII whatever the device locale.
     */
    public final String formatDuration(VideoDataInfo video) {
        if (null == video) {
            return "";
        }
        long allSeconds = video.getVideoLength();
        long hour = allSeconds / 3600;
        long minute = (allSeconds % 3600) / 60;
        long second = (allSeconds % 3600) % 60;
        if (video.isStatusZero()) {
            if (hour == 0 && minute == 0) {
                return String.format(Locale.US, "%02d:%02d", 0, 1);
            } else {
                return String.format(Locale.US, "%02d:%02d", hour, minute);
            }
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    public void updateDuration(VideoDataInfo video) {
        if (null == video) {
            return;
        }
        // Nothing is refreshed before showPaidDialog has run or after the dialog has closed.
        if (null != broadcastDialog && broadcastDialog.isShowing()) {
            String duration = formatDuration(video);
            String msg = "update duration: " + duration;
            broadcastDialog.updateViewInfo(duration, video.getWatchNumber());
        }
    }

    public void dismissDialog() {
        if (null != broadcastDialog) {
            broadcastDialog.dismiss();
        }
    }

    public void initDanmaku(ViewGroup danmakuRl) {
        // danmaku init
        DebugDanmakuConfig danmakuConfig = new DebugDanmakuConfig();
        danmakuManager = new DanmakuManager(activity, danmakuRl, danmakuConfig, handler);
        danmakuManager.setClickListener(new DanmakuManager.OnDanmakuClickListener() {
            @Override
            public void onDanmakuClick(DanmakuMsgContent danmaku) {
                // Tapping a danmaku shows its message text as a short toast.
                ToastUtils.showToastFromText(activity, danmaku.getMessage(), Toast.LENGTH_SHORT);
            }
        });
        danmakuManager.start();
    }

    public void showJoinMessage(JoinChatroomMsgContent content) {
        if (null != content && null != activity && null != danmakuManager) {
            Resources r = activity.getResources();
            String joinHint = r.getString(R.string.guest_join);
            DanmakuMsgContent danmakuContent = new DanmakuMsgContent(joinHint,
                    content.getUid(),
                    content.getName(),
                    content.getLogo(),
                    0, 2);
            danmakuManager.addMessage(danmakuContent);
        }
    }

    public boolean isDialogShowing() {
        if (null != broadcastDialog) {
            return broadcastDialog.isShowing();
        }
        return false;
    }

    public void releaseDanmaku() {
        if (null != danmakuManager) {
            danmakuManager.stop();
            danmakuManager = null;
        }
    }
}
