/*
 * When the app returns to the foreground, hides the small video window if one exists and posts an
 * OnPauseVideoEvent on the default EventBus; going to the background does nothing.
 */
package com.app.livesdk;

import com.app.util.VideoSmallManagerUtils;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.live.imutil.OnPauseVideoEvent;

import de.greenrobot.event.EventBus;

public class FrontBackgroundStateImpl implements OnAppStatusListener {
    @Override
    public void onAppForeground() {
        VideoSmallManager videoSmallManager = VideoSmallManagerUtils.getInstance().getVideoSmallManager();
        if (videoSmallManager != null) {
            videoSmallManager.hide();
        }


        EventBus.getDefault().post(new OnPauseVideoEvent());
    }

    @Override
    public void onAppBackground() {

    }
}
