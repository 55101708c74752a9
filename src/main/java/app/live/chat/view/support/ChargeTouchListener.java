package app.live.chat.view.support;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.lvvideo.chat.view.ChargeContentView;

/**
 * Dims the coin image of a recharge row while it is pressed; the touch goes on to the row's click.
 */
public class ChargeTouchListener implements View.OnTouchListener {
    private final ChargeContentView view;

    public ChargeTouchListener(ChargeContentView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.coinsImage.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.coinsImage.setAlpha(1f);
                break;
        }
        return false;
    }
}
