/*
 * Plays a gift drawing as a timed sequence of points on a background thread. play() claims the
 * player through the atomic state, turns the gift data into a point array and starts a worker that
 * calls drawFrame() once per index, spacing calls at least minFrameInterval milliseconds apart.
 * drawFrame() posts the actual drawing to the view, which paints the current point plus a
 * three-point trail. When the points run out, the worker may wait for reset() to stop it, then
 * reports onEnd, drops giftData, view and animator and returns to idle. All three setters must be
 * called again before every play().
 */
package app.gift.draw;

import android.text.TextUtils;

import com.torrovex.video.chat.hand.LMJalviVelView;

import jalvivel.animation.JalviVelLogger;

import java.util.concurrent.atomic.AtomicInteger;

public class JalviVelPlayer {

    /**
     * onStart and onEnd run on the worker thread. onProgress runs inside the runnable posted to
     * the view, so it is called from whatever thread runs the view's posted work.
     */
    public interface PlaybackListener {
        void onStart(JalviVelPlayer player);
        void onProgress(JalviVelPlayer player, int i, int totalCount);
        void onEnd(JalviVelPlayer player);
    }

    public JalviVelPlayer() {
        // Starts idle (0), so the first play() can claim the player.
        state = new AtomicInteger(0);
    }

    /**
     * play() refuses to start while this returns true. After every finished or reset playback the
     * three fields are null again, so this is true until the setters are called anew.
     */
    public boolean isIncomplete() {
        if (giftData == null)
            return true;
        if (view == null)
            return true;
        if (animator == null)
            return true;
        return false;
    }

    public boolean isIdle() {
        return state.get() == 0;
    }

    /**
     * Returns true only when a worker thread was started. It returns false if minFrameInterval is
     * outside 16..100, a collaborator is missing, another playback holds the state, or the point
     * array is null. interruptWaitingTimeoutMillis is used only when it is between 1 and 9999. Any
     * other value skips the final wait.
     */
    public boolean play(final int minFrameInterval, final int interruptWaitingTimeoutMillis,
                        final PlaybackListener listener) {
        boolean ret = false;
        if (minFrameInterval >= 16 && minFrameInterval <= 100) {
            if (isIncomplete()) {
            } else {
                // The 0 to 1 swap lets only one caller start a worker. A second play() during
                // playback fails here and returns false.
                if (state.compareAndSet(0, 1)) {
            	    final GiftPoint[] points = giftData.toPointArray();
            	    if (null == points){
            	    	// Puts the state back to idle so a later play() can still claim the player
            	    	// after this refusal.
            	    	state.set(0);
            	    	return false;
            	    } 
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int index = 0;
                            boolean firstFrame = true;
                            // Fails if reset() already moved the state from 1 to 3 before the
                            // thread ran. Drawing is then skipped, but onEnd and the cleanup below
                            // still happen.
                            if (state.compareAndSet(1, 2)) {
                                if (listener != null) {
                                    listener.onStart(JalviVelPlayer.this);
                                }
                                animator.clear();
                                // reset() sets the state to 3, which ends this loop after the
                                // frame in progress.
                                while (true && 2 == state.get()) {
                                    long st = System.currentTimeMillis();
                                    // drawFrame returns false while index is below points.length +
                                    // 3. With 10 points, indices 0 to 12 are posted, which is 13
                                    // frames. The extra three let the trail behind the last point
                                    // fade out.
                                    if (!drawFrame(firstFrame, view, animator, index, points, listener)) {
                                        long elapsed = System.currentTimeMillis() - st;
                                        long diff = Math.abs(elapsed);
                                        // Sleeps for the rest of the frame slot. With
                                        // minFrameInterval 40 and a 5 ms call, it sleeps 35.
                                        // Math.abs turns a negative elapsed time from a clock
                                        // change into a positive one, so t stays between 0 and
                                        // minFrameInterval.
                                        long t = diff < minFrameInterval ?
                                                (minFrameInterval - diff) : 0;
                                        try {
                                            Thread.sleep(t);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        ++index;
                                        firstFrame = false;
                                    } else {
                                        break;
                                    }
                                }
                                // After the last frame, the worker polls every 10 ms while the
                                // state is still 2, for at most the timeout. A timeout of 3000
                                // allows about 300 polls. This gives reset() a window to mark the
                                // player as stopping.
                                if (interruptWaitingTimeoutMillis > 0 &&
                                        interruptWaitingTimeoutMillis < 10000) {
                                    long stw = System.currentTimeMillis();
                                    while ((2 == state.get()) &&
                                            Math.abs(System.currentTimeMillis() - stw) < interruptWaitingTimeoutMillis) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Moves to stopping only if reset() has not already done so.
                                state.compareAndSet(2, 3);
                            }
                            if (listener != null) {
                                listener.onEnd(JalviVelPlayer.this);
                            }
                            // The references are cleared here, so a new playback needs the setters
                            // called again.
                            giftData = null;
                            view = null;
                            animator = null;
                            // Idle is set last. This is what releases a reset() caller spinning in
                            // its wait loop.
                            state.set(0);
                        }
                    });
                    thread.setName("LMDGPlayer-" + System.identityHashCode(this));
                    thread.start();
                    ret = true;
                }
            }
        }
        return ret;
    }

    // Returns true when there is nothing left to draw, false once a frame was posted.
    public final boolean drawFrame(final boolean firstFrame, final LMJalviVelView view,
                              final JalviVelCanvas canvas, final int index,
                              final GiftPoint[] points, final PlaybackListener listener) {
        if (view != null) {
            if (canvas != null) {
                if (points != null) {
                    // Indices past points.length are still posted, up to three of them, so the
                    // trail keeps drawing its remaining points. For example, with 10 points, index
                    // 11 draws only points 8 and 9.
                    if (index >= 0 && index < points.length + 3) {
                        // The drawing runs later on the view's side, so it reads only the final
                        // copies of firstFrame, index and points captured here.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // The canvas is cleared only once per playback, on index 0. Later
                                // frames paint over the earlier ones.
                                if (firstFrame) {
                                    canvas.clear();
                                }
                                // The gift data is read from the view when the runnable runs, not
                                // when it was posted. If the view has moved on to a gift whose uid
                                // differs from the points' owner, the frame is dropped.
                                JalviVelData giftData = view.getGiftData();
                                if (listener != null) {
                                    // Progress is reported only for real point indices, and the
                                    // ownership check uses the first point. On a mismatch the
                                    // whole frame returns before anything is drawn.
                                    if (index < points.length) {
                                        GiftPoint giftPoint = points[0];
                                        if (!isSameOwner(giftPoint, giftData)) {
                                            ((JalviVelLogger) null).logDebug("deleteNotClear_same", "onLMJalviVelFrame");
                                            return;
                                        }else {
                                            listener.onProgress(JalviVelPlayer.this, index, points.length);
                                        }
                                    }
                                }
                                // draws the current point plus a fading trail of the three before it
                                for (int i = index - 3; i <= index; ++i) {
                                    // Negative i values near the start are skipped, and indices
                                    // past the array end the loop.
                                    if (i >= 0) {
                                        if (i >= points.length) {
                                            break;
                                        }
                                        GiftPoint giftPoint = points[i];
                                        if (!isSameOwner(giftPoint, giftData)) {
                                            ((JalviVelLogger) null).logDebug("deleteNotClear_same", "id = " + (giftData != null ? giftData.getUid() : null) + "rootId = " + giftPoint.getOwner());
                                            return;
                                        }
                                        // At index 5 the loop draws points 2, 3, 4 and 5 with
                                        // alpha 1, 2/3, 1/3 and 0. So the current point gets 0 and
                                        // the oldest point gets 1.
                                        int trailingIndex = index - i;
                                        float trailingAlpha = (float) (trailingIndex) / 3.0f;
                                        canvas.drawCacheAt(giftPoint.getX(), giftPoint.getY(), trailingAlpha);
                                    }
                                }
                                // Requests a redraw so the cached drawing calls become visible.
                                view.invalidate();
                            }
                        });
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Returns false when either argument is null. TextUtils.equals treats two null strings as
     * equal, so a null owner matches a null uid.
     */
    public final boolean isSameOwner(GiftPoint giftPoint, JalviVelData giftData) {
    	if (null == giftPoint)
    		return false;
    	
    	if (null == giftData)
    		return false;
    	
    	return TextUtils.equals(giftPoint.getOwner(), giftData.getUid());
	}

    public void setAnimator(JalviVelCanvas animator) {
        this.animator = animator;
    }
    public void setGiftData(JalviVelData giftData) {
        this.giftData = giftData;
    }
    public void setView(LMJalviVelView view) {
        this.view = view;
    }
    /**
     * From starting (1) or playing (2), it switches the state to stopping (3). If the state was
     * already stopping, it also waits. Waiting polls every 5 ms until the worker sets idle, so the
     * caller blocks until onEnd has run. From idle it does not wait. In every case it then clears
     * the references and leaves the state idle.
     */
    public void reset() {
        boolean waiting = false;
        if (!waiting) {
            if (state.compareAndSet(1, 3)) {
                waiting = true;
            }
        }
        if (!waiting) {
            if (state.compareAndSet(2, 3)) {
                waiting = true;
            }
        }
        if (!waiting) {
            if (state.get() == 3) {
                waiting = true;
            }
        }
        if (waiting) {
            while (state.get() != 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        giftData = null;
        view = null;
        animator = null;
        state.set(0);
    }

    /**
     * These three are set through the setters before play(). The worker nulls them when it
     * finishes.
     */
    public JalviVelData giftData;
    public LMJalviVelView view;
    public JalviVelCanvas animator;
    // 0: idle, 1: starting, 2: playing, 3: stopping
    public final AtomicInteger state;
}
