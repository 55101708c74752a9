/*
 * RelativeLayout that posts a DetailResizeEvent carrying the change in height whenever its size
 * changes after the first layout.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torrovex.lvvideo.chat.event.DetailResizeEvent;

import event.bus.core.EventDispatcher;

public class DetailRootLayout extends RelativeLayout {
    public DetailRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Post the height change once the layout had a previous size
        if(w != 0 && h != 0 && oldw != 0 && oldh != 0){
            EventDispatcher.getInstance().post(new DetailResizeEvent(h - oldh));
        }
    }
}
