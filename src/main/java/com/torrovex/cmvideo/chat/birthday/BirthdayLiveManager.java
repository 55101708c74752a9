/*
 * Schedules birthday effects on a main-thread Handler and reports them through
 * BirthdayLiveCallBack. In live mode the constructor posts an announcement 2.5 seconds later.
 * scheduleBirthdayAnim posts the animation message 5 seconds later when live, or 1 second
 * otherwise, built from the current account and the gift package address resolved in the
 * constructor. onDestory clears the callback and removes every pending post, so nothing is
 * delivered after it.
 */
package com.torrovex.cmvideo.chat.birthday;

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
import com.torrovex.cmvideo.chat.msgcontent.AnnounceMsgContent;
import com.live.immsgmodel.BirthdayAnimMsgContent;

import io.rong.imlib.model.MessageContent;

public class BirthdayLiveManager {
    public String hostName;
    public BirthdayLiveCallBack callBack;
    public Handler mHandler;
    public boolean isLive;
    /**
     * The package address is chosen by server environment and is used only when StickerManager
     * gives no address for giftId.
     */
    public final static String giftVideoUrl = CommonConflict.DEBUG_SERVER_ENV ? "https://storage-test.example/giftstore/201907101732/gifts/resource_manage/giftvideo_md5_67fd44021a279e4c828de3aad81fa692_.zip" :
            HostDefine.hostStoreLiveKsmobileNetOriginal() + "/giftstore/201907101731/gifts/resource_manage/giftvideo_md5_67fd44021a279e4c828de3aad81fa692_.zip";

    /**
     * The gift id also depends on the server environment, and it is the key for the StickerManager
     * lookup in the constructor.
     */
    public final static String giftId = CommonConflict.DEBUG_SERVER_ENV ? "654" : "770";

    public String url;

    public BirthdayLiveManager(boolean isLive, String name, BirthdayLiveCallBack callBack) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.isLive = isLive;
        this.hostName = name;
        this.callBack = callBack;
        if (isLive){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String message = integrateBirthdayMessage();
                    AnnounceMsgContent announce = new AnnounceMsgContent(message);
                    // The outer field is read when the Runnable runs, not when it is posted, so a
                    // callback that was nulled in the meantime is skipped.
                    if (BirthdayLiveManager.this.callBack != null){
                        BirthdayLiveManager.this.callBack.onAnnounce(announce);
                    }
                }
            }, 2500);
        }

        url = StickerManager.getInstance().Jl(giftId);
        // A null or empty lookup result falls back to giftVideoUrl.
        if (url == null || TextUtils.isEmpty(url)){
            url = giftVideoUrl;
        }
    }

    public final String integrateBirthdayMessage(){
        String ret = null;
        if (isLive){
            // The live template takes hostName once; the other template takes it twice.
            ret = ApplicationDelegate.getApplication().getString(R.string.birthday_message_live, hostName);
        }else {
            ret = ApplicationDelegate.getApplication().getString(R.string.birthday_message, hostName, hostName);
        }
        return ret;
    }

    public void scheduleBirthdayAnim(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBirthdayContent();
            }
        }, isLive ? 5000 :1000);
    }

    public final void sendBirthdayContent(){
        // Account info is read at send time, not when the manager is created.
        BasicUserInfo userInfo = AccountManager.getInst().getAccountInfo();
        final BirthdayAnimMsgContent msgContent = new BirthdayAnimMsgContent(userInfo.nickName, userInfo.headImgUrl, userInfo.uid, url);
        if (callBack != null){
            callBack.onMessage(msgContent);
        }
    }

    public void onDestory(){
        callBack = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface BirthdayLiveCallBack{
        void onMessage(MessageContent msg);
        void onAnnounce(AnnounceMsgContent msg);
    }
}
