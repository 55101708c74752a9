/*
 * Audience-side controller for an audio voice-call room. It inflates the grid and group views,
 * fills them with a user built from the broadcast's video info, and starts or stops beaming
 * through the supplied player. attachVcallView must run before initVcallViews, because init uses
 * the group view and grid adapter that attach creates. Player callbacks are forwarded to
 * mStorageHandler, either as messages or as posted runnables. Taps on a grid slot either open the
 * beam dialog for the current account's own seat or switch the selected user.
 */
package com.cmcm.live.audio;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.audio.view.AudioGridViewAdapter;
import com.cmcm.live.audio.view.AudioVcallGroupView;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.torrovex.cmvideo.chat.util.CustomToast;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;

public class AudienceAudioLiveVcallControl extends LiveRoomAudioLiveVcallControl {

    public AudienceVcallPlayer vcallPlayer;
    public VideoDataInfo videoInfo;

    public AudienceAudioLiveVcallControl(String vid, VideoDataInfo videoInfo, String roomId, Activity activity,
                                         int maxUserNum, AudienceVcallPlayer player) {
        mRoomId = roomId;
        this.videoInfo = videoInfo;
        mActivity = activity;
        this.maxUserNum = maxUserNum;
        vcallPlayer = player;
        roomType = HOST_ROOM_TYPE;
        isHost = false;
        // The video id comes from videoInfo; the vid argument is used only in the log line below.
        mVid = videoInfo.getVideoId();
        // Filled from the broadcast's user fields and marked as the anchor at hostPosition.
        selfUser = new GroupAudioUser();
        selfUser.setFace(videoInfo.getUserFace());
        selfUser.setUid(videoInfo.getUserId());
        selfUser.setNickname(videoInfo.getUname());
        selfUser.setAnchor(true);
        selfUser.setPosition(hostPosition);
        TAG = "AudienceAudioLiveVcallControl";
        BaseVcallControl.log("init -----  mVid: " + vid + " roomID: " + roomId + " maxNum: " + maxUserNum + "  ----- init");
    }

    @Override
    public void onVcallResumed() {
        super.onVcallResumed();
    }

    @Override
    public void initVcallViews() {
        super.initVcallViews();
        roomReady = true;
        // Puts that user into the host slot, then pushes the whole slot list to the grid adapter.
        audioUsers.set(hostPosition, selfUser);
        groupView.setUserData(selfUser);
        gridAdapter.updateItems(audioUsers);
        // Falls back to the host-slot user, so selectedUser is set once init finishes.
        if (pendingUser == null) {
            pendingUser = selfUser;
        }
        selectedUser = pendingUser;
        groupView.setOnModelClickListener(new AudioVcallGroupView.OnModelClickListener() {
            @Override
            public void onModelClick(View v) {
                // Rapid repeated taps are filtered out by IgnoreFastFire before the callback
                // reports the selected user.
                if (!IgnoreFastFire.isFastFire(10)) {
                    if (callBack != null) callBack.onUserChanged(true, selectedUser, AudienceAudioLiveVcallControl.this);
                }
            }
        });
    }

    @Override
    public void onAlreadyVcalling() {
        super.onAlreadyVcalling();
        CustomToast.show(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getResources().getString(R.string.audio_vcall_vcalling),
                1000);
    }

    @Override
    public void startBeam() {
        super.startBeam();
        // Reports an analytics event with the account uid, video id and user level, plus fixed
        // type, kid and form codes.
        DualTracerImpl.newInfocAndDirectTracer("kewl_mliveroom_70002").putString("userid2", AccountManager.getInstance().getUid()).putString("liveid2", mVid)
                .put("level", AccountManager.getInstance().getCurrentAccount().mUserLevel)
                .putInt("types", 10).putInt("kid", 2).putInt("form", 1).report();
        if (vcallPlayer != null) {
            vcallPlayer.startBeam(new BeamCallBack() {
                @Override
                public void onSurfaceStatusChanged(AudioLiveVcallSurface surface) {
                    // Surface changes are sent to mStorageHandler as a HANDLE_SURFACE_CHANGED
                    // message carrying the surface.
                    Message message = new Message();
                    message.what = HANDLE_SURFACE_CHANGED;
                    message.obj = surface;
                    mStorageHandler.sendMessage(message);
                }

                @Override
                public void onCameraModeChanged() {
                }

                @Override
                public void onError() {
                    logError("AudienceAudioLiveVcallControl startBeam onError");
                    // Instead of restarting inside the player callback, tryRestart is posted to
                    // run on the handler.
                    mStorageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tryRestart();
                        }
                    });
                }

                @Override
                public void onServerDown(String msg) {
                    notifyServerDown(msg);
                }

                @Override
                public void onPlayceSurfaceValid() {
                    // A valid placeholder surface marks the state as vcalling before the callback
                    // hears about it.
                    updateStatus(STATE_IS_VCALLING);
                    if (callBack != null) callBack.onPlaceSurfaceValid();
                }
            }, true, null);
        }
    }

    @Override
    public void attachVcallView(ViewGroup view) {
        super.attachVcallView(view);
        vcallLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.audio_live_vcall_layout, null);
        // Clears the host container so that it holds only the newly inflated layout.
        view.removeAllViews();
        view.addView(vcallLayout);
        gridView = (GridView) vcallLayout.findViewById(R.id.vcall_audience_gridview);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        groupView = (AudioVcallGroupView) vcallLayout.findViewById(R.id.host_vcall_view);
        gridAdapter = new AudioGridViewAdapter(mActivity);
        gridView.setAdapter(gridAdapter);
        groupView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                // After the group view is laid out again, the live surface is repositioned for the
                // selected user, but only if it is valid.
                if (mSurface != null && mSurface.isSurfaceValid()) {
                    groupView.relayoutSurface(mSurface, selectedUser);
                }
            }
        });
        gridAdapter.setItemClickListener(AudienceAudioLiveVcallControl.this);
        // With one user or fewer there is only the host slot, so the grid is hidden.
        if (maxUserNum <= 1) {
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVcallRefresh(String vid) {
        super.onVcallRefresh(vid);
        stopMyself();
    }

    @Override
    public void setMute(boolean needMute) {
        super.setMute(needMute);
        if (vcallPlayer != null) vcallPlayer.setMute2(needMute);
    }

    @Override
    public void stopBeam() {
        super.stopBeam();
        if (vcallPlayer != null) vcallPlayer.stopBeam();
    }

    @Override
    public void onItemClick(final int position, boolean addToTop) {
        super.onItemClick(position, addToTop);
        // Taps on empty or unoccupied slots are ignored.
        if (audioUsers.get(position) == null || !audioUsers.get(position).isOccupied()) return;
        
        // Tapping the current account's own seat opens the beam dialog. Tapping anyone else makes
        // them the selected user and the gift target.
        if (audioUsers.get(position).getUid().equalsIgnoreCase(AccountManager.getInstance().getUid())) {
            showBeamDialog(position, addToTop);
        } else {
            selectedUser = audioUsers.get(position);
            setGiftSelectByUid(selectedUser.getUid());
            if (callBack != null) callBack.onUserChanged(true, audioUsers.get(position), AudienceAudioLiveVcallControl.this);
        }
    }
}
