/*
 * onSensorChanged filters each accelerometer reading by its magnitude and by the time since the
 * last counted shake, then bumps a counter. When the counter reaches count it resets to zero and
 * fires the listener. Readings arrive only after setOnShakeListener has been given a listener,
 * since that call does the registering. A count of zero or less fires on every shake.
 */
package com.dalleza.breakscreen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts shakes of the accelerometer and calls onShake once count shakes are reached. A shake is
 * a jolt well beyond gravity; the readings of one shake motion, close together in time, count
 * once. Setting a null listener detaches it from the sensor.
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    private static final long SHAKE_SLOP_NS = 500_000_000L;

    private final SensorManager sensorManager;
    private final int count;
    private OnShakeListener listener;
    private int shakes;
    /**
     * Starts one slop before zero, so a first shake at timestamp 0 or later passes the time check.
     */
    private long lastShake = -SHAKE_SLOP_NS;

    public ShakeListener(Context context, int count) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.count = count;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
        // Unregistering first keeps repeated calls from registering twice.
        sensorManager.unregisterListener(this);
        if (listener != null) {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        final double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // Readings within the slop are ignored without moving lastShake, so the window runs from
        // the first reading of a shake. For example, 3 g at 0 ms counts, 3.5 g at 200 ms does not,
        // and 3 g at 600 ms does.
        if (gForce < SHAKE_THRESHOLD_GRAVITY || event.timestamp - lastShake < SHAKE_SLOP_NS) {
            return;
        }
        lastShake = event.timestamp;
        if (++shakes >= count && listener != null) {
            shakes = 0;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
