/*
 * Generic callback that receives two values of independent types in one call.
 */
package app.rtc.callback;

public interface PairCallback<T1, T2> {
    void onPair(T1 t1, T2 t2);
}
