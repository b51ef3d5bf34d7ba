/*
 * Reads Android system properties by reflection on android.os.SystemProperties, looking up its
 * get(String) method once when the class loads. If the class or method is missing, the fields stay
 * null and every get returns null. Reflection errors while invoking are also swallowed and turned
 * into null.
 */
package com.obsatro.mapviewer2.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProperties
{
    private static final String TAG = "SystemProperties";
    private static final Method getPropertyMethod;
    private static final Class<?> systemPropertiesClass;

    static
    {
        Method getStringMethod = null;
        Class<?> clazz = null;
        try
        {
            clazz = Class.forName("android.os.SystemProperties");
            getStringMethod =
                clazz.getMethod("get", String.class);
        }
        catch (final NoSuchMethodException e)
        {
        }
        catch (final ClassNotFoundException e)
        {
        }
        systemPropertiesClass = clazz;
        getPropertyMethod = getStringMethod;
    }

    public static String get(
        final String key)
    {
        try
        {
            // A null here means the lookup in the static block failed.
            if ((getPropertyMethod == null) || (systemPropertiesClass == null))
            {
                return null;
            }

            // The class object is passed as the call target, and the result is cast to String.
            return (String)getPropertyMethod.invoke(systemPropertiesClass,
                key);
        }
        catch (final IllegalAccessException e)
        {
        }
        catch (final InvocationTargetException e)
        {
        }
        catch (final IllegalArgumentException e)
        {
        }

        return null;
    }
}
