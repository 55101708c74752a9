package com.app.user;

/**
 * Has a single check, isAvailable, for whether the implementer can currently be used.
 */
public interface IActivityLifeCallBack {

    /**
     * 当前是否可用
     */
    boolean isAvailable();
}
