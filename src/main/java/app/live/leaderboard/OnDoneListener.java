package app.live.leaderboard;

/**
 * Single callback with no arguments, used to signal that something has completed.
 */
public interface OnDoneListener {
    void onDone();
}
