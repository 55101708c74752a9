/*
 * Lazily created singleton that builds a GateChecker, wraps it in a GateWrapper and forwards
 * isAllowed through that chain.
 */
package app.gate;

/**
 * 网关管理器
 */
public class GateManager {

    public static volatile GateManager instance;

    public final GateWrapper wrapper;

    public GateManager() {
        GateChecker checker = new GateChecker();
        wrapper = new GateWrapper(checker);
    }

    public static GateManager getInstance() {
        // Uses double-checked locking, and the volatile field keeps other threads from seeing a
        // half-built manager.
        if (instance == null) {
            synchronized (GateManager.class) {
                if (instance == null) {
                    instance = new GateManager();
                }
            }
        }
        return instance;
    }

    public boolean isAllowed(int feature) {
        return wrapper.isAllowed(feature);
    }
}
