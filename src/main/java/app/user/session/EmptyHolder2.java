/*
 * Declares an empty public class with no fields or methods.
 */
package app.user.session;

public class EmptyHolder2 {
}
