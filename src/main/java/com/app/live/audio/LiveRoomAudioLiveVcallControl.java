/*
 * Drives the seat display of an audio live room, where userList entry 0 is drawn in groupView and
 * the other entries in gridView. It switches between a normal layout (audioMode 1) and a compact
 * row (audioMode 2) by animating the item views, the grid container, groupView and the mode button
 * together. captureLayoutMetrics must run on laid-out grid children before any switch: it records
 * each child's normal rect and computes a matching compact slot. setMyPosition parks requests in
 * pendingMode while metrics are missing, an animation runs or a configuration change settles, and
 * applyPendingMode replays them. Gift targets are marked through each user's hand-raised flag, and
 * user, mic and click events go to LiveVcallListener, the beam dialog and analytics reports.
 */
package com.app.live.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.letter.vcall.view.GroupNorvoRiaDialog;
import com.app.live.audio.view.AudioGridViewAdapter;
import com.app.live.audio.view.AudioVcallGroupView;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.RTLPopupWindow;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.audio.beam.AudioLiveVcallControl;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.debug.log.DebugLog;
import app.letter.vcall.GroupAudioUser;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import com.torrovex.video.chat.audio.AudioModeChangeMsgContent;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;
import app.emoji.EmojiRequests;
import app.live.vcall.relay.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

/**
 * control module of audiolivebeam
 */

public class LiveRoomAudioLiveVcallControl extends AudioLiveVcallControl
        implements BaseVcallControl.GiftVcallHostCallback, AudioGridViewAdapter.OnItemActionListener, View.OnClickListener {

    /**
     * vcall gridview
     */
    public GridView gridView = null;

    /**
     * Shows the user at userList index 0: onUserChanged and onUserViewUpdate push that user's
     * talking and mute state here, and mode switches scale and move it.
     */
    public AudioVcallGroupView groupView = null;

    /**
     * Adapter for the grid, which holds the users after index 0; it is refreshed from userList on
     * user changes and on gift-selection changes.
     */
    public AudioGridViewAdapter gridAdapter = null;

    /**
     * group host
     */
    public GroupAudioUser hostUser = null;

    /**
     * Returned by getRectByUid for the user whose position equals UNUSED_COUNTER; it is read but
     * never assigned in this class, so that call returns null until it is set elsewhere.
     */
    public Rect hostRect = null;

    /**
     * Callbacks to the hosting screen: grid refreshes after user changes, beam-state refreshes
     * after mic changes, user notifications after online, offline and gift-state events, a gate
     * checked before the beam dialog opens, and head-icon requests.
     */
    public interface LiveVcallListener {
        void refreshGridUsers(ArrayList<GroupAudioUser> users);

        void refreshBeamState();

        /**
         * Called here only with isHost false; vCallUser is null for online and offline events, and
         * for gift-state changes it is the looked-up user, which can be null.
         */
        void notifyVcallUser(boolean isHost, VCallUser vCallUser, BaseVcallControl.GiftVcallHostCallback callback);

        /**
         * showBeamDialog passes true and returns without opening a dialog when this yields false.
         */
        boolean canStartBeam(boolean isFriendBeam);

        void showHeadIcon(HeadIcon headIcon);

    }

    /**
     * Optional; every call site checks it for null, so when it is unset notifications are skipped.
     */
    public LiveVcallListener callback3 = null;

    /**
     * itemViews, normalRects and smallRects are parallel lists indexed by grid child position;
     * captureLayoutMetrics fills all three together and resetLayoutCache clears them together.
     */
    public ArrayList<View> itemViews = new ArrayList<>();

    /**
     * Global visible rects of the grid children in the normal layout, the starting point of each
     * item's move into the compact row.
     */
    public ArrayList<Rect> normalRects = new ArrayList<>();
    /**
     * Target slots in the compact row, each itemWidth wide and ending at gridBottom.
     */
    public ArrayList<Rect> smallRects = new ArrayList<>();

    /**
     * 1 is the normal grid and 2 the compact row. setMyPosition sets it before starting an
     * animation, and the container animations set it again when they end, so it already holds the
     * target while modeSwitching is true.
     */
    public int audioMode = 1;

    /**
     * The open beam dialog, if any; showBeamDialog calls onSpeakerRevoked before creating a new
     * one, so at most one is held.
     */
    public GroupNorvoRiaDialog beamDialog;

    /**
     * Width of one compact slot: 40 dp, lowered to the per-slot share of the window when that
     * share is smaller.
     */
    public int itemWidth;
    /**
     * Bottom of the first grid child's visible rect; 0 means not yet captured, which lets
     * captureLayoutMetrics keep only the first child's value.
     */
    public int gridBottom;

    /**
     * Scale of items in the compact row, set to 0.42 during metric capture.
     */
    public float smallScale;

    /**
     * True once captureLayoutMetrics has found at least one grid child; until then setMyPosition
     * only records pendingMode.
     */
    public boolean layoutReady;

    /**
     * True from the start of a setMyPosition animation until a container animation's end listener
     * clears it, so requests made in between are deferred.
     */
    public boolean modeSwitching;

    /**
     * Global visible rect of the grid container, used to compute how far the container moves down
     * when it collapses.
     */
    public Rect containerRect = new Rect();

    /**
     * Container size captured in the normal layout; the width is where expand ends and collapse
     * starts, and the height is used only when the container has no layout params.
     */
    public int containerWidth;
    public int containerHeight;

    /**
     * Nulled on dismiss, so a second dismissGuidePopup call does nothing.
     */
    public PopupWindow guidePopup;

    /**
     * Requests mode 2 when clicked; captureLayoutMetrics shows it only when isQuitting, and it
     * fades in or out with each layout change.
     */
    public ImageView audioModeButton;

    public ImageView normalModeButton;

    /**
     * Last mode request that could not run yet; a later deferred request replaces an earlier one,
     * and applyPendingMode resets it to 0 when replaying.
     */
    public int pendingMode;

    /**
     * Target read by buildGiftTargetInfo; it changes only through applyPendingUser.
     */
    public VCallUser giftTargetUser = null;

    /**
     * Staged gift target, copied into giftTargetUser only by applyPendingUser.
     */
    public VCallUser pendingUser = null;

    public View gridContainer;
    public ViewGroup rootView;
    /**
     * True from onConfigChanged until resetLayoutCache finishes, so mode requests in that window
     * are deferred.
     */
    public boolean configChanging;

    /**
     * Also returned by isRankVisible, passed to the beam dialog to hide its quit action, and
     * blocks the mode guide.
     */
    public boolean roomLocked;

    /**
     * After a configuration change the cached rects no longer match the screen. The layout is
     * first animated back to normal; 500 ms later, longer than the 350 ms animations, the cache is
     * rebuilt, a compact layout that was active before is requested again, and any deferred mode
     * is replayed. Because the expand end listener has already set audioMode to 1, the later
     * setMyPosition(2) is not dropped as a repeat.
     */
    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);

        configChanging = true;

        // Read before animateToNormalLayout, because the expand animation's end listener
        // overwrites audioMode with 1.
        final int recordMode = audioMode;

        animateToNormalLayout();

        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetLayoutCache();

                if (recordMode == 2) {
                    setMyPosition(2);
                }

                applyPendingMode();
            }
        }, 500);
    }

    /**
     * Rank visibility follows the flag set through setRoomLocked.
     */
    @Override
    public boolean isRankVisible() {
        return roomLocked;
    }

    public void setRoomLocked(boolean roomLocked) {
        this.roomLocked = roomLocked;
    }

    /**
     * pendingUser is not cleared, so calling this again reapplies the same user.
     */
    public void applyPendingUser() {
        giftTargetUser = pendingUser;
    }

    public void setCallback(LiveVcallListener listener) {
        callback3 = listener;
    }

    /**
     * Asks the listener to refresh with no specific user.
     */
    @Override
    public void onOnlineSuccess() {
        if (callback3 != null) {
            callback3.notifyVcallUser(false, null, this);
        }
    }

    @Override
    public void onGiftSent(String receiver) {

    }

    /**
     * Reads the inherited joinMode; while it is 2, getRectByUid returns fixed screen points
     * instead of seat positions.
     */
    public boolean isWebGameStarted() {
        // web game status
        return joinMode == 2;
    }

    @Override
    public void onItemMuteClick(int index, boolean isMute) {
    }

    /**
     * Marks the receiver's seat as the gift selection.
     */
    @Override
    public void onGiftReceived(String receiver) {
        updateGiftSelection(receiver);
    }

    /**
     * Starts every part of the switch to normal at once, each lasting 350 ms; the container
     * expand's end listener completes the switch by setting audioMode to 1 and clearing
     * modeSwitching. The mode button fades in only when isQuitting, the only case in which it is
     * shown.
     */
    public final void animateToNormalLayout() {
        for (int i = 0; i < itemViews.size(); i++) {
            animateItemsToNormal(i);
        }

        animateContainerExpand();

        if (isQuitting) {
            animateGuideIn();
        }

        animateGroupViewRestore();
    }

    /**
     * Mirror of animateToNormalLayout; each item reads both normalRects and smallRects at its
     * index, so captureLayoutMetrics must have filled them for every item view.
     */
    public final void animateToSmallLayout() {
        for (int i = 0; i < itemViews.size(); i++) {
            animateItemsToSmall(i);
        }

        animateContainerCollapse();

        if (isQuitting) {
            animateGuideOut();
        }

        animateGroupViewEnlarge();
    }

    /**
     * Shows the guide only when isQuitting is true, the layout is not already compact, the room is
     * not locked and the stored preference says it has not been shown yet; showGuidePopup then
     * sets that preference.
     */
    public void showGuideIfNeeded() {
        if (!isQuitting) {
            return;
        }

        if (audioMode == 2) {
            return;
        }

        if (roomLocked) {
            return;
        }

        AppPreferences preferences = AppPreferences.initInstance(AppState.getApplication());
        if (preferences.isAudioModeGuideShown()) {
            return;
        }

        showGuidePopup();
    }

    @Override
    public void onChatRoomChanged(String chatroom) {

    }

    @Override
    public void onRoomIdChanged(String roomId) {

    }

    /**
     * After the base stop, reports a stop event for the session user and the current session with
     * fixed field values.
     */
    @Override
    public void stopMyself() {
        super.stopMyself();
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_mliveroom_70001");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("liveid2", sessionId);
        builder.putValue("level", UserSession.getInstance().getCurrentAccount().level);
        builder.putInt("types", 10);
        builder.putInt("kid", 2);
        builder.putInt("form", 1);
        builder.putInt("times", 0);
        builder.report();
    }

    /**
     * Clears the hand-raised flag, used as the gift selection, on the host and on every listed
     * user, then refreshes the grid and groupView; hostUser, gridAdapter and groupView must be
     * set.
     */
    public void clearGiftSelection() {
        hostUser.setHandRaised(false);
        for (int i = 0; i < userList.size(); i++) {
            userList.get(i).setHandRaised(false);
        }
        gridAdapter.notifyDataSetChanged();
        groupView.setGiftSelect(false);
    }

    public final void dismissGuidePopup() {
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }
    }

    /**
     * Returns null when no gift target is set. Count and value are parsed from strings in one try
     * block: if count fails to parse, value is not set either, and the info is still returned. The
     * target's seat is also marked as selected.
     */
    public SendGiftTargetInfo buildGiftTargetInfo() {
        if (giftTargetUser != null) {
            SendGiftTargetInfo info = new SendGiftTargetInfo();
            info.setHeadUrl(giftTargetUser.getHeadUrl());
            info.setName(giftTargetUser.getNickname());
            info.setUid(giftTargetUser.getUid());
            info.setVid(sessionId);
            info.setGiftType(CommonsSDK.GiftType.VCALL);
            info.setTime(giftTargetUser.getTime());
            try {
                info.setCount(Integer.parseInt(giftTargetUser.getCount()));
                info.setValue(Long.parseLong(giftTargetUser.getValue()));
            } catch (Exception e) {
                // ignored
            }

            updateGiftSelection(info.getUid());

            return info;
        }
        return null;
    }

    /**
     * Acts only when isQuitting is false and the message type is 1; the mode still goes through
     * setMyPosition's checks and deferral.
     */
    public void onModeChangeMessage(AudioModeChangeMsgContent content) {
        if (!isQuitting) {
            if (content != null) {
                if (content.getType() == 1) {
                    setMyPosition(content.getMode());
                }
            }
        }
    }

    /**
     * Returns the index of the first userList entry not in the call, or -1 when every entry is in
     * it or the list is empty.
     */
    public int findFirstNotReadyIndex() {
        for (int i = 0; i < userList.size(); i++) {
            if (!userList.get(i).isInVcall()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Forwards unchanged to the inherited updateUserSpeaking.
     */
    public void proxyUserUpdate(String uid, int stateType, int operTye) {
        updateUserSpeaking(uid, stateType, operTye);
    }

    /**
     * With no dialog open this does nothing.
     */
    @Override
    public void onSpeakerRevoked() {
        if (null != beamDialog) {
            beamDialog.dismissDialog();
            beamDialog = null;
        }
    }

    /**
     * The open dialog is updated only when it shows the same user; the listener is asked to
     * refresh either way.
     */
    @Override
    public void updateUserMic(String uid, int type, boolean isMuted) {
        if (null != beamDialog && beamDialog.isDialogShowing()) {
            if (TextUtils.equals(uid, beamDialog.getUserId())) {
                beamDialog.applyRoleAndMute(type, isMuted);
            }
        }
        if (null != callback3) {
            callback3.refreshBeamState();
        }
    }

    public void setWebGameState(int type) {
        joinMode = type;
    }

    /**
     * Same notification as onOnlineSuccess; the departing userId is not passed on.
     */
    @Override
    public void onUserOutline(String userId) {
        if (null != callback3) {
            callback3.notifyVcallUser(false, null, this);
        }
    }

    /**
     * Grid positions are one below userList indexes because index 0 is shown in groupView, so 1 is
     * added. The session user's id is passed, but handleUserClick does not read it.
     */
    @Override
    public void onHeadClick(int position) {
        String myUserId = UserSession.getInstance().getUserId();

        handleUserClick(myUserId, position + 1);
    }

    /**
     * Same offset: grid position 0 maps to userList index 1.
     */
    @Override
    public void onUserNameClick(int pos) {
        GroupAudioUser user = userList.get(pos + 1);
        if (null != user) {
            sendHeadIconMessage(user.getUid(), user.getName(), user.getHeadUrl());
        }
    }

    /**
     * Builds a HeadIcon and hands it to the listener; with no listener set, nothing happens.
     */
    public void sendHeadIconMessage(String userId, String userName, String headUrl) {
        HeadIcon data = new HeadIcon(userId, userName, headUrl, null, 2, 0);

        if (null != callback3) {
            callback3.showHeadIcon(data);
        }
    }

    /**
     * Opening sends an unmute and closing a mute, at the user's own position. An unknown uid skips
     * the message but still logs (code 10 for open, 9 for close) and notifies the listener, with a
     * null user.
     */
    @Override
    public void setGiftState(String uid, boolean isOpen) {
        GroupAudioUser user = findUserByUid(uid);
        if (null != user) {
            if (isOpen) {
                sendUnMuteMessage(uid, user.getPosition());
            } else {
                sendMuteMessage(uid, user.getPosition());
            }
        }
        logBeamEvent(sessionId, true, isOpen ? 10 : 9);
        if (null != callback3) {
            callback3.notifyVcallUser(false, user, this);
        }
    }

    /**
     * Reports an audio beam operation.
     */
    public static void logBeamEvent(String liveId, boolean isGift, int logCode) {
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_mliveroom_log");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("liveid2", liveId);
        builder.putValue("level", UserSession.getInstance().getCurrentAccount().level);
        builder.putInt("types", 10);
        // kid is 1 for gift reports and 2 otherwise; logCode goes into the logs field, and the
        // other fields are constant.
        builder.putInt("kid", isGift ? 1 : 2);
        builder.putInt("logs", logCode);
        builder.putInt("pattern", 1);
        builder.putString("uidb", "1");
        builder.report();
    }

    /**
     * Index 0 updates groupView and any other index reloads the whole grid list; either way the
     * listener receives the full userList.
     */
    @Override
    public void onUserChanged(int position, GroupAudioUser user) {
        if (position == 0) {
            groupView.setTalking(user.isTalking());
            groupView.setMute(user.isMute());
        } else {
            if (gridAdapter != null) {
                gridAdapter.updateList(userList);
            }
        }

        if (callback3 != null) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("setAdapter ............. index : " + position + ", " + DebugLog.formatList(userList));
            }
            callback3.refreshGridUsers(userList);
        }
    }

    /**
     * Same routing as onUserChanged, without the debug log.
     */
    @Override
    public void onUserViewUpdate(int position, GroupAudioUser user) {
        if (position == 0) {
            groupView.setTalking(user.isTalking());
            groupView.setMute(user.isMute());
        } else {
            if (gridAdapter != null) {
                gridAdapter.updateList(userList);
            }
        }

        if (callback3 != null) {
            callback3.refreshGridUsers(userList);
        }
    }

    /**
     * Returns the found user's muted flag, or false for an unknown uid.
     */
    @Override
    public boolean isGiftAllowed(String uid) {
        VCallUser vCallUser = findUserByUid(uid);
        if (vCallUser != null) {
            return vCallUser.isMuted();
        }
        return false;
    }

    @Override
    public void onLeaveRequested() {

    }

    @Override
    public void onMicStateChanged(boolean isHostMute) {

    }

    @Override
    public void onGiftTopUpdated(String uid) {

    }

    @Override
    public boolean isUserBlocked(String uid) {
        return true;
    }

    /**
     * Every user whose uid matches, ignoring case, is marked and all others are cleared, so a uid
     * not in the list clears the whole selection. selectUid must not be null, since
     * equalsIgnoreCase is called on it. groupView's highlight follows the entry at index
     * UNUSED_COUNTER.
     */
    public void updateGiftSelection(String selectUid) {
        for (int i = 0; i < userList.size(); i++) {
            if (selectUid.equalsIgnoreCase(userList.get(i).getUid())) {
                userList.get(i).setHandRaised(true);
                GroupAudioUser user = userList.get(i);
            } else {
                userList.get(i).setHandRaised(false);
            }
        }
        gridAdapter.notifyDataSetChanged();

        groupView.setGiftSelect(userList.get(AudioLiveVcallControl.UNUSED_COUNTER).isHandRaised());
    }

    /**
     * The button is made visible at the start so the fade can be seen; alpha always starts from 0,
     * while the slide starts from the current vertical offset and ends at 0.
     */
    public final void animateGuideIn() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(audioModeButton, View.ALPHA, 0F, 1F);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(audioModeButton, View.TRANSLATION_Y, audioModeButton.getTranslationY(), 0);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                audioModeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Fades out while moving 100 px up; INVISIBLE instead of GONE keeps its layout space. The end
     * step is skipped once the activity is gone.
     */
    public final void animateGuideOut() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(audioModeButton, View.ALPHA, 1F, 0F);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(audioModeButton, View.TRANSLATION_Y, 0F, -100);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isActivityAlive()) {
                    return;
                }

                audioModeButton.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Reverses the collapse: width grows from the compact-row width back to containerWidth while
     * alpha falls from 1 to 0 and the offset eases from its current value to 0. For example, at
     * fraction 0.25 with a starting offset of 340 px, the container sits 255 px down at alpha
     * 0.75.
     */
    public final void animateContainerExpand() {
        final float translationY = gridContainer.getTranslationY();

        // The compact width counts USER_MAX_NUM slots when isQuitting and one fewer otherwise,
        // matching the slot count that captureLayoutMetrics centers in the window.
        final int start = isQuitting ? itemWidth * AudioLiveVcallControl.USER_MAX_NUM : itemWidth * (AudioLiveVcallControl.USER_MAX_NUM - 1);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, containerWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = gridContainer.getLayoutParams();
                // With no layout params yet, new ones are made using the captured height.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(value, containerHeight);
                } else {
                    params.width = value;
                }
                gridContainer.setLayoutParams(params);

                float alpha = animation.getAnimatedFraction();

                gridContainer.setAlpha(1 - alpha);
                gridContainer.setTranslationY(translationY * (1 - alpha));
            }


        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the activity is gone, every end step is skipped, including the mode and
                // flag updates.
                if (!isActivityAlive()) {
                    return;
                }

                gridContainer.setVisibility(View.GONE);

                modeSwitching = false;
                audioMode = 1;

                // The server is told of the new mode only when isQuitting, and its result is
                // ignored; otherwise a mode deferred during the animation is replayed.
                if (isQuitting) {
                    EmojiRequests.sendSwitchModel(sessionId, 1, new ResultCallback() {
                        @Override
                        public void onResult(int errorCode, Object object) {

                        }
                    });
                } else {
                    applyPendingMode();
                }
            }
        });
        valueAnimator.setDuration(350);
        valueAnimator.start();
    }

    /**
     * Animates from the current scale and offset back to identity, so it also undoes a partly run
     * enlarge.
     */
    public final void animateGroupViewRestore() {
        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(groupView, View.SCALE_X, groupView.getScaleX(), 1F);
        final ObjectAnimator animator4 = ObjectAnimator.ofFloat(groupView, View.SCALE_Y, groupView.getScaleY(), 1F);
        final ObjectAnimator animator5 = ObjectAnimator.ofFloat(groupView, View.TRANSLATION_Y, groupView.getTranslationY(), 0F);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator3, animator4, animator5);
        animatorSet.start();
    }

    /**
     * Starts from the item's current scale and offsets, so it can reverse a compact animation that
     * is still running; the name label reappears when it starts.
     */
    public final void animateItemsToNormal(int index) {
        final View itemView = itemViews.get(index);

        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(itemView, View.SCALE_X, itemView.getScaleX(), 1F);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(itemView, View.SCALE_Y, itemView.getScaleY(), 1F);

        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, itemView.getTranslationX(), 0F);
        final ObjectAnimator animator4 = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, itemView.getTranslationY(), 0F);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                View nameTextView = itemView.findViewById(R.id.user_name); // name
                if (nameTextView != null) {
                    nameTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Scales the item about its pivot, the view center by default, and shifts it by the difference
     * of centers so it lands on its slot. For example, a normal center x of 200 and a slot center
     * x of 180 give translationX -20. It always starts from identity, not from current values.
     */
    public final void animateItemsToSmall(int index) {
        final View itemView = itemViews.get(index);

        Rect normalRect = normalRects.get(index);
        Rect smallRect = smallRects.get(index);

        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(itemView, View.SCALE_X, 1F, smallScale);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(itemView, View.SCALE_Y, 1F, smallScale);

        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, 0F, smallRect.centerX() - normalRect.centerX());
        final ObjectAnimator animator4 = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, 0F, smallRect.centerY() - normalRect.centerY());

        AnimatorSet animatorSet = new AnimatorSet().setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                View nameTextView = itemView.findViewById(R.id.user_name); // name
                if (nameTextView != null) {
                    nameTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Moves the container so its center ends half a slot width above gridBottom. For example,
     * gridBottom 900, itemWidth 120 and a container center y of 500 give 900 - 60 - 500 = 340 px
     * down. Width shrinks from containerWidth to the row width while alpha rises from 0 to 1.
     */
    public final void animateContainerCollapse() {
        final float translationY = gridBottom - itemWidth * 1F / 2 - containerRect.centerY();

        final int end = isQuitting ? itemWidth * AudioLiveVcallControl.USER_MAX_NUM : itemWidth * (AudioLiveVcallControl.USER_MAX_NUM - 1);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(containerWidth, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = gridContainer.getLayoutParams();

                if (params == null) {
                    params = new ViewGroup.LayoutParams(value, containerHeight);
                } else {
                    params.width = value;
                }
                gridContainer.setLayoutParams(params);

                float alpha = animation.getAnimatedFraction();

                gridContainer.setAlpha(alpha);
                gridContainer.setTranslationY(translationY * alpha);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isActivityAlive()) {
                    return;
                }

                modeSwitching = false;
                audioMode = 2;

                if (isQuitting) {
                    EmojiRequests.sendSwitchModel(sessionId, 2, new ResultCallback() {
                        @Override
                        public void onResult(int errorCode, Object object) {

                        }
                    });
                } else {
                    applyPendingMode();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start because expand leaves it GONE.
                gridContainer.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.setDuration(350);
        valueAnimator.start();
    }

    /**
     * Always starts from identity and ends at 1.5x scale and 50 px down.
     */
    public final void animateGroupViewEnlarge() {
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(groupView, View.SCALE_X, 1F, 1.5F);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(groupView, View.SCALE_Y, 1F, 1.5F);
        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(groupView, View.TRANSLATION_Y, 0F, 50F);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
    }

    /**
     * Clears the three lists and gridBottom so captureLayoutMetrics starts over from the first
     * child. configChanging is cleared even when no children were found and layoutReady stays
     * false.
     */
    public final void resetLayoutCache() {
        normalRects.clear();
        smallRects.clear();
        itemViews.clear();

        gridBottom = 0;

        layoutReady = false;

        captureLayoutMetrics();
        configChanging = false;
    }

    /**
     * Drops requests when the activity is gone, when the mode equals the current one, or when it
     * fails the validity check. If metrics are missing, an animation runs or a configuration
     * change is settling, only pendingMode is recorded.
     */
    @Override
    public void setMyPosition(int mode) {
        String logStr = "updateAudioMode: mode = " + mode;

        if (!isActivityAlive()) {
            return;
        }

        if (mode == audioMode) {
            return;
        }

        if (!EmojiRequests.isValidModelType(mode)) {
            return;
        }

        if (!layoutReady || modeSwitching || configChanging) {
            pendingMode = mode;

            logStr = "updateAudioMode: mPendingMode = " + pendingMode;
            return;
        }

        // Set before the animation so that requests during it are deferred; the container end
        // listeners clear it.
        modeSwitching = true;

        // Set at once, so a repeated request for the same target is dropped as a duplicate.
        audioMode = mode;

        if (mode == 1) {
            animateToNormalLayout();
        } else {
            if (mode == 2) {
                animateToSmallLayout();
            }
        }
    }

    /**
     * Replays a deferred mode request. pendingMode is cleared before the call, so a request that
     * setMyPosition defers again is kept.
     */
    private void applyPendingMode() {
        if (EmojiRequests.isValidModelType(pendingMode)) {
            int mode = pendingMode;
            pendingMode = 0;
            setMyPosition(mode);
        }
    }

    /**
     * gridView must already exist. The listener stays attached through layouts with no children
     * and detaches after the first capture that sets layoutReady.
     */
    public void registerLayoutListener() {
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                String logStr = "onLayoutChange: left = " + left + ", top = " + top + ", right = " + right + ", bottom = " + bottom;

                // The listener removes itself once metrics are captured, so they are captured once
                // per registration. A deferred mode is applied only afterwards, when layoutReady
                // is true.
                captureLayoutMetrics();

                if (!layoutReady) {
                    return;
                }

                gridView.removeOnLayoutChangeListener(this);

                applyPendingMode();
            }
        });
    }

    /**
     * The audio mode button requests the compact row and the normal button the normal layout.
     */
    @Override
    public void onClick(View v) {
        if (v == audioModeButton) {
            setMyPosition(2);
        } else {
            if (v == normalModeButton) {
                setMyPosition(1);
            }
        }
    }

    /**
     * While a web game runs (joinMode 2), returns a zero-size rect: the bottom-right screen corner
     * when isWebGame, otherwise the horizontal center 100 dp from the top. Otherwise the user at
     * the UNUSED_COUNTER position gets hostRect, other users get the on-screen bounds of their
     * grid child, and an unknown uid yields an empty Rect.
     */
    public Rect getRectByUid(String uid, boolean isWebGame) {
        Rect rect = new Rect();

        boolean isWebGameStart = isWebGameStarted();
        if (isWebGameStart) {
            if (isWebGame) {
                rect = new Rect(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(), DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
            } else {
                rect = new Rect(DensityUtil.getScreenWidth() / 2, DensityUtil.dp2px(100F), DensityUtil.getScreenWidth() / 2, DensityUtil.dp2px(100F));
            }
        } else {
            GroupAudioUser user = findUserByUid(uid);
            if (null != user) {
                if (user.getPosition() == AudioLiveVcallControl.UNUSED_COUNTER) {
                    rect = hostRect;
                } else {
                    int[] xy = new int[2];
                    // The child index is position minus 1, because index 0 is not in the grid,
                    // minus the first visible position, since getChildAt counts only visible
                    // children; position 3 with first visible 0 gives child 2. That child must be
                    // on screen, or getChildAt returns null.
                    View view = gridView.getChildAt(user.getPosition() - 1 - gridView.getFirstVisiblePosition());
                    view.getLocationOnScreen(xy);
                    rect.left = xy[0];
                    rect.top = xy[1];
                    rect.right = xy[0] + view.getWidth();
                    rect.bottom = xy[1] + view.getHeight();
                }
            }
        }
        BaseVcallControl.printLog("getRectByUid   rectL" + rect + " isWebGameStart:  " + isWebGameStart);
        return rect;
    }

    /**
     * Uses the same index mapping as getRectByUid; the UNUSED_COUNTER position returns groupView's
     * container and an unknown uid returns null.
     */
    public ViewGroup getAnimHeadViewGroup(String uid) {
        GroupAudioUser user = findUserByUid(uid);
        if (null != user) {
            if (user.getPosition() == AudioLiveVcallControl.UNUSED_COUNTER) {
                return groupView.getAnimHeadViewGroup();
            } else {
                int index = user.getPosition() - 1 - gridView.getFirstVisiblePosition();
                View view = gridView.getChildAt(index);
                return view.findViewById(R.id.anim_head_viewgroup);
            }
        }
        return null;
    }

    /**
     * Opens the beam dialog only when isQuitting and the clicked index is the host's position;
     * every other click goes to the inherited onInternalItemClick. Always returns true, and userId
     * is not read.
     */
    public boolean handleUserClick(String userId, int index) {
        if (isQuitting) {
            if (index == hostUser.getPosition()) {
                showBeamDialog(index, roomLocked);
            } else {
                onInternalItemClick(index, roomLocked, false);
            }
        } else {
            onInternalItemClick(index, roomLocked, false);
        }
        return true;
    }

    /**
     * Stops if the listener vetoes. Dialog type is 1 when index equals myVcallPosition and 2
     * otherwise. Each dialog action ends by dismissing the dialog, and actions are logged only
     * when isQuitting is false: 18 mute, 19 unmute, 20 quit.
     */
    public void showBeamDialog(final int index, final boolean isRoomLocked) {
        if (callback3 != null) {
            if (!callback3.canStartBeam(true)) {
                return;
            }
        }
        onSpeakerRevoked();

        int type = index != myVcallPosition ? 2 : 1;

        beamDialog = new GroupNorvoRiaDialog(activity,
                userList.get(index),
                type,
                isQuitting,
                new GroupNorvoRiaDialog.BeamActionListener() {
                    @Override
                    public void onProfileClick(String uid) {
                        // The head icon built here is the session user's, from the current
                        // account; the uid argument is not read.
                        sendHeadIconMessage(UserSession.getInstance().getUserId(), UserSession.getInstance().getCurrentAccount().nickname, UserSession.getInstance().getCurrentAccount().face);
                        onSpeakerRevoked();
                    }

                    @Override
                    public void onMuteToggle(String uid, boolean isMute) {
                        if (isMute) {
                            sendMuteMessage(uid, index);
                        } else {
                            sendUnMuteMessage(uid, index);
                        }
                        if (!isQuitting) {
                            logBeamEvent(sessionId, false, isMute ? 18 : 19);
                        }
                        onSpeakerRevoked();
                    }

                    @Override
                    public void onQuitClick(String uid) {
                        // stopMyself sends its own stop report as well.
                        stopMyself();
                        onSpeakerRevoked();
                        if (!isQuitting) {
                            logBeamEvent(sessionId, false, 20);
                        }
                    }
                });
        beamDialog.setQuitHidden(isRoomLocked);
        beamDialog.show();
    }

    /**
     * Collects only non-null users in the call, each copied into a new VCallUser and paired with
     * its seat position and call flag, under the audio live list type.
     */
    @Override
    public BaseVcallControl.GiftVcallHostCallback.UserListBean getUserList() {
        List<SevenVcallData> vcallDataList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i) == null) continue;

            if (userList.get(i).isInVcall()) {
                GroupAudioUser audioUser = userList.get(i);
                VCallUser vcallUser = new VCallUser();
                vcallUser.copyFrom(audioUser);

                SevenVcallData vcallData = new SevenVcallData();
                vcallData.setUser(vcallUser);
                vcallData.setPosition(audioUser.getPosition());
                vcallData.setInVcall(audioUser.isInVcall());

                vcallDataList.add(vcallData);
            }
        }

        return new BaseVcallControl.GiftVcallHostCallback.UserListBean(vcallDataList,
                BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_AUDIOLIVE);
    }

    @Override
    public boolean isGiftEnabled() {
        return false;
    }

    /**
     * Returns early when the activity is gone. The popup is 240 dp wide, does not take focus and
     * closes on outside touches; it is anchored below the mode button, end-aligned and shifted 12
     * dp. An exception while showing is printed, not thrown.
     */
    public final void showGuidePopup() {
        if (!isActivityAlive()) {
            return;
        }

        View view = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.audio_live_mode_guide_pop_layout, null);

        guidePopup = new RTLPopupWindow(view, DensityUtil.dp2px(240F), ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopup.setTouchable(true);
        guidePopup.setFocusable(false);
        guidePopup.setOutsideTouchable(true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());

        if (view == null) {
            return;
        }

        int xOffset = DensityUtil.dp2px(12F);

        try {
            guidePopup.showAsDropDown(audioModeButton, -xOffset, 0, Gravity.END);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Auto dismiss 3s later.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissGuidePopup();
            }
        }, 3000);

        AppPreferences preferences = AppPreferences.initInstance(AppState.getApplication());
        // The preference is set even when showing threw, so the guide is not tried again.
        preferences.setAudioModeGuideShow(true);
    }

    /**
     * Needs laid-out grid children; with none it returns and leaves layoutReady unchanged. It
     * appends to the parallel lists instead of replacing them, so callers either clear them first
     * through resetLayoutCache or call it once per listener registration. Item width and height
     * come from the first child that reports a nonzero value.
     */
    public final void captureLayoutMetrics() {
        int childCount = gridView.getChildCount();

        String logStr = "onLayoutChange: childCount = " + childCount;

        if (childCount == 0) {
            return;
        }

        // The mode button exists only when isQuitting; otherwise it is removed from the layout.
        audioModeButton.setVisibility(isQuitting ? View.VISIBLE : View.GONE);

        int normalItemWidth = 0;
        int normalItemHeight = 0;

        for (int index = 0; index < childCount; index++) {
            View view = gridView.getChildAt(index);
            if (view == null) {
                continue;
            }

            if (normalItemWidth == 0) {
                normalItemWidth = view.getWidth();
            }

            if (normalItemHeight == 0) {
                normalItemHeight = view.getHeight();
            }

            itemViews.add(view);

            Rect normalRect = new Rect();
            view.getGlobalVisibleRect(normalRect);

            if (gridBottom == 0) {
                gridBottom = normalRect.bottom;
            }

            logStr = "onLayoutChange: i = " + index + ", normalRect = " + normalRect;

            normalRects.add(normalRect);
        }

        int defaultSmallItemWidth = DensityUtil.dp2px(40F);

        int windowWidth = DensityUtil.getWindowWidth(AppState.getAppContext());

        int maxItemWidth = windowWidth;

        // For example, if USER_MAX_NUM were 8 with a 1080 px window at 3x density, the share is
        // (1080 - 30) / 8 = 131, which is above 120, so itemWidth stays 120.
        if (AudioLiveVcallControl.USER_MAX_NUM > 1) {
            maxItemWidth = (int) ((windowWidth - DensityUtil.dp2px(10F)) * 1F / AudioLiveVcallControl.USER_MAX_NUM);
        }

        logStr = "onLayoutChange: maxItemWidth = " + maxItemWidth + ", windowWidth = " + windowWidth
                + ", defaultSmallItemWidth = " + defaultSmallItemWidth + ", normalItemWidth = " + normalItemWidth
                + ", normalItemHeight = " + normalItemHeight;

        itemWidth = defaultSmallItemWidth;

        if (maxItemWidth < defaultSmallItemWidth) {
            itemWidth = maxItemWidth;
        }

        smallScale = 0.42F;

        // Centers the slots in the window: with seven slots of 120 px in a 1080 px window
        // (isQuitting false), start = (1080 - 840) / 2 = 120.
        int start = (int) ((windowWidth - itemWidth * (isQuitting ? AudioLiveVcallControl.USER_MAX_NUM : AudioLiveVcallControl.USER_MAX_NUM - 1)) * 1F / 2);

        // Each slot is as tall as a scaled normal item, so a scaled item fits between top and
        // gridBottom.
        int top = (int) (gridBottom - normalItemHeight * smallScale);

        for (int index = 0; index < childCount; index++) {
            // Slots are laid left to right, one per grid child, all sharing top and gridBottom.
            Rect smallRect = new Rect(start + itemWidth * index, top, start + itemWidth * index + itemWidth, gridBottom);
            logStr = "onLayoutChange: i = " + index + ", smallRect = " + smallRect;

            smallRects.add(smallRect);
        }

        gridContainer.getGlobalVisibleRect(containerRect);

        containerWidth = gridContainer.getWidth();
        containerHeight = gridContainer.getHeight();

        // Set only after all three lists and the container metrics are filled, since setMyPosition
        // starts animations that read them as soon as this is true.
        layoutReady = true;
    }


}
