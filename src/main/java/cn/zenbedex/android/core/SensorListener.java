package cn.zenbedex.android.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to the motion and light sensors while a profile is collected: keeps the last reading of
 * each sensor type; reset() clears them before a collection.
 */
public class SensorListener implements SensorEventListener {
    private static final Map<Integer, float[]> lastValues = new HashMap<Integer, float[]>();

    public static void reset() {
        synchronized (lastValues) {
            lastValues.clear();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null) return;
        synchronized (lastValues) {
            lastValues.put(event.sensor.getType(), event.values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
