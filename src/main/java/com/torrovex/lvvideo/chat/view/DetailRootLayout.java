/*
 * Root layout that posts a DetailResizeEvent with the height change to the default EventBus
 * whenever its size changes between two non-zero sizes.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torrovex.lvvideo.chat.event.DetailResizeEvent;

import de.greenrobot.event.EventBus;

public class DetailRootLayout extends RelativeLayout {

    public DetailRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only report the height change between two real sizes.
        if (w != 0 && h != 0 && oldw != 0 && oldh != 0) {
            // The change is new minus old height; for example, a height going from 1200 to 800
            // posts -400.
            EventBus.getDefault().post(new DetailResizeEvent(h - oldh));
        }
    }
}
