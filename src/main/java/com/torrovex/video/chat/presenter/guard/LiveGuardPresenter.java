/*
 * Drives a live room's guard star icon, guard purchase dialog and countdown buff view. attach must
 * run first: it stores the root view, the room and its live type, and it makes a star click open
 * the purchase dialog at level 1. initGuardFans then creates a GuardPurchaseManager for four live
 * types only and registers this presenter as the manager's listener. Incoming guard star messages
 * are matched against the current room and pushed into the manager. The manager's fan and
 * countdown callbacks show or hide the star and update the lazily inflated buff view, whose timers
 * destroy cancels.
 */
package com.torrovex.video.chat.presenter.guard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.livesdk.R;
import com.app.user.guardin.GuardBuffView;
import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.guardin.GuardStarView;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.msgcontent.GuardStarMsgContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.guard.purchase.GuardPurchaseManager;
import app.guard.purchase.GuardStageData;
import app.net.callback.DensityUtil;
import app.live.chat.ui.ChatRoomView;

/**
 * 直播间守护
 */
public class LiveGuardPresenter implements ILiveGuardPresenter {

    public View rootView;
    public ChatRoomView liveRoomInfo;
    public GuardStarView guardStarView;
    public GuardPurchaseManager guardFansManager;
    public GuardBuffView guardBuffView;
    public LiveType liveType;

    /**
     * Passes the purchased level to the room and ignores the isSendMsgToHost flag.
     */
    public GuardPurchaseDialog.PurchaseSuccessListener purchaseListener = new GuardPurchaseDialog.PurchaseSuccessListener() {
        @Override
        public void onPurchaseSuccess(GuardStageData.StageGroup levelInfo, boolean isSendMsgToHost) {
            if (liveRoomInfo != null) {
                liveRoomInfo.beGuardian(levelInfo);
            }
        }
    };

    /**
     * 处理收到的守护之星消息
     */
    @Override
    public void onGuardStarMessage(GuardStarMsgContent content) {
        if (liveRoomInfo == null) {
            return;
        }
        String vid = liveRoomInfo.getVid();
        // 如果guardFansManager=null，代表该房间无法或无需展示守护相关功能
        if (guardFansManager != null) {
            String uid = content.getUid();
            String avatar = content.getAvatar();
            int invisible = content.getInvisible();
            // Only the value 1 counts as invisible; 0, 2 or any other value shows the fan
            // normally.
            boolean isInVisible = invisible == 1;

            // 需要比对是否为同一个房间id
            if (TextUtils.equals(vid, content.getVid()) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(avatar)) {
                guardFansManager.notifyFansInfo(new GuardFansInfo(uid, avatar, isInVisible));
            } else {
                // A message for another room, or one missing its uid or avatar, still notifies the
                // manager, but with null.
                guardFansManager.notifyFansInfo(null);
            }
        }
    }

    /**
     * True only when cloud config enables the star and the room is neither an audio live nor an
     * official-channel live; false before attach.
     */
    public final boolean canShowGuardStar() {
        if (liveRoomInfo == null) {
            return false;
        }
        return  CloudConfigDefine.showGuardStarInRoom() && !liveRoomInfo.isAudioLive() && !liveRoomInfo.isOfficialChannelLive();
    }

    /**
     * 设置守护之星Icon可见性
     */
    @Override
    public void setGuardStarVisible(boolean visible) {
        if (guardStarView != null) {
            // A request to show still leaves the icon GONE unless canShowGuardStar holds.
            guardStarView.setVisibility(visible && canShowGuardStar() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPurchaseDialog(int defaultLevel, boolean isShowGuardMeRank) {
        // Needs attach to have run, because liveRoomInfo is used directly here;
        // openDefaultPurchase checks it first.
        FragmentActivity activity = liveRoomInfo.getActivity();
        String uid = liveRoomInfo.getLiveHostId();
        String displayName = liveRoomInfo.getLiveHostName();
        String vid = liveRoomInfo.getVid();
        // For level 6 the fixed function code is posted even if the dialog is then skipped.
        if (defaultLevel == 6) {
            PostALGDataUtil.postLmFunction(1733);
        }
        if (liveRoomInfo.isActivityAlive()) {
            GuardPurchaseManager.startPurchaseFull(activity, uid, displayName, vid, defaultLevel, isShowGuardMeRank, purchaseListener);
        }
    }

    public final void openDefaultPurchase() {
        if (liveRoomInfo == null) {
            return;
        }
        // Level 1 without the guard-me rank, which is also what a star icon click opens.
        showPurchaseDialog(1, false);
    }

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView liveRoomInfo) {
        this.rootView = rootView;
        this.liveRoomInfo = liveRoomInfo;
        // initGuardFans reads this stored type, so it only creates a manager after attach.
        this.liveType = liveRoomInfo.getLiveType();

        guardStarView = rootView.findViewById(R.id.view_guard_star);
        // A layout without view_guard_star leaves guardStarView null, which turns the visibility
        // and fan callbacks into no-ops.
        if (guardStarView != null) {
            guardStarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDefaultPurchase();
                }
            });
        }

        return false;
    }

    @Override
    public void destroy() {
        // The buff view exists only after a countdown has inflated it.
        if (guardBuffView != null) {
            guardBuffView.cancelTimers();
        }
    }

    /**
     * 初始化守护相关数据
     */
    @Override
    public void initGuardFans() {
        if (liveRoomInfo == null) {
            return;
        }
        String uid = liveRoomInfo.getLiveHostId();
        String vid = liveRoomInfo.getVid();
        // For any other live type guardFansManager stays null, and onGuardStarMessage then drops
        // every message.
        if (liveType == LiveType.AUDIO_UP_LIVE || liveType == LiveType.UP_LIVE 
                || liveType == LiveType.WATCH_LIVE || liveType == LiveType.REPLAY) {
            guardFansManager = new GuardPurchaseManager();
            guardFansManager.setListener(this);
            guardFansManager.loadFansRank(uid, vid, null);
        }
    }

    @Override
    public void onFansInfoChanged(GuardFansInfo guardFans) {
        if (guardStarView == null) {
            return;
        }
        if (guardStarView != null) {
            // A null fan, or a room where canShowGuardStar fails, hides the star; otherwise it
            // shows only when both avatar and user id are non-empty.
            if (guardFans != null && canShowGuardStar()) {
                String liveIcon = guardFans.getAvatar();
                if (!TextUtils.isEmpty(liveIcon) && !TextUtils.isEmpty(guardFans.getUserId())) {
                    // The avatar size is 25 dp converted to pixels, with the default_icon resource
                    // and the fan's stealth flag.
                    guardStarView.updateAvatar(DensityUtil.dp2px(25.0F), liveIcon,
                            R.drawable.default_icon, guardFans.getStealth());
                    guardStarView.setVisibility(View.VISIBLE);
                } else {
                    guardStarView.setVisibility(View.GONE);
                }
            } else {
                guardStarView.setVisibility(View.GONE);
            }
            if (liveRoomInfo != null) {
                // Runs after every change, whether the star was shown or hidden.
                liveRoomInfo.notifyHeadIconList();
            }
        }
    }

    @Override
    public void onCountdown(int level, int left) {
        showGuardBuff(level, left);
    }

    public void showGuardBuff(int level, int left) {
        // A ViewStub can be inflated only once, so the first countdown inflates it and later calls
        // reuse the stored guardBuffView.
        if (guardBuffView == null && rootView != null) {
            ViewStub stubBuff = rootView.findViewById(R.id.stub_guard_buff);
            if (stubBuff != null) {
                guardBuffView = (GuardBuffView) stubBuff.inflate();
            }
        }
        // With no stub in the layout, the countdown is ignored.
        if (guardBuffView != null) {
            guardBuffView.showBuff(level, left);
        }
    }

}
