/*
 * Declares isAvailable, which reports whether the implementer can currently be used.
 */
package com.app.user;

import app.home.request.AvailabilityCheck;

public interface IActivityLifeCallBack extends AvailabilityCheck {

    /**
     * 当前是否可用
     */
    boolean isAvailable();
}
