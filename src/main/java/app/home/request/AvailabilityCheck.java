/*
 * Declares a single boolean query, isAvailable, for implementers to answer.
 */
package app.home.request;

public interface AvailabilityCheck {
    boolean isAvailable();
}
