package live.video.chat.bonus.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** The bonus number of people: above 1000 the limit tip shows and the number turns red. */
public class BonusNumTextWatcher implements TextWatcher {
    private final BonusSettingDialog dialog;

    public BonusNumTextWatcher(BonusSettingDialog dialog) {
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
        try {
            int num = Integer.parseInt(s.toString());
            if (num > 1000) {
                dialog.showTip(R.string.dialog_bonus_task_tip_max_limit_people);
                dialog.bonusNumInput.setTextColor(BonusSettingDialog.errorTextColor);
            } else {
                dialog.bonusNumInput.setTextColor(BonusSettingDialog.normalTextColor);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
