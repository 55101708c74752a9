package com.vvmedia.vvmedia.views;

import android.content.Context;
import android.view.SurfaceView;

/* Stand-in for the VV gift player's video surface (its native player is not available): a plain
 * SurfaceView the gift animators lay over the room. */
public class VVPlayerView extends SurfaceView {
    public VVPlayerView(Context context) {
        super(context);
    }
}
