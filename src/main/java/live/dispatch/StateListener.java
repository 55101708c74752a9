/*
 * Callback that receives the dispatcher so it can read the current states.
 */
package live.dispatch;

public interface StateListener {
    void onStateChanged(StateDispatcher dispatcher);
}
