/*
 * Lets a view refresh on resume and bind data of type T.
 */
package app.chatroom;

public interface ViewCallback<T> {

    void onResume();

    void bindData(T data);

}
