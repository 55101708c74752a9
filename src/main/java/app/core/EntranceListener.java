package app.core;

/**
 * The host's answer to isHideLiveDetailEntrance: whether the live detail entrance is hidden.
 */
public interface EntranceListener {
    void onGetEntranceResult(int code, Object obj);
}
