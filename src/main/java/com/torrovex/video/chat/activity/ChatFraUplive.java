package com.torrovex.video.chat.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.app.common.http.HttpManager;
import com.app.game.eat.dialog.GameChooseDialog;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.guardin.GuardStage;
import com.app.show.pages.photo.camera.face.FaceLayer;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.bean.CommodityBean;
import com.torrovex.video.chat.livedetails.NewUpLiveDetailsDialog;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryPresenter;

import app.eat.data.EatGameManager;
import app.live.gift.LiveGameManager;
import app.live.room.seat.PanelApi;
import app.livegame.net.GameOverTask;
import sdk.live.sticker.face.engine.core.manager.BeamManager;

import java.util.Timer;

/**
 * The broadcaster's chat overlay for a camera live: the start countdown on the photo button, the
 * eat game's end (the result request, the end dialog, the room event), the in-live shop's
 * commodity pop-up, and the callbacks to the broadcast screen (ChatFraUpliveCallBack) and to its
 * effect panel (UpliveCallback). It is the audio host's layer (chat list, bottom bar, input, gifts), as the camera
 * watch room's layer is the audio watch room's.
 */
public class ChatFraUplive extends ChatFraAudioUplive {

    /**
     * What the chat overlay asks of the broadcast screen.
     */
    public interface ChatFraUpliveCallBack {
        void onAskFollow();

        boolean isAccessLimited();

        int getOnlineCount();

        int getTotalCount();

        String getRoomSession();

        boolean containsUser(String userId);

        void onStopLiveClicked();

        void setRankValue(int rankValue);

        void onSwitchCamera();

        void setScale(float scale);

        void setFaceShowListener(FaceLayer.FaceShowCallback listener);

        void selectFace(StickerBean bean);

        void onBeautyChanged(boolean enabled, int filter);

        void onGuardStageChanged(GuardStage.ChargeStage stage);

        void onCoinInfo(KCoinInfo info);
    }

    /**
     * The broadcast screen's effect panel (stickers, beam, scale) as the overlay drives it.
     */
    public interface UpliveCallback {
        void onCleared();

        boolean isActive();

        void onBuyResult(int result, String message);

        void onStickerSelected(StickerBean sticker);

        void onBeamSelected(BeamManager.BeamItem beamItem);

        void onBeamChanged(int index);

        void onScaleChanged(float scale);

        int getCurrentIndex();

        void onStarted();

        void onCancel2();

        void onCountChanged(int count);

        void clearSticker();
    }

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler gameHandler = new Handler(Looper.getMainLooper());

    public ImageView photoButton;
    public int countdownValue = 3;
    public EatGameManager gameEngine;
    public LiveGameManager mGameStateManager;
    public GameChooseDialog gameDialog;
    public DialogFragment gameEndDialog;
    /** [0]: the game-over answer came, [1]: the game's video is generated. */
    public final boolean[] gameOverFlags = new boolean[2];
    public boolean vcallActive;
    public Timer commodityTimer;
    public CommodityBean shownCommodity;


    // ---- The pieces the countdown, game and shop tasks reach ----

    public static Handler getGameHandler(ChatFraUplive uplive) {
        return uplive.gameHandler;
    }

    public static Handler getUiHandler(ChatFraUplive uplive) {
        return uplive.uiHandler;
    }

    public static Activity getHostActivity(ChatFraUplive uplive) {
        return uplive.getActivity();
    }

    public static void setVcallActive(ChatFraUplive uplive, boolean active) {
        uplive.vcallActive = active;
    }

    public static boolean[] getGameOverFlags(ChatFraUplive uplive) {
        return uplive.gameOverFlags;
    }

    public static GameChooseDialog getGameDialog(ChatFraUplive uplive) {
        return uplive.gameDialog;
    }

    public static DialogFragment getGameEndDialog(ChatFraUplive uplive) {
        return uplive.gameEndDialog;
    }

    public static void setGameEndDialog(ChatFraUplive uplive, DialogFragment dialog) {
        uplive.gameEndDialog = dialog;
    }

    public static ImageView getPhotoButton(ChatFraUplive uplive) {
        return uplive.photoButton;
    }

    public static EatGameManager getGameEngine(ChatFraUplive uplive) {
        return uplive.gameEngine;
    }

    public static void showExitTip(ChatFraUplive uplive) {
        if (uplive.isActivityAlive()) {
            Toast.makeText(uplive.getActivity(), R.string.live_stop_confirm_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The game's end as a room event: the host's rank among the players.
     */
    public static void showRoomEvent(ChatFraUplive uplive, int type, int eventType, long startTime, int rankNum,
                                     String rankPercentage) {
        LogHelper.d("EatGame", "room event " + type + " game " + eventType + " played "
                + (System.currentTimeMillis() - startTime) + " ms, rank " + rankNum + " (" + rankPercentage + ")");
    }

    public static void showCommodity(ChatFraUplive uplive, CommodityBean bean) {
        uplive.shownCommodity = bean;
        uplive.setShopVisible(bean != null);
    }

    // ---- Countdown, game and shop ----

    /**
     * Counts 3, 2, 1 on the photo button before the live starts; shouldStop stops the game engine
     * five seconds after the countdown.
     */
    public void startCountdown(boolean shouldStop) {
        if (photoButton == null) {
            return;
        }
        countdownValue = 3;
        photoButton.setImageResource(R.drawable.icon_uplive_count_3);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(2);
        animator.addListener(new UpliveCountdownAnimatorListener(this, shouldStop));
        animator.start();
    }

    /**
     * Asks for the eat game's result with the host's score; the answer runs on the game handler.
     */
    public void requestGameOver(String score, boolean hasRecVideo, int eventType) {
        gameOverFlags[0] = false;
        HttpManager.getInstance().send(new GameOverTask(
                new GameOverResultCallback(this, hasRecVideo, eventType, System.currentTimeMillis()), getVid(), score));
    }

    public void sendEatGameStatusMsg(int status, String eventType) {
        LogHelper.d("EatGame", "game status " + status + " event " + eventType + " in " + getVid());
    }

    /**
     * Shows a commodity after delayMs, from the shop's timer.
     */
    public void scheduleCommodity(CommodityBean bean, long delayMs) {
        if (commodityTimer == null) {
            commodityTimer = new Timer();
        }
        commodityTimer.schedule(new CommodityTimerTask(this, bean), delayMs);
    }

    @Override
    public void onDestroy() {
        if (commodityTimer != null) {
            commodityTimer.cancel();
            commodityTimer = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        gameHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Lays out the anchor's bar; its fold entry opens the tools panel through it. */
    public LiveBottomEntryPresenter entryPresenter;

    /**
     * The camera anchor's bar: the anchor's set (mode 0; its second flag is the audio anchor's), laid out by the
     * presenter, as the older copy's bottom layout bound its entry manager. A tap on an entry reaches onItemShown:
     * the fold entry (1) opens or closes the tools panel (the presenter's popup), switch camera (4) asks the
     * broadcast screen, the back-music entry (32) opens the live music panel, live details (22) the live's details.
     */
    @Override
    public void initBottomEntry() {
        if (bottomEntryLayout == null) {
            bottomEntryLayout = (LiveBottomEntryLayout) mRootView.findViewById(R.id.layout_bottom_entry);
            entryManager.populatePanel(0, false, false, 0);
            entryManager.setVisibilityListener(new PanelApi.VisibilityListener() {
                @Override
                public boolean isItemVisible(int id) {
                    return true;
                }

                @Override
                public boolean isItemEnabled(int id) {
                    return true;
                }

                @Override
                public void onItemShown(int id) {
                    if (id == 1) {
                        entryPresenter.setRootView(mRootView);
                    } else if (id == 4) {
                        upliveCallBack.onSwitchCamera();
                    } else if (id == 32) {
                        showLiveMusicListFra();
                    } else if (id == 18) {
                        showBannedDialog(true);
                    } else if (id == 22) {
                        new NewUpLiveDetailsDialog(getActivity(), mVideoInfo, getVid()).show();
                    }
                }

                @Override
                public void onItemChanged(int id, int extra) {
                }

                @Override
                public void onHidden() {
                }

                @Override
                public void onItemClicked(int id) {
                }
            });
            entryPresenter = new LiveBottomEntryPresenter(getContext(), bottomEntryLayout);
            entryPresenter.attachPanel(entryManager);
            initFlodImage();
        }
    }

    @Override
    public void onGetVideoInfoSuccess() {
        refreshViews();
    }

    @Override
    public void setHeaderData() {
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }
    }

    @Override
    public void onWatchVideoStop() {
        closeDialogs();
    }
}
