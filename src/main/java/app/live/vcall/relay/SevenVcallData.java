/*
 * Holds the state and views of one call seat: its occupant, in-call flag, grid position and
 * rectangle, camera flag, and queue state. The audience view is a MatchmakerGroupView in
 * three-seat mode and a SevenInformationGroupView otherwise. It is created either by the context
 * constructor or by createView. parseUser builds a fresh VCallUser from a JSON object, bindUser
 * shows that user in the view, and reset clears the view and the seat back to empty. Mute and
 * contribution updates go to the host view when one is set, and to the audience view otherwise.
 */
package app.live.vcall.relay;

import android.content.Context;
import android.graphics.Rect;

import com.app.livesdk.R;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.matchmaker.ui.MatchmakerGroupView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationHostGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.SevenInformationGroupView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SevenVcallData {
    public boolean inVcall = false;
    public BaseSevenInformationAudienceGroupView audienceView;
    /**
     * Starts as an empty user, but reset sets it to null, so getUser can return null after a
     * reset.
     */
    public VCallUser user = new VCallUser();
    /**
     * Stays -1 until setPosition runs. setPosition also forwards the value to the view.
     */
    public int position = -1;
    public Rect seatRect;
    public int interviewX;
    public int interviewY;
    public int interviewWidth;
    public int interviewHeight;
    public boolean cameraOpen;
    public List<String> contributionList;
    /**
     * talkCounter and pendingTalking throttle how often updateTalking changes the view's talking
     * state.
     */
    public int talkCounter = 0;
    public boolean pendingTalking = false;
    public BaseSevenInformationHostGroupView hostView;
    public boolean hostMode;
    public Beam9DimensUtils.NineBeamMode beamMode;
    public boolean talkDisabled = false;
    public int state = 0; // 0 default, 1 queue
    public long startTime = 0;

    public SevenVcallData() {
    }

    public void setUser(VCallUser user) {
        this.user = user;
    }

    /**
     * The view is given position -1 here, because position has not been set yet. A later
     * setPosition updates it.
     */
    public SevenVcallData(Context context, Beam9DimensUtils.NineBeamMode mode) {

        beamMode = mode;

        if (mode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            audienceView = new MatchmakerGroupView(context);
        } else {
            audienceView = new SevenInformationGroupView(context);
        }

        if (audienceView != null) {
            audienceView.setPostion(position);
        }
    }

    /**
     * Resets the view before clearing the data. The camera flag and highlight are left alone on a
     * host seat. onReset runs twice, once directly and once through clearView.
     */
    public void reset() {
        audienceView.setImageNoUserVis(true);
        audienceView.setSpeaking(false);
        audienceView.setUserName("");
        audienceView.setControlShow(false);
        audienceView.setUid("");
        audienceView.setNumShow(false);
        audienceView.setAudioShow(false);
        audienceView.setTimer(false, 0L);
        audienceView.setTalkControlTag(false);
        audienceView.setTalking(false);
        audienceView.setShowHeadView(false);
        audienceView.setShowCountdown(false);
        if (!hostMode) {
            audienceView.setHighlighted(true);
            setCameraOpen(false);
        }
        audienceView.onReset();
        audienceView.setShowMike(false);
        audienceView.setShowInvite(true);
        setUser(null);
        setState(0);
        setRect(null);
        setInVcall(false);
        clearView();
    }

    /**
     * Needs a non-null user. The view is given the user's name, uid, face and contribution data
     * without replacing the existing contribution list, and the seat is marked as in the call.
     */
    public void bindUser() {
        audienceView.setImageNoUserVis(false);
        audienceView.setSpeaking(true);
        audienceView.setUserName(this.user.getNickname());
        audienceView.setUid(this.user.getUid());
        audienceView.setNumShow(true);
        updateContribution(this.user.getGroupDivideDiamond(), this.user.getContributionTop3(), false);
        audienceView.setHeadIcon(this.user.getFace());
        audienceView.setShowCountdown(false);
        setInVcall(true);
        audienceView.setAnimating(false);
        audienceView.setShowMike(true);
        audienceView.setShowInvite(false);
    }

    public boolean isQueued() {
        return state == 1;
    }

    public int getPosition() {
        return position;
    }

    public Rect getRect() {
        return seatRect;
    }

    public BaseSevenInformationAudienceGroupView getAudienceView() {
        return audienceView;
    }

    public BaseSevenInformationHostGroupView getHostView() {
        return hostView;
    }

    public long getStartTime() {
        return startTime;
    }

    public VCallUser getUser() {
        return user;
    }

    public void clearView() {
        audienceView.onReset();
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean isTalkDisabled() {
        return talkDisabled;
    }

    public boolean isInVcall() {
        return inVcall;
    }

    /**
     * A null object changes nothing. Otherwise the position is set from "index" and the whole user
     * is replaced, so missing keys become 0 or an empty string. For example, "mute":0 leaves the
     * user unmuted and any other value mutes them.
     */
    public void parseUser(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }
        setPosition(jsonObject.optInt("index"));

        VCallUser callUser = new VCallUser();
        callUser.setUid(jsonObject.optString("uid"));
        callUser.setLevel(jsonObject.optString("level"));
        callUser.setFace(jsonObject.optString("faceUrl"));
        callUser.setNickname(jsonObject.optString("nickname"));
        callUser.setCurrentExp(jsonObject.optInt("currentExp"));
        callUser.setContribution(jsonObject.optString("contribution"));
        callUser.setGroupDivideCoin(jsonObject.optInt("group_divide_coin"));
        callUser.setVerifyType(jsonObject.optString("verify_type"));
        int mute = jsonObject.optInt("mute");
        callUser.setVoiceRemainingTime(jsonObject.optInt("voiceremainingtime"));
        callUser.setMuted(mute != 0);
        JSONArray contributionarr = jsonObject.optJSONArray("contribution_top3");
        if (contributionarr != null) {
            for (int i = 0; i < contributionarr.length(); i++) {
                callUser.getContributionTop3().add(contributionarr.optString(i));
            }
        }

        setUser(callUser);
    }

    public void setSeatMuted(boolean talking) {

        if (hostView != null) {
            hostView.setMuted(talking);
        } else {
            if (audienceView != null) {
                audienceView.setShowCountdown(talking);
            }
        }
    }

    /**
     * The argument is stored as-is as the cameraOpen flag.
     */
    public void setCameraOpen(boolean cameraClose) {
        this.cameraOpen = cameraClose;
    }

    public void updateContribution(long contribution, List<String> list, boolean mRepalceList) {
        if (hostView != null) {
            hostView.onUsersLoaded(contribution, list, mRepalceList);
        } else {
            if (audienceView != null) {
                audienceView.onUsersLoaded(contribution, list, mRepalceList);
            }
        }
    }

    /**
     * The argument is stored as talkDisabled, which makes findEmptySeatIndex skip this seat.
     * Outside three-seat mode the view also switches between the closed and the free no-user
     * image.
     */
    public void setSeatClosed(boolean canTalk) {

        talkDisabled = canTalk;
        if (beamMode != Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            if (getAudienceView() != null) {
                getAudienceView().setImageNoUserRes(
                        canTalk ? R.drawable.nine_free_closeuser
                                : R.drawable.nine_free_nouser);
            }
        }
    }

    public void setPosition(int postion) {
        this.position = postion;

        if (audienceView != null) {
            audienceView.setPostion(postion);
        }
    }

    /**
     * A null rect clears seatRect but keeps the previous interview values.
     */
    public void setRect(Rect rect) {
        this.seatRect = rect;
        if (rect != null) {
            interviewX = rect.left;
            interviewY = rect.top;
            interviewWidth = rect.width();
            interviewHeight = rect.height();
        }
    }

    /**
     * Does nothing once a view exists, so a later mode or voice change does not rebuild it. Unlike
     * the constructor, this path also sets the voice mode.
     */
    public void createView(Context context, boolean isVoice, Beam9DimensUtils.NineBeamMode mode) {

        if (audienceView != null) {
            return;
        }
        beamMode = mode;

        if (mode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            audienceView = new MatchmakerGroupView(context);
        } else {
            audienceView = new SevenInformationGroupView(context);
        }

        audienceView.setPostion(position);
        audienceView.setVoiceMode(isVoice);
    }

    @Override
    public String toString() {
        return "SevenVcallData{" +
                "sevenInformationGroupView=" + audienceView +
                ", vCallUser=" + user +
                ", mVcallIng=" + inVcall +
                ", postion=" + position +
                ", rect=" + seatRect +
                ", interviewx=" + interviewX +
                ", interviewy=" + interviewY +
                ", interviewwidth=" + interviewWidth +
                ", interviewheight=" + interviewHeight +
                ", isCameraClose=" + cameraOpen +
                ", mContributionlist2=" + contributionList +
                '}';
    }

    public void setHostView(BaseSevenInformationHostGroupView mBaseSevenInformationHostGroupView) {
        this.hostView = mBaseSevenInformationHostGroupView;
    }

    public void setStartTime(long currentTimeMillis) {
        this.startTime = currentTimeMillis;
    }

    public void setHostMode(boolean b) {
        this.hostMode = b;
    }

    /**
     * Applies a pending state only on every tenth call. Audio level 5 or more sets talking as
     * pending and moves the counter to 9, so the very next call shows it. For example, with the
     * counter at 3 and level 7, the counter becomes 9, and the next call reaches 10 and calls
     * setTalking(true). After that, ten quiet calls lead to setTalking(false).
     */
    public void updateTalking(int lastAudio) {

        if (audienceView != null) {
            talkCounter++;

            if (talkCounter % 10 == 0) {
                audienceView.setTalking(pendingTalking);
                pendingTalking = false;
            } else {
                if (lastAudio >= 5) {
                    pendingTalking = true;
                    talkCounter = 9;
                }
            }
        }
    }

    public void setState(int queue) {
        state = queue;
    }

    public void setInVcall(boolean inVcall) {
        this.inVcall = inVcall;
    }
}
