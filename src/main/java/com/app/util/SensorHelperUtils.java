/*
 * Wraps a SensorOrientationListener built with this helper, the activity, a normal sensor delay
 * and a SensorListener. enable and disable start and stop that listener. SensorListener lets
 * callers react to portrait, landscape and reverse portrait positions, and to raw orientation
 * degrees from 0 to 359.
 */
package com.app.util;

import android.app.Activity;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationEventListener;

import orientation.sensor.helper.SensorOrientationListener;

public class SensorHelperUtils {

    public boolean sensorEnabled = false;
    public boolean orientationChanged = false;
    public OrientationEventListener orientationListener;

    public static interface SensorListener{

        /**
         * 竖屏（正）
         * */
        void onPortraitOrientation();

        /**
         * 横屏（正）
         * */
        void onLandscapeOrientation();

        /**
         * 竖屏（反）
         * */
        void onReversePortraitOrientation();
        /**
         * 度数： 0~359
         * */
        void onOrientationChanged(int degree);


    }

    public SensorHelperUtils(Activity activity, SensorListener listener) {
        orientationListener = new SensorOrientationListener(this, activity, SensorManager.SENSOR_DELAY_NORMAL,listener);
    }

    public void disable(){
        Log.e("MySensorHelper","disable");
        orientationListener.disable();
    }


    public void enable(){
        orientationListener.enable();
    }

}
