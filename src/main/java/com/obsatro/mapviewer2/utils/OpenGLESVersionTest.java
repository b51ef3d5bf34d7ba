/*
 * Works out the major OpenGL ES version from three sources tried in turn: the device
 * configuration, then the system feature list, then probing EGL configs directly. The first two
 * sources report 1 when they have no better answer, so getVersion moves to the next source only
 * while the result is 1 or less. The EGL probe returns 2 or 1, or a negative code for a failed
 * step.
 */
package com.obsatro.mapviewer2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Determines the OpenGL ES version of the system.
 * 
 */
public class OpenGLESVersionTest
{
    private static final String TAG = "OpenGLESVersionTest";

    private static int getMajorVersion(
        final int glesVersion)
    {
        // The major version sits in the high 16 bits. For example, 0x00020000 gives 2 and
        // 0x00030001 gives 3.
        return (glesVersion & 0xffff0000) >> 16;
    }

    private static int getVersionFromDeviceInfo(
        final Context context)
    {
        final ActivityManager am =
            (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo confInfo = am.getDeviceConfigurationInfo();
        final int reqGlEsVersion = confInfo.reqGlEsVersion;
        // A zero value means no version is reported.
        if (reqGlEsVersion != 0)
        {
            // Extract major version from req...version
            return getMajorVersion(reqGlEsVersion);
        }
        else
        {
            // ES 1 is the default
            return 1;
        }
    }

    private static int getVersionFromFeatures(
        final Context context)
    {
        final PackageManager pm = context.getPackageManager();
        final FeatureInfo[] infos = pm.getSystemAvailableFeatures();
        if ((infos != null) && (infos.length > 0))
        {
            for (final FeatureInfo info : infos)
            {
                // The feature entry with a null name carries the GL ES version, and the first such
                // entry decides the result.
                if (info.name == null)
                {
                    if (info.reqGlEsVersion != 0)
                    {
                        return getMajorVersion(info.reqGlEsVersion);
                    }
                    else
                    {
                        // ES 1 is the default
                        return 1;
                    }
                }
            }
        }
        // No features, or no null-named entry, falls back to ES 1.
        return 1;
    }

    /**
     * Queries available EGL configurations for the most recent supported OpenGL version.
     * 
     * @return The supported OpenGL version or a negative number in case of an error.
     */
    private static int queryEglVersion()
    {
        final EGL10 egl = (EGL10)EGLContext.getEGL();
        final EGLDisplay display =
            egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        final int[] numOfConfigs = new int[1];
        // If initialization fails, -3 is returned and eglTerminate is not called.
        if (egl.eglInitialize(display, null))
        {
            int result;
            try
            {
                // A null array with size 0 only asks EGL for the number of configs.
                if (egl.eglGetConfigs(display, null, 0, numOfConfigs))
                {
                    final EGLConfig[] configs =
                        new EGLConfig[numOfConfigs[0]];
                    if (egl.eglGetConfigs(display, configs,
                        numOfConfigs[0], numOfConfigs))
                    {
                        int[] value = new int[1];
                        // The loop uses the count written by the second call and stops at the
                        // first config that has the ES2 bit.
                        for (int i = 0; i < numOfConfigs[0]; ++i)
                        {
                            // A config whose attribute cannot be read is skipped; the scan does
                            // not stop there.
                            if (egl.eglGetConfigAttrib(display,
                                configs[i], EGL10.EGL_RENDERABLE_TYPE, value))
                            {
                                if ((value[0] & 0x04) == 0x04)
                                {
                                    // Tests whether EGL_OPENGL_ES2_BIT is set
                                    return 2;
                                }
                            }
                            else
                            {
                                final String message = "Getting config attribute with "
                                    + "EGL10#eglGetConfigAttrib failed "
                                    + "(" + i + "/" + numOfConfigs[0] + "): "
                                    + egl.eglGetError();
                            }
                        }

                        // Maybe none of the configs set EGL_RENDERABLE_TYPE, then we're clueless and return 1
                        return 1;
                    }
                    else
                    {
                        final String message = "Getting configs with "
                            + "EGL10#eglGetConfigs failed: "
                            + egl.eglGetError();
                        // -1 means fetching the configs failed after they were counted.
                        result = -1;
                    }
                }
                else
                {
                    final String message = "Getting number of configs with "
                        + "EGL10#eglGetConfigs failed: "
                        + egl.eglGetError();
                    // -2 means counting the configs failed.
                    result = -2;
                }
            }
            finally
            {
                // This runs on every exit from the try block, including the early returns of 2 and
                // 1, so an initialized display is always terminated.
                egl.eglTerminate(display);
            }
            return result;
        }
        else
        {
            return -3;
        }
    }

    /**
     * Determines the supported OpenGL version by using several different strategies.
     * 
     * @param context The context.
     * @return The OpenGL version.
     */
    public static int getVersion(
        final Context context)
    {
        // Only a version above 1 is trusted here; 1 may just be the default for "unknown".
        final int deviceInfoVersion = getVersionFromDeviceInfo(context);
        if (deviceInfoVersion > 1)
        {
            return deviceInfoVersion;
        }

        final int featuresVersion = getVersionFromFeatures(context);
        if (featuresVersion > 1)
        {
            return featuresVersion;
        }

        // The EGL probe is the last resort, so the caller can receive -1, -2 or -3 as well as 1 or
        // 2.
        return queryEglVersion();
    }
}
