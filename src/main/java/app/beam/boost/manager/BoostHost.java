/*
 * Callbacks a boost host supplies: liveness checks, running on the UI thread, permission checks.
 */
package app.beam.boost.manager;

import androidx.core.util.Consumer;

public interface BoostHost {
    boolean isAlive();

    void runOnUi(Runnable r);

    boolean isDestroyed();

    void checkPermission(Consumer<Boolean> c);

    boolean isActivityAlive();
}
