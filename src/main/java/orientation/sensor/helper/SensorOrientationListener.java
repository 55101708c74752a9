package orientation.sensor.helper;

import android.app.Activity;
import android.view.OrientationEventListener;

import com.app.util.SensorHelperUtils;

/**
 * Hands each device orientation to the helper's listener (degrees 0-359), and names the pose it
 * is near: upright portrait, landscape (turned left, about 270) or upside-down portrait.
 */
public class SensorOrientationListener extends OrientationEventListener {
    private final SensorHelperUtils helper;
    private final SensorHelperUtils.SensorListener listener;

    public SensorOrientationListener(SensorHelperUtils helper, Activity activity, int rate,
                                     SensorHelperUtils.SensorListener listener) {
        super(activity, rate);
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || listener == null) {
            return;
        }
        listener.onOrientationChanged(orientation);
        if (orientation > 340 || orientation < 20) {
            listener.onPortraitOrientation();
        } else if (orientation > 250 && orientation < 290) {
            listener.onLandscapeOrientation();
        } else if (orientation > 160 && orientation < 200) {
            listener.onReversePortraitOrientation();
        }
    }
}
