package live.video.chat.bonus.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** The keyboard's send key (or enter) on the description sends the bonus. */
public class BonusDescEditorActionListener implements TextView.OnEditorActionListener {
    private final BonusSettingDialog dialog;

    public BonusDescEditorActionListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            dialog.sendBonus();
            return true;
        }
        return false;
    }
}
