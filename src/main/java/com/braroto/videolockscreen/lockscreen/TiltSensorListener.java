/*
 * Watches the accelerometer and turns the current holder sideways when the device is held on its
 * side. startListening and stopListening register and unregister this listener at the normal
 * sensor rate. Events that arrive with no current holder are ignored.
 */
package com.braroto.videolockscreen.lockscreen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.braroto.lockscreen.util.Logger;

/**
 * Tilt sensor listener for video container object.
 */
final class TiltSensorListener implements SensorEventListener {
    private static final String LOG_TAG = TiltSensorListener.class.getSimpleName();

    private VideoContainer container;
    private SensorManager sensorManager;
    private Sensor sensor;

    public TiltSensorListener(VideoContainer container) {
        this.container = container;
        this.sensorManager = (SensorManager)container.getConext().getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void startListening() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        VideoHolder holder = container.getCurrentHolder();
        if(holder != null) {
            // For the accelerometer, values[0] and values[1] are acceleration along the screen's x
            // and y axes in m/s², so a reading near 9.8 on one axis means gravity lies along it.
            float x = event.values[0];
            float y = event.values[1];

            // Example: x = 8.0, y = 0.4 applies ROTATION_90, and x = -8.0, y = 0.4 applies
            // ROTATION_270. x = 8.0, y = 2.0 does nothing.
            if(x > 6.5 && Math.abs(y) < 1) {
                container.applyOrientation(holder, Surface.ROTATION_90, false);

            } else if(x < -6.5 && Math.abs(y) < 1) {
                container.applyOrientation(holder, Surface.ROTATION_270, false);

            } else if(y > 6.5 && Math.abs(x) < 1) {
                // Upright: nothing to do
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.info(LOG_TAG, "onAccuracyChanged: %s - %d", sensor, accuracy);
    }
}
