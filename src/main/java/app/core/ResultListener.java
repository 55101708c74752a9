package app.core;

/**
 * Marker interface with no methods, so implementations have no required behavior.
 */
public interface ResultListener {
}
