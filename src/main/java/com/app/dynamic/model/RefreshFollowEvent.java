/*
 * Holds one mutable needRefresh flag, which starts out false.
 */
package com.app.dynamic.model;

public class RefreshFollowEvent {
    public boolean needRefresh = false;
}
