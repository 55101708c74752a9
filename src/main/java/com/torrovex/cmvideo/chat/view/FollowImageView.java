/*
 * ImageView that stores a follow flag set through setFollowed; nothing in this class reads the
 * flag to change what is drawn.
 */
package com.torrovex.cmvideo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FollowImageView extends ImageView {

    public boolean isFollowed;

    public FollowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowImageView(Context context) {
        super(context);
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
