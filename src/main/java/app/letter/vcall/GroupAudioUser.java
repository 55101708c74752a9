package app.letter.vcall;

import android.text.TextUtils;

import com.torrovex.video.chat.vcall.host.VCallUser;

/**
 * Seat state for a group audio room on top of VCallUser.
 */
public class GroupAudioUser extends VCallUser {
    public int position;
    public int role;
    public int status;
    public int stage;
    public int gameScore; //游戏分数
    public String giftIcon;
    public boolean speaking;
    public boolean handRaised = false;
    public int rank = 0;
    //用户展示的位置
    public int showPosition = -1;
    public int giftNum;
    /** The seat's mic state (0: off), its extra text and whether its audio is off. */
    public int micState;
    public String extra;
    public boolean audioOff;
    public int roleInMusic = -1;

    public boolean isSpeaking() {
        return speaking;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    @Override
    public String getOtherInfo() {
        // Only the game score is shown.
        return "gameScore=" + gameScore;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHandRaised(boolean handRaised) {
        this.handRaised = handRaised;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    /**
     * Clears identity and mic fields and sets role 2. Position, status, stage, score, gift icon,
     * hand-raised, rank and showPosition keep their values.
     */
    public void reset() {
        setUid("");
        setRole(2);
        setNickname("");
        setFaceUrl("");
        setMicState(0);
        setExtra("");
        setSpeaking(false);
        setMuted(false);
        setAudioOff(false);
    }

    public int getGameScore() {
        return gameScore;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getSeatStatus() {
        return status;
    }

    public int getRank() {
        return rank;
    }

    public int getPosition() {
        return position;
    }

    public int getStage() {
        return stage;
    }

    public int getRole() {
        return role;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public boolean isHandRaised() {
        return handRaised;
    }

    public boolean isSameState(GroupAudioUser user) {
        if (user == null) {
            return false;
        }
        // Speaking, score, rank and position are not compared, so changes limited to those still
        // count as the same state.
        return TextUtils.equals(user.getUid(), getUid()) &&
                user.getSeatStatus() == getSeatStatus() &&
                user.getMicState() == getMicState() &&
                user.getRole() == getRole() &&
                user.getShowPosition() == getShowPosition();
    }

    /**
     * Looser than isSameState: only uid and mic state are compared.
     */
    public boolean isSameUser(GroupAudioUser user) {
        if (user == null) {
            return false;
        }
        return TextUtils.equals(user.getUid(), getUid()) && user.getMicState() == getMicState();
    }

    @Override
    public String toString() {
        return "GroupAudioUser{" +
                "getNickname=" + getNickname() + '\'' +
                ", uid=" + getUid() +  '\'' +
                ", role=" + role +  '\'' +
                ", position=" + position +  '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", mRoleInMusic=" + getRoleInMusic() + '\'' +
                ", showPosition=" + showPosition +
                '}';
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getMicState() {
        return micState;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAudioOff(boolean audioOff) {
        this.audioOff = audioOff;
    }

    public int getRoleInMusic() {
        return roleInMusic;
    }
}
