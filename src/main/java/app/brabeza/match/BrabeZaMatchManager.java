package app.brabeza.match;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * The team PK match pool as the ready dialog (BrabeZaReadyDialog) drives it: state 0 choosing, 1
 * matching with a countdown, 2 ended without a match. The match itself is the server's: whoever
 * creates the manager hands in the start/stop requests (MatchRequests) and the rule page, and ends
 * the countdown early through setMatchState when the match is made.
 */
public class BrabeZaMatchManager {

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface CountdownListener {
        void onCountdownTick(int millisUntil);

        void onCountdownEnd(int millisUntil);
    }

    /** The server side of the pool. */
    public interface MatchRequests {
        void requestStart(String battleId);

        void requestStop(String battleId);

        void showRule();
    }

    public final long matchMillis;
    public final MatchRequests requests;
    public final List<StateListener> stateListeners = new ArrayList<>();
    public final List<CountdownListener> countdownListeners = new ArrayList<>();
    public int matchState;
    public int remainingMillis;
    public CountDownTimer timer;

    public BrabeZaMatchManager(long matchMillis, MatchRequests requests) {
        this.matchMillis = matchMillis;
        this.requests = requests;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int state) {
        if (state != 1) {
            cancelTimer();
        }
        matchState = state;
        for (StateListener l : new ArrayList<>(stateListeners)) {
            l.onStateChanged(state);
        }
    }

    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public void addCountdownListener(CountdownListener listener) {
        if (!countdownListeners.contains(listener)) {
            countdownListeners.add(listener);
        }
    }

    public void removeCountdownListener(CountdownListener listener) {
        countdownListeners.remove(listener);
    }

    public int getRemainingMillis() {
        return remainingMillis;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Asks the pool for a match and counts the match time down; time up ends it unmatched (2). */
    public void startMatch(String battleId) {
        cancelTimer();
        remainingMillis = (int) matchMillis;
        if (requests != null) {
            requests.requestStart(battleId);
        }
        timer = new CountDownTimer(matchMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = (int) millisUntilFinished;
                for (CountdownListener l : new ArrayList<>(countdownListeners)) {
                    l.onCountdownTick(remainingMillis);
                }
            }

            @Override
            public void onFinish() {
                remainingMillis = 0;
                timer = null;
                for (CountdownListener l : new ArrayList<>(countdownListeners)) {
                    l.onCountdownEnd(0);
                }
                setMatchState(2);
            }
        };
        setMatchState(1);
        timer.start();
    }

    /** Leaves the pool and goes back to choosing. */
    public void stopMatch(String battleId) {
        cancelTimer();
        remainingMillis = 0;
        if (requests != null) {
            requests.requestStop(battleId);
        }
        setMatchState(0);
    }

    public void showRuleDialog() {
        if (requests != null) {
            requests.showRule();
        }
    }
}
