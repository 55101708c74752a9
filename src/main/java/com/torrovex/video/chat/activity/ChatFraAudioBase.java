/*
 * Adds the audio room's games, emotion picker and seat interaction animations to the chat fragment
 * built on ChatFraBase. The room hosts two kinds of game: an EvnoVik drawing game run by a lazily
 * created EvnoVikController, and a web game run by AudioWebGameControl. Callbacks from each game
 * hide the chat list, lock or unlock the room and move the message list, and the flags
 * drawingActive and isWebGameStart() steer later input away from the seat animations. Network
 * results are posted to mBaseHandler and dropped once the activity is no longer alive. Interaction
 * animations play one at a time per seat; extra messages wait in mPendingInteractMessages until an
 * animation ends.
 */
package com.torrovex.video.chat.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.game.evnovik.EvnoVikController;
import com.app.game.evnovik.view.EvnoVikGuideDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.audio.LiveRoomAudioLiveVcallControl;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.vcall.VCall;
import com.app.view.AudioEmotionAnimView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.lvvideo.chat.msgcontent.AudioInteractMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;

import app.global.AudioGameRequest;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.audio.beam.BeamControlListener;
import app.audio.game.control.AudioWebGameControl;
import app.live.request.ApiResult;
import app.live.request.OnResultListener;
import live.emotion.AudioEmotionDialog;
import doodle.report.DoodleHostCallback;
import app.evnovik.dialog.AudioGameChooseDialog;
import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.GameNotice;
import app.letter.vcall.GroupAudioUser;
import app.user.session.UserSession;
import app.net.callback.ResultCallback;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.emoji.EmojiCentRequest;
import app.emoji.EmojiListRequest;
import gift.model.Gift;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class ChatFraAudioBase extends ChatFraBase implements DoodleHostCallback, BeamControlListener,
        LiveRoomAudioLiveVcallControl.LiveVcallListener {
    /**
     * Seat control for the room's mic users; many callbacks below treat null as "no seats" and
     * skip their seat work.
     */
    public LiveRoomAudioLiveVcallControl vcallControl = null;

    /**
     * The stub and container are handed to the EvnoVikController on its first creation, so they
     * must be assigned before initEvnoVik runs.
     */
    public ViewStub drawingStub;
    public FrameLayout drawingContainer;
    public EvnoVikController evnoVikController;
    public AudioGameChooseDialog wordSelectDialog;
    public EvnoVikGuideDialog guideDialog;

    /**
     * Non-null from the first showWebGame with a usable url until the game's onRelease clears it.
     */
    public AudioWebGameControl webGame;

    /**
     * Interaction messages whose seat is still animating; drained by flushPendingMessages after
     * each animation ends.
     */
    public List<AudioInteractMsgContent> mPendingInteractMessages = new ArrayList<>();

    public ViewGroup chatContainer;
    public FrameLayout messageContainer;

    /** The room's chat list: hidden while a drawing game is shown over it. */
    @Override
    public void initAudioBase(View root) {
        chatContainer = (ViewGroup) root.findViewById(R.id.chat_fra_scroll);
    }

    /**
     * Single emotion dialog; the reference is cleared on dismiss, so showGiftDialog builds a new
     * one next time.
     */
    public AudioEmotionDialog giftDialog;
    /**
     * Cache of emotion items; once non-empty, loadGiftList serves it without a network request.
     */
    public List<ApiResult> giftDataList = new ArrayList<>();

    @Override
    public void onDrawPrepare() {
        // Clears the drawing flag set in hideGiftPanel, so interaction messages go back to seat
        // animations and getDrawingRect uses the seat rects again.
        drawingActive = false;
        chatContainer.setVisibility(View.VISIBLE);
        mILiveAudioBasePresenter.setSubtitleVisible(true);
        if (vcallControl != null) {
            vcallControl.setRoomLocked(false);
        }
    }

    /**
     * Shows the emotion list in the dialog, fetching it only when the cache is empty; the result
     * is appended to the cache so later opens reuse it.
     */
    public final void loadGiftList() {
        if (!CommonsSDK.isCollectionEmpty(giftDataList)) {
            if (giftDialog != null) {
                giftDialog.showEmotions(giftDataList);
            }
            return;
        }
        EmojiListRequest request = new EmojiListRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                // The callback may arrive off the main thread; posting to the handler keeps the
                // view and cache updates on the handler's thread, and the alive check stops work
                // after the activity is gone.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Only result code 1 with an EmojiListResult counts as success; any other
                        // code or payload falls through to showing whatever is cached.
                        if (resultCode == 1 && data != null && data instanceof EmojiListRequest.EmojiListResult) {
                            EmojiListRequest.EmojiListResult result = (EmojiListRequest.EmojiListResult) data;
                            List<ApiResult> baseList = result.emojis;
                            // 添加数据
                            giftDataList.addAll(baseList);

                            if (giftDialog != null) {
                                giftDialog.showEmotions(baseList);
                            }
                        } else {
                            // 加载失败，把缓存的数据显示
                            if (giftDialog != null) {
                                giftDialog.showEmotions(giftDataList);
                            }
                        }
                    }
                });
            }
        });
        request.setTag(getHttpMsgTag());
        HttpManager.getInstance().send(request);
    }

    /**
     * While a web game is shown only the first fairway view is returned, matching onHeightChanged,
     * which hides the second one.
     */
    public List<View> getFairwayViews() {
        if (isWebGameStart()) {
            return Arrays.asList(mFairwayFirstView);
        } else {
            return Arrays.asList(mFairwayFirstView, mFairwaySecondView);
        }
    }

    /**
     * Creates the controller once and keeps it; later calls do nothing, so the vid and host flag
     * it was built with stay fixed.
     */
    public void initEvnoVik() {
        if (evnoVikController == null) {
            evnoVikController = new EvnoVikController(act, this, drawingContainer, drawingStub, getVid(), isBoZhu());
            evnoVikController.setEvnoVikCallback(this);
        }
    }

    /**
     * True from hideGiftPanel until onDrawPrepare; read by handleInteractMsg and getDrawingRect.
     */
    public boolean drawingActive = false;

    /**
     * Called when a drawing game starts: INVISIBLE keeps the chat list's space in the layout while
     * hiding it.
     */
    @Override
    public void hideGiftPanel() {
        EvnoVikUtil.logDebug("onEvnoVikPrepare");
        drawingActive = true;
        chatContainer.setVisibility(View.INVISIBLE);
        // Only a non-host viewer resets the seat layout cache here; the host keeps its cached
        // layout.
        if (!isBoZhu() && vcallControl != null) {
            vcallControl.resetLayoutCache();
        }
        if (mILiveAudioBasePresenter != null) {
            mILiveAudioBasePresenter.setSubtitleVisible(false);
        }

        // Pushes the current mic users into the drawing controller so its player list matches the
        // seats from the start.
        if (vcallControl != null) {
            refreshGridUsers(vcallControl.getUserList2());
        }
    }

    /**
     * Asks the server for the room's game notice and opens the web game at the url carried in the
     * notice's data.
     */
    public void fetchGameWord() {
        EvnoVikUtil.requestAudioGame(sVid, isBoZhu(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (resultCode == 1 && data instanceof AudioGameRequest.AudioGameResponse) {
                            AudioGameRequest.AudioGameResponse res = (AudioGameRequest.AudioGameResponse) data;
                            GameNotice gameNotice = res.getNotice();
                            // A successful response without a notice opens nothing.
                            if (gameNotice != null) {
                                String url = (String) gameNotice.data;
                                showWebGame(url);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Blank urls are ignored. The control is created once, with role 1 for the host and 2 for
     * others, and the url is only passed to it at that point; every call, including repeats, runs
     * initGame.
     */
    public void showWebGame(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (webGame == null) {
            webGame = new AudioWebGameControl(sVid, isBoZhu() ? 1 : 2, getActivity(), url,
                                              messageContainer);
            webGame.setListener(new AudioWebGameControl.GameListener() {
                @Override
                public void onUserExit(String uid) {
                    // A non-host who is on a call and whose own uid is reported as leaving a shown
                    // game has their call stopped with USER_QUIT.
                    if (!isBoZhu()) {
                        if (isWebGameStart()) {
                            if (uid.equalsIgnoreCase(UserSession.getInstance()
                                    .getUserId()) && isVCalling()) {
                                stopMyVcall(VCall.StopReason.USER_QUIT);
                            }
                        }
                    }
                }

                @Override
                public void onRelease() {
                    if (webGame != null) {
                        webGame.setListener(null);
                        webGame = null;
                    }
                    if (mFairwaySecondView != null) {
                        mFairwaySecondView.setVisibility(View.VISIBLE);
                    }
                    if (vcallControl != null) {
                        vcallControl.setWebGameState(0);
                    }
                    if (chatContainer != null) {
                        chatContainer.setVisibility(View.VISIBLE);
                    }
                    // Offset 0 puts the message list back at its own place; see
                    // onlyChangeMessageToRootTop.
                    onlyChangeMessageToRootTop(0);
                }

                @Override
                public void onHeightChanged(int height) {
                    if (mFairwaySecondView != null) {
                        mFairwaySecondView.setVisibility(View.INVISIBLE);
                    }
                    if (vcallControl != null) {
                        vcallControl.setWebGameState(2);
                    }
                    if (chatContainer != null) {
                        chatContainer.setVisibility(View.GONE);
                    }
                    // 游戏页面改变高度之后第一次获取到MessageContainer高度记录下来，告诉game需要调整的布局
                    if (savedMessageTop <= 0) {
                        messageContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                                       int oldTop, int oldRight, int oldBottom) {
                                // The container's bottom becomes the target for its top, so the
                                // list slides down by its own height; e.g. top 800 and bottom 1200
                                // give a translation of 1200 - 800 = 400.
                                savedMessageTop = bottom;
                                messageContainer.removeOnLayoutChangeListener(this);
                                onlyChangeMessageToRootTop(savedMessageTop);
                            }
                        });
                    } else {
                        onlyChangeMessageToRootTop(savedMessageTop);
                    }
                }

                @Override
                public void onUserJoin(String uid) {
                    if (isWebGameStart()) {
                        if (uid.equalsIgnoreCase(UserSession.getInstance()
                                .getUserId()) && !isVCalling()) {
                            EvnoVikUtil.reportGameQuit(7, getVid(), "",
                                                           (int) UserSession.getInstance().getCurrentAccount().level,
                                                           getVid(), 1, "");
                            if (vcallControl != null) {
                                vcallControl.handleUserClick(uid, vcallControl.findFirstNotReadyIndex());
                            }
                            if (webGame != null) {
                                webGame.resumeGame();
                            }
                        }
                    }
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The game consumes a touch whenever hasNoLayer(true) reports false.
                    return !hasNoLayer(true);
                }
            });
        }
        webGame.initGame();
    }

    /**
     * 0 until onHeightChanged records the message container's bottom; kept for the fragment's
     * life.
     */
    public int savedMessageTop = 0;

    /**
     * Moves the message list so its top sits at the given offset in the room (0: back to its own
     * place), making room for a web game's page.
     */
    public void onlyChangeMessageToRootTop(int top) {
        if (messageContainer != null) {
            // Non-positive offsets reset the translation to 0; e.g. top 1200 with getTop() 800
            // gives a translation of 400.
            messageContainer.setTranslationY(top <= 0 ? 0 : top - messageContainer.getTop());
        }
    }

    /**
     * Forwards a typed answer to the drawing game; dropped if the controller was never created.
     */
    public void sendDrawingMessage(String words) {

        if (evnoVikController != null) {
            evnoVikController.sendAnswer(words);
        }
    }

    /**
     * Routes an incoming interaction: with no seat control it is dropped; with no seat view for
     * the sender, or while any game is active, it goes straight to the chat list.
     */
    public void handleInteractMsg(final AudioInteractMsgContent content) {
        if (vcallControl == null) return;
        ViewGroup vg = vcallControl.getAnimHeadViewGroup(content.getUid());
        if (vg == null || (drawingActive || isWebGameStart())) {
            addData2Adapter(content);
        } else {
            // A visible seat group means an animation is still running there.
            if (vg.getVisibility() == View.VISIBLE) {
                // 正在播放动画，先加入等待队列，避免重叠
                mPendingInteractMessages.add(content);
            } else {
                showInteractAnim(vg, content);
            }
        }
    }

    /**
     * Shows the seat group and plays the interaction animation. When it ends, the result image
     * stays for 1000 ms, then the group is hidden, the message is added to the chat list and the
     * queue is flushed.
     */
    public final void showInteractAnim(final ViewGroup vg, final AudioInteractMsgContent content) {
        vg.setVisibility(View.VISIBLE);
        final AudioEmotionAnimView aea = (AudioEmotionAnimView) vg.findViewById(R.id.aea_emotion);
        aea.setVisibility(View.VISIBLE);
        final SimpleDraweeView sdv = (SimpleDraweeView) vg.findViewById(R.id.sdv_result);
        sdv.setImageURI(content.getResultUrl());

        // All three views are hidden again only in the delayed runnable, so the seat stays marked
        // busy (VISIBLE) for the whole animation plus result display.
        aea.startAnim(content.getInteractUrl(), 1, new AudioEmotionAnimView.AudioEmotionAnimListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                aea.setVisibility(View.GONE);
                sdv.setVisibility(View.VISIBLE);
                mBaseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vg.setVisibility(View.GONE);
                        sdv.setVisibility(View.GONE);
                        addData2Adapter(content);
                        flushPendingMessages();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Starts an animation for each queued message whose seat group is GONE and removes it from the
     * queue. Messages whose seat view is null or still visible remain queued for a later flush.
     */
    public final void flushPendingMessages() {
        Iterator<AudioInteractMsgContent> iterator = mPendingInteractMessages.iterator();
        while (iterator.hasNext()) {
            AudioInteractMsgContent message = iterator.next();
            ViewGroup vg = vcallControl.getAnimHeadViewGroup(message.getUid());
            // Once one message starts, its seat turns VISIBLE, so a second queued message for the
            // same user waits; this keeps each seat to one animation at a time and preserves
            // order.
            if (vg != null && vg.getVisibility() == View.GONE) {
                showInteractAnim(vg, message);
                iterator.remove();
            }
        }
    }

    /**
     * initEvnoVik must run first because prepareGame is called on the controller it creates.
     */
    public void startEvnoVik() {
        initEvnoVik();
        evnoVikController.prepareGame();
    }

    @Override
    public void clearDoodle() {
        if (vcallControl != null) {
            vcallControl.resetLayoutCache();
        }
    }

    /**
     * Asks the current web game to release; does nothing if no game was created.
     */
    public void cancelWebGame() {
        if (webGame != null) {
            webGame.releaseGame();
        }
    }

    @Override
    public void onReportBegin() {
        onShareClicked();
    }

    @Override
    public ArrayList<Gift> getGiftList() {
        ChatGiftFragmentV2 fra = getGiftFragment();
        if (fra != null) {
            return fra.getPrimaryGifts();
        }
        return null;
    }

    @Override
    public void refreshGridUsers(ArrayList<GroupAudioUser> audioUsers) {
        if (evnoVikController != null) {
            evnoVikController.updatePlayerList(audioUsers);
        }
    }

    @Override
    public void showLoading4() {
        if (vcallControl != null) {
            vcallControl.setRoomLocked(false);
        }
    }

    @Override
    public void activeEndWebGame() {
        // The base class runs first, then the web game is told to exit if one exists.
        super.activeEndWebGame();
        if (webGame != null) {
            webGame.onExitWebGame();
        }
    }

    @Override
    public void onRemoteUserChanged(String id, int index) {
        if (vcallControl != null) {
            vcallControl.handleUserClick(id, index);
        }
    }

    /**
     * Pager scrollability saved while the doodle pad is open: -1 not saved yet, 1 scrollable, 0
     * not.
     */
    public int savedCanScroll = -1;

    @Override
    public void onDoodlePadOpened() {
        // Swiping is only disabled, and its old state saved, when the fragment sits in
        // LiveVideoPlayerActivity.
        if (getActivity() instanceof LiveVideoPlayerActivity) {
            savedCanScroll = ((LiveVideoPlayerActivity) getActivity()).getViewPager().canScroll() ? 1 : 0;
            ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(false);
            EvnoVikUtil.logDebug("beginDraw mCanScrollBeforeEvnoVik = " + savedCanScroll);
        }
    }

    @Override
    public void onDoodlePadClosed() {
        if (getActivity() instanceof LiveVideoPlayerActivity) {
            // Restores the saved state only if a value was saved; the value is not reset, so a
            // later close restores the same setting again.
            if (savedCanScroll != -1) {
                LiveVideoPlayerActivity lvpa = (LiveVideoPlayerActivity)getActivity();
                lvpa.getViewPager().setIsCanScroll(savedCanScroll == 1);
                EvnoVikUtil.logDebug("endDraw mCanScrollBeforeEvnoVik = " + savedCanScroll);
            }
        }
    }

    @Override
    public boolean isFromDrawingAnswerInput() {
        // Extra state 1 is what refreshDoodle sets on the input fragment before showing the chat
        // input.
        return inputFragment != null && inputFragment.getExtraState() == 1;
    }

    @Override
    public boolean isWebGameStart() {
        // A control that exists but whose game is not shown does not count as started.
        return webGame != null && webGame.isGameShown();
    }

    @Override
    public void onVideoChatStart() {
        if (vcallControl != null) {
            vcallControl.setRoomLocked(true);
        }
    }

    @Override
    public void onVideoChatEnd() {
        dismissChatFra();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (vcallControl != null) {
            vcallControl.onConfigChanged(newConfig);
        }
        if (evnoVikController != null) {
            evnoVikController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void refreshDoodle() {
        if (inputFragment != null) {
            inputFragment.setExtraState(1);
        }
        showChatFra();
    }

    @Override
    public boolean canStartBeam(boolean showToast) {
        return hasNoLayer(showToast);
    }

    @Override
    public void showHeadIcon(HeadIcon icon) {
        // A null icon is ignored.
        if (icon != null) {
            clickImageList(icon);
        }
    }

    @Override
    public void onRoomInfoInvalid() {

    }

    @Override
    public void onStartBeam() {

    }

    @Override
    public void onStopBeam() {

    }

    @Override
    public boolean isOperating() {
        return false;
    }

    @Override
    public void refreshBeamState() {

    }

    @Override
    public void notifyVcallUser(boolean isDcUser, VCallUser user, BaseVcallControl.GiftVcallHostCallback callback) {

    }

    @Override
    public void sendGift(Gift gift, SendGiftTargetInfo targetInfo) {
        ChatGiftFragmentV2 fra = getGiftFragment();
        if (fra == null || gift == null || targetInfo == null) {
            return;
        }
        targetInfo.setVid(getVid());
        fra.setGiftTarget(targetInfo);
        fra.sendGiftRequest(gift, 0);
    }

    @Override
    public boolean canSendGift() {
        return hasNoLayer(true);
    }

    /**
     * A new game may start only when no web game is shown and the drawing controller has no
     * inflated view; otherwise an error toast is shown and false is returned.
     */
    public final boolean canStartAudioWebGame() {
        if (!isWebGameStart()
                && !(evnoVikController != null && evnoVikController.hasInflateView())) {
            return true;
        }
        ToastUtils.showToastFromText(act, act.getString(R.string.start_audio_webgame_error), Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Requests the game notices with the host flag set and shows the guide for the first failed
     * notice; the loading indicator is hidden on every result that arrives while the activity is
     * alive.
     */
    public void fetchGuideAndShow() {
        String vid = getVid();
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        EvnoVikUtil.requestAudioGame(vid, true, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        hideLoading();
                        if (resultCode == 1 && data instanceof AudioGameRequest.AudioGameResponse) {
                            AudioGameRequest.AudioGameResponse res = (AudioGameRequest.AudioGameResponse) data;
                            ArrayList<GameNotice> noticeList = res.notices;
                            // Only the first failed notice is shown; the loop returns right after
                            // opening its dialog.
                            for (int i = 0; i < noticeList.size(); i++) {
                                GameNotice notice = noticeList.get(i);
                                if (notice != null && notice.isFailed()) {
                                    showGuideDialog(notice);
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void showGuideDialog(final GameNotice notice) {
        // Skips if a guide is already showing or the shared dialogLockTwo cannot be taken; the
        // lock is held until the dialog is dismissed.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }
        if (!tryLock(dialogLockTwo)) {
            return;
        }

        guideDialog = new EvnoVikGuideDialog(act, notice.message);
        // On dismiss the reference and lock are released and the seat control may show its own
        // guide, so that guide follows this dialog.
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                guideDialog = null;
                if (vcallControl != null) {
                    vcallControl.showGuideIfNeeded();
                }
                unLock(dialogLockTwo);
            }
        });
        guideDialog.setListener(new EvnoVikGuideDialog.Listener() {
            @Override
            public void onClose() {
                EvnoVikUtil.reportGameQuit(2, getVid(), "",
                                               (int) UserSession.getInstance().getCurrentAccount().level,
                                               getVid(), 1, "");
            }

            @Override
            public void onPlay() {
                // Play sends a report with code 3, fetches the game word (which opens the web
                // game) and dismisses the guide; closing sends code 2 instead, and showing sends
                // code 1.
                EvnoVikUtil.reportGameQuit(3, getVid(), "",
                                               (int) UserSession.getInstance().getCurrentAccount().level,
                                               getVid(), 1, "");
                fetchGameWord();
                guideDialog.dismiss();

            }
        });
        guideDialog.show();
        EvnoVikUtil.reportGameQuit(1, getVid(), "",
                                       (int) UserSession.getInstance().getCurrentAccount().level,
                                       getVid(), 1, "");
    }

    /**
     * Only one choice dialog at a time. Choosing starts the drawing game; deselecting opens the
     * notice's url as a web game. Both paths first check canStartAudioWebGame.
     */
    public void showWordSelectDialog() {
        if (wordSelectDialog != null && wordSelectDialog.isShowing()) {
            return;
        }
        wordSelectDialog = new AudioGameChooseDialog(act, getVid());
        wordSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                wordSelectDialog = null;
            }
        });
        wordSelectDialog.setListener(new AudioGameChooseDialog.OnGameChosenListener() {
            @Override
            public void onGameChosen(GameNotice notice) {
                if (!canStartAudioWebGame()) {
                    return;
                }
                startEvnoVik();
                wordSelectDialog.dismiss();

                PostALGDataUtil.postLmFunction(5009);
            }

            @Override
            public void onGameDeselected(GameNotice notice) {
                if (!canStartAudioWebGame()) {
                    return;
                }
                // A notice whose data is not a String is ignored; the report with code 5 is sent
                // even when the url is blank, but then the dialog stays open.
                if (notice != null && notice.data instanceof String) {
                    String url = (String) notice.data;
                    if (!StringUtils.isEmpty(url)) {
                        showWebGame(url);
                        wordSelectDialog.dismiss();
                    }
                    EvnoVikUtil.reportGameQuit(5, getVid(), "",
                                                   (int) UserSession.getInstance().getCurrentAccount().level,
                                                   getVid(), 1, "");
                }
            }
        });
        wordSelectDialog.show();
    }

    /**
     * Sends the chosen emotion's code for the room; the callback ignores the result.
     */
    public void reportGameImage(ApiResult apiResult, String vid) {
        EmojiCentRequest request = new EmojiCentRequest(vid, apiResult.code, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {

            }
        });
        request.setTag(getHttpMsgTag());
        HttpManager.getInstance().send(request);

    }

    public OnResultListener giftDialogListener = new OnResultListener() {
        @Override
        public void onResult(ApiResult item, int i) {
            // The dialog is dismissed before the network check, so it closes even when nothing is
            // sent.
            if (giftDialog != null) {
                giftDialog.dismiss();
            }

            if (!EvnoVikUtil.checkNetwork()) {
                return;
            }

            EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_lm_audio_img");
            eventBuilder.put("uid", UserSession.getInstance().getUserId());
            eventBuilder.put("vid", sVid);
            // The position is 0-based and the event's imgid is 1-based: position 0 gives imgid 1.
            eventBuilder.putInt("imgid", i+1);
            // kid is 1 while the user is on a call, 2 otherwise.
            eventBuilder.putInt("kid", isVCalling() ? 1 : 2);
            eventBuilder.send();

            reportGameImage(item, sVid);
        }
    };

    /**
     * Shows the dialog before loading, so loadGiftList can put cached or fetched items into it at
     * once.
     */
    public void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new AudioEmotionDialog(getContext(), giftDialogListener);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    giftDialog = null;
                }
            });
        }
        giftDialog.show();
        loadGiftList();
    }

    /**
     * During a drawing game the player's on-screen rect comes from the drawing controller;
     * otherwise the seat rect from the seat control is used; null if neither exists.
     */
    public Rect getDrawingRect(String uid, boolean isFront) {
        if (drawingActive && evnoVikController != null) {
            return evnoVikController.getPlayerRectOnScreen(uid);
        }
        if (vcallControl != null) {
            return vcallControl.getRectByUid(uid, isFront);
        }
        return null;
    }
}
