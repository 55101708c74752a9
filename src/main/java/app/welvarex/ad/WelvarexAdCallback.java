package app.welvarex.ad;

/**
 * Passed on to WelvarexSurpriseDialog. show() passes null here instead of a callback.
 */
public interface WelvarexAdCallback {
    void onParamsReady(WelvarexAdParams params);
}
