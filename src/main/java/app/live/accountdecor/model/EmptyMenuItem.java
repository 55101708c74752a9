/*
 * Marker type with no members, posted by AccountDecorationPresenter.
 */
package app.live.accountdecor.model;

public class EmptyMenuItem {
}
