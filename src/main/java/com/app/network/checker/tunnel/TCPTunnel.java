/*
 * Empty tunnel type that adds nothing beyond the marker interface.
 */
package com.app.network.checker.tunnel;

public class TCPTunnel implements BaseTunnel{
}
