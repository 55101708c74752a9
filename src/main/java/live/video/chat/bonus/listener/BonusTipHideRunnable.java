package live.video.chat.bonus.listener;

import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** Slides a shown tip of the bonus setting dialog away again (tipHideDelayMs after showView). */
public class BonusTipHideRunnable implements Runnable {
    private final BonusSettingDialog dialog;
    private final View view;

    public BonusTipHideRunnable(BonusSettingDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void run() {
        dialog.hideView(view);
    }
}
