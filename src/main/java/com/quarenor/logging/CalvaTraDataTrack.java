package com.quarenor.logging;

/**
 * Marker type for payloads passed to CalvaTraModule.trackData.
 */
public interface CalvaTraDataTrack {
}
