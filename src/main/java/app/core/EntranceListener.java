package app.core;

/**
 * Has no methods. isHideLiveDetailEntrance receives it but never calls it.
 */
public interface EntranceListener {
}
