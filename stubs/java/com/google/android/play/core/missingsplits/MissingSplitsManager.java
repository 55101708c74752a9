// Stand-in for Play Core's MissingSplitsManager (com.google.android.play:core is not served).
package com.google.android.play.core.missingsplits;

/**
 * Tells whether the running install lacks split APKs that the app requires.
 */
public interface MissingSplitsManager {

    boolean isMissingRequiredSplits();
}
