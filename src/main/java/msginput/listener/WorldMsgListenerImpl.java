package msginput.listener;

import com.torrovex.lvvideo.chat.emoji.MsgInputFragment;
import com.torrovex.lvvideo.chat.emoji.view.WorldMsgInputView;

/**
 * A world message typed in the input bar goes to the fragment's world-message listener; the input
 * then closes back to the normal chat input.
 */
public class WorldMsgListenerImpl implements WorldMsgInputView.WorldMsgListener {
    private final MsgInputFragment fragment;

    public WorldMsgListenerImpl(MsgInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendWorldMsg(String content) {
        WorldMsgInputView.WorldMsgListener listener = MsgInputFragment.getWorldMsgListener(fragment);
        if (listener != null) {
            listener.onSendWorldMsg(content);
        }
        fragment.hideChatInput();
    }
}
