package com.obsatro.navkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the navigation engine's permission helper (the engine package is a host, not served; see README).
 * <p/>
 * Lists the dangerous permissions that the app's manifest requests and that are not granted.
 */
public class NavKitPermissionUtil
{
    private final Context context;

    public NavKitPermissionUtil(final Context context)
    {
        this.context = context;
    }

    public List<String> getNonGrantedDangerousPermissions()
    {
        final List<String> nonGranted = new ArrayList<String>();
        final PackageManager packageManager = context.getPackageManager();
        final String[] requested;
        try
        {
            final PackageInfo info =
                packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            return nonGranted;
        }
        if (requested == null)
        {
            return nonGranted;
        }
        for (final String permission : requested)
        {
            if (isDangerous(packageManager, permission)
                && context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            {
                nonGranted.add(permission);
            }
        }
        return nonGranted;
    }

    private static boolean isDangerous(final PackageManager packageManager, final String permission)
    {
        try
        {
            final PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
