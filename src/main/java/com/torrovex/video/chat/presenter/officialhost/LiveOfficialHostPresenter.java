/*
 * Shows a host card with avatar, name, badge and follow button. The card is inflated from a
 * ViewStub only in watch and broadcaster live types, and its data comes from ChatRoomView and the
 * current UserSession. attach stores the host and its live type before initHostView runs, because
 * the layout and the refresh both branch on that type. initHostView inflates the card, routes
 * clicks through static handlers back to this instance, sets visibility and then fills the card.
 * Clicks end up in ChatRoomView as either an anchor dialog or onFollowClicked. In any other live
 * type every view field stays null, so the later visibility and refresh calls do nothing.
 */
package com.torrovex.video.chat.presenter.officialhost;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.view.PressAlphaImageView;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.live.user.dialog.AnchorDialogParams;
import app.user.session.UserSession;
import app.live.chat.ui.ChatRoomView;

public class LiveOfficialHostPresenter implements ILiveOfficialHostPresenter {
    public ChatRoomView host;
    public View hostView;
    public AsyncCircleImageView hostIcon;
    public PressAlphaImageView followView;
    public TextView hostName;
    /**
     * Holds WATCH_LIVE only until attach replaces it with the host's live type.
     */
    public LiveType liveType = LiveType.WATCH_LIVE;

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView mChatRoomView) {
        this.host = mChatRoomView;
        this.liveType = host.getLiveType();
        initHostView(rootView);
        onViewBound();
        // attach returns false whatever the binding outcome.
        return false;
    }

    public final void onViewBound() {
    }

    public final void initHostView(View rootView) {
        // Other live types inflate nothing and leave hostView, hostIcon, hostName and followView
        // null.
        if (liveType == LiveType.WATCH_LIVE || liveType == LiveType.UP_LIVE) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.official_host_info_layout);
            // With no stub the method returns early, and every later call that checks these fields
            // becomes a no-op.
            if (viewStub == null) {
                return;
            }
            hostView = viewStub.inflate();
            hostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHostClick(LiveOfficialHostPresenter.this);
                }
            });
            hostIcon = (AsyncCircleImageView) hostView.findViewById(R.id.img_host_head);
            hostName = (TextView) hostView.findViewById(R.id.tv_host_name);
            followView = (PressAlphaImageView) hostView.findViewById(R.id.iv_official_follow);
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFollowClick(LiveOfficialHostPresenter.this);
                }
            });
            // setVisible checks the official-channel flag again and also excludes ad lives, so the
            // card shows only for a non-ad official channel.
            setVisible(host.isOfficialChannelLive());
            // Runs last because isViewReady fails until all three child views have been found
            // above.
            refreshHostInfo();
        }
    }

    public static void handleHostClick(LiveOfficialHostPresenter presenter) {
        presenter.showHostDialog();
    }


    public static void handleFollowClick(LiveOfficialHostPresenter presenter) {
        presenter.followHost();
    }

    public final void followHost() {
        if (host == null) {
            return;
        }
        host.onFollowClicked();
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (hostView != null) {
            // All three conditions must hold for VISIBLE; for example, isVisible true during an
            // official ad live still gives GONE.
            hostView.setVisibility((isVisible && host.isOfficialChannelLive() && !host.isOfficialChannelAdLive()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFollowVisible(boolean isVisible) {
        if (followView != null) {
            // Does not check the live type, and a later refreshHostInfo resets the follow button
            // from the live type and follow state.
            followView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true only after attach has stored the host and the inflated card has supplied the
     * icon, name and follow views.
     */
    public final boolean isViewReady() {
        if (host == null || hostIcon == null || followView == null || hostIcon == null || hostName == null) {
            return false;
        }
        return true;
    }

    public final void showHostDialog() {
        if (host == null) {
            return;
        }
        // A viewer opens the host's anchor dialog. A broadcaster opens a dialog for the session's
        // own user id and posts PostALGDataUtil event 1601. Other live types do nothing.
        if (liveType == LiveType.WATCH_LIVE) {
            host.showHostAnchorDialog();
        } else if (liveType == LiveType.UP_LIVE) {
            host.showAnchorDialog(AnchorDialogParams.fromUserId(UserSession.getInstance().getUserId()));
            PostALGDataUtil.postLmFunction(1601);
        }
    }

    public void refreshHostInfo() {
        if (!isViewReady()) {
            return;
        }
        // The badge starts empty and comes from the room's video info when that info exists; only
        // the broadcaster branch falls back to the account badge.
        String wornBadge = "";
        VideoDataInfo videoInfo = host.getVideoInfo();
        if (videoInfo != null) {
            wornBadge = videoInfo.getWornBadge();
        }
        // A broadcaster sees their own account's face and nickname, and the follow button is
        // always hidden.
        if (liveType == LiveType.UP_LIVE) {
            followView.setVisibility(View.GONE);
            hostIcon.loadImageWithDefault(UserSession.getInstance().getCurrentAccount().face, false, R.drawable.default_icon);
            hostName.setText(UserSession.getInstance().getCurrentAccount().nickname);
            if (TextUtils.isEmpty(wornBadge)) {
                wornBadge = UserSession.getInstance().getCurrentAccount().wornBadge;
            }
            if (!TextUtils.isEmpty(wornBadge)) {
                hostIcon.setVirefiedImg(wornBadge);
            }
            return;
        }
        // A viewer sees the follow button only while the host is not followed. An empty image URL
        // shows the default icon, and an empty name leaves the previous text in place.
        if (liveType == LiveType.WATCH_LIVE) {
            boolean isFollowed = host.getFollowed();
            followView.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
            String userName = host.getLiveHostName();
            String headIconUrl = host.getLiveHostImage();
            if (!TextUtils.isEmpty(headIconUrl)) {
                hostIcon.loadImageWithDefault(headIconUrl, false, R.drawable.default_icon);
            } else {
                hostIcon.setImageResource(R.drawable.default_icon);
            }
            if (!TextUtils.isEmpty(wornBadge)) {
                hostIcon.setVirefiedImg(wornBadge);
            }
            if (!TextUtils.isEmpty(userName)) {
                hostName.setText(userName);
            }
        }
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Delegates to the interface default, which defers to IViewPresenter.
        ILiveOfficialHostPresenter.super.destroy();
    }

}
