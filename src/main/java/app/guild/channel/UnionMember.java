/*
 * Holds one guild member's user id, nickname and face, plus a selected flag that starts false;
 * MemberList.parseMembers creates these with the flag cleared.
 */
package app.guild.channel;

public class UnionMember {

    public String face;
    public String nickname;
    public String userId;

    /**
     * Not filled from JSON; it holds local selection state only.
     */
    public boolean selected = false;

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
