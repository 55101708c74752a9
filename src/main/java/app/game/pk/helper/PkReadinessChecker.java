package app.game.pk.helper;

/**
 * A PK control that can say whether a battle is running (ready, match or punish).
 */
public interface PkReadinessChecker {

    boolean isReady();
}
