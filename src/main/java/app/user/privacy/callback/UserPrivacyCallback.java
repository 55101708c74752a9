package app.user.privacy.callback;

/** Result of loading or changing the user's invisibility settings. */
public interface UserPrivacyCallback<T> {

    void onLoaded(int code, T info);

    void onUpdated(int code, T info);

    void onFailed();
}
