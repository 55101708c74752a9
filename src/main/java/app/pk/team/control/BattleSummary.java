package app.pk.team.control;

/**
 * The outcome of a team PK battle as its end dialog shows it: the four anchors' avatars (team A's
 * two, then team B's), both teams' scores, team A's result (0 lost, 1 won, 2 draw), team A's name
 * and the battle id the supporter ranking is asked for.
 */
public interface BattleSummary {
    String[] getUserIds();

    int getTeamAScore();

    int getTeamBScore();

    int getTeamAResultStatus();

    String getTeamAName();

    String getBattleId();
}
