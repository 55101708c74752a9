/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.cmcm.payment;

public class GarteViaResultEvent {

}
