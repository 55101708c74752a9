/*
 * A single callback that delivers a score, a float value and an action name.
 */
package app.eat.data;

public interface ScoreCallback {
    void onResult2(int score, float left, String actionName);
}
