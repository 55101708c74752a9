/*
 * Holds one gift contributor parsed from gifter_list: the contribution count, the face and
 * nickname strings and the uid, each exposed both as a public field and through plain getters and
 * setters.
 */
package app.live.gifter;

public class GifterEntry {


    public int contribution;
    public String face;
    public String nickname;
    public String uid;

    public int getContribution() {
        return contribution;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }


    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }




}
