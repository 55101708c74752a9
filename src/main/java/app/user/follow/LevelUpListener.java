/*
 * Marker interface with no methods; LevelUpPresenter accepts one but does not keep it.
 */
package app.user.follow;

public interface LevelUpListener {
}
