package app.family.callback;

/**
 * Single hook with no arguments; implementations receive no result and no error.
 */
public interface FamilyCallback {

    void call();

}
