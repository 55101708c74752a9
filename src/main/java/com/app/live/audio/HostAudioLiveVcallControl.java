/*
 * Drives the audio beam panel for the broadcaster, building on LiveRoomAudioLiveVcallControl. The
 * constructor stores the room id, the session id and an IM client. initView inflates the panel and
 * wires the mode arrows and the grid to this control. initVcall then builds the host user from the
 * signed-in account, places it in slot UNUSED_COUNTER, records the host card's screen rectangle
 * and sends an online message for that slot. Mute changes are logged as beam events and passed to
 * the IM client, and a gift top update kicks the named user from the beam.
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

import com.app.live.audio.view.AudioGridViewAdapter;
import com.app.live.audio.view.AudioVcallGroupView;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import app.audio.beam.AudioLiveVcallControl;
import app.letter.vcall.GroupAudioUser;
import app.user.session.UserSession;

public class HostAudioLiveVcallControl extends LiveRoomAudioLiveVcallControl {

    /**
     * May be null; setMute forwards to it only when it is set.
     */
    public CommonIMLive liveImClient;
    public HostAudioLiveVcallControl(String vid, String roomId, Activity ac, int maxNum, CommonIMLive imClient) {
        this.roomId = roomId;
        this.activity = ac;
        // These are the same static values the audience control writes, so the most recently
        // constructed control sets the seat limit and log tag for all instances.
        AudioLiveVcallControl.USER_MAX_NUM = maxNum;
        vcallType = AudioLiveVcallControl.DEFAULT_JOIN_TYPE;
        // The host control starts with isQuitting true.
        isQuitting = true;
        liveImClient = imClient;
        // Unlike the audience control, the session id here is the vid argument itself.
        this.sessionId = vid;
        AudioLiveVcallControl.TAG3 = "HostAudioLiveVcallControl";
        BaseVcallControl.logInfo("init -----  mVid: " + vid + " roomID: " + roomId + " maxNum: " + maxNum + "  ----- init");


    }

    @Override
    public void destroyVcall() {
        super.destroyVcall();
        // After the base teardown, dismisses the guide popup if one exists.
        if (guidePopup != null)
            guidePopup.dismiss();

    }

    @Override
    public void initVcall() {
        super.initVcall();
        isJoinable = true;
        // The host user is rebuilt from the current account on each init: the level is stored as
        // its decimal string, the anchor level is copied and the rank is 0.
        GroupAudioUser user = new GroupAudioUser();
        user.setPosition(AudioLiveVcallControl.UNUSED_COUNTER);
        user.setName(UserSession.getInstance().getCurrentAccount().nickname);
        user.setFace(UserSession.getInstance().getCurrentAccount().face);
        user.setLevel("" + UserSession.getInstance().getCurrentAccount().level);
        user.setAnchorLevel(UserSession.getInstance().getCurrentAccount().anchorLevel);
        user.setUserId(UserSession.getInstance().getUserId());
        user.setHost(true);
        user.setRank(0);

        hostUser = user;
        userList.set(AudioLiveVcallControl.UNUSED_COUNTER, user);
        groupView.setUserData(hostUser);
        gridAdapter.updateList(userList);
        // Marks the host as seated at UNUSED_COUNTER, the slot just filled.
        myVcallPosition = AudioLiveVcallControl.UNUSED_COUNTER;
        groupView.setOnModelClickListener(new AudioVcallGroupView.OnModelClickListener() {

            @Override
            public void onNameClick(View view) {
                sendHeadIconMessage(hostUser.getUserId(), hostUser.getName(), hostUser.getHeadIcon());
            }

            @Override
            public void onHeadClick(View view) {

                // As in the audience control, a head tap passes the session user id, which here is
                // the host's own id, along with the host's slot.
                handleUserClick(UserSession.getInstance().getUserId(), hostUser.getPosition());
            }

            @Override
            public boolean onInterceptTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // This control adds the rectangle listener in initVcall rather than in initView; it fires
        // on the next layout and then removes itself.
        groupView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int i1, int right,
                int height, int i3, int i4, int i5, int i6) {
                int[] location = new int[2];
                groupView.getLocationOnScreen(location);

                // The height is the bottom argument minus the top argument. For left 0, right 300,
                // top 100, bottom 260 and a screen y of 400, the rectangle is (0, 400, 300, 560).
                hostRect = new Rect(left, location[1], right, location[1] + (height - i1));
                groupView.removeOnLayoutChangeListener(this);

            }
        });


        // Announces the host as online in slot UNUSED_COUNTER once the seat and views are set.
        sendOnlineMessage(AudioLiveVcallControl.UNUSED_COUNTER);

        myVcallPosition = AudioLiveVcallControl.UNUSED_COUNTER;

    }

    @Override
    public void initView(final ViewGroup contentLayout) {
        String message = "initView: USER_MAX_NUM = " + AudioLiveVcallControl.USER_MAX_NUM;
        // The base initView runs before this control's layout replaces the content.
        super.initView(contentLayout);
        rootView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.audio_live_vcall_layout,null);
        contentLayout.removeAllViews();
        contentLayout.addView(rootView);

        audioModeButton = (ImageView) rootView.findViewById(R.id.arrow_up_iv);
        // Both mode arrows send their clicks to this control, whereas the audience control hides
        // them.
        audioModeButton.setOnClickListener(this);
        normalModeButton = (ImageView) rootView.findViewById(R.id.arrow_down_iv);
        normalModeButton.setOnClickListener(this);


        gridContainer = rootView.findViewById(R.id.small_area_layout);

        gridView = (GridView)rootView.findViewById(R.id.vcall_audience_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        groupView = (AudioVcallGroupView)rootView.findViewById(R.id.host_vcall_view);

        gridAdapter = new AudioGridViewAdapter(activity);
        gridView.setAdapter(gridAdapter);


        // Grid item events are sent to this control, which handles them in overrides such as
        // onItemMuteClick.
        gridAdapter.setItemListener(this);


        // Does not display the grid, when just can make single beam.
        if (AudioLiveVcallControl.USER_MAX_NUM <= 1){
            gridView.setVisibility(View.GONE);
        }

        registerLayoutListener();

    }

    @Override
    public void setMute(boolean isclose) {
        BaseVcallControl.logInfo("setMute :  isclose:  " + isclose);

        super.setMute(isclose);

        // After the base state changes, logs a beam event for this session with 26 when muting and
        // 27 when unmuting.
        LiveRoomAudioLiveVcallControl.logBeamEvent(sessionId, true, isclose ? 26 : 27);

        // Then mutes or unmutes output through the IM client, with a second argument of true.
        if (liveImClient != null)
            liveImClient.setMuteOutput(isclose, true);
    }

    @Override
    public void onItemMuteClick(int position, boolean mute) {
        super.onItemMuteClick(position, mute);

        // Acts only when the slot is occupied and a callback is set. There is no separate path for
        // the host's own seat, so any occupied seat becomes the gift selection.
        if (isPositionOccupied(position) && callback3 != null) {
            updateGiftSelection(userList.get(position).getUserId());

            callback3.notifyVcallUser(true, userList.get(position), this);
        }

    }


    @Override
    public void onGiftTopUpdated(String userId) {

        // The base onGiftTopUpdated is not called. The user is looked up by id, and its index in
        // userList is the slot passed to kickUser.
        GroupAudioUser user = findUserByUid(userId);

        int pos = userList.indexOf(user);
        kickUser(userId, pos);

        // Logs beam event 11 for this session after the kick.
        LiveRoomAudioLiveVcallControl.logBeamEvent(sessionId, true, 11);

        // When a callback is set, it receives false and the user that was looked up.
        if (callback3 != null)
            callback3.notifyVcallUser(false, user, this);
    }


}
