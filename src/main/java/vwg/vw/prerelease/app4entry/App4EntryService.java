/*
 * Provides a started, never bound, service that shows or removes a foreground notification and
 * tears the app down on request. onStartCommand dispatches on the intent action: the switch-off
 * action stops the service, the show action promotes it to the foreground, and anything else,
 * including a null intent, drops the foreground state. The notification opens the splash screen
 * when tapped, and its one button sends the switch-off action back to this same service. Removing
 * the task always stops the NavKit, background and proxy services; onDestroy does so depending on
 * two boot/Bluetooth flags in AppSettings, and then ends the process.
 */
package vwg.vw.prerelease.app4entry;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import de.volkswagen.mapsandmore.R;
import de.tellero.viwi.proxy.ProxyService;

import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.SplashScreenActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.BrandResources;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.service.ServiceIntents;

public class App4EntryService extends Service {

    private static final String logTag = App4EntryService.class.getSimpleName();
    private static BrandResources iconHelper = new BrandResources();

    /**
     * Resolved through ServiceLocator while the instance is constructed, so AppSettings must be
     * registered before the system creates this service.
     */
    private final AppSettings preferences = ServiceLocator.get(AppSettings.class);

    /**
     * stopIfDisconnected runs after disconnect, so it sees the state that disconnect leaves
     * behind.
     */
    private void stopBackgroundServices() {
        ServiceLocator.get(AppStateManager.class).disconnect();
        ServiceLocator.get(AppInitializer.class).resetState();
        ServiceLocator.get(SourceManager.class).stopIfDisconnected();
    }

    /**
     * Order: NavKit services first, then the shared background components, then the proxy service.
     */
    private void stopAllServices() {
        stopNavKitServices();
        stopBackgroundServices();
        stopService(new Intent(getApplicationContext(), ProxyService.class));
    }

    private PendingIntent buildLaunchIntent() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with no flags; the switch-off intent also uses code 0 but targets a
        // service, so the two PendingIntents stay distinct.
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    private NotificationCompat.Builder buildNotification(PendingIntent launchIntent, PendingIntent switchOffIntent) {
        NotificationCompat.Builder b = null;
        // From Android O a notification needs a channel; creating one again with the same id keeps
        // the existing channel, so calling this on every show is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", getString(R.string.APP_DISPLAY_NAME), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            b = new NotificationCompat.Builder(this, "CHANNEL_ID");
        } else {
            b = new NotificationCompat.Builder(this);
        }
        b.setContentTitle(getString(R.string.APP_DISPLAY_NAME))
                .setContentText(getString(R.string.NOTIFICATION_KILL_SWITCH_BODY))
                .setSmallIcon(iconHelper.getNotificationIcon())
                .setContentIntent(launchIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(iconHelper.getLargeIcon(this))
                .addAction(0, getString(R.string.NOTIFICATION_KILL_SWITCH_BUTTON), switchOffIntent);
        return b;
    }

    private PendingIntent buildSwitchOffIntent() {
        Intent notify = new Intent(this, App4EntryService.class);
        notify.setAction("vwg.vw.prerelease.app4entry.SWITCH_OFF_ACTION");
        // On O and later the button uses a foreground-service start, matching the
        // startForegroundService path in BaseApplication for this action.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? PendingIntent.getForegroundService(this, 0, notify, 0) : PendingIntent.getService(this, 0, notify, 0);
    }

    private void showForegroundNotification() {
        // The notification id passed here is the one stopForeground removes again.
        startForeground(777, buildNotification(buildLaunchIntent(), buildSwitchOffIntent()).build());
    }

    private void stopForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // STOP_FOREGROUND_REMOVE exists only from N; on older versions, passing true also
            // removes the notification.
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
    }

    private void stopNavKitServices() {
        String stopServiceInfo;
        // Each stop uses the intent from its own factory; the result of stopService (whether a
        // running service was stopped) only goes into the strings.
        stopServiceInfo = "NavKit service stopped:" + stopService(ServiceIntents.createServiceIntent(this));
        stopServiceInfo = "NavKit rrc stopped:" + stopService(NavKitLifecycleManager.createRrcIntent(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start this service.
        return null;
    }

    @Override
    public void onDestroy() {
        // Or-disconnected flag set, on Android O or later, and-connected flag clear: only the first
        // is cleared and services run until the process kill below; with the second set, none stop.
        if (preferences.isDetectBootCompletedOrBtDisconnected() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !preferences.isDetectBootCompletedAndBtConnected()) {
            preferences.setDetectBootCompletedOrBtDisconnected(false);
        } else if (!preferences.isDetectBootCompletedAndBtConnected()) {
            stopAllServices();
        }
        // the whole app process ends together with this service
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which is possible when the system restarts the service, and an intent
        // without an action both fall through to the last branch.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("vwg.vw.prerelease.app4entry.SWITCH_OFF_ACTION")) {
            stopSelf();
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals("vwg.vw.prerelease.app4entry.SHOW_NOTIFICATION")) {
            showForegroundNotification();
        } else {
            // Also reached by the close-notification action sent from BaseApplication.
            stopForegroundNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the task away stops everything regardless of the AppSettings flags; stopSelf
        // then leads to onDestroy, which ends the process.
        stopAllServices();
        stopSelf();
    }
}
