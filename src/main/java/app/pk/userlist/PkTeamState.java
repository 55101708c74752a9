package app.pk.userlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a live PK shown on a video card: the phase (0 before the punishment), the scores,
 * the winner's uid (gameId, empty for a draw) and the avatars of each side's top watchers.
 */
public class PkTeamState {

    public int status;
    public String gameId;
    public int leftScore;
    public int rightScore;
    public List<String> leftUsers = new ArrayList<>();
    public List<String> rightUsers = new ArrayList<>();

    /** Scores and watcher lists change sides; status and gameId stay put. */
    public void swapSides() {
        int score = leftScore;
        leftScore = rightScore;
        rightScore = score;
        List<String> users = leftUsers;
        leftUsers = rightUsers;
        rightUsers = users;
    }
}
