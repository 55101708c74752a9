/*
 * Drives the audio beam panel for an audience member in a live room, building on
 * LiveRoomAudioLiveVcallControl. The constructor builds a host user from the room's VideoDataInfo
 * and sets shared static limits. initView inflates the panel and wires up the grid, and initVcall
 * then puts the host into slot UNUSED_COUNTER of userList and binds it to the group view.
 * startBeam, stopBeam and mute changes are passed on to an optional AudienceVcallPlayer, whose
 * remote-volume reports feed proxyUserUpdate. A grid tap checks whether the tapped seat is the
 * viewer's own or another beam user's; another user becomes the gift target.
 */
package com.app.live.audio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.audio.view.AudioGridViewAdapter;
import com.app.live.audio.view.AudioVcallGroupView;
import com.app.livesdk.R;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.audio.beam.AudioLiveVcallControl;
import app.chatroom.ToastUtil;
import app.context.AppState;
import app.letter.vcall.GroupAudioUser;
import app.stats.AudienceVcallPlayer;
import app.user.session.UserSession;

import java.util.ArrayList;

public class AudienceAudioLiveVcallControl extends LiveRoomAudioLiveVcallControl {

    /**
     * May be null, and each call into it below is guarded, so without a player the control only
     * updates its own state.
     */
    public AudienceVcallPlayer vcallListener;
    public AudienceAudioLiveVcallControl(String vid, VideoDataInfo info, String roomId, Activity ac
            , int vcall_max_num, AudienceVcallPlayer listener) {
        this.roomId = roomId;
        this.activity = ac;
        // USER_MAX_NUM and TAG3 are static on AudioLiveVcallControl, so each newly constructed
        // control, audience or host, overwrites the values every other instance reads.
        AudioLiveVcallControl.USER_MAX_NUM = vcall_max_num;
        this.vcallListener = listener;
        vcallType = AudioLiveVcallControl.DEFAULT_JOIN_TYPE;
        // Audience controls start with isQuitting false, whereas the host control sets it true.
        isQuitting = false;
        // The session id comes from info, not from the vid parameter; the log line below prints the
        // parameter.
        this.sessionId = info.getVid();
        // The host is described only by the room info's face, id and name. It is marked as host
        // and placed at UNUSED_COUNTER, the slot that initVcall later fills with this same object.
        hostUser = new GroupAudioUser();
        hostUser.setFace(info.getUface());
        hostUser.setUserId(info.getUserId());
        hostUser.setName(info.getUname());
        hostUser.setHost(true);
        hostUser.setPosition(AudioLiveVcallControl.UNUSED_COUNTER);
        AudioLiveVcallControl.TAG3 = "AudienceAudioLiveVcallControl";
        BaseVcallControl.logDebug("init -----  mVid: " + vid + " roomID: " + roomId + " maxNum: " + vcall_max_num + "  ----- init");

    }

    @Override
    public void startBeam() {
        // The base start runs before the analytics event and before the player is started.
        super.startBeam();

        // Reports the beam start with the viewer's id, the session id and the account level; the
        // fixed types, kid and form values are sent as given.
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_mliveroom_70002");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", sessionId);
        eventBuilder.putValue("level", UserSession.getInstance().getCurrentAccount().level);
        eventBuilder.putInt("types", 10);
        eventBuilder.putInt("kid", 2);
        eventBuilder.putInt("form", 1);
        eventBuilder.send();

        // Hands the player a callback in nine-seat mode. Of all its methods, only
        // onRemoteAudioVolume has a body, so remote volume is the one thing this control takes
        // back from the player.
        if (vcallListener != null)
            vcallListener.startBeam(new VCall.IVCallCallback() {
                @Override
                public void onVCallLocalVideoReady() {

                }

                @Override
                public void onVCallReady() {

                }

                @Override
                public void onAudioVolume(int micLevel) {

                }

                @Override
                public void onVCallError(int errorCode, Exception exception) {

                }

                @Override
                public void onRoomInfo(int errorCode, String errorType, String errorDetail, long time, long x264_delay, long encode_fps) {

                }

                @Override
                public void onVCallOtherVideoReady(String message) {

                }

                @Override
                public void onVCallStop(VCall.StopReason reason) {

                }

                @Override
                public void onRoomDisconnect(int event, String reason) {

                }

                @Override
                public void onRemoteAudioVolume(String uid, int volume, int audiolen) {
                    // Forwards each remote speaker's uid, volume and audio length unchanged to
                    // proxyUserUpdate.
                    proxyUserUpdate(uid, volume, audiolen);
                }

                @Override
                public void onLefAllRoom() {

                }

                @Override
                public void onSendPowerinfoMessage(String message) {

                }

                @Override
                public void onPlayerPlayingTick(String error, String streamId, Double playTime) {

                }

                @Override
                public void onVCallHostVideoReady() {

                }

                public void onStreamEvent(String message) {

                }
            }, true, Beam9DimensUtils.NineBeamMode.NINE_MODE, null);

    }

    @Override
    public void stopBeam() {
        // Stops the base beam first, then the player when one was given.
        super.stopBeam();
        if (vcallListener != null)
            vcallListener.stopBeam();
    }

    @Override
    public void updateBeamList(ArrayList<GroupAudioUser> list) {
        super.updateBeamList(list);
    }

    @Override
    public void destroyVcall() {
        super.destroyVcall();
    }

    @Override
    public void initVcall() {
        // Runs after the base init. The steps below use groupView and gridAdapter, which initView
        // in this class assigns, and write the host into userList.
        super.initVcall();
        isJoinable = true;
        // The host built in the constructor takes slot UNUSED_COUNTER, and the adapter gets the
        // updated list so the grid redraws from it.
        userList.set(AudioLiveVcallControl.UNUSED_COUNTER, hostUser);
        groupView.setUserData(hostUser);
        gridAdapter.updateList(userList);
        // Keeps a target already chosen before init. When none exists, the host becomes both the
        // pending user and the gift target.
        if (pendingUser == null)
            pendingUser = hostUser;
        giftTargetUser = pendingUser;
        groupView.setOnModelClickListener(new AudioVcallGroupView.OnModelClickListener() {

            @Override
            public void onNameClick(View view) {
                // Tapping the host's name sends the host's id, name and head icon through
                // sendHeadIconMessage.
                sendHeadIconMessage(hostUser.getUserId(), hostUser.getName(), hostUser.getHeadIcon());
            }

            @Override
            public void onHeadClick(View view) {
                // Tapping the head passes the viewer's own session id, not the host's, together
                // with the host's slot position.
                handleUserClick(UserSession.getInstance().getUserId(), hostUser.getPosition());
            }

            @Override
            public boolean onInterceptTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    @Override
    public void initView(final ViewGroup contentLayout) {
        // The base initView runs first; everything below replaces the content with this control's
        // own layout.
        super.initView(contentLayout);

        // The layout is inflated with no parent and then added as the only child of contentLayout,
        // so any views already there are removed.
        rootView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.audio_live_vcall_layout,null);
        contentLayout.removeAllViews();
        contentLayout.addView(rootView);


        audioModeButton = (ImageView)rootView.findViewById(R.id.arrow_up_iv);
        // Both mode arrows are hidden for audience members; only the host control gives them click
        // handling.
        audioModeButton.setVisibility(View.GONE);

        normalModeButton = (ImageView) rootView.findViewById(R.id.arrow_down_iv);
        normalModeButton.setVisibility(View.GONE);

        gridContainer = rootView.findViewById(R.id.small_area_layout);

        gridView = (GridView)rootView.findViewById(R.id.vcall_audience_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        groupView = (AudioVcallGroupView)rootView.findViewById(R.id.host_vcall_view);

        // A new adapter is created on each initView call, and setItemListener(this) below sends
        // its item events to this control.
        gridAdapter = new AudioGridViewAdapter(activity);
        gridView.setAdapter(gridAdapter);

        groupView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int i1, int right,
                int height, int i3, int i4, int i5, int i6) {
                int[] location = new int[2];
                groupView.getLocationOnScreen(location);

                // Left and right are parent-relative and the top is the on-screen y. The argument
                // named height receives the bottom edge from the layout callback, so the view height
                // is that bottom minus the top passed in i1.
                hostRect = new Rect(left, location[1], right, location[1] + (height - i1));
                // The listener removes itself after its first call, so hostRect is computed once
                // and later layouts of the group view do not change it.
                groupView.removeOnLayoutChangeListener(this);

            }
        });

        gridAdapter.setItemListener(this);
        // With a maximum of 1 passed to the constructor the seat grid is hidden; with 9 it stays
        // visible.
        if (AudioLiveVcallControl.USER_MAX_NUM <= 1){
            gridView.setVisibility(View.GONE);
        }

        // Registered only after all views and the adapter are in place.
        registerLayoutListener();
    }


    @Override
    public void setMute(boolean isclose) {
        // The base control updates its own mute state before the player's output is muted or
        // unmuted.
        super.setMute(isclose);
        if (vcallListener != null)
            vcallListener.setMuteOutput(isclose);
    }

    @Override
    public void onItemMuteClick(int position, boolean mute) {
        super.onItemMuteClick(position, mute);
        // Slots that are null or not occupied get nothing beyond the base handling.
        if (userList.get(position) != null && userList.get(position).isOccupied()) {
            // The slot's user id is compared with the session id ignoring case, so tapping the
            // viewer's own seat opens the beam dialog with the requested mute flag.
            if (userList.get(position).getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) { // self
                showBeamDialog(position, mute);
            } else { // another user on the beam
                // pendingUser too: the gift entry applies it as the target before the panel opens.
                giftTargetUser = pendingUser = userList.get(position);
                updateGiftSelection(giftTargetUser.getUserId());

                // When a callback is set, it receives true and the chosen user.
                if (callback3 != null)
                    callback3.notifyVcallUser(true, userList.get(position), this);
            }
        }
    }

    @Override
    public void onLeaveRequested() {
        super.onLeaveRequested();
        // After the base handling, shows the vcalling string resource as a toast with a duration
        // argument of 1000.
        ToastUtil.showToastText(AppState.getApplication(), AppState.getApplication().getResources().getString(R.string.audio_vcall_vcalling), 1000);
    }

    @Override
    public void onGiftTopUpdated(String userId) {
        super.onGiftTopUpdated(userId);
        // Once the base handling is done, this control ends its own beam through stopMyself.
        stopMyself();
    }
}
