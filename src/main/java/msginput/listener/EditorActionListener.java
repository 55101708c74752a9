package msginput.listener;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrovex.lvvideo.chat.emoji.MsgInputFragment;

/**
 * The keyboard's send action on the chat edit sends as the send button does: a normal message
 * (then the edit is cleared) or, with danmaku on, a danmaku; an edit left blank is cleared. The
 * action is left unconsumed.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {
    private final MsgInputFragment fragment;

    public EditorActionListener(MsgInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            boolean danmakuOn = MsgInputFragment.isDanmakuOn(fragment);
            View.OnClickListener normal = MsgInputFragment.getNormalSendListener(fragment);
            View.OnClickListener danmaku = MsgInputFragment.getDanmakuSendListener(fragment);
            if (!danmakuOn && normal != null) {
                normal.onClick(MsgInputFragment.getSendButton(fragment));
                MsgInputFragment.getInputEdit(fragment).setText("");
            }
            if (danmakuOn && danmaku != null) {
                danmaku.onClick(MsgInputFragment.getSendButton(fragment));
            }
            if (TextUtils.isEmpty(fragment.getMessage())) {
                MsgInputFragment.getInputEdit(fragment).setText("");
            }
        }
        return false;
    }
}
