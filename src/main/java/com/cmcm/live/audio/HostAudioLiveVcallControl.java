/*
 * Host-side control: the constructor marks the instance as host, uses HOST_ROOM_TYPE, and sets the
 * shared static maxUserNum and TAG. initView must run before initVcall, because initView builds
 * the layout, grid and adapter that initVcall fills with the host's own seat at hostPosition
 * before it sends the online request for that seat. Mute changes also reach the IM live output,
 * and outline and item clicks tell callBack about the user.
 */
package com.cmcm.live.audio;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.live.vcall.callback.HostLayoutChangeListener;
import com.live.vcall.callback.HostModelClickListener;

import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.audio.view.AudioGridViewAdapter;
import com.cmcm.live.audio.view.AudioVcallGroupView;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;

public class HostAudioLiveVcallControl extends LiveRoomAudioLiveVcallControl {

    public CommonIMLive imLive;

    public HostAudioLiveVcallControl(String vid, String roomId, Activity activity, int maxVcall, CommonIMLive live) {
        this.mRoomId = roomId;
        this.mActivity = activity;
        // maxUserNum is static, so this seat count applies to every control in the process.
        maxUserNum = maxVcall;
        roomType = HOST_ROOM_TYPE;
        isHost = true;
        this.imLive = live;
        mVid = vid;
        AudioLiveVcallControl.TAG = "HostAudioLiveVcallControl";
        log("init -----  mVid: " + mVid + " roomID: " + roomId + " maxNum: " + maxVcall + "  ----- init");
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 初始化view数据
     */
    @Override
    public void initVcall() {
        super.initVcall();
        // The host does not wait for a list result before clicks are accepted.
        roomReady = true;

        GroupAudioUser ownerUser = new GroupAudioUser();
        ownerUser.setPosition(hostPosition);
        ownerUser.setNickname(AccountManager.getInstance().getCurrentAccount().nickName);
        ownerUser.setFace(AccountManager.getInstance().getCurrentAccount().largeFaceUrl);
        ownerUser.setLevel("" + AccountManager.getInstance().getCurrentAccount().mUserLevel);
        ownerUser.setAnchorLevel(AccountManager.getInstance().getCurrentAccount().anchor_level);
        ownerUser.setUid(AccountManager.getInstance().getUid());
        ownerUser.setOnline(true);
        ownerUser.setVoiceType(0);

        selfUser = ownerUser;
        // The host's user goes into the shared slot list and into the separate group view.
        userSlots.set(hostPosition, selfUser);
        groupView.setUserData(selfUser);
        gridAdapter.updateItems(userSlots);

        // Set before sendOnlineMessage so the host counts as seated while the request is in
        // flight.
        myVcallPosition = hostPosition;
        groupView.setOnModelClickListener(new HostModelClickListener(this));
        groupView.addOnLayoutChangeListener(new HostLayoutChangeListener(this));
        sendOnlineMessage(hostPosition);
        myVcallPosition = hostPosition;
    }


    /**
     * 初始化view控件
     */
    @Override
    public void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        vcallLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.audio_live_vcall_layout, null);
        viewGroup.removeAllViews();
        viewGroup.addView(vcallLayout);
        gridView = (GridView) vcallLayout.findViewById(R.id.vcall_audience_gridview);
        gridView.setSelector(new ColorDrawable(0));
        groupView = (AudioVcallGroupView) vcallLayout.findViewById(R.id.host_vcall_view);
        gridAdapter = new AudioGridViewAdapter(mActivity);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setItemClickListener(this);

        // With one seat or fewer there is only the host's own seat, so the audience grid is
        // hidden.
        if (maxUserNum <= 1) {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 下麦
     */
    @Override
    public void outlineUser(String myUID2) {
        GroupAudioUser user = findUserByUid(myUID2);
        // The seat index comes from an identity lookup of the object findUserByUid returned.
        int index = userSlots.indexOf(user);
        outlineAndReport(myUID2, index);
        LiveRoomAudioLiveVcallControl.reportKewlLog(mVid, true, 11);

        if (callBack != null) {
            callBack.onUserChanged(false, user, this);
        }
    }

    @Override
    public void setMute(boolean isClose) {
        BaseVcallControl.log("setMute :  isclose:  " + isClose);
        super.setMute(isClose);
        // Reports a different log code for mute than for unmute, then applies the state to the IM
        // output.
        LiveRoomAudioLiveVcallControl.reportKewlLog(mVid, true, isClose ? 26 : 27);
        if (imLive != null) {
            imLive.setMuteOutput(isClose, true);
        }
    }

    @Override
    public void onItemClick(int position, boolean isOwnerInList) {
        super.onItemClick(position, isOwnerInList);
        // Only an occupied seat selects that user for gifts and tells callBack.
        if (hasUserAt(position) && callBack != null) {
            setGiftSelectByUid(userSlots.get(position).getUid());
            callBack.onUserChanged(true, userSlots.get(position), this);
        }
    }
}
