/*
 * Builds the intents used to start the app's background service and the notification service.
 * createServiceIntent picks its target by Android version at run time. createNotificationIntent
 * always targets the reflection context service class and packs notification text resolved from
 * resources.
 */
package vwg.vw.prerelease.app4entry.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextService;

/**
 * Utility class for creating intents used for starting application and notification service.
 */
public class ServiceIntents {

    public static Intent createServiceIntent(Context ctx) {
        Intent serviceIntent = new Intent();
        int sdkVer = Build.VERSION.SDK_INT;
        String packageName = ctx.getPackageName();
        // On API 26 and above, the intent names the app's own service and carries a
        // show-notification action. Below that, it names a lifeline class with FOREGROUND set to
        // false. Both branches use the caller's package name, so the target class must live in
        // that package.
        if (sdkVer >= Build.VERSION_CODES.O) {
            serviceIntent.setClassName(packageName, "vwg.vw.prerelease.app4entry.App4EntryService");
            serviceIntent.setAction("vwg.vw.prerelease.app4entry.SHOW_NOTIFICATION");
        } else {
            serviceIntent.setClassName(packageName, "com.obsatro.navkit.NavKitLifeline");
            serviceIntent.putExtra("FOREGROUND", false);
        }
        return serviceIntent;
    }

    /**
     * The title and subtitle resource ids are resolved to strings here via ctx.getString, so an
     * unknown id throws at this point rather than when the service starts. The drawable id is
     * passed through as is. Logging and location-handle monitoring are turned off, and FOREGROUND
     * is false.
     */
    public static Intent createNotificationIntent(Context ctx,
                                                  int drawableResId,
                                                  int titleResId,
                                                  int subTitleResId) {
        Intent notificationIntent = new Intent(ctx, ReferenceReflectionContextService.class);
        notificationIntent.putExtra("LOGGING_ENABLED", false);
        notificationIntent.putExtra("LOCATION_HANDLE_MONITORING_ENABLED", false);
        notificationIntent.putExtra("NOTIFICATION_DRAWABLE_ID", drawableResId);
        notificationIntent.putExtra("NOTIFICATION_TITLE",
                ctx.getString(titleResId));
        notificationIntent.putExtra("NOTIFICATION_SUBTITLE",
                ctx.getString(subTitleResId));
        notificationIntent.putExtra("NAVKIT_PKG_NAME", ctx.getPackageName());
        notificationIntent.putExtra("FOREGROUND", false);

        return notificationIntent;
    }



}
