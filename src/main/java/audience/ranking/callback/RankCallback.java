/*
 * Reports a rank load's outcome, where success echoes the caller's request tag what.
 */
package audience.ranking.callback;

public interface RankCallback<T> {

    void onSuccess(int what, T result);

    void onFailure();
}
