/*
 * Declares a single boolean query, isAvailable, for implementing classes to answer.
 */
package com.cmcm.user;

public interface IActivityLifeCallBack {

    public boolean isAvailable();
}
