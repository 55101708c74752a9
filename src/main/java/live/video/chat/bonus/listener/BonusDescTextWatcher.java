package live.video.chat.bonus.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.util.CustomToast;

/** Tells the host when the bonus description reaches its 70 characters. */
public class BonusDescTextWatcher implements TextWatcher {
    private final BonusSettingDialog dialog;

    public BonusDescTextWatcher(BonusSettingDialog dialog) {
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
        if (s.length() == 70) {
            CustomToast.showToast(dialog.mContext, ApplicationDelegate.getApplication().getString(R.string.bonus_new_no_more_70), 1000);
        }
    }
}
