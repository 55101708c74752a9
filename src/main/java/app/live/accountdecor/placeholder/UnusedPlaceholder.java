/*
 * Empty class declaring no fields or methods.
 */
package app.live.accountdecor.placeholder;

public class UnusedPlaceholder {
}
