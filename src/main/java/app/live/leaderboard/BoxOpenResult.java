/*
 * Holds what is kept from an open-box reply. boxId is copied from the request.
 */
package app.live.leaderboard;

public class BoxOpenResult {

    public String boxId;
    public int diamondNum;
    public int remainGold;
    public String link;

    public String sponsorNickname;
    public String sponsorLink;
}
