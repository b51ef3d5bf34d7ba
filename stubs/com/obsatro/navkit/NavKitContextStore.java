package com.obsatro.navkit;

import android.content.Context;

/**
 * Stand-in for the navigation engine's context store (the engine package is a host, not served; see README).
 * <p/>
 * Hands out the application context of the running process.
 */
public final class NavKitContextStore
{
    private NavKitContextStore()
    {
    }

    public static Context getContext()
    {
        try
        {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        }
        catch (final ReflectiveOperationException e)
        {
            throw new IllegalStateException("No application context", e);
        }
    }
}
