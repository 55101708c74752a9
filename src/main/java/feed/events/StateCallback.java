/*
 * Declares three callbacks, each receiving an int index.
 */
package feed.events;

public interface StateCallback {

    void onFirst(int index);

    void onSecond(int index);

    void onThird(int index);
}
