package com.app.show.pages.photo.camera.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import app.context.AppState;

/**
 * Follows how the device is held (from the accelerometer) while started, for the face detection
 * of the camera pictures: getDirection gives it as a Surface.ROTATION_* value.
 */
public class Accelerometer {
    private static volatile int sDirection = Surface.ROTATION_0;

    private final SensorManager mSensorManager;
    private boolean mStarted;

    private final SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    sDirection = x > 0 ? Surface.ROTATION_90 : Surface.ROTATION_270;
                } else {
                    sDirection = y > 0 ? Surface.ROTATION_0 : Surface.ROTATION_180;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer() {
        mSensorManager = (SensorManager) AppState.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** How the device is held, as a Surface.ROTATION_* value. */
    public static int getDirection() {
        return sDirection;
    }

    public void start() {
        if (mStarted || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mStarted = mSensorManager.registerListener(mListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (mStarted) {
            mSensorManager.unregisterListener(mListener);
            mStarted = false;
        }
    }
}
