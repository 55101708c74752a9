/*
 * Empty placeholder type with no fields or behaviour.
 */
package com.app.log;

public class NetworkInfo {
}
