package live.user.guard.callback;

import com.app.user.guardin.NewGuardManager;
import com.app.user.guardin.message.GuardInfos;

import app.common.thread.MainThreadExecutor;
import app.http.request.ResultCallback;

/**
 * The guard rank list's answer for a NewGuardManager: on code 1 the star guard (null when the star
 * has none) is handed to the manager on the main thread; other codes are dropped.
 */
public class GuardRankListCallback implements ResultCallback<GuardInfos> {
    public final NewGuardManager manager;

    public GuardRankListCallback(NewGuardManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, final GuardInfos result) {
        if (code != 1 || result == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                manager.onFansInfoChanged(result.getHasStarGuard() ? result.getStarGuard() : null);
            }
        });
    }
}
