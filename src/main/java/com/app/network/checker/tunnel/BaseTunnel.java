/*
 * Marker type with no members that bounds the tunnel a checker holds.
 */
package com.app.network.checker.tunnel;

public interface BaseTunnel{
}
