/*
 * Serves as the audio-room layer of the chat fragment. It ties seat views from vcallControl to the
 * drawing game run by evnoVikController, and to the emotion dialog, the fans dialog and the seat
 * interaction animations. Game callbacks switch the evnoVikActive flag, hide or restore
 * contentContainer, bottomBar2 and micContainer, and switch the audio mode of vcallControl. When
 * an interaction message arrives while its seat view is already visible, it is queued in
 * pendingInteracts until showPendingInteracts drains it. onGiftSent saves the pager's scroll state
 * into canScrollBeforeGame, and onRoundEnd restores it. The emotion list is fetched over HTTP once
 * and then reused from emotionModels.
 */
package com.torrovex.cmvideo.chat.activity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import chat.video.app.activity.listener.EmotionClickHandler;
import chat.video.app.activity.listener.EmotionDialogDismissListener;
import chat.video.app.activity.listener.EmotionListCallback;
import chat.video.app.activity.listener.EmotionSendCallback;
import chat.video.app.activity.listener.FanClickHandler;
import chat.video.app.activity.listener.FansDialogDismissListener;
import chat.video.app.activity.listener.GameChooseDismissListener;
import chat.video.app.activity.listener.GameChooseListener;
import chat.video.app.activity.listener.InteractAnimCallback;
import chat.video.app.activity.listener.WidthSlideAnimListener;

import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.EmotionClickListener;
import com.cmcm.cmlive.activity.EmotionModel;
import com.cmcm.cmlive.activity.FanClickListener;
import com.cmcm.cmlive.activity.dialog.AudioEmotionDialog;
import com.cmcm.cmlive.activity.dialog.AudioFansDialog;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.game.evnovik.EvnoVikController;
import com.cmcm.game.evnovik.IEvnoVikCallback;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.game.evnovik.view.AudioGameChooseDialog;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.audio.AudioLiveVcallControl;
import com.cmcm.live.audio.LiveRoomAudioLiveVcallControl;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.cmcm.view.AudioEmotionAnimView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrovex.cmvideo.chat.audio.AudioEmotionListMessage;
import com.torrovex.cmvideo.chat.audio.AudioEmotionSendMessage;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.cmvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.cmvideo.chat.msgcontent.AudioInteractMsgContent;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChatFraAudioBase extends ChatFraBase
        implements IEvnoVikCallback, AudioLiveVcallControl.IGroupAudioVcallCallback, LiveRoomAudioLiveVcallControl.LiveAudioCallBack {

    /**
     * Stays null until assigned elsewhere; most methods here check for null and skip seat work
     * until then, but showPendingInteracts uses it directly.
     */
    public LiveRoomAudioLiveVcallControl vcallControl = null;
    /**
     * 麦位正在展示交互动画时，暂存后续到来的交互消息，等麦位隐藏后再展示。
     */
    public List<AudioInteractMsgContent> pendingInteracts = new ArrayList<>();
    /**
     * Cache for the emotion list: loadEmotions sends a network request only while this list is
     * empty.
     */
    public List<EmotionModel> emotionModels = new ArrayList<>();
    public AudioEmotionDialog emotionDialog;
    public AudioFansDialog fansDialog;
    public ViewGroup contentContainer;
    public FrameLayout gameContainer;
    public ViewStub gameViewStub;
    public TextView gameTipView;
    public AudioGameChooseDialog gameChooseDialog;
    /**
     * Holds -1 when nothing has been recorded, 1 when the pager could scroll before the game and 0
     * when it could not; written by onGiftSent and read by onRoundEnd.
     */
    public int canScrollBeforeGame = -1;
    public EvnoVikController evnoVikController;
    public ViewGroup bottomBar2 = null;
    /**
     * Set true in onCancel and false in onTimeout; while true, getSeatRect asks the game
     * controller and showInteractMsg sends messages to addInteractMessage.
     */
    public boolean evnoVikActive = false;

    public TextView titleView = null;
    public TextView subtitleView = null;
    public LinearLayout toolbarLayout = null;
    public FrameLayout micContainer = null;

    public RelativeLayout rootLayout = null;

    /**
     * 点击fans的监听器
     */
    public View.OnClickListener fansButtonListener = v -> {
        // allowRotate only gates the analytics event; the fans dialog opens either way.
        if (allowRotate(true)) {
            PostALGDataUtil.postFunctionEvent(5003);
        }
        showFansDialog();
    };
    /**
     * fans对话框的点击监听
     */
    public FanClickListener fanClickListener = new FanClickHandler(this);
    /**
     * emotion对话框中表情的点击监听
     */
    public EmotionClickListener emotionClickListener = new EmotionClickHandler(this);

    @Override
    public boolean isAudienceMode() {
        // Mode 1 counts as audience; onGuessCorrect switches the input fragment into this mode.
        if (msgInputFragment != null && msgInputFragment.getMode() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onStopBeam() {

    }

    @Override
    public void onStartBeam() {

    }

    @Override
    public void onRefresh2() {
    }

    /**
     * Uses the game's player rect while the game is active, otherwise the seat rect; returns null
     * when neither controller exists.
     */
    public Rect getSeatRect(String uid) {
        if (evnoVikActive && evnoVikController != null) {
            return evnoVikController.getPlayerRect(uid);
        } else if (vcallControl != null) {
            return vcallControl.getRectByUid(uid);
        }
        return null;
    }

    /**
     * Does nothing before initEvnoVik has created the controller.
     */
    public void removeEvnoVikUser(String uid) {
        if (evnoVikController != null) {
            evnoVikController.sendAnswer(uid);
        }
    }

    @Override
    public void onRoundStart() {
        if (vcallControl != null) {
            // Audio mode goes on at round start; onReady and onTimeout turn it off again.
            vcallControl.setAudioMode(true);
        }
    }

    @Override
    public ArrayList<GiftV2> getGiftList() {
        ChatGiftFragmentV2 chatGiftFragmentV2 = getGiftFragment();
        if (chatGiftFragmentV2 != null) {
            return chatGiftFragmentV2.getGifts();
        }

        return null;
    }

    @Override
    public void onRoundEnd() {
        // Restores scrolling only if onGiftSent recorded a state, e.g. a stored 1 turns scrolling
        // back on and 0 keeps it off.
        if (getActivity() instanceof CMVideoPlayerActivity && canScrollBeforeGame != -1) {
            ((CMVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(canScrollBeforeGame == 1 ? true : false);
            EvnoVikUtil.log("endDraw mCanScrollBeforeEvnoVik = " + canScrollBeforeGame);
        }
    }

    @Override
    public void onTimeout() {
        // Undoes the hiding done in onCancel; the three views must already be bound, since they
        // are used without null checks.
        evnoVikActive = false;
        contentContainer.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.VISIBLE);
        micContainer.setVisibility(View.VISIBLE);
        if (vcallControl != null) {
            vcallControl.setAudioMode(false);
        }
    }

    @Override
    public void onReady() {
        if (vcallControl != null) {
            vcallControl.setAudioMode(false);
        }
    }

    // 绘画游戏初始化
    public void initEvnoVik() {
        // Lazy, one-time creation; later calls reuse the same controller and callback.
        if (evnoVikController == null) {
            evnoVikController = new EvnoVikController(attachedActivity, this,
                    gameContainer, gameViewStub, getVid(), isAudioHost());
            evnoVikController.setEvnoVikCallback(this);
        }
    }

    @Override
    public void onDrawFinish() {
        if (vcallControl != null) {
            vcallControl.stopMyself();
        }
    }

    @Override
    public void onCancel() {
        EvnoVikUtil.log("onEvnoVikPrepare");
        // Enters game state: marks it active, hides the chat content, and stops the local seat for
        // anyone who is not the audio host.
        evnoVikActive = true;
        contentContainer.setVisibility(View.INVISIBLE);
        if (!isAudioHost() && vcallControl != null) {
            vcallControl.stopMyself();
        }
        bottomBar2.setVisibility(View.INVISIBLE);
        // GONE frees the seat area's layout space, whereas INVISIBLE keeps the space of the
        // content and the bottom bar.
        micContainer.setVisibility(View.GONE);
        if (vcallControl != null) {
            // Pushes the current seat users to the game controller so its player list matches the
            // room.
            onUserListUpdated(vcallControl.getUserList2());
        }
    }

    /**
     * 到这里的时候，要全部处理。
     */
    public final void showPendingInteracts() {
        // An Iterator is used so entries can be removed while looping. Only messages whose seat
        // view is GONE, meaning its earlier animation has finished, are played; the rest stay
        // queued. playInteractAnim makes the seat visible, so a second message for the same uid
        // waits in the queue on this pass.
        Iterator<AudioInteractMsgContent> iterator = pendingInteracts.iterator();
        while (iterator.hasNext()) {
            AudioInteractMsgContent interact = iterator.next();
            ViewGroup headView = vcallControl.getHeadViewGroup(interact.getUid());
            if (headView != null && headView.getVisibility() == View.GONE) {
                playInteractAnim(headView, interact);
                iterator.remove();
            }
        }
    }

    @Override
    public void onWordChosen() {
        onVideoReady();
    }

    public void startEvnoVik() {
        // initEvnoVik must run first so that prepareGame has a controller.
        initEvnoVik();
        evnoVikController.prepareGame();
    }

    /**
     * 显示游戏选择对话框。
     */
    public void showGameChooseDialog() {
        // A game root view means a drawing game already exists, so only a toast is shown.
        if (evnoVikController != null && evnoVikController.hasRootView()) {
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.drawing_game_already_start, Toast.LENGTH_SHORT);
            return;
        }
        // Prevents stacking a second chooser on top of one that is showing; otherwise a new dialog
        // is built each time.
        if (gameChooseDialog != null && gameChooseDialog.isShowing()) return;

        gameChooseDialog = new AudioGameChooseDialog(attachedActivity, getVid());
        gameChooseDialog.setOnDismissListener(new GameChooseDismissListener(this));
        gameChooseDialog.setGameClickListener(new GameChooseListener(this));
        gameChooseDialog.show();
    }

    @Override
    public boolean canShowDialog(boolean canShow) {
        // The dialog and gift permission checks both delegate to allowRotate.
        return allowRotate(canShow);
    }

    @Override
    public boolean canSendGift() {
        return allowRotate(true);
    }

    @Override
    public void onGiftSent() {
        if (getActivity() instanceof CMVideoPlayerActivity) {
            // Records 1 or 0 before disabling scrolling so that onRoundEnd can put the original
            // state back.
            canScrollBeforeGame = ((CMVideoPlayerActivity) getActivity()).getViewPager().isCanScroll() ? 1 : 0;
            ((CMVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(false);
            EvnoVikUtil.log("beginDraw mCanScrollBeforeEvnoVik = " + canScrollBeforeGame);
        }
    }

    @Override
    public void onUserListUpdated(ArrayList<GroupAudioUser> userList) {
        if (evnoVikController != null) {
            evnoVikController.updatePlayers(userList);
        }
    }

    @Override
    public void onUserChanged(boolean isRequest, VCallUser user, BaseVcallControl.GiftVcallHostCallback giftVcallCallback) {

    }

    @Override
    public void onHeadIconShown(HeadIcon headIcon) {
        setHeadIconVisible(headIcon, true);
    }

    @Override
    public void onOnlineListEmpty() {

    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void onUserStateChanged(String uid, int state) {
        if (vcallControl != null) {
            vcallControl.updateSeatState(uid, state);
        }
    }

    @Override
    public void onGuessCorrect() {
        // After a correct guess, switches input to mode 1 (audience per isAudienceMode) and then
        // runs onUserLeft.
        if (msgInputFragment != null) {
            msgInputFragment.switchMode(1);
        }
        onUserLeft();
    }

    public final void loadEmotions() {
        // With a cached list, the data is pushed to any open dialog and no request is sent;
        // otherwise the request is tagged with the instance tag and EmotionListCallback handles
        // the reply.
        if (!CommonsSDK.isEmpty(emotionModels)) {
            if (emotionDialog != null) {
                emotionDialog.setData(emotionModels);
            }
            return;
        }
        HttpMsg msg = new AudioEmotionListMessage(new EmotionListCallback(this));
        msg.setTag(getInstanceTag());
        HttpManager.getInstance().send(msg);
    }

    /**
     * 显示表情面板
     */
    public void showEmotionDialog() {
        if (emotionDialog == null) {
            emotionDialog = new AudioEmotionDialog(getContext(), emotionClickListener);
            emotionDialog.setOnDismissListener(new EmotionDialogDismissListener(this));
        }
        // Shown before loading so the panel appears at once and is filled from the cache or the
        // later reply.
        emotionDialog.show();
        loadEmotions();
    }

    public void sendEmotion(EmotionModel emotionModel, String desc) {
        // Sends only the description and the model's type; the reply goes to EmotionSendCallback.
        HttpMsg message = new AudioEmotionSendMessage(desc, emotionModel.type, new EmotionSendCallback(this));
        message.setTag(getInstanceTag());
        HttpManager.getInstance().send(message);
    }

    public final void showFansDialog() {
        if (fansDialog == null) {
            fansDialog = new AudioFansDialog(getContext(), fanClickListener);
            fansDialog.setOnDismissListener(new FansDialogDismissListener(this));
        }
        fansDialog.show();
        // Fans data is the adapter's items at the moment of showing; without an adapter the dialog
        // keeps its previous data.
        if (headIconAdapter != null) {
            fansDialog.setData(headIconAdapter.getItems());
        }
    }

    /**
     * 动画展示收到的交互消息。
     */
    public void showInteractMsg(AudioInteractMsgContent interactMsg) {
        // Without a seat controller the message is dropped.
        if (vcallControl == null) {
            return;
        }
        ViewGroup view = vcallControl.getHeadViewGroup(interactMsg.getUid());
        // If no seat view exists for the uid, or the game is active, the message takes the
        // addInteractMessage path instead of a seat animation.
        if (view == null || evnoVikActive) {
            addInteractMessage(interactMsg);
            return;
        }

        // A visible seat view is still busy with an animation, so the message waits for
        // showPendingInteracts.
        if (view.getVisibility() == View.VISIBLE) {
            pendingInteracts.add(interactMsg);
        } else {
            playInteractAnim(view, interactMsg);
        }
    }

    /**
     * 在麦位上展示连麦的交互动效。
     */
    public final void playInteractAnim(ViewGroup headViewGroup, AudioInteractMsgContent interactMsg) {
        // Making the group visible also marks the seat busy for showInteractMsg and
        // showPendingInteracts until the callback hides it again.
        headViewGroup.setVisibility(View.VISIBLE);
        final AudioEmotionAnimView animView = (AudioEmotionAnimView) headViewGroup.findViewById(R.id.aea_emotion);
        animView.setVisibility(View.VISIBLE);
        final SimpleDraweeView resultView = (SimpleDraweeView) headViewGroup.findViewById(R.id.sdv_result);
        resultView.setImageURI(interactMsg.getResultUrl());
        // InteractAnimCallback receives the views and the message so it can finish the animation
        // for this seat.
        animView.startAnim(interactMsg.getInteractUrl(), 1, new InteractAnimCallback(this, animView,resultView,headViewGroup,interactMsg));
    }

    @Override
    public void onSendGift(GiftV2 gift, SendGiftTargetInfo info) {
        ChatGiftFragmentV2 chatGiftFragmentV2 = getGiftFragment();
        // Sends only when the fragment, the gift and the target all exist; the video id is stamped
        // on the target before it is handed over.
        if (chatGiftFragmentV2 != null && gift != null && info != null) {
            info.setVid(getVid());
            chatGiftFragmentV2.setTargetInfo(info);
            chatGiftFragmentV2.sendGift(gift, 1);
        }
    }

    /**
     * 沿 Y 轴滑动显示或收起 view 的动画
     */
    public void animateViewSlide(boolean slideIn, View view) {
        // Read before the view becomes visible; an unlaid-out view reports 0, so the animation
        // moves nothing.
        int height = view.getHeight();
        view.setVisibility(View.VISIBLE);
        // Keyframes: with slideIn true the view goes 0, 0, -height (up out of place); with false
        // it goes -height, 0, 0 (down into place). For example, a height of 120 gives 0, 0, -120
        // over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", slideIn ? 0 : -height, 0, slideIn ? -height : 0).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new WidthSlideAnimListener(this, slideIn, view));
        animator.start();
    }
}
