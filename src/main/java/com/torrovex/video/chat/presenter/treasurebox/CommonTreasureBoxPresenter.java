/*
 * Drives the host bonus dialog in a live room. attach builds the dialog, and its listener forwards
 * chest and coin clicks to the room. loadNamedList fetches the sponsor over HTTP and stores it for
 * showDialog. namedList is written only on the handler's thread via a posted runnable, and destroy
 * drops such posts still pending. Call attach before showDialog, which otherwise does nothing, and
 * load the list first or the dialog gets null.
 */
package com.torrovex.video.chat.presenter.treasurebox;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.gift.HostBonusDialog;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.net.callback.ResultCallback;
import app.user.session.UserSession;
import app.live.redpacket.SponsorRequest;
import app.live.chat.ui.ChatRoomView;

public class CommonTreasureBoxPresenter implements ICommonTreasureBoxPresenter {

    public ChatRoomView liveRoom;
    public SponsorRequest.Sponsor namedList;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    public final Handler handler = new Handler();
    public HostBonusDialog bonusDialog;
    public HostBonusDialog.HostBonusListener dialogListener = new HostBonusDialog.HostBonusListener() {

        @Override
        public void onDismissed() {

        }

        @Override
        public void onRemainCoinClicked() {
            PostALGDataUtil.postLmFunction(161303);
            liveRoom.buyGold(108, null);
        }

        @Override
        public void onChestClicked(int taskId) {
            // Task id 0 opens the lucky treasure box with that id; any other id opens the host
            // task box, and the id is not passed on.
            if (taskId == 0) {
                if (liveRoom != null) {
                    liveRoom.onClickLuckyTreasureBox(taskId);
                }
            } else {
                if (liveRoom != null) {
                    liveRoom.onClickHostTaskTreasureBox();
                }
            }
        }
    };

    public CommonTreasureBoxPresenter() {
    }

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        LiveType roomType = this.liveRoom.getLiveType();
        FragmentActivity activity = this.liveRoom.getActivity();

        // The dialog is built on each attach; showDialog and hideDialog do nothing until this has
        // run.
        bonusDialog = new HostBonusDialog(activity, dialogListener);

        return true;
    }

    @Override
    public void showDialog() {
        if (bonusDialog != null) {
            bonusDialog.setBonusInfo(getNamedList());
            bonusDialog.show();
        }
    }

    @Override
    public void hideDialog() {
        if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss2();
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public SponsorRequest.Sponsor getNamedList() {
        return namedList;
    }

    @Override
    public void loadNamedList() {
        // Skipped when CommonsSDK.isTwooFlavor() is true or there is no room; namedList then keeps
        // its last value.
        if (!CommonsSDK.isTwooFlavor() && liveRoom != null) {

            String serverId = liveRoom.getLiveHostId();
            String vid = liveRoom.getVid();
            SponsorRequest request = new SponsorRequest(UserSession.getInstance().getUserId(), serverId, vid, new ResultCallback() {
                @Override
                public void onResult(final int code, final Object data) {
                    // The reply is moved onto the handler's thread before namedList is touched,
                    // and it is dropped if the room's activity is no longer alive.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!liveRoom.isActivityAlive()) {
                                return;
                            }
                            // Only code 1 with a SponsorResult payload is accepted; a failed or
                            // unexpected reply leaves the previous list in place.
                            if (code != 1 || data == null || !(data instanceof SponsorRequest.SponsorResult)) {
                                return;
                            }
                            SponsorRequest.SponsorResult result = (SponsorRequest.SponsorResult) data;
                            namedList = result.getSponsor();

                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

}
