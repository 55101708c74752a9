/*
 * Process-wide holder of the current AccountInfo2, created on the first getInstance call with a
 * class lock around the creation. No method here assigns info, so it starts null and is set from
 * outside. Until then, getUserId returns an empty string.
 */
package app.account.session;

import android.os.Handler;
import android.os.Looper;

public class AccountManager2 {
    public static AccountManager2 instance;

    public AccountInfo2 info;

    public AccountManager2() {
        new Handler(Looper.getMainLooper());
    }

    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Once info is set, this returns info.userId as it stands, which may itself be null.
     */
    public String getUserId() {
        return info == null ? "" : info.userId;
    }
}
