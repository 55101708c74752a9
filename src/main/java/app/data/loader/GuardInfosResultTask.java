/*
 * Delivers the guard rank reply on the handler's thread with type tag 4. A failure code yields a
 * placeholder GuardInfos, while a success first saves the reply's show-off flag for the logged-in
 * user and then notifies the listener.
 */
package app.data.loader;

import app.context.AppState;
import app.user.session.UserSession;
import app.prefs.AppPreferences;

import com.app.user.guardin.message.GuardInfos;

import java.util.ArrayList;

public class GuardInfosResultTask implements Runnable {
    public final GuardInfosCallback callback;
    public final int code;
    public final Object data;

    public GuardInfosResultTask(GuardInfosCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        int resultCode = this.code;
        // Codes other than 1 fall back to a GuardInfos built from zeros, a 1 and an empty list, so
        // the listener always gets a non-null object.
        if (resultCode != 1) {
            if (this.callback.resultCallback != null) {
                this.callback.resultCallback.onResult(this.callback.refresh, new GuardInfos(0, 0, 0, 1, new ArrayList()), 4, false);
            }
        } else if (this.data != null) {
            // Parsing and the preference write below happen even when no listener is set.
            GuardInfos parseGuardInfos = this.callback.loader.parseGuardInfos(this.callback.refresh, resultCode, this.data);
            // Stores the returned show-off flag for the current user
            AppPreferences.initInstance(AppState.getApplication()).setUserFunctionSwitch(UserSession.getInstance().getUserId(), parseGuardInfos.getIsshowoff());
            if (this.callback.resultCallback != null) {
                this.callback.resultCallback.onResult(this.callback.refresh, parseGuardInfos, 4, false);
            }
        }
    }
}
