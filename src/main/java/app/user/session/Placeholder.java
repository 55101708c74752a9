/*
 * Declares an empty class with no fields or methods.
 */
package app.user.session;

public class Placeholder {
}
