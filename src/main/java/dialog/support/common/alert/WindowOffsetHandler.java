package dialog.support.common.alert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.live.security.util.MyAlertController;

/**
 * Moves a shown dialog window so that its middle sits at msg.arg1 pixels from the top of the
 * screen; msg.obj is the window (MyAlertDialog.show with customCentered).
 */
public class WindowOffsetHandler extends Handler {
    public final MyAlertController controller;

    public WindowOffsetHandler(MyAlertController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof Window)) {
            return;
        }
        Window window = (Window) msg.obj;
        WindowManager.LayoutParams lp = window.getAttributes();
        View decor = window.getDecorView();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.y = Math.max(0, msg.arg1 - decor.getHeight() / 2);
        window.setAttributes(lp);
    }
}
