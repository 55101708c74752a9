package com.live.imutil;

/**
 * Posted on the event bus when the host refreshes the current user's gold balance
 * (CalvaTraClient.refreshCurrentGold), after the stored balance has been updated.
 */
public class OnRefreshGoldCountEvent {

    public final int balance;

    public OnRefreshGoldCountEvent(int balance) {
        this.balance = balance;
    }
}
