/*
 * A yes/no notification setting. swap returns the opposite value and throws on null input.
 */
package com.quarenor.model.constant;

public enum UpdateNotifications
{
    YES, NO;

    public static UpdateNotifications swap(UpdateNotifications initial)
    {
        return initial.equals(YES) ? NO : YES;
    }
}
