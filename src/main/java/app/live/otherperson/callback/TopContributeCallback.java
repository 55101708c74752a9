package app.live.otherperson.callback;

import android.os.Handler;

import com.app.common.common.AsyncActionCallback;
import com.app.live.otherperson.DevoteRequestComment;
import com.app.live.otherperson.ProfileRequestListenr;
import com.torrovex.lvvideo.chat.request.param.RequestTopContributeList;

/**
 * The weekly top contributors' answer of DevoteRequestComment: parsed by the command and handed
 * to its listener on the handler's thread as profile request 1 (PersonalDataManager reads the top
 * contributors under 1). A failed request hands on no result.
 */
public class TopContributeCallback implements AsyncActionCallback {
    private final DevoteRequestComment command;
    private final Handler handler;
    private final ProfileRequestListenr<RequestTopContributeList.Result> listener;
    private final boolean refresh;

    public TopContributeCallback(DevoteRequestComment command, Handler handler,
                                 ProfileRequestListenr<RequestTopContributeList.Result> listener, boolean refresh) {
        this.command = command;
        this.handler = handler;
        this.listener = listener;
        this.refresh = refresh;
    }

    @Override
    public void onResult(final int result, Object userData) {
        final RequestTopContributeList.Result data = result == RESULT_OK ? command.parseResult(refresh, result, userData) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result == RESULT_OK, data, 1, false);
            }
        });
    }
}
