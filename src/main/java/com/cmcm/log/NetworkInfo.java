/*
 * A class with no fields or methods, so it holds no state.
 */
package com.cmcm.log;

public class NetworkInfo {
}
