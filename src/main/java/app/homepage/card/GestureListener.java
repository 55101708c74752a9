/*
 * Forwards a GestureDetector's double taps and confirmed single taps to a TapCallback, together
 * with the feed held here. The fields are public and read at each tap, so replacing feed or
 * listener affects the next gesture. With no listener, the SimpleOnGestureListener defaults are
 * used, and they return false.
 */
package app.homepage.card;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.dynamic.presenter.bo.FeedBO;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public FeedBO feed;
    public interface TapCallback {
        boolean onDoubleTapFeed(MotionEvent e, FeedBO feed);

        boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO feed);
    }

    public TapCallback listener;

    public GestureListener(FeedBO feed, TapCallback listener) {
        this.feed = feed;
        this.listener = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (listener != null) {
            return listener.onDoubleTapFeed(e, feed);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (listener != null) {
            return listener.onSingleTapConfirmedFeed(e, feed);
        }
        return super.onSingleTapConfirmed(e);
    }

}
