/*
 * Marker interface with no methods; Heartbeat implements it.
 */
package app.net.heartbeat;

public interface HeartbeatTarget {
}
