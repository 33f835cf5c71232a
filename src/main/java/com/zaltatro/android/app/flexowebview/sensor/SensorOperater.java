/*
 * One shared instance fetches the SensorManager from the application context on every call and
 * keeps no state of its own. The caller must pair each register with an unregister for the same
 * listener.
 */
package com.zaltatro.android.app.flexowebview.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Registers listeners on the device's motion sensors.
 */
public class SensorOperater {
    private static final SensorOperater INSTANCE = new SensorOperater();

    public static SensorOperater getInstance() {
        return INSTANCE;
    }

    private SensorManager getManager() {
        Context context = KGCommonApplication.getContext();
        // Null while the application context is unset; both callers then do nothing.
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** False when the device has no sensor of the type. */
    public boolean registerListener(SensorEventListener listener, int sensorType) {
        SensorManager manager = getManager();
        if (manager == null) {
            return false;
        }
        Sensor sensor = manager.getDefaultSensor(sensorType);
        // Uses the UI delay rate. The result is false both when the type has no default sensor and
        // when the manager refuses the listener.
        return sensor != null && manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterListener(SensorEventListener listener) {
        SensorManager manager = getManager();
        if (manager != null) {
            // Removes the listener from every sensor it was registered on.
            manager.unregisterListener(listener);
        }
    }
}
