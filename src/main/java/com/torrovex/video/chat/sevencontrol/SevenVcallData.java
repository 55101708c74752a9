/*
 * Holds the state of one seat in a multi-guest video call and mirrors it onto a
 * SevenInformationGroupView. parseUserJson builds a VCallUser from a server JSON entry, and
 * bindUser then pushes that user's name, uid, face and contribution data into the view and marks
 * the seat as calling. reset returns the view to its empty look and drops the user, rect and
 * state. setPostion and createGroupView keep the view's position in step with the field, and
 * setVolume throttles talking updates to the view.
 */
package com.torrovex.video.chat.sevencontrol;

import android.content.Context;
import android.graphics.Rect;

import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SevenVcallData {
    public SevenInformationGroupView groupView;
    /**
     * Set true by bindUser and false by reset; read through isVcalling.
     */
    public boolean vcalling = false;
    /**
     * Stays -1 until setPostion or parseUserJson assigns the seat index.
     */
    public int position = -1;
    /**
     * Counts setVolume calls; each call that reaches a multiple of ten pushes the talking flag to
     * the view.
     */
    public int volumeCounter = 0;
    public boolean talking = false;
    public boolean vcallReady = false;
    /**
     * Only the value 1 counts as active in isVcallStateActive; reset puts it back to 0.
     */
    public int state = 0;
    public boolean isVcallStateActive() {
        return state == 1;
    }

    public VCallUser user = new VCallUser();
    public Rect rect;
    /**
     * Copies of rect's left, top, width and height, filled by setRect; reset clears rect but
     * leaves these four values as they were.
     */
    public int interviewx;
    public int interviewy;
    public int interviewwidth;
    public int interviewheight;
    public boolean cameraClosed;
    public SevenInformationHostGroupView hostGroupView;//主播端的view


    public List<String> contributionList;

    public SevenVcallData() {
    }
    public SevenInformationHostGroupView getHostGroupView() {
        return hostGroupView;
    }

    public SevenInformationGroupView getGroupView() {
        return groupView;
    }

    public VCallUser getUser() {
        return user;
    }


    /**
     * The view is created at once, while position is still -1, so the view holds -1 until
     * setPostion supplies the real index.
     */
    public SevenVcallData(Context context) {
        groupView = new SevenInformationGroupView(context);
        if (groupView != null) {
            groupView.setPostion(position);
        }
    }

    public void refreshView() {
        groupView.refresh();
    }

    public boolean isCameraClosed() {
        return cameraClosed;
    }
    public boolean isVcallReady() {
        return vcallReady;
    }

    public void setCameraClosed(boolean cameraClosed) {
        this.cameraClosed = cameraClosed;
    }
    public boolean isVcalling() {
        return vcalling;
    }

    public void setVcallReady(boolean vcallReady) {
        this.vcallReady = vcallReady;
    }
    /**
     * Clears every visible user detail on the view and refreshes it before dropping the user and
     * returning state to 0, so the seat shows the no-user image; user stays null until setUser or
     * parseUserJson supplies a new one.
     */
    public void reset() {
        groupView.setImageNoUserVis(true);
        groupView.setUserInfoVisible(false);
        groupView.setUserName("");
        groupView.setControlShow(false);
        groupView.setUid("");
        groupView.setNumShow(false);
        groupView.setAudioShow(false);
        groupView.setTimer(false, 0);
        groupView.setTalkControlTag(false);
        groupView.setTalking(false);
        groupView.refresh();
        // 清空 user
        user = null;
        setState(0);
        rect = null;
        setVcalling(false);
        refreshView();
    }

    public void setVcalling(boolean vcalling) {
        this.vcalling = vcalling;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * user must already be set, since its nickname, uid, face and contribution data are read
     * directly; setting vcalling makes isVcalling report the seat as occupied.
     */
    public void bindUser() {
        groupView.setImageNoUserVis(false);
        groupView.setUserInfoVisible(true);
        groupView.setUserName(user.getNickname());
        groupView.setUid(user.getUid());
        groupView.setNumShow(true);
        groupView.setContributionInfo(user.getGroup_divide_diamond(),
                user.getContribution_top3());
        groupView.setHeadIcon(user.getFace());
        setVcalling(true);
    }

    public void setHostGroupView(SevenInformationHostGroupView view) {
        hostGroupView = view;
    }

    /**
     * Replaces any earlier view with a new one that carries the current position and the given
     * voice mode.
     */
    public void createGroupView(Context context, boolean isVoiceMode) {
        groupView = new SevenInformationGroupView(context);
        if (groupView != null) {
            groupView.setPostion(position);
            groupView.setVoiceMode(isVoiceMode);
        }
    }

    public int getPostion() {
        return position;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * A null object is ignored. Missing fields fall back to optInt's 0 and optString's empty
     * string, so {"index":2,"mute":1} gives position 2, a muted user and an empty uid. The
     * position is set first so the view learns the index, and the new user replaces the old one
     * only at the end.
     */
    public void parseUserJson(JSONObject data) {
        if (data == null) {
            return;
        }

        setPostion(data.optInt("index"));
        VCallUser user = new VCallUser();
        user.setUid(data.optString("uid"));
        user.setLevel(data.optString("level"));
        user.setFace(data.optString("faceUrl"));
        user.setNickname(data.optString("nickname"));
        user.setCurrentExp(data.optInt("currentExp"));
        user.setContribution(data.optString("contribution"));
        user.setGroupDivideDiamond(data.optInt("group_divide_coin"));
        user.setVerifyType(data.optString("verify_type"));

        int mute = data.optInt("mute");
        user.setVoiceRemainingTime(data.optInt("voiceremainingtime"));

        user.setMute(mute != 0);
        // Each entry of contribution_top3 is appended to the new user's list in order; a missing
        // array leaves that list as the user created it.
        JSONArray array = data.optJSONArray("contribution_top3");
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                user.getContribution_top3().add(array.optString(i));
            }
        }
        setUser(user);
    }

    public void setUser(VCallUser user) {
        this.user = user;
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

    /**
     * Keeps the field and the view in step; before a view exists only the field changes.
     */
    public void setPostion(int postion) {
        this.position = postion;
        if (groupView != null) {
            groupView.setPostion(postion);
        }

    }

    /**
     * rect must not be null, as its fields are read at once; the four interview values are int
     * snapshots and do not follow later changes to the Rect.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
        interviewx = rect.left;
        interviewy = rect.top;
        interviewwidth = rect.width();
        interviewheight = rect.height();
    }

    /**
     * Does nothing without a view. A call with volume 5 or more sets talking and jumps the counter
     * to 9, so the next call reaches 10 and shows talking at once; otherwise the view is updated
     * only every tenth call. Example: counter 3 and volume 7 give talking true and counter 9; the
     * next call makes it 10, shows talking and clears the flag, and if calls stay quiet the 20th
     * shows not talking.
     */
    public void setVolume(int volume) {
        if (groupView != null) {
            volumeCounter++;
            if (volumeCounter % 10 == 0) {
                // 每 10次刷新一次
                groupView.setTalking(talking);
                talking = false;
            } else {
                if (volume >= 5) {
                    talking = true;
                    volumeCounter = 9;
                }
            }
        }
    }


    @Override
    public String toString() {
        return "SevenVcallData{" +
                "sevenInformationGroupView=" + groupView +
                ", vCallUser=" + user +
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
}
