package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.CalvaTraClient;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;

/**
 * CalvaTraClient.editProfile's answer, on the main thread: an accepted profile becomes the
 * stored account; the caller gets the raw result either way.
 */
public class EditProfileCallback implements AsyncActionCallback {

    private final CalvaTraClient client;
    private final AccountInfo targetInfo;
    private final CalvaTraClient.AsyncUserMsgCallback callback;

    public EditProfileCallback(CalvaTraClient client, AccountInfo targetInfo, CalvaTraClient.AsyncUserMsgCallback callback) {
        this.client = client;
        this.targetInfo = targetInfo;
        this.callback = callback;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK) {
                    AccountManager.getInst().save(targetInfo);
                }
                if (callback != null) {
                    callback.onResult(result, userData);
                }
            }
        });
    }
}
