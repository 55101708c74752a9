/*
 * Receives gift panel events and passes them to the live chat fragment: buying gold, storing three
 * free counters, closing, and opening a task page. onPageChanged picks one of three routes from
 * the country code and the screen state. In landscape it registers a TaskPageCallback on the
 * fragment and then switches the screen, so openTaskPage runs only after the rotation is reported.
 */
package com.torrovex.video.chat.activity;

import com.app.live.activity.VideoDataInfo;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.presenter.act.ActPresenter;

import app.global.CountryCodes;
import app.config.ServerUrls;

public class ChatFraWatchLive$GiftPanelHandler implements ChatGiftFragmentV2.GiftPanelListener {
    public final ChatFraWatchLive chatFragment;

    public ChatFraWatchLive$GiftPanelHandler(ChatFraWatchLive chatFraWatchLive) {
        this.chatFragment = chatFraWatchLive;
    }

    @Override
    public void onGiftEvent(short s, int i, String str) {
        // The source is set before buyGold, so the purchase is attributed to the value s passed by
        // the panel.
        ChatFraWatchLive.setBuyGoldSource(this.chatFragment, s);
        this.chatFragment.buyGold(i, str);
    }

    @Override
    public void onComboUpdate(int i, int i2, int i3) {
        ChatFraWatchLive chatFraWatchLive = this.chatFragment;
        chatFraWatchLive.freeDanmuCountTotal = i;
        chatFraWatchLive.freeDanmuCountNormal = i2;
        chatFraWatchLive.freeDanmuCountColor = i3;
    }

    @Override
    public void onClose() {
        if (this.chatFragment.isLandScreen()) {
            this.chatFragment.onScreenSwitchClicked();
        }
    }

    @Override
    public void onPageChanged() {
        // Any callback left from an earlier call is cleared first, so a pending one cannot fire
        // for this call.
        ChatFraWatchLive.setResultCallback(this.chatFragment, null);
        VideoDataInfo videoDataInfo = this.chatFragment.mVideoInfo;
        if (videoDataInfo == null) {
            return;
        }
        if (CountryCodes.isUs(videoDataInfo.getCountryCode())) {
            this.chatFragment.onTaskIconClicked();
        } else if (this.chatFragment.isLandScreen()) {
            // Switch to portrait first; the task page opens once the switch is reported
            ChatFraWatchLive.setResultCallback(this.chatFragment, new ChatFraWatchLive$GiftPanelHandler$TaskPageCallback(this));
            this.chatFragment.onScreenSwitchClicked();
        } else {
            openTaskPage();
        }
    }

    public final void openTaskPage() {
        // This relies on mVideoInfo being non-null, which onPageChanged checks before either path
        // here. Example: broadcaster uid 12 and vid 34 give the daily URL followed by
        // "?vuid=12&vid=34".
        String str = ServerUrls.starlightDailyUrl() + "?vuid=" + this.chatFragment.getBroadcasterUid() + "&vid=" + this.chatFragment.mVideoInfo.getVid();
        PostALGDataUtil.postLmFunction(1905);
        ActPresenter actPresenter = this.chatFragment.actPresenter;
        if (actPresenter != null) {
            actPresenter.showStarH5Dialog(str);
        }
    }

    @Override
    public void onPanelClose() {
        // Both checks must pass before the PK control is told that the panel closed.
        if (this.chatFragment.isPkRunning() && ChatFraWatchLive.getPkAudienceControl(this.chatFragment) != null) {
            ChatFraWatchLive.getPkAudienceControl(this.chatFragment).onGiftPanelClosed();
        }
    }
}
