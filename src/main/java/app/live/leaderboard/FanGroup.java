/*
 * Holds the link read from the fg_info block of a leaderboard reply.
 */
package app.live.leaderboard;

public class FanGroup {
    public String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPosType(int posType) {

    }
}
