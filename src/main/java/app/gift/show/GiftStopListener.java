/*
 * A single onStop callback, which GiftBusiness subclasses implement.
 */
package app.gift.show;

//动画停止的回调
public interface GiftStopListener {
    void onStop();
}
