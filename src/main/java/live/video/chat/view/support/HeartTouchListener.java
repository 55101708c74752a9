package live.video.chat.view.support;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.lvvideo.chat.view.PraiseView;

/** The heart's touch: dimmed while pressed, back to its own alpha after; the gesture goes to onHeartTouch. */
public class HeartTouchListener implements View.OnTouchListener {
    private final PraiseView view;

    public HeartTouchListener(PraiseView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View heart = PraiseView.getHeartView(view);
        if (heart != null) {
            heart.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.6f : PraiseView.getDefaultAlpha(view));
        }
        return PraiseView.callOnHeartTouch(view, v, event);
    }
}
