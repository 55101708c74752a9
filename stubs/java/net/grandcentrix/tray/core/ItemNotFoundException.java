package net.grandcentrix.tray.core;

/**
 * Stand-in for Tray's ItemNotFoundException (net.grandcentrix.tray, not served by the registry):
 * no value is stored under the key asked for.
 */
public class ItemNotFoundException extends Exception {
    public ItemNotFoundException(String message) {
        super(message);
    }
}
