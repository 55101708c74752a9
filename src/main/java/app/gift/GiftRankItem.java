/*
 * Holds one entry of a gift's top-three list as GiftTop3Request parses it, keeping only uid, face
 * and cost. Its other setters take a parsed value and store nothing.
 */
package app.gift;

public class GiftRankItem {
    /**
     * Fields start as empty strings, so the getters return "" until a setter runs.
     */
    public String cost = "";
    public String face = "";
    public String uid = "";

    public String getCost() {
        return cost;
    }

    public String getFace() {
        return face;
    }

    public String getUid() {
        return uid;
    }

    public void setSex(String sex) {
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerified(String verified) {
    }

    public void setLevel(String level) {
    }

    public void setNickname(String nickname) {
    }

    public void setRank(String rank) {
    }

}
