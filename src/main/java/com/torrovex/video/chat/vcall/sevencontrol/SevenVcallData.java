/*
 * Holds the state of one seat in a seven-way video call and drives that seat's audience view. The
 * constructor or setBaseSevenInformationGroupView creates a MatchmakerGroupView in XTHREE_MODE and
 * a SevenInformationGroupView in any other mode. jsonData parses a seat JSON object into a new
 * VCallUser. bindData then pushes that user into the audience view and marks the seat as in a
 * call, and unBindData resets the view and clears the user, join type, rect and call flag.
 * setDiamondAndList and selectUser use hostGroupView when it is set and fall back to the audience
 * view otherwise.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Rect;

import com.app.chatcommon.R;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationHostGroupView;
import com.torrovex.video.chat.vcall.matchmaker.ui.MatchmakerGroupView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 7路视频中管理单个用户信息类
 */
public class SevenVcallData {

    public BaseSevenInformationAudienceGroupView audienceGroupView;
    public BaseSevenInformationHostGroupView hostGroupView;
    public VCallUser vCallUser = new VCallUser(); // 当前位置用户的信息
    public boolean vcallIng = false; // 是否正在7路
    public boolean voiceMode; // 语音还是视频模式
    public int position = -1; // 组件的位置索引
    public Rect rect = null; // view坐标在界面上的位置
    public int interviewx, interviewy, interviewwidth, interviewheight; // 该坐标位置是组件在view中的最左上角
    public Beam9DimensUtils.NineBeamMode beamMode;
    public boolean cameraClose; // 是否关闭相机
    /**
     * Sample counter for setVolume; it is pushed to 9 on a loud sample so that the next sample
     * reports at once.
     */
    public int volumeCounter = 0;
    /**
     * Loudness seen since the last report to the view; setVolume clears it after each report.
     */
    public boolean talking = false;
    public List<String> contributionList;
    public boolean positionClose = false; // 当前位置是否关闭了
    public int joinType = 0; // 当前连线座位是免费还是付费
    public long startVcallTs = 0; // 开始连线的时间戳，如果为0，表示没开始连线

    public SevenVcallData() {

    }

    /**
     * position is still -1 at this point, so the view gets index -1 until setPostion assigns the
     * real seat.
     */
    public SevenVcallData(Context context, Beam9DimensUtils.NineBeamMode mode) {
        beamMode = mode;
        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            audienceGroupView = new MatchmakerGroupView(context);
        } else {
            audienceGroupView = new SevenInformationGroupView(context);
        }
        if (audienceGroupView != null) {
            audienceGroupView.setPostion(position);
        }
    }

    /**
     * The early return means the first mode and voice setting win, and later calls change nothing.
     * The voiceMode argument goes only to the view; the voiceMode field that unBindData reads is
     * set separately through setVoiceMode.
     */
    public void setBaseSevenInformationGroupView(Context context, boolean voiceMode, Beam9DimensUtils.NineBeamMode mode) {

        // 避免重写
        if (audienceGroupView != null) {
            return;
        }

        beamMode = mode;
        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            audienceGroupView = new MatchmakerGroupView(context);
        } else {
            audienceGroupView = new SevenInformationGroupView(context);
        }
        audienceGroupView.setPostion(position);
        audienceGroupView.setVoiceMode(voiceMode);

    }

    public BaseSevenInformationAudienceGroupView getBaseSevenInformationGroupView() {
        return audienceGroupView;
    }

    public void setBaseSevenInformationHostGroupView(BaseSevenInformationHostGroupView hostGroupView) {
        this.hostGroupView = hostGroupView;
    }

    public BaseSevenInformationHostGroupView getBaseSevenInformationHostGroupView() {
        return hostGroupView;
    }

    public VCallUser getvCallUser() {
        return vCallUser;
    }

    public void setvCallUser(VCallUser vCallUser) {
        this.vCallUser = vCallUser;
    }

    public boolean ismVcallIng() {
        return vcallIng;
    }

    public void setmVcallIng(boolean mVcallIng) {
        this.vcallIng = mVcallIng;
    }

    public int getPostion() {
        return position;
    }

    public boolean isCameraClose() {
        return cameraClose;
    }

    public void setCameraClose(boolean cameraClose) {
        this.cameraClose = cameraClose;
    }

    /**
     * Keeps the audience view's index in step with the stored position whenever a view exists.
     */
    public void setPostion(int postion) {
        this.position = postion;
        if (audienceGroupView != null) {
            audienceGroupView.setPostion(postion);
        }
    }

    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
    }

    /**
     * The four interview fields are copied from a non-null rect; for example Rect(10, 20, 110,
     * 220) gives x 10, y 20, width 100, height 200. A null rect clears rect but leaves the last
     * copied values, so unBindData keeps the old coordinates.
     */
    public void setRect(Rect r) {
        this.rect = r;
        if (rect != null) {
            interviewx = r.left;
            interviewy = r.top;
            interviewwidth = r.width();
            interviewheight = r.height();
        }
    }

    public Rect getRect() {
        return rect;
    }

    public int getInterviewx() {
        return interviewx;
    }

    public int getInterviewy() {
        return interviewy;
    }

    public int getInterviewwidth() {
        return interviewwidth;
    }

    public int getInterviewheight() {
        return interviewheight;
    }

    /**
     * The host view takes priority; with neither view set, the call does nothing.
     */
    public void setDiamondAndList(long diamond, List<String> list, boolean showList) {
        if (hostGroupView != null) {
            hostGroupView.setDiamondAndList(diamond, list, showList);
        } else if (audienceGroupView != null) {
            audienceGroupView.setDiamondAndList(diamond, list, showList);
        }
    }

    /**
     * Outside XTHREE_MODE the empty-seat image switches between the closed-seat and free-seat
     * drawables; matchmaker seats only record the flag.
     */
    public void setPositionClose(boolean positionClose) {
        this.positionClose = positionClose;

        if(beamMode != Beam9DimensUtils.NineBeamMode.XTHREE_MODE && getBaseSevenInformationGroupView() != null) {
            int res = positionClose ? R.drawable.nine_free_closeuser : R.drawable.nine_free_nouser;
            getBaseSevenInformationGroupView().setImageNoUserRes(res);
        }
    }

    public boolean isPositionClose() {
        return positionClose;
    }

    /**
     * Reports talking to the view at most once per ten samples, or sooner after a loud one. For
     * example, if quiet samples keep arriving, the 10th call reports false. If sample 3 has volume
     * 5 or more, the counter jumps to 9, so sample 4 makes it 10 and reports true. Without an
     * audience view, no samples are counted.
     */
    public void setVolume(final int volume) {
        if (audienceGroupView != null) {
            volumeCounter++;
            if (volumeCounter % 10 == 0) {
                audienceGroupView.setTalking(talking);
                talking = false;
            } else {
                if (volume >= 5) {
                    talking = true;
                    volumeCounter = 9;
                }
            }
        }
    }

    public void selectUser(boolean select) {
        if(hostGroupView != null) {
            hostGroupView.selectUser(select);
        } else if(audienceGroupView != null) {
            audienceGroupView.selectUser(select);
        }
    }

    @Override
    public String toString() {
        return "SevenVcallData{" + "baseSevenInformationGroupView=" + audienceGroupView
                + ", vCallUser=" + vCallUser + ", mVcallIng=" + vcallIng + ", postion=" + position
                + ", rect=" + rect + ", interviewx=" + interviewx + ", interviewy=" + interviewy
                + ", interviewwidth=" + interviewwidth + ", interviewheight=" + interviewheight
                + ", isCameraClose=" + cameraClose + ", mContributionlist2=" + contributionList
                + '}';
    }

    /**
     * A null object is ignored. Missing keys come back from optInt and optString as 0 or "", so a
     * JSON object without "index" moves the seat to position 0. Only the user is replaced here;
     * the view changes only when bindData runs.
     */
    public void jsonData(JSONObject json) {
        if (json == null) {
            return;
        }

        setPostion(json.optInt("index"));

        VCallUser user = new VCallUser();
        user.setUid(json.optString("uid"));//nine vcall 用户信息
        user.setLevel(json.optString("level"));
        user.setFace(json.optString("faceUrl"));
        user.setNickname(json.optString("nickname"));
        user.setCurrentExp(json.optInt("currentExp"));
        user.setContribution(json.optString("contribution"));
        user.setGroup_divide_diamond(json.optInt("group_divide_coin"));
        user.setVerify_type(json.optString("verify_type"));
        // Any nonzero "mute" value counts as muted.
        int mute = json.optInt("mute");
        user.setNineVcall_inOrder_time(json.optInt("voiceremainingtime"));
        user.setMute((mute != 0));
        // Entries are appended to the contribution list of the newly created user, so the previous
        // user's entries are not carried over.
        JSONArray contributionlist = json.optJSONArray("contribution_top3");
        if (contributionlist != null) {
            for (int i = 0; i < contributionlist.length(); i++) {
                user.getContribution_top3().add(contributionlist.optString(i));
            }
        }

        setvCallUser(user);
    }

    /**
     * Requires both the audience view and vCallUser to be non-null, so it runs after the view
     * exists and after jsonData or setvCallUser. The contribution list is passed with showList
     * false, and the seat is flagged as in a call.
     */
    public void bindData() {
        audienceGroupView.setImageNoUserVis(false);
        audienceGroupView.showUserInfo(true);
        audienceGroupView.setUserName(vCallUser.getNickname());
        audienceGroupView.setUid(vCallUser.getUid());
        audienceGroupView.setNumShow(true);
        setDiamondAndList(vCallUser.getGroup_divide_diamond(), vCallUser.getContribution_top3(), false);
        audienceGroupView.setHeadIcon(vCallUser.getFace());
        audienceGroupView.selectUser(false);
        setmVcallIng(true);
        audienceGroupView.showOrHideGuide(false);
        audienceGroupView.setShowMike(true);
        audienceGroupView.setShowInvite(false);
    }

    /**
     * 连线结束后解绑界面
     */
    public void unBindData() {
        // Resets every per-user element of the view. The camera is reopened and the closed-camera
        // flag cleared only when the stored voiceMode is false.
        audienceGroupView.setImageNoUserVis(true);
        audienceGroupView.showUserInfo(false);
        audienceGroupView.setUserName("");
        audienceGroupView.setControlShow(false);
        audienceGroupView.setUid("");
        audienceGroupView.setNumShow(false);
        audienceGroupView.setAudioShow(false);
        audienceGroupView.setInOrderCutDown(false, 0);
        audienceGroupView.setTalkControlTag(false);
        audienceGroupView.setTalking(false);
        audienceGroupView.setShowHeadView(false);
        audienceGroupView.selectUser(false);
        if (!voiceMode) {
            audienceGroupView.switchCamera(true);
            setCameraClose(false);
        }
        audienceGroupView.hideHeadLayout();
        audienceGroupView.setShowMike(false);
        audienceGroupView.setShowInvite(true);

        // Leaves vCallUser null, so getUser returns null and bindData would fail until a new user
        // is set.
        setvCallUser(null);
        setmJoinType(0);
        setRect(null);
        setmVcallIng(false);
        hideHeadBlur();
    }

    public void hideHeadBlur() {
        audienceGroupView.hideHeadLayout();
    }

    public void setStartVcall_TS(long time) {
        startVcallTs = time;
    }

    public long getStartVcall_TS() {
        return startVcallTs;
    }

    /**
     * Only joinType 1 counts as free; the default 0, which unBindData restores, does not.
     */
    public boolean getIsFreeJoin() {
        return joinType == 1;
    }

    public void setmJoinType(int type) {
        joinType = type;
    }

    /** The seat lists' and messages' names for the fields above. */
    public VCallUser getUser() { return vCallUser; }
    /**
     * True between bindData and unBindData, or whenever setmVcallIng sets the flag directly.
     */
    public boolean isOccupied() { return vcallIng; }
    public int getSortIndex() { return position; }
    public boolean isCameraClosed() { return cameraClose; }
    public int getInterviewX() { return interviewx; }
    public int getInterviewY() { return interviewy; }
    public int getInterviewWidth() { return interviewwidth; }
    public int getInterviewHeight() { return interviewheight; }
}
