/*
 * Runs on the fragment's handler to apply a GarteVia status result. It stores the status in the
 * user session. When lucky cards are off, it enables the first-charge guide; otherwise it points
 * the lucky card entry at the current room and broadcaster and checks the lucky animation.
 */
package com.torrovex.video.chat.activity;

import com.torrovex.video.chat.view.LuckyCardEntryView;

import app.gartevia.request.GarteViaStatusRequest;
import app.user.session.UserSession;
import app.newuser.guide.NewUserSendGiftGuide;

public class ChatFraBase$GarteViaCallback$GarteViaResultTask implements Runnable {

    public final int result;
    public final Object objParam;

    public final ChatFraBase$GarteViaCallback parent;

    public ChatFraBase$GarteViaCallback$GarteViaResultTask(ChatFraBase$GarteViaCallback outerClass, int result, Object objParam) {
        this.parent = outerClass;
        this.result = result;
        this.objParam = objParam;
    }

    @Override
    public void run() {
        // The task runs later on the handler, so it does nothing once the fragment's activity is
        // gone.
        if (!parent.base.isActivityAlive()) {
            return;
        }
        NewUserSendGiftGuide newUserSendGiftGuideManager;
        // Anything other than result 1 with a GarteViaStatusResult is ignored. The stored
        // status is updated before either path runs.
        if (result == 1 && (objParam instanceof GarteViaStatusRequest.GarteViaStatusResult)) {
            GarteViaStatusRequest.GarteViaStatusResult mGarteViaStatusResult = (GarteViaStatusRequest.GarteViaStatusResult) objParam;
            UserSession.getInstance().getHolder().setInfo(mGarteViaStatusResult.status);
            // With lucky cards off, the first-charge guide is enabled if present, and the lucky
            // entry and animation are left alone.
            if(!parent.luckyEnabled){
                newUserSendGiftGuideManager = parent.base.newUserSendGiftGuideManager;
                if(newUserSendGiftGuideManager != null){
                    newUserSendGiftGuideManager.enableFirstCharge();
                }
                return;
            }

            //luckyEnabled 为true时设置幸运卡入口
            LuckyCardEntryView mLuckyCardEntryView = parent.base.mLuckyCardEntryView;
            if (mLuckyCardEntryView != null) {
                mLuckyCardEntryView.setRoomAndAnchor(parent.base.getBroadcasterUid(), parent.base.getVid());
            }
            //检测是否显示首冲幸运礼物动画
            parent.base.checkLuckyAnim(mGarteViaStatusResult.status);
        }
    }

}
