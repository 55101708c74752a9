package com.letter.chat.view.callback;

import android.view.View;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoDataInfo;

/**
 * The private chat peer's live state: while the peer is live, the live banner shows with the
 * peer's avatar; otherwise it is hidden.
 */
public class AsyncActionResultCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public AsyncActionResultCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(final int code, final Object result) {
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                View banner = LetterChatAct.hostLiveLayoutOf(act);
                if (banner == null || act.isFinishing()) {
                    return;
                }
                // The live-status request answers with the peer's live video while it is live.
                boolean live = code == 1 && result instanceof VideoDataInfo;
                banner.setVisibility(live ? View.VISIBLE : View.GONE);
                if (live && LetterChatAct.chatLiveAvatarOf(act) != null) {
                    LetterChatAct.chatLiveAvatarOf(act).displayImage(((VideoDataInfo) result).getUface(), 0);
                }
            }
        });
    }
}
