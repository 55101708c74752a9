package com.letter.chat.view.callback;

import android.view.View;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.message.GroupGetLiveMembersMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.user.view.RoundImageView;

import java.util.List;

/**
 * The family group's members who are live now: up to three avatars in the live row, which is
 * hidden when nobody is live.
 */
public class AsyncHttpCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public AsyncHttpCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(final int code, final Object result) {
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                View row = LetterChatAct.liveLayoutOf(act);
                if (row == null || act.isFinishing()) {
                    return;
                }
                List<VideoDataInfo> live = code == 1 && result instanceof GroupGetLiveMembersMessage.Result
                        ? ((GroupGetLiveMembersMessage.Result) result).videos : null;
                row.setVisibility(live != null && !live.isEmpty() ? View.VISIBLE : View.GONE);
                if (live == null) {
                    return;
                }
                RoundImageView[] avatars = {LetterChatAct.watcherAvatar1Of(act),
                        LetterChatAct.watcherAvatar2Of(act), LetterChatAct.watcherAvatar3Of(act)};
                for (int i = 0; i < avatars.length; i++) {
                    if (avatars[i] == null) {
                        continue;
                    }
                    VideoDataInfo item = i < live.size() ? live.get(i) : null;
                    avatars[i].setVisibility(item != null ? View.VISIBLE : View.GONE);
                    if (item != null) {
                        avatars[i].displayImage(item.getUface(), 0);
                    }
                }
            }
        });
    }
}
