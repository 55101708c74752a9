package live.app.game.pkgame.net;

import com.app.common.common.AsyncActionCallback;
import com.app.game.pkgame.net.ReportMessage;

/**
 * The test report's own callback: the answer is ignored.
 */
public class ReportMessageCallback implements AsyncActionCallback {
    private final ReportMessage message;

    public ReportMessageCallback(ReportMessage message) {
        this.message = message;
    }

    @Override
    public void onResult(int result, Object userData) {
    }
}
