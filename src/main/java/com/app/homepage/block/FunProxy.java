/*
 * Forwards each isBlocked call unchanged to the FunImpl given at construction.
 */
package com.app.homepage.block;

import androidx.annotation.NonNull;

public class FunProxy implements IFunCheck {
    public FunImpl impl;

    public FunProxy(@NonNull FunImpl impl) {
        this.impl = impl;
    }

    public boolean isBlocked(int type) {
        return impl.isBlocked(type);
    }
}
