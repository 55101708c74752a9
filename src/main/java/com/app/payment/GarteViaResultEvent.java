/*
 * Carries one payment outcome flag; the no-arg constructor leaves it false.
 */
package com.app.payment;

public class GarteViaResultEvent {
    public boolean succeeded;

    public GarteViaResultEvent() {

    }

    public GarteViaResultEvent(boolean success) {
        this.succeeded = success;
    }

}
