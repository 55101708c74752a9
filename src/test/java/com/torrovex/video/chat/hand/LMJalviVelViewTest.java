package com.torrovex.video.chat.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gift.draw.JalviVelData;

/** Drawing a hand-drawn gift on the panel's canvas: a stroke stamps points, the revert step takes it back. */
@RunWith(RobolectricTestRunner.class)
public class LMJalviVelViewTest {

    @Test
    public void strokeAddsPointsAndRevertTakesThemBack() {
        LMJalviVelView view = new LMJalviVelView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 500);
        view.setGiftBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 16, false);
        view.setGiftData(new JalviVelData(100), false);
        view.setMode(2);

        long t = SystemClock.uptimeMillis();
        assertTrue(view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 100, 0));

        int points = view.getGiftData().getPointCount();
        assertTrue("points " + points, points > 1);

        view.commitTouch();
        assertEquals(0, view.getGiftData().getPointCount());
    }
}
