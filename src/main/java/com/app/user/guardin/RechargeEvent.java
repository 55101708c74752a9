/*
 * Declares RechargeEvent, an empty class with no fields or methods.
 */
package com.app.user.guardin;

public class RechargeEvent {
}
