/*
 * Generic callback that receives one value of type T.
 */
package app.rtc.callback;

public interface ValueCallback2<T> {
    void onValue(T t);
}
