/*
 * Answers feature checks from GateConfig, which the constructor loads, and refuses every feature
 * while the SDK gate switch is off.
 */
package app.gate;

import com.app.live.utils.CommonsSDK;

/**
 * 网关检查器
 */
public class GateChecker {

    public GateChecker() {
        GateConfig.init();
    }

    public boolean isAllowed(int feature) {
        if (CommonsSDK.isFeatureGateOn()) {
            return GateConfig.isEnabled(feature);
        }

        return false;
    }
}
