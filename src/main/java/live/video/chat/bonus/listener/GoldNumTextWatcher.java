package live.video.chat.bonus.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** Checks the bonus coin amount against the balance as it is typed. */
public class GoldNumTextWatcher implements TextWatcher {
    private final BonusSettingDialog dialog;

    public GoldNumTextWatcher(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        dialog.checkGoldAmount(s.toString());
    }
}
