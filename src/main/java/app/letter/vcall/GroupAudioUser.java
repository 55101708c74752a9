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
    public boolean host;
    public int vipLevel;
    public String accountId;
    public int identity;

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
     * Clears identity, mic and online fields and sets role 2. Position, status, stage, score, gift icon,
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
        setVcallIng(false);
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

    /**
     * The audio room controls' names: talking is speaking, mute the closed mic, in-vcall/online
     * the seat's vcall flag, occupied a seat with a uid, name/avatar/head icon the nickname and face.
     */
    public boolean isTalking() { return speaking; }
    public boolean isMute() { return isMuted(); }
    public boolean isInVcall() { return isVcallIng(); }
    public void setOnline(boolean online) { setVcallIng(online); }
    public boolean isOccupied() { return !TextUtils.isEmpty(getUid()); }
    public void setUserId(String uid) { setUid(uid); }
    public void setName(String name) { setNickname(name); }
    public void setAvatarUrl(String url) { setFace(url); }
    public String getHeadIcon() { return getFace(); }
    public void setLevel(long level) { setLevel(String.valueOf(level)); }
    public void setHost(boolean host) { this.host = host; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    /** The seat parsers' names: mute/no voice the closed mic, user level the level, identity kept. */
    public void setMute(boolean mute) { setMuted(mute); }
    public void setNoVoice(boolean noVoice) { setMuted(noVoice); }
    public void setUserLevel(String level) { setLevel(level); }
    public void setIdentity(int identity) { this.identity = identity; }
    /** The seat cells' and dialog's names: avatar the face, user class the anchor level. */
    public String getAvatar() { return getFace(); }
    public int getUserClass() { return getAnchorLevel(); }
    /**
     * The letter group's seat control: same uid and mute; its full state check adds the voice type
     * (kept as rank by the seat messages) and role. The gift selection is kept across seat updates.
     */
    public boolean giftSelect = false;
    public boolean isGiftSelect() { return giftSelect; }
    public void setGiftSelect(boolean giftSelect) { this.giftSelect = giftSelect; }
    public boolean isSameMuteStatus(GroupAudioUser user) {
        return user != null && TextUtils.equals(user.getUid(), getUid()) && user.isMute() == isMute();
    }
    public boolean isInSameState(GroupAudioUser user) {
        return isSameMuteStatus(user) && user.getRank() == getRank() && user.getRole() == getRole();
    }
}
