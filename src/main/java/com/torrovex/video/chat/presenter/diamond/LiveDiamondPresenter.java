/*
 * Wires the live room's diamond entry view: attach stores the room and its live type, then looks
 * up the view, hooks its click and sets its visibility from remote config and the type. A click
 * opens the top-fans ranking through whichever host activity the room runs in and reports an
 * analytics event. setTopFansCount and setVisible later update the same view. The view-updating
 * methods check the fields that attach filled for null, so calls made before a successful bind do
 * nothing.
 */
package com.torrovex.video.chat.presenter.diamond;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.FlavorUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.video.chat.presenter.common.LiveType;

import analytics.EventBuilder;
import analytics.ClientEvent;
import app.context.AppState;
import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.PageLifecycleHelper;

/**
 * LiveDiamondPresenter, 处理Live界面的大锤头视图控制
 */
public class LiveDiamondPresenter implements ILiveDiamondPresenter {
    public ChatRoomView liveRoom;
    public LiveType liveType;

    public View diamondView;
    public TextView topFansCountView;

    @Override
    public boolean attach(@NonNull View rootView, @NonNull ChatRoomView liveRoom) {
        // liveType must be set before bindDiamondView, which reads it to decide visibility.
        this.liveRoom = liveRoom;
        this.liveType = liveRoom.getLiveType();

        bindDiamondView(rootView);
        return false;
    }

    public final void bindDiamondView(View rootView) {
        // A null root, or a layout without liveDiamondView, leaves diamondView and
        // topFansCountView null.
        if (rootView == null) {
            return;
        }
        diamondView = rootView.findViewById(R.id.liveDiamondView);
        if (diamondView == null) {
            return;
        }

        diamondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDiamondClick();
            }
        });

        boolean isValidType = liveType != LiveType.SHORT;

        boolean isHide;
        // The view is shown only when is_shop is off, is_show_live_diamond_gift is on and the type
        // is not SHORT; a WATCH_LIVE room with is_shop on stays GONE.
        if (LVConfigManager.configEnable.is_shop || !LVConfigManager.configEnable.is_show_live_diamond_gift) {
            isHide = false;
        } else {
            isHide = isValidType;
        }
        diamondView.setVisibility(isHide ? View.VISIBLE : View.GONE);

        TextView praiseTopCountView = diamondView.findViewById(R.id.chat_praise_top_count);
        TextView topCountView = diamondView.findViewById(R.id.kcoin_num);
        // Only the kcoin_num text is kept; setTopFansCount writes into it.
        topFansCountView = topCountView;
    }

    public final void handleDiamondClick() {
        // Every type opens ranking type 1. Up-live types also report 1606 and watch types report
        // 1706, while SHORT and REPLAY report nothing.
        if (liveType == LiveType.AUDIO_UP_LIVE || liveType == LiveType.UP_LIVE) {
            openTopFans(1);
            PostALGDataUtil.postLmFunction(1606);
        } else if (liveType == LiveType.WATCH_LIVE || liveType == LiveType.AUDIO_WATCH_LIVE) {
            openTopFans(1);
            PostALGDataUtil.postLmFunction(1706);
        } else {
            openTopFans(1);//小视频打开的贡献榜单类型
        }
    }

    public void openTopFans(int type) {
        if (liveRoom == null) {
            return;
        }

        String hostId = liveRoom.getLiveHostId();
        String hostName = liveRoom.getLiveHostName();
        String hostImage = liveRoom.getLiveHostImage();

        FragmentActivity fragmentActivity = liveRoom.getActivity();
        // isVCalling is used only on the player-activity path.
        final boolean isVCalling = liveRoom.isVCalling();
        // In UpLiveActivity the activity shows the ranking itself. In LiveVideoPlayerActivity a
        // fragment is built and handed to the player fragment. Any other activity gets neither the
        // ranking nor the event.
        if (fragmentActivity instanceof UpLiveActivity) {
            UpLiveActivity upLiveActivity = (UpLiveActivity) fragmentActivity;
            upLiveActivity.showTopContribution(hostId, hostName, hostImage, type);
            // Both paths report the same kewl_topfans_show event with the host ID and kid 1.
            EventBuilder event = new ClientEvent("kewl_topfans_show");

            event.putString("hostid", hostId);
            event.putInt("kid", 1);
            event.report();
        } else if (fragmentActivity != null && fragmentActivity instanceof LiveVideoPlayerActivity) {
            LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) fragmentActivity;
            activity.getPlayerFragment().showTopContribution(createTopFansFragment(hostId, hostName, hostImage, type, isVCalling));
            EventBuilder event = new ClientEvent("kewl_topfans_show");

            event.putString("hostid", hostId);
            event.putInt("kid", 1);
            event.report();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void setTopFansCount(long count, boolean isShowNum) {
        if (topFansCountView != null) {
            if (isShowNum) {
                // A count of 1234 shows as "1234"; with isShowNum false a fixed string resource
                // replaces the number.
                topFansCountView.setText(String.format("%d", count));
            } else {
                topFansCountView.setText(AppState.getAppContext().getResources().getString(R.string.anchor_level_live_data_top_fans));
            }
        }
    }

    @Override
    public void onLiveIdChanged(String liveId) {

    }

    @Override
    public void setVisible(boolean visible) {
        if (diamondView != null) {
            // Same config gate as bindDiamondView, but the caller's flag replaces the live-type
            // check, so with is_shop on the view is hidden even when visible is true.
            boolean isValidType = visible;

            boolean isHide;
            if (LVConfigManager.configEnable.is_shop || !LVConfigManager.configEnable.is_show_live_diamond_gift) {
                isHide = false;
            } else {
                isHide = isValidType;
            }
            diamondView.setVisibility(isHide ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The only route openTopFans uses to get a fragment; its arguments pass unchanged to
     * FlavorUtils.
     */
    public final BaseFra createTopFansFragment(String hostId, String hostName, String hostImgUrl, int type, boolean isVCalling) {
        return FlavorUtils.newTopContributionFragmentNewInstance(hostId, hostName, hostImgUrl, type, isVCalling);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Cleanup is delegated to PageLifecycleHelper.$default$destroy with this presenter.
        PageLifecycleHelper.$default$destroy(this);
    }
}
