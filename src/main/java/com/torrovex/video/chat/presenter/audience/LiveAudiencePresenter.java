/*
 * Drives the live room's audience entry: an icon that opens the audience list dialog, and the
 * handling of clicks inside that dialog. attach() caches the room and its live type, then finds
 * the icon, decides its visibility and wires its click to showAudienceDialog(). The dialog comes
 * from the SDK's interface and is kept in a field so hideIfShowing() can dismiss it. A click on a
 * listed user goes back to the room as a HeadIcon, and setIcon() swaps the icon between its
 * general and VIP images.
 */
package com.torrovex.video.chat.presenter.audience;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.PageLifecycleHelper;
import app.chatroom.DialogLocks;
import app.user.session.UserSession;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.dialog.AudienceBaseDialog;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ServerImageView;
import com.torrovex.video.chat.presenter.common.LiveType;
import com.torrovex.video.chat.recycler.HeadIcon;

public class LiveAudiencePresenter implements ILiveAudiencePresenter {
    /**
     * Null when the root view has no live_audience view; setIcon then does nothing.
     */
    public ServerImageView audienceIcon;
    public ChatRoomView liveContext;
    public LiveType liveType;
    /**
     * Shared by every dialog opened here; it does nothing while liveContext is null.
     */
    public final AudienceBaseDialog.AudienceClickListener dialogListener = new AudienceBaseDialog.AudienceClickListener() {
        @Override
        public void onAudienceClick(String uid, String uname, String url) {
            // Wraps the clicked uid, name and image url in a HeadIcon so the room handles it like
            // a head-icon tap.
            HeadIcon icon = new HeadIcon(uid, uname, url, null, 2, 0);
            if (liveContext != null) {
                liveContext.clickImageList(icon);
            }
        }

    };

    /**
     * Holds the last opened dialog and is not cleared on dismiss, so hideIfShowing relies on
     * isShow().
     */
    public AudienceBaseDialog audienceDialog = null;

    @Override
    public boolean hideIfShowing(boolean isManual) {
        // An open dialog returns true even for a non-manual call, but only a manual call dismisses
        // it.
        if (audienceDialog != null && audienceDialog.isShow()) {
            if (isManual) {
                audienceDialog.dismiss();
            }
            return true;
        }

        return false;
    }

    public final void showAudienceDialog() {
        // Also covers icon clicks before attach(), when liveContext is still null.
        if (liveContext == null || !liveContext.isActivityAlive()) {
            return;
        }
        FragmentActivity context = liveContext.getActivity();
        FragmentManager manager = liveContext.getFragmentManager();
        String vid = liveContext.getVid();
        DialogLocks.DialogLock lock = liveContext.getOneLock();
        // Broadcasters always open the list without VIP entries; viewers get them when the
        // current account may see VIP levels.
        if (liveType == LiveType.UP_LIVE) {
            // Both branches post the same function code before opening; only the VIP flag passed
            // to the dialog differs.
            PostALGDataUtil.postLmFunction(5021);
            audienceDialog = LinkliveSDK.getInstance().getCalvaTraInterface().
                    openAudienceDialog(context, vid, lock, dialogListener, false);
            audienceDialog.show(manager, "LiveAudienceDialog");
        } else {
            PostALGDataUtil.postLmFunction(5021);
            boolean containVip = UserSession.getInstance().getCurrentAccount().isVisibleVip();
            audienceDialog = LinkliveSDK.getInstance().getCalvaTraInterface().
                    openAudienceDialog(context, vid, lock, dialogListener, containVip);
            audienceDialog.show(manager, "LiveAudienceDialog");
        }
    }

    @Override
    public boolean attach(@NonNull View rootView, @NonNull ChatRoomView liveContext) {
        this.liveContext = liveContext;
        // Read once here and used by setupAudienceIcon and showAudienceDialog, so it must be set
        // before setupAudienceIcon runs.
        liveType = this.liveContext.getLiveType();
        setupAudienceIcon(rootView);
        return false;
    }

    /**
     * 设置观众图标
     *
     * @param usertype 为需要显示的列表类型：0:general，1:vips
     */
    @Override
    public void setIcon(int usertype) {
        if (audienceIcon != null) {
            // Only 1 selects the VIP image; 0 and any other value fall back to the general watcher
            // image.
            if (usertype == 1) {
                audienceIcon.setImageResource(R.drawable.icon_contains_vip);
            } else {
                audienceIcon.setImageResource(R.drawable.ic_live_watcher);
            }
        }
    }

    public final void setupAudienceIcon(View rootView) {
        if (liveContext == null) {
            return;
        }
        audienceIcon = rootView.findViewById(R.id.live_audience);
        if (audienceIcon != null) {
            // The is_shop switch hides the icon in every live type.
            if (LVConfigManager.configEnable.is_shop) {
                audienceIcon.setVisibility(View.GONE);
            } else {
                if (liveType == LiveType.UP_LIVE || liveType == LiveType.WATCH_LIVE) {
                    // A WATCH_LIVE game room hides the icon; a non-game UP_LIVE room shows it.
                    final boolean showAudience = !liveContext.isGameLive();
                    audienceIcon.setVisibility(showAudience ? View.VISIBLE : View.GONE);
                    // The exposure is reported only when the icon is actually shown and the
                    // account enables audience reporting.
                    if (showAudience && UserSession.getInstance().getCurrentAccount().isAudienceReportEnabled()) {
                        PostALGDataUtil.postLmFunction(5020);
                    }
                } else {
                    audienceIcon.setVisibility(View.GONE);
                }
            }

            // The listener is attached even when the icon is hidden, so a later visibility change
            // needs no re-wiring.
            audienceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAudienceDialog();
                }
            });
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Delegates to PageLifecycleHelper's default destroy with this presenter.
        PageLifecycleHelper.$default$destroy(this);
    }
}
