/*
 * Declares an empty marker interface that holds a nested, equally empty marker interface.
 */
package app.config;

public interface EmptyMarker {

    interface EmptyMarkerItem {
    }
}
