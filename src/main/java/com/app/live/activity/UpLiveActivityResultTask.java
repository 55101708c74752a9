package com.app.live.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.util.configManager.LVConfigManager;

import app.context.AppState;
import app.home.request.NetworkToastHelper;
import app.live.request.LiveRoomInfo;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

/**
 * <p>
 * 上播activity回调定义任务<br/>
 */
public class UpLiveActivityResultTask implements Runnable {

    public final Object data;
    public final int resultCode;
    public final UpLiveActivityResultListener listener;

    public UpLiveActivityResultTask(UpLiveActivityResultListener listener, Object data, int resultCode) {
        this.listener = listener;
        this.data = data;
        this.resultCode = resultCode;
    }

    /**
     * The result can arrive after the activity has gone, and in that case nothing touches it.
     * Otherwise the progress bar is hidden for every result, success or not.
     */
    @Override
    public void run() {
        if (listener.activity.isFinishing() || listener.activity.isDestroyed())
            return;
        listener.activity.waitProgress.setVisibility(View.GONE);
        listener.activity.updateLiveState(3);
        // Anything other than a LiveRoomInfo, null included, shows network error "0" and closes
        // the activity.
        if ((null != data) && data instanceof LiveRoomInfo) {
            LiveRoomInfo liveRoomInfo = (LiveRoomInfo) data;
            AppPreferences.initInstance(AppState.getApplication()).setUpLiveLastVid(liveRoomInfo.getVid());
            if(LVConfigManager.configEnable.is_shop){
                if(LVConfigManager.configEnable.is_shop){
                    String vid = liveRoomInfo.getTcRoomId();
                    // Used as the title when there is no prepare fragment or no title field.
                    String title = "新手主播";
                    if(listener.activity.prepareFragment != null && listener.activity.prepareFragment instanceof UpLivePrepareFragment){
                        EditText edittext = listener.activity.prepareFragment.getTitleEdit();
                        if(edittext != null){
                            title = edittext.getText().toString();
                        }
                    }
                    String roomid = liveRoomInfo.getRoomId();
                    listener.activity.updateLiveTitle(title);
                }
            }
            if(liveRoomInfo != null && listener.activity.liveController != null){
                listener.activity.liveController.setVid(liveRoomInfo.getTcRoomId());
                listener.activity.liveController.setVtype(listener.type);
            }

            // The type picks the create info kept: 2 game, 8 nine-seat vcall, 10 voice, and
            // anything else the normal live.
            if (listener.type == 2) {
                UpLiveActivity.accessSetGameCreateInfo(listener.activity, liveRoomInfo);
            } else if (listener.type == 8) {
                UpLiveActivity.accessSetNineVcallCreateInfo(listener.activity, liveRoomInfo);
            } else if (listener.type == 10) {
                UpLiveActivity.accessSetVoiceCreateInfo(listener.activity, liveRoomInfo);
            } else {
                UpLiveActivity.accessSetNormalCreateInfo(listener.activity, liveRoomInfo);
            }
            listener.activity.setBirthdayLive(liveRoomInfo.isLiveBirthday());
            int status = liveRoomInfo.getStatus();
            // Status 1 with a push URL goes on to the live flow. Without a URL it sizes the preview
            // to the server's size for types 1 and 6, then tries the stream (which waits for a
            // URL). Statuses other than 1, 1005 and 1008 show network error "1" and finish.
            if (status == 1) {
                if (!TextUtils.isEmpty(liveRoomInfo.getPushUrlMore())) {
                    listener.activity.setupPrepareFragment(listener.activity.prepareFragment);
                    // A reconnecting live (no cover or prepare screen) streams as soon as the URL is known.
                    if(listener.activity.mIsNeedReCon)
                        listener.activity.startStreamIfReady();
                    // Starting needs both a custom account photo (isCustomPhotoUrl) and the screen in the
                    // foreground. A game live (nonzero liveGameType) starts at once, as after a cover
                    // upload; otherwise a start pressed before the URL came goes on from the prepare
                    // screen. If neither holds, only the live info goes out.
                    if(UpLiveActivity.isCustomPhotoUrl(UserSession.getInstance().getCurrentAccount().bigFace) && !listener.activity.inBackground) {
                        if (listener.activity.liveGameType != 0) {
                            listener.activity.removeCoverFragment();
                            listener.activity.startLive();
                        } else if(listener.activity.readyToStart){
                            listener.activity.removeCoverFragment();
                            listener.activity.prepareFragment.startLiveFromPrepare();
                        }
                    }
                    listener.activity.updateLiveInfo();
                } else {
                    if(listener.type == 1 || listener.type == 6) {
                        listener.activity.changePreviewSize(listener.activity.getVideoWidth(), listener.activity.getVideoHeight());
                    }
                    listener.activity.startStreamIfReady();
                }
            } else if (status == 1005) {
                listener.activity.showServerOverload(status);
            } else if (status == 1008) {
                String warningMsg = liveRoomInfo.getWarningMsg();
                if (TextUtils.isEmpty(warningMsg)) {
                    // An empty warning falls back to the activity's forbid text (name, id, days).
                    warningMsg = listener.activity.buildForbidText();
                }
                liveRoomInfo.getForbidInfo().setForbidContent(warningMsg);
                UpLiveActivity.accessSetForbidInfo(listener.activity, liveRoomInfo.getForbidInfo());
                listener.activity.showForbidDialog(liveRoomInfo.getForbidInfo());
            } else {
                NetworkToastHelper.showNetworkError("UpLiveActivity", "1");
                listener.activity.finish();
            }
        } else {
            NetworkToastHelper.showNetworkError("UpLiveActivity", "0");
            listener.activity.finish();
        }
    }
}
