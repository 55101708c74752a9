/*
 * Image view that carries an isFollowed flag set through setFollowed; within this class, the flag
 * does not affect drawing or view state.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FollowImageView extends ImageView {
    public boolean isFollowed = false;
    public FollowImageView(Context context) {
        super(context);
    }

    public FollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
