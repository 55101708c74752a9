package app.user.privacy.callback;

/** Pages of a privacy user list (L) and the result of blocking or unblocking one user (I). */
public interface UserListCallback<L, I> {

    void onFirstPage(String type, L list);

    void onNextPage(String type, L list);

    void onLoadFailed();

    void onSetBlackSuccess(String uid, I info);

    void onSetBlackFailed();
}
