/*
 * Thin pass-through that holds a GateChecker and hands each isAllowed call to it unchanged.
 */
package app.gate;

import androidx.annotation.NonNull;

/**
 * 网关包装器
 */
public class GateWrapper {

    public GateChecker checker;

    public GateWrapper(@NonNull GateChecker checker) {
        this.checker = checker;
    }

    public boolean isAllowed(int feature) {
        return checker.isAllowed(feature);
    }
}
