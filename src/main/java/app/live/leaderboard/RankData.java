/*
 * Plain holder for a ranking entry's position, label, sub-label and status. It has getters for all
 * four fields and setters only for position and label.
 */
package app.live.leaderboard;

public class RankData {
    public int position;
    public String label;
    public String subLabel;
    public int status;

    public String getSubLabel() {
        return subLabel;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public int getStatus() {
        return status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
