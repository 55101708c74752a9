package app.core;

/**
 * A result the host hands back to the SDK (e.g. the shop cart count): a code and its value.
 */
public interface ResultListener {
    void onNext(int code, Object obj);
}
