/*
 * Empty marker interface with no methods, so implementers take on no obligations.
 */
package com.app.livesdk;

public interface CalvaTraLiveInterfaceBase {

}
