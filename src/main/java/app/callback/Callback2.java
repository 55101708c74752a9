/*
 * Delivers an async outcome: a typed value, or an error code with a message.
 */
package app.callback;

public interface Callback2<T> {
    void onSuccess(T t);

    void onError(int errorCode, String message);
}
