/*
 * Declares an empty class with no fields or methods.
 */
package app.guard.purchase;

public class GuardDataPlaceholder {
}
