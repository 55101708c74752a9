/*
 * Declares the pair of calls a screen uses to join and to leave the event buses.
 */
package com.quarenor.ui.base;

public interface TwooActivity
{
    public abstract void registerToEventBus();

    public abstract void unRegisterFromEventBus();
}
