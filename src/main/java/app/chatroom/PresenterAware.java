/*
 * Lets a view receive the presenter object it works with.
 */
package app.chatroom;

public interface PresenterAware<P> {

    void setPresenter(P presenter);

}
