package app.core;

/**
 * Abstract base with no members; subclasses supply all behavior.
 */
public abstract class BaseResultListener implements ResultListener {
}
