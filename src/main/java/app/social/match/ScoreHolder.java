/*
 * Mutable holder for a single int score, set at construction.
 */
package app.social.match;

public class ScoreHolder {
    public int score ;

    public ScoreHolder(int score) {
        this.score = score;
    }
}
