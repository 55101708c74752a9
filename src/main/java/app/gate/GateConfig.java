package app.gate;

import java.util.HashSet;
import java.util.Set;

/**
 * The features GateChecker holds back while the gate is on (CommonsSDK.isFeatureGateOn): the home
 * banner kept (2) and requested (3), the check-in reminder (4), the home page's dialog tasks (8)
 * and the world page's region popup (9).
 */
public class GateConfig {
    private static final Set<Integer> gated = new HashSet<>();

    public static synchronized void init() {
        if (gated.isEmpty()) {
            gated.add(2);
            gated.add(3);
            gated.add(4);
            gated.add(8);
            gated.add(9);
        }
    }

    public static synchronized boolean isEnabled(int feature) {
        return gated.contains(feature);
    }
}
