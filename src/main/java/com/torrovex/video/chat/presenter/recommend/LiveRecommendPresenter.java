/*
 * Controls the For You entry button for video and audio watch lives. attach reads the live type
 * and binds the button. Every later method first passes isAvailable, which needs the host, the
 * button and a watch live type. canShowForYou combines a cloud flag, a pending home-page banner
 * and several room states. openForYou fires the room's onForYouShow callback. openForYouPanel,
 * which the button click and auto-show use, first hides room UI with hideAll and then fires
 * onForYouHide.
 */
package com.torrovex.video.chat.presenter.recommend;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.util.CloudConfigDefine;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.live.chat.ui.ChatRoomView;

public class LiveRecommendPresenter implements ILiveRecommendPresenter {

    public ChatRoomView host;
    public LiveType liveType;
    public AppCompatButton forYouButton;

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView chatRoomView) {
        this.host = chatRoomView;
        liveType = host.getLiveType();
        forYouButton = (AppCompatButton) rootView.findViewById(R.id.recommend_for_you_switch);
        // The button starts visible only for the two watch live types that isAvailable also
        // requires.
        forYouButton.setVisibility(liveType == LiveType.AUDIO_WATCH_LIVE || liveType == LiveType.WATCH_LIVE
                ? View.VISIBLE : View.GONE);
        forYouButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                openForYouPanel();
            }
        });
        return true;
    }

    @Override
    public void setForYouVisible(boolean isVisible) {
        if (!isAvailable()) {
            return;
        }
        // Passing true always hides the button and fires openForYou. Passing false shows the
        // button when eligible; otherwise it hides the button and fires openForYou.
        boolean available = !isVisible && canShowForYou();
        forYouButton.setVisibility(available ? View.VISIBLE : View.GONE);
        if (!available) {
            openForYou();
        }
    }

    @Override
    public void hideForYouSwitch() {
        // Passes false, so an eligible room ends with the button visible and no callback.
        setForYouVisible(false);
    }

    @Override
    public boolean canShowForYou() {
        if (!isAvailable()) {
            return false;
        }
        VideoDataInfo info = host.getVideoInfo();
        // Every condition must hold, and missing video info makes the room ineligible.
        return CloudConfigDefine.isOpenForYouSlide()
                && HomePageDataMgr.getInstance().hasPendingBanner()
                && !host.isOfficialChannelLive()
                && !host.isOfficialChannelAdLive()
                && !host.isVCalling()
                && info != null && !info.isPvtStatusTwo()
                && !host.isLandScreen();
    }

    @Override
    public void openForYou() {
        if (!isAvailable()) {
            return;
        }
        ChatFraSdk.ChatFraForYouCallback callback = host.getChatFraForYouCallback();
        if (callback != null) {
            callback.onForYouShow();
        }
    }

    @Override
    public void autoShowForYou() {
        if (!isAvailable()) {
            return;
        }
        // Needs the account's For You flag, the auto-open preference on, the close preference off,
        // and an eligible room.
        if (UserSession.getInstance().getCurrentAccount().isForYouEnabled()
                && AppPreferences.initInstance(AppState.getApplication()).isAutoOpenForYou()
                && !AppPreferences.initInstance(AppState.getAppContext()).isCloseForYou()
                && canShowForYou()) {
            openForYouPanel();
        }
    }

    public final boolean isAvailable() {
        return host != null && forYouButton != null
                && (liveType == LiveType.AUDIO_WATCH_LIVE || liveType == LiveType.WATCH_LIVE);
    }

    public void openForYouPanel() {
        if (!isAvailable()) {
            return;
        }
        // hideAll runs before the callback, so room UI is hidden even when no callback is
        // registered.
        host.hideAll();
        ChatFraSdk.ChatFraForYouCallback callback = host.getChatFraForYouCallback();
        if (callback != null) {
            callback.onForYouHide();
        }
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Defers to the ILiveRecommendPresenter default, which calls IViewPresenter's destroy.
        ILiveRecommendPresenter.super.destroy();
    }

}
