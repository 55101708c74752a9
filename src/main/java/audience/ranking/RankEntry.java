/*
 * Pairs one audience member from a rank list with its rank position; both fields are set together
 * in the constructor.
 */
package audience.ranking;

import audience.ranking.response.AudienceBean;

public class RankEntry {

    public AudienceBean audience;

    public int rank;

    public RankEntry(AudienceBean audience, int rank) {
        this.audience = audience;
        this.rank = rank;
    }

    public AudienceBean getAudience() {
        return audience;
    }

    public int getRank() {
        return rank;
    }
}
