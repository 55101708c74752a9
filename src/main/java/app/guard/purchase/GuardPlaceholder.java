/*
 * Declares an empty class; it holds no state or behavior.
 */
package app.guard.purchase;

public class GuardPlaceholder {
}
