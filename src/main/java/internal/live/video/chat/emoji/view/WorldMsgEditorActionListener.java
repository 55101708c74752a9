package internal.live.video.chat.emoji.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrovex.lvvideo.chat.emoji.MsgInputFragment;
import com.torrovex.lvvideo.chat.emoji.view.WorldMsgInputView;

/**
 * The keyboard's send action on the world-message input: sends the cleaned text to the view's
 * listener, as the send button does. The action is left unconsumed.
 */
public class WorldMsgEditorActionListener implements TextView.OnEditorActionListener {
    private final WorldMsgInputView view;

    public WorldMsgEditorActionListener(WorldMsgInputView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            WorldMsgInputView.WorldMsgListener listener = WorldMsgInputView.listenerOf(view);
            if (listener != null) {
                listener.onSendWorldMsg(MsgInputFragment.cleanMessage(
                        WorldMsgInputView.editTextOf(view).getText().toString()));
            }
        }
        return false;
    }
}
