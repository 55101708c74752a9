/*
 * Reacts to the two ShareCallback events. When passed to AppLifecycleTracker.init, onShareSuccess
 * runs as the last started activity stops, and it hides the small video window if one exists and
 * posts a BackgroundPlayEvent. onShareCancel runs as the first activity starts, and it rebuilds
 * the risk-control key when a RiskControl is available.
 */
package app.core;

import com.app.CalvaTraCommonFlavor;
import com.app.live.BackgroundPlayEvent;
import com.app.riskcontrol.RiskControl;
import com.app.util.VideoSmallManagerUtils;
import com.torrovex.video.chat.activity.VideoSmallManager;
import de.greenrobot.event.EventBus;

public class ForegroundHandler implements ShareCallback {

    @Override
    public void onShareSuccess() {
        VideoSmallManager videoSmallManager = VideoSmallManagerUtils.getInstance().getVideoSmallManager();
        if (null != videoSmallManager) videoSmallManager.hide();
        EventBus.getDefault().post(new BackgroundPlayEvent());
    }

    @Override
    public void onShareCancel() {
        RiskControl riskControl = CalvaTraCommonFlavor.getRiskControl();
        if (riskControl != null) {
            riskControl.buildRiskControlKey();
            riskControl.initTDManger();
        }
    }
}
