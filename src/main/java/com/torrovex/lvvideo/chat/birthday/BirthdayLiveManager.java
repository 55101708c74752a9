/*
 * Runs the birthday animation in a live room. For a host, a trigger task is posted to the main
 * thread 2.5 s after construction. The animation package URL comes from StickerManager by rid and
 * falls back to giftVideoUrl. sendBirthdayAnim builds a BirthdayAnimMsgContent from the current
 * account and hands it to the callback. The static accessors let the task classes reach the
 * manager. onDestory must run when the room ends, because it drops the callback and every pending
 * post.
 */
package com.torrovex.lvvideo.chat.birthday;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.check.HostDefine;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.app.user.account.AccountManager;
import com.app.user.account.BasicUserInfo;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.live.immsgmodel.BirthdayAnimMsgContent;

import support.live.video.chat.birthday.TriggerBirthdayAnimTask;
import support.live.video.chat.birthday.ScheduleBirthdayAnimTask;

import io.rong.imlib.model.MessageContent;

public class BirthdayLiveManager {
    public static final String giftVideoUrl = CommonConflict.DEBUG_SERVER_ENV
            ? "https://storage.example/store.test/appglb/201907101732/gifts/resource_manage/giftvideo_md5_67fd44021a279e4c828de3aad81fa692_.zip"
            : HostDefine.hostStoreLiveLinkVNetOriginal() + "/appglb/201907101731/gifts/resource_manage/giftvideo_md5_67fd44021a279e4c828de3aad81fa692_.zip";
    /**
     * The sticker id is chosen by the server environment, the same way giftVideoUrl is.
     */
    public static final String rid = CommonConflict.DEBUG_SERVER_ENV ? "654" : "770";
    public boolean isHost;
    public String hostName;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public String url;
    public BirthdayLiveCallBack callBack;

    public interface BirthdayLiveCallBack {
        void onBirthdayMessage(MessageContent messageContent);

        void onAnnounceMessage(AnnounceMsgContent announceMsgContent);
    }

    public BirthdayLiveManager(boolean isHost, String hostName, BirthdayLiveCallBack callBack) {
        this.isHost = isHost;
        this.hostName = hostName;
        this.callBack = callBack;

        if (isHost) {
            // Only hosts trigger the animation automatically; viewers rely on
            // scheduleBirthdayAnim.
            mHandler.postDelayed(new TriggerBirthdayAnimTask(this), 2500);
        }

        // The URL is resolved right after the post is queued, well inside the 2500 ms delay, so
        // the task sees the final value.
        url = StickerManager.getInstance().getUrlById(rid);
        if (TextUtils.isEmpty(url)) {
            url = giftVideoUrl;
        }
    }

    // Entry points for the tasks posted to the handler.
    public static void triggerBirthdayAnim(BirthdayLiveManager manager) {
        manager.sendBirthdayAnim();
    }

    public static BirthdayLiveCallBack getCallBack(BirthdayLiveManager manager) {
        return manager.callBack;
    }

    public static String getMessageText(BirthdayLiveManager manager) {
        return manager.buildMessageText();
    }

    public void scheduleBirthdayAnim() {
        // A host waits 5000 ms and a viewer 1000 ms.
        mHandler.postDelayed(new ScheduleBirthdayAnimTask(this), isHost ? 5000 : 1000);
    }

    public final void sendBirthdayAnim() {
        BasicUserInfo userInfo = AccountManager.getInst().getAccountInfo();
        BirthdayAnimMsgContent animMsgContent = new BirthdayAnimMsgContent(userInfo.nickname, userInfo.face, userInfo.uid, url);
        if (callBack != null) {
            callBack.onBirthdayMessage(animMsgContent);
        }
    }

    public final String buildMessageText() {
        String liveMessageText = null;
        if (isHost) {
            // The host text takes hostName once, while the viewer text passes it for two
            // placeholders.
            liveMessageText = ApplicationDelegate.getApplication().getString(R.string.birthday_message_live, hostName);
        } else {
            liveMessageText = ApplicationDelegate.getApplication().getString(R.string.birthday_message, hostName, hostName);
        }
        return liveMessageText;
    }

    public void onDestory() {
        // Clearing the callback first makes any send that still runs a no-op through the null
        // check in sendBirthdayAnim.
        callBack = null;
        mHandler.removeCallbacksAndMessages(null);
    }

}
