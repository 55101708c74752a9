/*
 * Routes the actions of the host's call dialog to SevenVcallHostControl. Avatar taps open a user
 * card, mute and quit taps are passed to static helpers, the close action sends a camera open or
 * closed request, and switchCamera flips the camera. The mute, quit, close and switch actions each
 * dismiss the dialog first when one exists. Camera replies are applied on the main handler,
 * updating the host view and the switch, gift or preview covers.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import com.app.livesdk.R;
import com.app.common.http.HttpManager;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.VcallDialog;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.user.session.UserSession;
import app.vcall.tqav.request.SetCameraOpenRequest;

public class SevenVcallHostControl$DialogActionListener implements VcallDialog.ActionListener {
    public final SevenVcallHostControl control;

    public SevenVcallHostControl$DialogActionListener(SevenVcallHostControl control) {
        this.control = control;
    }

    @Override
    public void onAvatarClick(String uid) {
        // Nothing happens unless the current seat has a user, even for a tap on another seat's
        // avatar.
        if (control.currentSeat != null && control.currentSeat.getUser() != null) {
            HeadIcon headIcon;
            // A tap on the signed-in user's own avatar builds the card from the current seat's
            // user rather than from a lookup by uid, and shows it through the order control.
            if (uid.equals(UserSession.getInstance().getUserId())) {
                SevenVcallHostControl.getVcallDialog(control).dismissDialog();
                headIcon = new HeadIcon(control.currentSeat.getUser().getUid(), control.currentSeat.getUser().getNickName(), control.currentSeat.getUser().getFace(), null, 2, 0);
                SevenVcallHostControl.getControlForOrder(control).showUserCard(headIcon);
            } else {
                // Any other uid is looked up among the seats. A result of -1 means no seat holds
                // that user, so the dialog stays open and no card is shown.
                int seatIndex = control.findSeatIndexByUid(uid);
                if (seatIndex != -1) {
                    SevenVcallHostControl.getVcallDialog(control).dismissDialog();
                    headIcon = new HeadIcon(control.seats.get(seatIndex).getUser().getUid(), control.seats.get(seatIndex).getUser().getNickName(), control.seats.get(seatIndex).getUser().getFace(), null, 2, 0);
                    SevenVcallHostControl.getControlForSeat(control).showUserCard(headIcon);
                }
            }
        }
    }

    @Override
    public void onMuteClick(String uid, boolean disableMute) {
        if (SevenVcallHostControl.getVcallDialog(control) != null) {
            SevenVcallHostControl.getVcallDialog(control).dismissDialog();
        }
        SevenVcallHostControl.setAudioMuteStatic(control, uid, disableMute);
    }

    @Override
    public void onQuitClick(String uid) {
        if (SevenVcallHostControl.getVcallDialog(control) != null) {
            SevenVcallHostControl.getVcallDialog(control).dismissDialog();
        }
        SevenVcallHostControl.askUserToEndStatic(control, uid);
    }

    @Override
    public void onCloseClick(boolean open) {
        if (SevenVcallHostControl.getVcallDialog(control) != null) {
            SevenVcallHostControl.getVcallDialog(control).dismissDialog();
        }
        // The host view and covers change only after the server answers with status 1.
        SetCameraOpenRequest request = new SetCameraOpenRequest(true, control.getVid(), open, new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object obj) {
                SevenVcallHostControl.getMainHandler(control).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status shows a camera-switch failure toast and leaves the view
                        // as it was.
                        if (statusCode != 1) {
                            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.switch_camera_failed), 0);
                            return;
                        }
                        // Opening updates the host view first, then notifies the switch control
                        // and hides the camera-off cover.
                        if (open) {
                            // This null check skips only the host view step; the other steps still
                            // run.
                            if (!(control.currentSeat == null || control.currentSeat.getHostView() == null)) {
                                control.currentSeat.getHostView().setCameraOpen(true);
                                control.onHostCameraChanged(true);
                            }
                            if (SevenVcallHostControl.getControlForSwitch(control) != null) {
                                SevenVcallHostControl.getControlForSwitch(control).onCameraSwitched(true, null);
                            }
                            if (SevenVcallHostControl.getControlForGift(control) != null) {
                                SevenVcallHostControl.getGiftControl(control).showCameraOffCover(false);
                            }
                        } else {
                            // Closing calls invitePreviewSeat with 8 and shows the camera-off
                            // cover before marking the host view closed, which is the reverse of
                            // the open order.
                            SevenVcallHostControl.invitePreviewSeat(control, 8);
                            if (SevenVcallHostControl.getControlForLink(control) != null) {
                                SevenVcallHostControl.getControlForPreview(control).showCameraOffCover(true);
                            }
                            if (!(control.currentSeat == null || control.currentSeat.getHostView() == null)) {
                                control.currentSeat.getHostView().setCameraOpen(false);
                                control.onHostCameraChanged(false);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void switchCamera() {
        if (SevenVcallHostControl.getVcallDialog(control) != null) {
            SevenVcallHostControl.getVcallDialog(control).dismissDialog();
        }
        // Unlike onCloseClick, no server request is built here; the flip goes through the host
        // hint callback.
        SevenVcallHostControl.getHostHintCallback(control).switchCamera();
        SevenVcallHostControl.invitePreviewSeat(control, 25);
    }
}
