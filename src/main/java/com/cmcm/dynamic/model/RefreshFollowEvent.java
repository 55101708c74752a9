/*
 * Event object that carries a single boolean flag named refreshed.
 */
package com.cmcm.dynamic.model;

public class RefreshFollowEvent {
    public boolean refreshed;
}
