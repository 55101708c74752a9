/*
 * Two callbacks, onStart2 and onStop2, that take no arguments and return nothing.
 */
package media.player;

public interface PlayerLifecycle
{
    void onStart2();
    void onStop2();
}
