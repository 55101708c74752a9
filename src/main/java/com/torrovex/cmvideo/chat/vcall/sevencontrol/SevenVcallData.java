/*
 * Holds the state of one participant slot in a video call: its group view, an optional host view,
 * the bound user, its position, layout rectangle and several flags. parseUserFromJson or
 * setVCallUser supplies the user, and bindUser then copies that user's fields into the group view
 * and marks the slot as calling. resetAll reverses this by blanking the view and dropping the
 * user, state, rect and calling flag. setVolume turns a stream of volume samples into occasional
 * talking updates on the view.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Rect;

import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存 SevenInformationGroupView view 和它对应的position
 */
public class SevenVcallData {
    public SevenInformationGroupView sevenInformationGroupView;
    public SevenInformationHostGroupView sevenInformationHostGroupView;

    /**
     * Starts non-null, but resetAll sets it to null, so setVCallUser or parseUserFromJson must run
     * again before bindUser is called.
     */
    public VCallUser vCallUser = new VCallUser();
    /**
     * Stays -1 until setPostion runs, so a view built by a constructor or createGroupView before
     * that receives -1.
     */
    public int position = -1;
    /**
     * Null until setRect; resetAll nulls it again but leaves the four interview copies holding
     * their last values.
     */
    public Rect rect;
    public boolean vcalling = false;
    public int interviewx;
    public int interviewy;
    public int interviewwidth;
    public int interviewheight;
    public List<String> contributionList;

    public boolean cameraClosed;
    /**
     * Call counter and pending talking flag used only by setVolume; resetAll clears neither.
     */
    public int volumeCounter = 0;
    public boolean talking = false;
    /**
     * Only 0 and 1 are tested here: isStateOne checks for 1 and resetAll sets 0.
     */
    public int state = 0;

    public void setCameraClosed(boolean cameraClosed) {
        this.cameraClosed = cameraClosed;
    }

    public void setTalkControlTag(boolean talkControlTag) {
        this.talkControlTag = talkControlTag;
    }

    /**
     * resetAll clears the tag on the view but not this field.
     */
    public boolean talkControlTag = false;


    public void setVcalling(boolean vcalling) {
        this.vcalling = vcalling;
    }

    public int getInterviewHeight() {
        return interviewheight;
    }

    public int getInterviewWidth() {
        return interviewwidth;
    }

    public int getInterviewX() {
        return interviewx;
    }

    public int getInterviewY() {
        return interviewy;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Needs a non-null group view and user; the top-users list is given the user's
     * group_divide_diamond value together with its contribution_top3 list.
     */
    public void bindUser() {
        sevenInformationGroupView.setImageNoUserVis(false);
        sevenInformationGroupView.setContentVisible(true);
        sevenInformationGroupView.setUserName(vCallUser.getNickname());
        sevenInformationGroupView.setUid(vCallUser.getUid());
        sevenInformationGroupView.setNumShow(true);
        sevenInformationGroupView.setTopUsers(vCallUser.getGroup_divide_diamond(), vCallUser.getContribution_top3());
        sevenInformationGroupView.setHeadIcon(vCallUser.getFace());
        setVcalling(true);
    }

    public void setHostGroupView(SevenInformationHostGroupView hostGroupView) {
        sevenInformationHostGroupView = hostGroupView;
    }

    /**
     * The view is created while position is still -1, so the slot only gets a real index from a
     * later setPostion.
     */
    public SevenVcallData(Context context) {
        sevenInformationGroupView = new SevenInformationGroupView(context);
        if (null != sevenInformationGroupView) {
            sevenInformationGroupView.setPostion(position);
        }
    }

    /**
     * Replaces any existing group view with a new one carrying the current position and the voice
     * mode; this object no longer refers to the old view.
     */
    public void createGroupView(Context context, boolean mVoiceMode) {
        sevenInformationGroupView = new SevenInformationGroupView(context);
        if (null != sevenInformationGroupView) {
            sevenInformationGroupView.setPostion(position);
            sevenInformationGroupView.setVoiceMode(mVoiceMode);
        }
    }

    /**
     * Leaves both views null: setVolume then does nothing and setPostion only stores the index,
     * while bindUser and resetAll need a view first.
     */
    public SevenVcallData() {
    }


    public int getPostion() {
        return position;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * A null object changes nothing. A missing "index" gives 0, so the slot moves to position 0;
     * missing string fields become empty strings. Any non-zero "mute" counts as muted. The old
     * user is replaced only after every field has been read.
     */
    public void parseUserFromJson(JSONObject json) {
        if (null == json) {
            return;
        }
        setPostion(json.optInt("index"));
        VCallUser user = new VCallUser();
        user.setUid(json.optString("uid"));
        user.setLevel(json.optString("level"));
        user.setFace(json.optString("faceUrl"));
        user.setNickname(json.optString("nickname"));
        user.setCurrentExp(json.optInt("currentExp"));
        user.setContribution(json.optString("contribution"));
        user.setGroupDivideCoin(json.optInt("group_divide_coin"));
        user.setVerifyType(json.optString("verify_type"));
        int mute = json.optInt("mute");
        user.setVoiceRemainingTime(json.optInt("voiceremainingtime"));
        user.setMute(mute != 0);
        JSONArray array = json.optJSONArray("contribution_top3");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                user.getContribution_top3().add(array.optString(i));
            }
        }

        setVCallUser(user);
    }

    public void setVCallUser(VCallUser user) {
        this.vCallUser = user;
    }

    public boolean isStateOne() {
        return state == 1;
    }

    public SevenInformationGroupView getGroupView() {
        return sevenInformationGroupView;
    }

    public SevenInformationHostGroupView getHostGroupView() {
        return sevenInformationHostGroupView;
    }

    public void setPostion(int postion) {
        this.position = postion;
        if (sevenInformationGroupView != null) {
            sevenInformationGroupView.setPostion(postion);
        }
    }

    /**
     * The rect must be non-null. Example: left 10, top 20, right 110, bottom 220 stores x 10, y
     * 20, width 100, height 200.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
        interviewx = rect.left;
        interviewy = rect.top;
        interviewwidth = rect.width();
        interviewheight = rect.height();
    }

    /**
     * Each call with a view raises the counter. On every tenth count the pending talking flag is
     * pushed to the view and then cleared. A sample of 5 or more sets the flag and jumps the
     * counter to 9, so the next call pushes it at once. Trace: the counter is 1, a sample of 7
     * sets talking and the counter to 9, the next call reaches 10 and shows talking; if the
     * following samples stay quiet, the call that reaches 20 shows not talking.
     */
    public void setVolume(int volume) {
        if (sevenInformationGroupView != null) {
            volumeCounter++;
            if (volumeCounter % 10 == 0) {
                sevenInformationGroupView.setTalking(talking);
                talking = false;
            } else {
                if (volume >= 5) {
                    talking = true;
                    volumeCounter = 9;
                }
            }
        }
    }

    public VCallUser getVCallUser() {
        return vCallUser;
    }

    /**
     * Leaves out the host view, state, volume fields and talk-control tag.
     */
    @Override
    public String toString() {
        return "SevenVcallData{" +
                "sevenInformationGroupView=" + sevenInformationGroupView +
                ", vCallUser=" + vCallUser +
                ", mVcallIng=" + vcalling +
                ", postion=" + position +
                ", rect=" + rect +
                ", interviewx=" + interviewx +
                ", interviewy=" + interviewy +
                ", interviewwidth=" + interviewwidth +
                ", interviewheight=" + interviewheight +
                ", isCameraClose=" + cameraClosed +
                ", mContributionlist2=" + contributionList +
                '}';
    }

    public void resetGroupView() {
        sevenInformationGroupView.hideHead();
    }

    public boolean isCameraClosed() {
        return cameraClosed;
    }

    public boolean isTalkControlTag() {
        return talkControlTag;
    }

    public boolean isVcalling() {
        return vcalling;
    }

    /**
     * Needs a non-null group view. Position, cameraClosed, the interview numbers and the volume
     * counters survive the reset.
     */
    public void resetAll() {
        sevenInformationGroupView.setImageNoUserVis(true);
        sevenInformationGroupView.setContentVisible(false);
        sevenInformationGroupView.setUserName("");
        sevenInformationGroupView.setControlShow(false);
        sevenInformationGroupView.setUid("");
        sevenInformationGroupView.setNumShow(false);
        sevenInformationGroupView.setAudioShow(false);
        sevenInformationGroupView.setCountdown(false, 0L);
        sevenInformationGroupView.setTalkControlTag(false);
        sevenInformationGroupView.setTalking(false);
        sevenInformationGroupView.hideHead();
        vCallUser = null;
        setState(0);
        rect = null;
        setVcalling(false);
        resetGroupView();
    }
}
