/*
 * Posts a DetailResizeEvent carrying h - oldh on the default EventBus when the layout resizes,
 * skipping the first layout and any zero size. Example: a height change from 1920 to 1200 posts
 * -720.
 */
package com.torrovex.cmvideo.chat.view;

import android.widget.RelativeLayout;

import com.torrovex.cmvideo.chat.event.DetailResizeEvent;

import de.greenrobot.event.EventBus;

public class DetailRootLayout extends RelativeLayout {
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w != 0 && h != 0 && oldw != 0 && oldh != 0){
            EventBus.getDefault().V(new DetailResizeEvent(h - oldh));
        }
    }

    protected DetailRootLayout() {
        super(null);
    }
}
