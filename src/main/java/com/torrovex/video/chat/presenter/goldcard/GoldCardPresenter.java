/*
 * Shows and drives the live room's gold card entry. attach finds the entry and task-box views,
 * creates the view model and observes its list and detail data, and subscribeEvents registers
 * listeners on the shared StateDispatcher. Dispatcher state changes show or hide the entry, and a
 * click passes a 500 ms throttle into liveRoom.buyGold. A card-list response updates the
 * dispatcher's timed state and, when gold is offered, posts a delayed receive dialog whose confirm
 * requests card detail; a sent detail result marks the card active. attach must run before
 * subscribeEvents because refreshing uses viewModel, and destroy cancels the pending dialog and
 * removes both listeners.
 */
package com.torrovex.video.chat.presenter.goldcard;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.torrovex.money.view.GoldCardReceiveDialog;
import com.torrovex.video.chat.presenter.goldcard.viewmodel.GoldCardViewModel;
import com.torrovex.video.chat.view.GoldCardEntryView;

import app.net.callback.DensityUtil;
import app.common.thread.MainThreadExecutor;
import app.net.ResponseContext;
import app.user.session.UserSession;
import app.gift2.GiftStatsReporter;
import app.video.topic.GoldCardOpenRequest;
import app.video.topic.GoldCardStatusRequest;
import app.live.chat.ui.ChatRoomView;
import live.dispatch.StateDispatcher;
import live.dispatch.StateListener;

public class GoldCardPresenter implements IGoldCardPresenter {
    public ChatRoomView liveRoom;
    public GoldCardEntryView goldCardEntry;
    public GoldCardViewModel viewModel;
    public View taskBoxView;
    /**
     * Uptime stamp set in refreshGoldCardState; the dialog delay is measured from it.
     */
    public long lastRefreshTime;
    /**
     * Wall-clock time of the last accepted buy, read and updated by canRequest.
     */
    public long lastBuyTime;
    /**
     * Kept so destroy can cancel the delayed dialog.
     */
    public Runnable pendingReceiveTask;
    /**
     * The listeners are held in fields so that destroy can remove the same instances.
     */
    public StateListener taskStatusListener = state -> onTaskStatusChanged(state);
    public StateListener goldCardStatusListener = state -> onGoldCardStatusChanged(state);
    public Observer<ResponseContext> goldCardEventObserver = response -> onGoldCardReceived(response);
    public Observer<ResponseContext> buyResultObserver = response -> onBuyResult(response);

    private void onTaskStatusChanged(StateDispatcher state) {
        // State 0 hides the entry and drops its click listener. State 1 shows it, reports 1737 and
        // routes clicks to onTaskEntryClick. Other values change nothing.
        if (state.getState() == 0) {
            if (goldCardEntry != null) {
                goldCardEntry.setEntryVisible(false);
                goldCardEntry.setListener(null);
            }
        } else if (state.getState() == 1) {
            if (goldCardEntry != null) {
                PostALGDataUtil.postLmFunction(1737);
                goldCardEntry.setEntryVisible(true);
                goldCardEntry.setListener(() -> onTaskEntryClick());
            }
        }
    }

    private void onGoldCardStatusChanged(StateDispatcher state) {
        // Mirrors onTaskStatusChanged for the timed state; the remaining time is divided by 1000
        // before it reaches the entry, so 90000 becomes 90.
        if (state.getTimedState() == 0) {
            if (goldCardEntry != null) {
                goldCardEntry.showOrHideWithExpire(false, 0);
                goldCardEntry.setListener(null);
            }
        } else if (state.getTimedState() == 1) {
            if (goldCardEntry != null) {
                PostALGDataUtil.postLmFunction(1737);
                goldCardEntry.showOrHideWithExpire(true, (int) (state.getRemainingTime() / 1000));
                goldCardEntry.setListener(() -> onGoldCardEntryClick());
            }
        }
    }

    private void onGoldCardReceived(ResponseContext response) {
        // Only resultCode 1 with a GoldCardStatus payload is handled; any other response is
        // ignored.
        if (response.resultCode == 1 && response.resultObj instanceof GoldCardStatusRequest.GoldCardStatus) {
            GoldCardStatusRequest.GoldCardStatus status = (GoldCardStatusRequest.GoldCardStatus) response.resultObj;
            // leftTime is multiplied by 1000 here, which matches the division in
            // onGoldCardStatusChanged.
            StateDispatcher.getInstance().setTimedActive(status.hasGoldCard2, status.leftTime * 1000);
            if (status.show && status.gold > 0) {
                // The dialog appears no sooner than 10 s after the last refresh. A refresh at
                // uptime 1000 answered at 4000 gives 7000 ms; answered at 12000 it gives -1000,
                // which is clamped to 0.
                long reserveDelay = 10000 - (SystemClock.uptimeMillis() - lastRefreshTime);
                if (reserveDelay < 0) {
                    reserveDelay = 0;
                }
                int topPadding;
                // With the task box not GONE, the top offset is 2×8dp + 2×38dp, 92dp in pixels;
                // otherwise it is 8dp.
                if (taskBoxView != null && taskBoxView.getVisibility() != View.GONE) {
                    topPadding = DensityUtil.dp(8.0F) * 2 + DensityUtil.dp(38.0F) * 2;
                } else {
                    topPadding = DensityUtil.dp(8.0F);
                }
                GoldCardReceiveDialog.Bounds bounds = GoldCardReceiveDialog.Bounds.of(
                        topPadding, DensityUtil.dp(88.0F), DensityUtil.dp(38.0F), DensityUtil.dp(38.0F));
                // The runnable is stored as it is posted so that destroy can cancel it.
                MainThreadExecutor.postDelayed(pendingReceiveTask = () -> showReceiveDialog(status, bounds), reserveDelay);
            }
        }
    }

    private void onBuyResult(ResponseContext response) {
        if (response.resultCode == 1 && response.resultObj instanceof GoldCardOpenRequest.GoldCardOpenResult) {
            GoldCardOpenRequest.GoldCardOpenResult result = (GoldCardOpenRequest.GoldCardOpenResult) response.resultObj;
            // Only a sent result reveals the entry and marks the timed state active.
            if (result.send) {
                if (goldCardEntry != null) {
                    goldCardEntry.requestRootReveal();
                }
                StateDispatcher.getInstance().setTimedActive(true, result.leftTime * 1000);
            }
        }
    }

    private void onTaskEntryClick() {
        PostALGDataUtil.postLmFunction(1738);
        reportAndBuyGold();
    }

    private void onGoldCardEntryClick() {
        PostALGDataUtil.postLmFunction(1738);
        buyGoldCard();
    }

    private void showReceiveDialog(GoldCardStatusRequest.GoldCardStatus status, GoldCardReceiveDialog.Bounds bounds) {
        // When the delay ends the dialog is skipped if the room is null or its activity is no
        // longer alive.
        if (liveRoom != null && liveRoom.isActivityAlive()) {
            PostALGDataUtil.postLmFunction(1734);
            GoldCardReceiveDialog.Builder builder = GoldCardReceiveDialog.Builder.create(liveRoom.getContext(), status.gold);
            builder.setBounds(bounds);
            builder.setListener(new GoldCardReceiveDialog.ActionListener() {
                @Override
                public void onClose(GoldCardReceiveDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(GoldCardReceiveDialog dialog) {
                    // Confirm reports 1735, plays the animation and requests card detail;
                    // buyResultObserver watches cardDetailData.
                    PostALGDataUtil.postLmFunction(1735);
                    dialog.playReceiveAnimation();
                    refreshGoldCard();
                }
            });
            builder.build().show();
        }
    }

    public final void buyGoldCard() {
        // Throttled by canRequest; code 2012 is passed unchanged.
        if (canRequest()) {
            liveRoom.buyGold(2012, null);
        }
    }

    public final boolean canRequest() {
        long time = System.currentTimeMillis();
        // Calls within 500 ms of the last accepted one are refused without moving the stamp.
        // Accepted at 1000, a call at 1300 is refused and one at 1600 is accepted.
        if (time - lastBuyTime < 500) {
            return false;
        }
        lastBuyTime = time;
        return true;
    }

    @Override
    public void subscribeEvents(int flags) {
        // With bit 1 set and the user logged in, the method returns after adding the task listener
        // and bit 2 is not processed; when logged out it falls through. Flags 3 while logged in
        // registers only the task listener.
        if ((flags & 1) != 0) {
            StateDispatcher.getInstance().addStateListener(taskStatusListener);
            StateDispatcher.getInstance().setActive(UserSession.getInstance().isLoggedIn());
            if (UserSession.getInstance().isLoggedIn()) {
                return;
            }
        }
        if ((flags & 2) != 0) {
            StateDispatcher.getInstance().addTimedListener(goldCardStatusListener);
            refreshGoldCardState();
        }
    }

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        goldCardEntry = rootView.findViewById(R.id.gold_card_entry_view);
        this.taskBoxView = rootView.findViewById(R.id.hostTaskTreasureBox);
        // NewInstanceFactory builds a fresh view model on each attach; no ViewModelStore holds it.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(GoldCardViewModel.class);
        // Both observers are bound to the room's view lifecycle owner, so they stop with that
        // view.
        viewModel.cardListData.observe(liveRoom.getViewLifecycleOwner(), goldCardEventObserver);
        viewModel.cardDetailData.observe(liveRoom.getViewLifecycleOwner(), buyResultObserver);
        // initEntryView needs goldCardEntry to be found and liveRoom to be set.
        initEntryView();
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public void destroy() {
        // Cancelling first keeps a queued dialog from running after teardown.
        MainThreadExecutor.cancel(pendingReceiveTask);
        StateDispatcher.getInstance().removeStateListener(taskStatusListener);
        StateDispatcher.getInstance().removeTimedListener(goldCardStatusListener);
    }

    public final void refreshGoldCardState() {
        // The stamp is taken before the request so that the 10 s dialog delay counts from here.
        lastRefreshTime = SystemClock.uptimeMillis();
        viewModel.requestCardList();
    }

    public final void initEntryView() {
        this.goldCardEntry.setEntryInfo(liveRoom.isBoZhu(), liveRoom.getVid(), liveRoom.getLiveHostId());
    }

    public final void refreshGoldCard() {
        viewModel.requestCardDetail();
    }

    public final void reportAndBuyGold() {
        // Reports 2 when isBoZhu is true and 1 otherwise, then buys through the same throttle as
        // buyGoldCard.
        GiftStatsReporter.reportFirstChargeDetail(liveRoom.getVid(), liveRoom.getLiveHostId(),
                21, 0, "", liveRoom.isBoZhu() ? 2 : 1, 1);
        if (canRequest()) {
            liveRoom.buyGold(2012, null);
        }
    }
}
