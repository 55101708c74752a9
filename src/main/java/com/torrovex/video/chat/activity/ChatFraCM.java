/*
 * Adds anchor-profile and follow handling to the chat fragment base. Events from the anchor dialog
 * are passed on to a ChatFraCMCallBack set from outside, while posted chat text goes to
 * sendGroupChatMessage. Follow state for mBoZhuUid is held in mFollowed and shown in followText.
 * toggleFollow, refreshFollowState, follow events and the dialog's follow button all end in
 * updates posted to mBaseHandler. The topic tip opens and closes through a width animation held in
 * animator, whose pending hide runnables onDestroy removes.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.lmshop.CalvaTraLmShopFlavor;
import com.app.user.PushTipManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.adapter.FollowItemValue;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.FollowCommonManager;
import com.app.view.PressAlphaImageView;
import com.torrovex.lvvideo.chat.util.VideoTopicUtil;
import com.torrovex.lvvideo.chat.vcall.GetPositionMessage;
import com.live.immsgmodel.JoinChatroomMsgContent;

import java.util.Map;

import org.json.JSONObject;

public abstract class ChatFraCM extends ChatFraAudioBase implements IShowPlayerLoadingInterface,
        IShowEndLiveInterface {

    /**
     * Receives most anchor dialog events; while it is null, those events are dropped.
     */
    public ChatFraSdk.ChatFraCMCallBack chatFraCallBack;
    public ChatFraSdk.ChatFraCMForwardIntent forwardIntent;

    public boolean canScroll = true;
    public boolean canSetScroll = true;

    public TextView followText;

    /**
     * Every method except onPostChatMsg only relays to chatFraCallBack, and only when one is set.
     */
    public AnchorBaseDialog.Callback anchorDialogCallback = new AnchorBaseDialog.Callback() {

        @Override
        public void onFrontCameraChanged(boolean isFront) {
            if (chatFraCallBack != null) {
                chatFraCallBack.onFrontCameraChanged(isFront);
            }
        }

        @Override
        public void onStartVoteForShow(int type) {

            if (chatFraCallBack != null) {
                chatFraCallBack.onStartVoteForShow(type);
            }
        }

        @Override
        public void onWhiteMicClicked(String opuId, String channel) {
            if (chatFraCallBack != null) {
                chatFraCallBack.onWhiteMicClicked(opuId, channel);
            }
        }

        @Override
        public void onBlackMic() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onBlackMic();
            }
        }

        @Override
        public void onPostChatMsg(String content,int type) {

            // A message goes out only when canSendMessage allows it. The other arguments are
            // fixed: an empty string, null, -1 and false, together with the caller's type.
            if (!canSendMessage()) {
                return;
            }

            // 子类具体发送消息
            sendGroupChatMessage(content, "", null, -1, false, type);
        }

        @Override
        public void onChangeDMSGState() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onChangeDMSGState();
            }
        }

        @Override
        public void onDismissed() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onDismissed();
            }
        }

        @Override
        public void onShow() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onShow();
            }
        }

        @Override
        public void onSendLetter(String id) {
            if (chatFraCallBack != null) {
                chatFraCallBack.onSendLetter(id);
            }
        }

        @Override
        public void onFavor(boolean shouldFavor) {
            if (chatFraCallBack != null) {
                chatFraCallBack.onFavor(shouldFavor);
            }
        }

        @Override
        public void onRefreshTokenGain() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onRefreshTokenGain();
            }
        }

        @Override
        public void onTransferClick() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onTransferClick();
            }
        }

        @Override
        public void onZhuanTiClick(String content) {
            if (chatFraCallBack != null) {
                chatFraCallBack.onZhuanTiClick(content);
            }
        }

        @Override
        public void onBackPressed() {
            if (chatFraCallBack != null) {
                chatFraCallBack.onBackPressed();
            }
        }
    };

    @Override
    public void addJoinMsg(JoinChatroomMsgContent joinChatroomMsgContent, boolean show, boolean history) {
        super.addJoinMsg(joinChatroomMsgContent, show, history);
        // Only live, visible joins reach the room listener; history replays and hidden joins stop
        // at the base class.
        if (roomMsgListener != null &&show && !history) {
            roomMsgListener.onJoinChatroomMsg(joinChatroomMsgContent);
        }
    }

    @Override
    public boolean enableScroll() {
        return true;
    }

    @Override
    public boolean enableSetScroll() {
        return true;
    }

    @Override
    public AnchorBaseDialog.Callback getAnchorDialogCallback() {
        return anchorDialogCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushTipManager = new PushTipManager(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the animator runs its end listener, which hides a closing tip. Removing both hide
        // tasks from mBaseHandler keeps a delayed hide from touching the tip view after
        // destruction.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        mBaseHandler.removeCallbacks(hideTipTask);
        mBaseHandler.removeCallbacks(hideTipRunnable);
    }

    /** 关注状态变化 */
    public void onEventMainThread(FollowItemValue value) {
        // Events for any other uid, or events that arrive while mBoZhuUid is empty, are ignored.
        // Passing false keeps the open anchor dialog from being updated again.
        if (value != null && !TextUtils.isEmpty(mBoZhuUid) && TextUtils.equals(mBoZhuUid, value.uid)) {
            updateFollowState(value.followed, false);
        }
    }

    @Override
    public void onGetVideoInfoSuccess() {
        // 获取房间信息成功
        showWhisperIcon(true);
    }

    @Override
    public void setChatFraCMCallBack(ChatFraSdk.ChatFraCMCallBack callBack) {
        chatFraCallBack = callBack;
    }

    @Override
    public void setChatFraCMForwardIntent(ChatFraSdk.ChatFraCMForwardIntent forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    public ChatFraSdk.ChatRoomMsgListener roomMsgListener;
    @Override
    public void setChatRoomMsgListener(ChatFraSdk.ChatRoomMsgListener roomMsgListener) {
        this.roomMsgListener = roomMsgListener;
    }

    /**
     * When set, the next toggleFollow sends reportFollowAll instead of the usual follow report and
     * then clears the flag, so that report fires once.
     */
    public boolean pendingFollowReport = false;

    /**
     * Requests the opposite of mFollowed through FollowCommonManager, and the programme id falls
     * back to "0" when there is no video info. A user who is not logged in is sent to login
     * instead, and nothing is reported.
     */
    public void toggleFollow() {
        if (AccountManager.getInst().isAccountLogIn()) {
            String vId = "0";
            if (mVideoInfo != null) {
                vId = "" + mVideoInfo.getProgramme_id();
            }

            if (pendingFollowReport) {
                pendingFollowReport = false;
                AccountReportUtil.reportFollowAll(2,
                        16,
                        mBoZhuUid,
                        AccountManager.getInst().getCurrentUserId());
            } else {
                // 关注
                AccountReportUtil.reportLiveFollowAll(true, 1, mBoZhuUid, vId);
            }
            boolean favor = !mFollowed;

            FollowCommonManager.doFavor(mBoZhuUid, favor, 0, 1, sVid,
                    new FollowCommonManager.IFollowClickCallBack() {
                        @Override
                        public void onSuccess(boolean isFollow) {
                            // Only a successful follow updates state here, and it also refreshes
                            // the anchor dialog. In this callback, a successful unfollow and any
                            // failure leave mFollowed and followText unchanged.
                            if (isFollow) {
                                updateFollowState(isFollow, true);
                            }
                        }

                        @Override
                        public void onFailed(boolean isFollow) {
                        }
                    });
        } else {
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(),
                    2, 4);
        }
    }

    /**
     * Resets the label to follow at once, even when mAnchorDialogQueryManager is null and no query
     * is made. The profile answer for mBoZhuUid is applied through mBaseHandler.
     */
    public void refreshFollowState() {
        if (followText != null) {
            followText.setText(R.string.follow);
        }
        if (mAnchorDialogQueryManager != null) {
            mAnchorDialogQueryManager.getAccountProfile(mBoZhuUid ,new AccountManager.IGetAccountProfileCallBack() {
                @Override
                public void onResultCallBack(final String result) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Expects {"status":200,"data":{"followed":...}}. A missing
                                // followed key reads as false, while a bad status, missing data or
                                // a parse error leaves mFollowed unchanged.
                                JSONObject object = new JSONObject(result);
                                int statusCode = object.optInt("status");
                                if (statusCode == 200) {
                                    JSONObject data = object.optJSONObject("data");
                                    if (data != null) {
                                        mFollowed = data.optBoolean("followed");
                                        if (followText != null) {
                                            if (mFollowed) {
                                                followText.setText(getString(R.string.followed));
                                            } else {
                                                followText.setText(getString(R.string.follow));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

    }

    public void refreshTopicTip() {
        // Skips work once the fragment is no longer attached. An empty mTopic or a null mTopicTip
        // also leaves the tip as it is.
        if (isDetached() || !isAdded()) {
            return;
        }

        if (mTopicTip != null && !TextUtils.isEmpty(mTopic)) {
            mTopicTip.setText(mTopic);
            mTopicTip.setBackground(VideoTopicUtil.getTopicDrawable(mTopicId));
        }
    }

    /**
     * A null reqParams means nothing is reported. Otherwise mVideoInfo must be set, because its
     * video id goes to the shop interface.
     */
    public void reportCommodityClick(Map<String, Object> reqParams, String itemId, String eventFrom) {
        if (reqParams == null) {
            return;
        }
        CalvaTraClient.getInstance().getCalvaTraInterface().onClickCommodity(getContext(), reqParams);
        CalvaTraLmShopFlavor.getLmShopInterface().queryGoodsClickMsg(mVideoInfo.getVideoId(), itemId,
                eventFrom);
    }

    /**
     * Follows the same rules as reportCommodityClick, but sends the add-to-cart calls.
     */
    public void reportAddToCart(Map<String, Object> reqParams, String itemId, String eventFrom) {
        if (reqParams == null) {
            return;
        }
        CalvaTraClient.getInstance().getCalvaTraInterface().onAddToCart(getContext(), reqParams);
        CalvaTraLmShopFlavor.getLmShopInterface().queryShoppingCarsClickMsg(
                mVideoInfo.getVideoId(), itemId, eventFrom);
    }

    /**
     * Closes the default tip view, mTopicTip, but only while the activity exists and is not
     * finishing.
     */
    public Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                animateTipView(false, null);
            }
        }
    };

    /**
     * Closes one given tip view, then clears the reference so that this single shared task stops
     * holding the view.
     */
    private class HideTopicTipTask implements Runnable {
        public View tipView;

        @Override
        public void run() {
            animateTipView(false, tipView);
            tipView = null;
        }
    }

    public HideTopicTipTask hideTipTask = new HideTopicTipTask();

    /**
     * 话题提示的宽度展开/收起动画，tipView 为空时使用 mTopicTip
     */
    public void animateTipView(final boolean show, View tipView) {
        // When no view is given, mTopicTip is used, so mTopicTip must not be null in that case.
        if (tipView == null) {
            tipView = mTopicTip;
        }
        // Ending rather than cancelling jumps the old animation to its end and fires its end
        // listener before a new animator replaces it.
        if (animator != null) {
            // avoid start failure
            animator.end();
            animator = null;
        }
        final View targetView = tipView;
        // The width is read once here, so the view must already be measured; this one value bounds
        // both directions.
        final int fullWidth = tipView.getMeasuredWidth();
        animator = new ValueAnimator();
        animator.setDuration(800);
        // With a single value, the animator counts up to the measured width, and the update
        // listener maps that count for each direction. For a width of 200 and an animated value of
        // 50, showing sets the width to 50 and hiding sets it to 150.
        animator.setIntValues(tipView.getMeasuredWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                lp.width = show ? animatedValue : fullWidth - animatedValue;
                targetView.setLayoutParams(lp);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            // A cancelled animation always hides the view, whichever direction it was running.
            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    targetView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // The view is made visible at the start even when hiding, so the shrinking width can
            // be seen.
            @Override
            public void onAnimationStart(Animator animation) {
                targetView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Posting to mBaseHandler lets callers on any thread use this method, and mFollowed is set
     * even when followText is null. The anchor dialog is updated only on a change to followed, and
     * only when the flag is set.
     */
    public void updateFollowState(final boolean followed, final boolean need_update_general_anchor_dialog) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                mFollowed = followed;

                if (followText == null) {
                    return;
                }

                if (mFollowed) {
                    followText.setText(R.string.followed);

                    if (need_update_general_anchor_dialog && anchorDialog != null) {
                        anchorDialog.updateFollowState(mBoZhuUid, true);//更新一下followstate状态
                    }
                } else {
                    followText.setText(R.string.follow);
                }
            }
        });
    }

    /**
     * Shows the anchor dialog as a non-manager dialog with no account info.
     */
    public void showAnchorDialogCallback(final AnchorDialogListener listener) {
        showAnchorDialogFull(listener, false, null);
    }

    /**
     * Dismisses any open anchor dialog and builds a fresh one; if either build step returns null,
     * the call ends without showing anything. mVideoInfo must be set.
     */
    public void showAnchorDialogFull(final AnchorDialogListener listener, boolean isManagerDialog,
                                        AccountInfo accoutInfo) {

        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }

        anchorDialog = getAnchorDialog(act, getAnchorDialogCallback());
        if (anchorDialog == null) {
            return;
        }

        int fromType = -1;
        // fromType stays -1 unless the activity is a CMVideoPlayerActivity.
        if (getActivity() instanceof CMVideoPlayerActivity) {
            fromType = ((CMVideoPlayerActivity) getActivity()).getFromType();
        }
        String uid = mVideoInfo.getUserId();
        String videoId = mVideoInfo.getVideoId();

        Dialog dialog;
        // The two calls differ only in their last argument: when needHideWhisperEntry is true,
        // null is passed instead of mAnchorDialListener.
        if (needHideWhisperEntry()) {
            dialog = anchorDialog.getAnchorDialog(mAnchorDialogQueryManager, uid, videoId, mVideoInfo.getUserId(), false,
                    mVideoInfo.isOnline(), getAnchorDialogCallback(), mVideoInfo, accoutInfo, fromType,
                    isManagerDialog, null);
        } else {
            dialog = anchorDialog.getAnchorDialog(mAnchorDialogQueryManager, uid, videoId, mVideoInfo.getUserId(), false,
                    mVideoInfo.isOnline(), getAnchorDialogCallback(), mVideoInfo, accoutInfo, fromType,
                    isManagerDialog, mAnchorDialListener);
        }
        if (dialog == null) {
            return;
        }

        // The listener may be null, so each callback checks it before relaying.
        anchorDialog.setFollowStatusCallBack(new AnchorBaseDialog.FollowStatusCallBack() {
            @Override
            public void onFollowButtonClick(boolean followed) {
                if (listener != null) {
                    //回调关注状态改变
                    listener.onFollowStatusChanged(followed);
                }
            }
        });
        anchorDialog.setDismissListener(new AnchorBaseDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        // The report is sent right after show, once for each dialog shown.
        dialog.show();
        setAnchorDialogDataReport(mVideoInfo.getUserId());
    }

    public void showAnchorDialog(boolean isManagerDialog, AccountInfo accoutInfo) {
        showAnchorDialogFull(null, isManagerDialog, accoutInfo);
    }

    public ValueAnimator animator;
    public PressAlphaImageView actionImage;
    public PushTipManager pushTipManager;

    /**
     * These overrides, down to stopGuide, do nothing in this class.
     */
    @Override
    public void changeChatFragAlpha(float alpha) {
    }

    @Override
    public void getAudioMsg(GroupAudioOperMsgContent content) {
    }

    @Override
    public void initBeam(int position, GetPositionMessage.Result result) {
    }

    @Override
    public void setCMVideoPlayerFraDelegate(ChatFraSdk.CMVideoPlayerFraDelegate delegate) {
    }

    @Override
    public void setDanmakuVisible(boolean visible) {
    }

    @Override
    public void stopGuide() {
    }

    /**
     * Lets callers of showAnchorDialogFull observe the dialog's show, dismiss and follow-button
     * events. Callers may also pass null and receive none of them.
     */
    public interface AnchorDialogListener {
        /** Dialog 关闭 */
        public void onDismissed();

        /** Dialog 显示 */
        public void onShown();

        /** 关注状态变化 */
        public void onFollowStatusChanged(boolean isFollow);

    }
}
