/*
 * Answers sensor property lookups by Property key, but both getFloat overloads return the caller's
 * default without using the sensor, HAL name or key, and the constructor keeps nothing from the
 * context.
 */
package com.obsatro.positioning.sensor;

import android.content.Context;
import android.hardware.Sensor;

public class Properties
{

    public Properties(Context context)
    {

    }

    public float getFloat(Sensor sensor, Property property, float defaultValue)
    {
        return defaultValue;
    }

    public float getFloat(String hal, Property property, float defaultValue)
    {
        return defaultValue;
    }

    public static enum Property
    {
        X_POSITION_METER,
        Y_POSITION_METER,
        Z_POSITION_METER,
        X_ROTATION_DEGREE,
        Y_ROTATION_DEGREE,
        Z_ROTATION_DEGREE,
        RESOLUTION_SENSOR_UNITS,
        PERIOD_SECOND
    }
}
