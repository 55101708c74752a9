package app.core;

/**
 * A result listener that ignores the result unless a subclass answers it.
 */
public abstract class BaseResultListener implements ResultListener {
    @Override
    public void onNext(int code, Object obj) {
    }
}
