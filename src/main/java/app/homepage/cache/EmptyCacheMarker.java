/*
 * Declares an empty public class that has no fields or methods.
 */
package app.homepage.cache;

public class EmptyCacheMarker {
}
